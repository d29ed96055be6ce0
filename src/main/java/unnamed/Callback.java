/*
 * Single-method listener interface that receives each Event through onEvent.
 */
package unnamed;

public interface Callback {
    void onEvent(Event event);
}
