/*
 * Callbacks for a connection's outcome; BluetoothClient calls onConnected after its socket
 * connects.
 */
package app.network;

public interface ConnectionListener {
    void onConnected();

    void onError();
}
