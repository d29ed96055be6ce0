/*
 * Singleton idle state whose string form is always Idle().
 */
package unnamed;

public final class IdleState extends State {
    public static final IdleState INSTANCE = new IdleState();

    @Override // java.lang.Object
    public final String toString() {
        return "Idle()";
    }
}
