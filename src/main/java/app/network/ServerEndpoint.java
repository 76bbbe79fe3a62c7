package app.network;

/**
 * ServerEndpoint — универсальный интерфейс для серверных сокетов.
 *
 * <p>Используется в {@link BaseSocketServer} для единообразного обращения
 * к Wi-Fi и Bluetooth серверным соединениям.</p>
 *
 * <p>Реализации:
 * <ul>
 *   <li>{@link WifiListener} — обёртка над {@code ServerSocket}</li>
 *   <li>{@link BluetoothListener} — обёртка над {@code BluetoothServerSocket}</li>
 * </ul></p>
 */
public interface ServerEndpoint {
	/**
	 * Закрывает серверный сокет.
	 */
	void close();

	/**
	 * Возвращает имя сервера.
	 *
	 * @return имя адаптера или null
	 */
	String getName();

	/**
	 * Ожидает подключения клиента.
	 *
	 * @return новое {@link Connection} или null, если принять подключение не удалось
	 */
	Connection accept();
}
