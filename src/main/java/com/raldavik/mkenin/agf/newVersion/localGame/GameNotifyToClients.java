package com.raldavik.mkenin.agf.newVersion.localGame;

import app.network.MessageQueue;

import com.raldavik.mkenin.agf.newVersion.GameNotify;

public class GameNotifyToClients extends GameNotify {
    private final MessageQueue _server;
    private final int _socketID;

    public GameNotifyToClients(MessageQueue server, int socketID) {
        _server = server;
        _socketID = socketID;
    }

    /**
     * Each message goes into the server queue under this client's socket ID.
     */
    @Override
    public void sendMessage(Object object) {
        _server.setAt(_socketID, object);
    }
}
