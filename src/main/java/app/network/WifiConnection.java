/*
 * Adapts a libGDX TCP socket into a stream channel, giving its streams to the parent and keeping
 * the socket for closing and connection checks.
 */
package app.network;

import com.badlogic.gdx.net.Socket;

public class WifiConnection extends StreamChannel {
	Socket socket;

	/**
	 * Принимает подключённый сокет.
	 */
	WifiConnection(Socket socket, boolean serverMode) {
		super(socket.getInputStream(), socket.getOutputStream(), serverMode);
		this.socket = socket;
	}

	@Override
	public void close() {
		try {
			if (socket != null) {
				socket.dispose();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if dispose throws, because that exception is caught above.
		super.close();
	}

	/**
	 * @return true — канал подключён к удалённому узлу.
	 */
	@Override
	public boolean isConnected() {
		return socket.isConnected();
	}
}
