/*
 * Sends game notifications from a client through a NetworkClient, a cNetworkClient, or both. Each
 * constructor sets one of them, and the setters can add or replace the other later. sendMessage
 * then forwards each message to every one that is non-null.
 */
package com.raldavik.mkenin.agf.newVersion.localGame;

import app.network.NetworkClient;

import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.newVersion.GameNotify;

public class NetworkClientGame extends GameNotify {
    private NetworkClient _client;
    private cNetworkClient _netClient;

    public NetworkClientGame(NetworkClient client) {
        _client = client;
    }

    /**
     * The same over this program's own LAN client (agf.allGames screens).
     */
    public NetworkClientGame(cNetworkClient client) {
        _netClient = client;
    }

    @Override
    public void sendMessage(Object object) {
        // The two checks run independently, so a message goes out twice when both clients are set.
        if (_client != null) {
            _client.sendMessage(object);
        }
        if (_netClient != null) {
            _netClient.SendObject(object);
        }
    }

    public void setNetworkClient(NetworkClient client) {
        _client = client;
    }

    public void setNetworkClient(cNetworkClient client) {
        _netClient = client;
    }
}
