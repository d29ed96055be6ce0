/*
 * Replay buffer of integers that exposes its newest element as the current value and supports
 * increments. Both methods lock on this, so increment's read of the latest value and its emit
 * happen with no other synchronized caller in between.
 */
package unnamed;

public final class CounterBuffer extends ReplayBuffer implements ValueSource {

    public CounterBuffer(int replay, int extraCapacity, BufferOverflowPolicy bufferOverflowPolicy) {
        super(replay, extraCapacity, bufferOverflowPolicy);
    }

    @Override
    public final Object getValue() {
        Integer num;
        synchronized (this) {
            // The index reduces to headIndex() + bufferSize - 1 masked by length - 1, which relies
            // on a power-of-two array: head 5, size 3 and length 8 give slot 7.
            Object[] items = this.buffer;
            items.getClass();
            // latest replayed element of the circular buffer
            num = ((Number) items[((int) (this.replayIndex + ((long) ((int) ((headIndex() + this.bufferSize) - this.replayIndex))) - 1)) & (items.length - 1)]).intValue();
        }
        return num;
    }

    public final void increment(int amount) {
        synchronized (this) {
            Object[] items = this.buffer;
            items.getClass();
            emitValue(((Number) items[((int) (this.replayIndex + ((long) ((int) ((headIndex() + this.bufferSize) - this.replayIndex))) - 1)) & (items.length - 1)]).intValue() + amount);
        }
    }
}
