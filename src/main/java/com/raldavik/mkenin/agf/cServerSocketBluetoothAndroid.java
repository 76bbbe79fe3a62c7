/*
 * Server-side Bluetooth listener. The constructor opens an RFCOMM listening socket registered
 * under the given name and UUID. If that fails, the field stays null, and Accept returns null at
 * once. Accept blocks until a client connects and wraps the result with the receive flag true.
 * Close shuts the listener down.
 */
package com.raldavik.mkenin.agf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.raldavik.mkenin.agf.network.cServerSocket;
import com.raldavik.mkenin.agf.network.cSocket;

import java.io.IOException;
import java.util.UUID;

public class cServerSocketBluetoothAndroid implements cServerSocket {
    private final BluetoothServerSocket bluetoothServerSocket;

    BluetoothAdapter bluetoothAdapter;

    public cServerSocketBluetoothAndroid(String name, String MY_UUID) {

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A temporary is used so the final field is assigned exactly once, whether or not
        // listening succeeds.
        BluetoothServerSocket tmp = null;
        try {
              tmp = bluetoothAdapter.listenUsingRfcommWithServiceRecord(name, UUID.fromString(MY_UUID));
        } catch (IOException e) {
            Log.d("cServerSocketBluetooth", e.getLocalizedMessage());
        }
        bluetoothServerSocket = tmp;
    }

    @Override
    public String GetName() {

        return bluetoothAdapter.getName();
    }

    @Override
    public cSocket Accept() {

        if (bluetoothServerSocket == null)
            return null;
        Log.d("cServerSocketBluetooth", "Accept");
        try {
            // Blocks until a client connects. Calling Close from another thread makes accept()
            // throw; that exception is logged, and null is returned.
            BluetoothSocket socket =  bluetoothServerSocket.accept();

            return new cSocketBluetoothAndroid(socket, true);
        } catch (Exception e) {
            Log.d("cServerSocketBluetooth", "Error: " + e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    public void Close() {
        try {
            Log.d("cServerSocketBluetooth", "Close");
            // Closing the listener does not close sockets already returned by Accept.
            if (bluetoothServerSocket != null) bluetoothServerSocket.close();
        } catch (IOException e) {
            Log.d("cServerSocketBluetooth", e.getLocalizedMessage());
        }
    }
}
