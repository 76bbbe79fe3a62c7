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
}
