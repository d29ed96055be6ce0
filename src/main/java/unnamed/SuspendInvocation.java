/*
 * Holds the state of one suspended call to SuspendOwner.resumeSuspend across suspension points. On
 * resumption, invokeSuspend stores the result, sets the sign bit of suspendFlags and passes this
 * object back to resumeSuspend.
 */
package unnamed;

public final class SuspendInvocation extends BaseContinuation
{
    public int suspendFlags;
    public final SuspendOwner owner;
    public Object continuation;
    public ValueCollector collector;
    public boolean resumed;
    public Object state;
    public ChannelHandle channel;
    public JobHandle job;
    public ChannelHandle flow;
    public Object result;

    public SuspendInvocation(final SuspendOwner owner, final ContinuationHandle completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.resumeSuspend(false, null, this);
    }
}
