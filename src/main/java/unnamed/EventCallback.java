/*
 * Callback interface with one argument-free method, onEvent, that implementers fill in.
 */
package unnamed;

public interface EventCallback {
    void onEvent();
}
