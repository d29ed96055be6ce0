package unnamed;

public final class ChainedTypeRef implements TypeVisitable, TypeMatchable {
    public final int depth;
    public final TypeLink next;

    public ChainedTypeRef(int depth, ChainedTypeRef[] previous) {
        this.depth = depth;
        this.next = null;
    }

    public ChainedTypeRef(ChainedTypeRef other, TypeLinkCallback callback) {
        this.depth = other.depth;
        TypeLink otherNext = other.next;
        // Chains the callback onto the existing link, if there is one.
        this.next = otherNext != null ? new CombinedTypeLink(otherNext, callback) : callback;
    }
}
