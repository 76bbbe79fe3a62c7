package com.raldavik.mkenin.agf.newVersion.localGame;

import app.network.NetworkClient;

import com.raldavik.mkenin.agf.newVersion.GameNotify;

public class NetworkClientGame extends GameNotify {
    private NetworkClient _client;

    public NetworkClientGame(NetworkClient client) {
        _client = client;
    }

    /**
     * Messages are dropped while no client is attached; setNetworkClient can attach or detach one
     * later.
     */
    @Override
    public void sendMessage(Object object) {
        if (_client != null) {
            _client.sendMessage(object);
        }
    }

    public void setNetworkClient(NetworkClient client) {
        _client = client;
    }
}
