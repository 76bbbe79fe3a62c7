/*
 * Server whose listener is a TCP cServerSocketWifi on the given port. Calling start on it begins
 * accepting clients.
 */
package com.raldavik.mkenin.agf.network;

public class cWifiServer extends cNetworkServer {
  

    public cWifiServer(int port, int maxClients ) {
    	super( maxClients );
        serverSocket = new cServerSocketWifi(port);
    }
}
