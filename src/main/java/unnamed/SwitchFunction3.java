/*
 * One TriFunction class serves three callbacks, chosen by kind. Kind 0 forwards the Throwable
 * first argument to a ThrowableHandler, kind 1 clears a FileState's owner and unlocks it, and any
 * other value releases a PermitPool permit. Each returns VoidResult.INSTANCE.
 */
package unnamed;

public final class SwitchFunction3 implements TriFunction {
    public final int kind;
    public final Object target;

    public SwitchFunction3(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The LockRequest is not kept; this callback needs only the file state.
     */
    public SwitchFunction3(FileState fileState, LockRequest request) {
        this.kind = 1;
        this.target = fileState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) obj;
                TaskContext context = (TaskContext) obj3;
                ((ThrowableHandler) this.target).invoke(error);
                return VoidResult.INSTANCE;
            case 1:
                FileState state = (FileState) this.target;
                Throwable lockError = (Throwable) obj;
                VoidResult lockValue = (VoidResult) obj2;
                TaskContext lockContext = (TaskContext) obj3;
                // The owner reference is cleared first, then unlock is called with a null owner.
                FileState.OWNER_UPDATER.set(state, null);
                state.unlock(null);
                return VoidResult.INSTANCE;
            default:
                Throwable permitError = (Throwable) obj;
                VoidResult permitValue = (VoidResult) obj2;
                TaskContext permitContext = (TaskContext) obj3;
                ((PermitPool) this.target).release();
                return VoidResult.INSTANCE;
        }
    }
}
