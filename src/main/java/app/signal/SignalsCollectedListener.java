/*
 * Callback that receives a collected signal bundle as one string.
 */
package app.signal;

public interface SignalsCollectedListener {
    void onSignalsCollected(String signalBundle);
}
