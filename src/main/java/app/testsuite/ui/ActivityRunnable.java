/*
 * Runnable that passes its activity to one of two static TestSuiteActivity methods: type 0 calls
 * c, and any other type calls i.
 */
package app.testsuite.ui;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class ActivityRunnable implements Runnable {

    public final int type;

    public final TestSuiteActivity activity;

    public ActivityRunnable(TestSuiteActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (type != 0) {
            TestSuiteActivity.i(activity);
            return;
        }
        TestSuiteActivity.c(activity);
    }
}
