/*
 * Back-gesture callback for the platform's back-invoked API that forwards each back event to the
 * static TestSuiteActivity.h method.
 */
package app.testsuite.ui;

import android.window.OnBackInvokedCallback;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class BackInvokedListener implements OnBackInvokedCallback {
    @Override
    public final void onBackInvoked() {
        TestSuiteActivity.h();
    }
}
