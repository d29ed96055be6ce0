/*
 * Defers one of six static calls on cp, chosen by mode, until the runnable runs, passing each call
 * the target and the two strings.
 */
package unnamed;

public final class DispatchRunnable2 implements Runnable {
    /**
     * 0 selects a, 1 selects c, 2 selects e, 3 selects f, 4 selects d, and any other value selects
     * b.
     */
    public final int mode;
    public final String secondArg;
    public final com.inmobi.media.cp target;
    public final String firstArg;

    public DispatchRunnable2(com.inmobi.media.cp cpVar, String str, String str2, int i) {
        this.mode = i;
        this.target = cpVar;
        this.firstArg = str;
        this.secondArg = str2;
    }

    /**
     * Every branch passes firstArg before secondArg, the same order the constructor took them in.
     */
    @Override
    public final void run() {
        int i = this.mode;
        String str = this.secondArg;
        String str2 = this.firstArg;
        com.inmobi.media.cp cpVar = this.target;
        switch (i) {
            case 0:
                com.inmobi.media.cp.a(cpVar, str2, str);
                return;
            case 1:
                com.inmobi.media.cp.c(cpVar, str2, str);
                return;
            case 2:
                com.inmobi.media.cp.e(cpVar, str2, str);
                return;
            case 3:
                com.inmobi.media.cp.f(cpVar, str2, str);
                return;
            case 4:
                com.inmobi.media.cp.d(cpVar, str2, str);
                return;
            default:
                com.inmobi.media.cp.b(cpVar, str2, str);
                return;
        }
    }
}
