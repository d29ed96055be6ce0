/*
 * Back-gesture callback that passes every back invocation on to the static TestSuiteActivity.h,
 * using no state of its own.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteBackHandler implements OnBackInvokedCallback {
    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        TestSuiteActivity.h();
    }
}
