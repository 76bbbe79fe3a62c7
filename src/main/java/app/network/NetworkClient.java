package app.network;

public interface NetworkClient {

	public Object pollMessage();

	public Object peekMessage();

	public Object pollSpecialMessage();

	public int pendingCount();

	public void clearSpecialMessages();

	public void sendMessage(Object message);

	public void disconnect();

	public void setListener(ConnectionListener listener);

	public void showDeviceList();

	public long getLastReceiveTime();

	public void setTimeout(int timeout);

	public String getName2();

	public boolean isConnected();

	/**
	 * Tells the server that message id was processed (program A's SendProcessOK). Like program A's
	 * network client, it sends nothing.
	 */
	public default void acknowledge(int id) {
	}
}
