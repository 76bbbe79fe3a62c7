/*
 * Adapts an Android BluetoothSocket to BaseSocket by passing its input and output streams to the
 * base constructor. The client side must call Connect before the streams carry data. Close
 * releases the Bluetooth socket and then the base resources.
 */
package com.raldavik.mkenin.agf;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.raldavik.mkenin.agf.network.BaseSocket;

import java.io.IOException;

public class cSocketBluetoothAndroid  extends BaseSocket {
    /**
     * The client looks up the server's RFCOMM service by this UUID, so both sides must use the
     * same value.
     */
    public static final String UUID = "e91521df-92b9-77bf-96d5-c52ee777f6f6";
    BluetoothSocket socket;
    /**
     * Throws if either stream cannot be obtained. The receive flag is passed on unchanged: true
     * from the server's Accept, false from the client's Connect.
     */
    cSocketBluetoothAndroid(BluetoothSocket _socket, boolean recieve) throws Exception {
        super(_socket.getInputStream(), _socket.getOutputStream(), recieve);
        socket = _socket;
    }

    @Override
    public void Connect() throws IOException {
            socket.connect();
    }
    @Override
    public void Close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            Log.d("cSocketBluetooth", e.getLocalizedMessage());
        }
        super.Close();

    }
    @Override
    public boolean IsConnected() {
        return socket.isConnected();
    }
}
