/*
 * Stores the resumed result, marks label, and re-enters SuspendOps.execute with itself as the
 * frame.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public Object result;
    public Throwable error;
    public int label;

    public SuspendContinuation(ContinuationRef c) {
        super(c);
    }

    @Override
    public final Object invokeSuspend(Object r) {
        this.result = r;
        // Sets the top bit and keeps the lower bits.
        this.label |= 0x80000000;
        return SuspendOps.execute(null, null, null, this);
    }
}
