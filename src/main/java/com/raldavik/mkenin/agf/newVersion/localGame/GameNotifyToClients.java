/*
 * Delivers game notifications for one client socket over one of two server transports. Each
 * constructor sets exactly one of the server fields, and sendMessage checks the LAN server first.
 */
package com.raldavik.mkenin.agf.newVersion.localGame;

import app.network.MessageQueue;

import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.newVersion.GameNotify;

public class GameNotifyToClients extends GameNotify {
    private final MessageQueue _server;
    private final cNetworkServer _netServer;
    /**
     * Identifies the receiving client on either transport.
     */
    private final int _socketID;

    public GameNotifyToClients(MessageQueue server, int socketID) {
        _server = server;
        _netServer = null;
        _socketID = socketID;
    }

    /**
     * The same over this program's own LAN server (agf.allGames screens).
     */
    public GameNotifyToClients(cNetworkServer server, int socketID) {
        _server = null;
        _netServer = server;
        _socketID = socketID;
    }

    @Override
    public void sendMessage(Object object) {
        if (_netServer != null) {
            _netServer.SendObject(_socketID, object);
            return;
        }
        _server.setAt(_socketID, object);
    }
}
