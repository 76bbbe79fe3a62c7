/*
 * Contract for one message connection on either end: byte and object send and read, and a confirm
 * flag the server counts. The reader threads treat a null from ReadMessageToObject as a closed
 * link.
 */
package com.raldavik.mkenin.agf.network;

import java.io.DataInputStream;
import java.io.IOException;

public interface cSocket {

	void Connect() throws IOException;

	void SendMessage(byte[] message) throws IOException;

	void Close();

	boolean IsConnected();

	void SendMessageObject(Object message) throws IOException;

	byte[] ReadMessage() throws IOException;

	Object ReadMessageObject() throws IOException;

	Object ReadMessageToObject();

	Object ReadSpecialMessage(DataInputStream in, int length) throws IOException;

	boolean IsConfirm();

	void SetConfirm();

}
