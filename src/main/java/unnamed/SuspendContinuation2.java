/*
 * Holds the state of a suspended collect call on a FlowOperation. Each resumption stores the
 * result and calls owner.collect again with this continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends BaseContinuation {

    /**
     * Every resumption sets the sign bit and leaves the other bits unchanged.
     */
    public int label;

    public Object state;

    public ValueCollector collector;

    public ValueProducer flow;

    public Object lastValue;

    public Object lastSender;

    public final FlowOperation owner;

    public Object result;

    public SuspendContinuation2(FlowOperation owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption.
        label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
