/*
 * Adapts a libGDX TCP socket to BaseSocket by passing its streams to the base class. IsConnected
 * is answered from the libGDX socket itself.
 */
package com.raldavik.mkenin.agf.network;

import com.badlogic.gdx.net.Socket;

public class cSocketWifi extends BaseSocket {
   

    Socket socket;

    cSocketWifi(Socket socket, boolean server) {
        super(socket.getInputStream(), socket.getOutputStream(), server);
              this.socket = socket;

    }


    @Override
    public boolean IsConnected() {
        return socket.isConnected();
    }

    @Override
    public void Close() {
        // Disposes the libGDX socket before BaseSocket's own close. Any error is caught, so the
        // base close still runs.
        try {
            if (socket != null) socket.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.Close();
    }
}
