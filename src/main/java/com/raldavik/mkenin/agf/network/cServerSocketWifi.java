/*
 * TCP listener built on libGDX's Net server socket. It wraps each accepted connection as a
 * server-side cSocketWifi.
 */
package com.raldavik.mkenin.agf.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

public class cServerSocketWifi implements cServerSocket {
    private final ServerSocket serverSocket;
    public cServerSocketWifi(int port) {
        ServerSocket ss = null;

        try
        {

            ServerSocketHints hints = new ServerSocketHints();

            // An accept timeout of 0 makes accept wait with no time limit.
            hints.acceptTimeout = 0;

            ss = Gdx.net.newServerSocket(Net.Protocol.TCP, port, hints);

        } catch (GdxRuntimeException e) {
            // If opening the requested port fails, it retries on port 7777 with default hints. If
            // that also fails, serverSocket stays null and Accept returns null on every call.
            try {
                ss = Gdx.net.newServerSocket(Net.Protocol.TCP, 7777, null);
            } catch (GdxRuntimeException e2) {
                e2.printStackTrace();

            }
        }

        serverSocket = ss;
    }

    /**
     * Returns null instead of throwing when there is no listener or when accept raises a
     * GdxRuntimeException. cNetworkServer answers that null with Reset.
     */
    @Override public cSocket Accept() throws IOException {

        if( serverSocket == null )
            return null;

        com.badlogic.gdx.net.Socket socket = null;
        try
        {
            socket = serverSocket.accept(null);
            Gdx.app.log("cServerSocketWifi", "accept");
        }
        catch ( GdxRuntimeException e )
        {           e.getLocalizedMessage();

        }

        // The true argument marks the wrapped socket as the server end.
        return socket != null ? new cSocketWifi(socket, true) : null;
    }

    @Override public void Close() {
        if( serverSocket != null)
            serverSocket.dispose();

        Gdx.app.log("cServerSocketWifi", "Close");

    }

    @Override public String GetName() {
        return "ServerWifi";
    }
}
