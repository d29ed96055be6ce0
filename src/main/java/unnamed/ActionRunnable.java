/*
 * Runnable that calls handle on the stored ActionHandler with the stored Payload each time it
 * runs.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final ActionHandler handler;
    public final Payload payload;

    public ActionRunnable(ActionHandler actionHandler, Payload payload, int i) {
        this.type = i;
        this.handler = actionHandler;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        ActionHandler actionHandler = this.handler;
        Payload payload = this.payload;
        // Both branches make the same call, so the type value never changes what run does.
        switch (i) {
            case 0:
                actionHandler.handle(payload);
                return;
            default:
                actionHandler.handle(payload);
                return;
        }
    }
}
