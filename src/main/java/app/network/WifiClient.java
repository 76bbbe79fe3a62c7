package app.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

/**
 * WifiClient — реализация клиентского TCP-соединения через
 * {@link com.badlogic.gdx.net.Socket}.
 * <p>
 * Подключается к серверу и обменивается сообщениями через {@link WifiConnection}.
 * </p>
 */
public class WifiClient extends AbstractNetworkClient {

	private final String host;
	private final int port;

	/**
	 * Создаёт клиента для подключения к серверу по TCP.
	 *
	 * @param host IP сервера или "localhost"
	 * @param port порт сервера
	 */
	public WifiClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Устанавливает TCP-подключение к серверу.
	 * <ul>
	 *     <li>Создаёт {@link WifiConnection}</li>
	 *     <li>Переключает состояние клиента на "connected"</li>
	 *     <li>Запускает потоки чтения (Receive) и записи (Send)</li>
	 * </ul>
	 */
	@Override
	public void setListener(ConnectionListener listener) {
		// Runs on its own thread because opening the socket can block for up to the 10 s timeout.
		new Thread() {
			@Override
			public void run() {
				Socket socket = null;
				try {
					SocketHints hints = new SocketHints();
					hints.connectTimeout = 10000; // 10 сек таймаут
					hints.keepAlive = true;

					// Stays false until the channel exists, so a failure leaves the client
					// disconnected.
					connected = false; // по умолчанию отключено

					socket = Gdx.net.newClientSocket(Net.Protocol.TCP, host, port, hints);
					if (socket == null) throw new Exception("Socket null");

					channel = new WifiConnection(socket, false);
					Gdx.app.log("WifiClient", "connected");

					// подключение произошло
					connected = true;

					// очищаем очереди
					inbox.clear();
					specialInbox.clear();
					outbox.clear();

					// Queues are emptied before the threads start, so nothing left from an earlier
					// session is read or sent.
					startReceiveThread();
					startSendThread();

					// уведомляем пользователя об успехе
					Gdx.app.postRunnable(listener::onConnected);
					return;
				} catch (Exception ignored) {
					// Covers any failure, including one from the WifiConnection constructor or
					// thread start.
					if (socket != null) socket.dispose();
				}

				// Also reached after the channel was created, if a later step threw. onError is
				// then posted to the render thread.
				if (channel != null) channel.close();
				connected = false;

				// если соединение не удалось вызываем ошибку
				Gdx.app.postRunnable(listener::onError);
			}
		}.start();
	}
}
