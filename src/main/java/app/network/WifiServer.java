package app.network;

/**
 * TCP-сервер, работающий через {@link WifiListener}.
 * Поддерживает Wi-Fi подключения с ограниченным числом клиентов.
 */
public class WifiServer extends BaseSocketServer {

	/**
	 * Создаёт сервер Wi-Fi.
	 *
	 * @param port           порт для прослушивания соединений
	 * @param maxConnections максимально допустимое число клиентов
	 */
	public WifiServer(int port, int maxConnections) {
		super(maxConnections);
		// The endpoint exists from construction, so isRunning() is true even if the listener got
		// no socket. start() must still be called.
		endpoint = new WifiListener(port);
	}

}
