/*
 * TCP client that connects in its constructor. On success it starts its own thread, whose run
 * launches the send and read worker threads of cNetworkClient.
 */
package com.raldavik.mkenin.agf.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class cWifiClient extends cNetworkClient {
    public cWifiClient(String host, int port) {

        try {
            Socket socket = null;

            SocketHints hints = new SocketHints();

            // The connect attempt waits up to 10000 ms. A failure arrives as a GdxRuntimeException
            // and leaves connected false and server null.
            hints.connectTimeout = 10000;
            hints.keepAlive = true;

            connected = false;
            socket = Gdx.net.newClientSocket(Net.Protocol.TCP, host, port, hints);
            
            if (socket != null) {
            	connected = true;
                server = new cSocketWifi(socket, false);
                Gdx.app.log("WifiClient", "connected");
                
                // All three queues are emptied before start, while no worker thread is running
                // yet.
                msgQueueRecv.clear();
                msgQueueSpecialRecv.clear();
                msgQueueSend.clear();

                this.start();
            }
        } catch (GdxRuntimeException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        // run returns right after starting both workers. From then on those two threads carry the
        // connection.
        RundSendQueue();
        ReadObject();
    }
}
