/*
 * Listening endpoint that cNetworkServer polls through Accept to obtain new cSocket connections.
 */
package com.raldavik.mkenin.agf.network;

import java.io.IOException;

public interface cServerSocket {
    public abstract cSocket Accept() throws IOException;
    public abstract void Close();
    public abstract String GetName();

}
