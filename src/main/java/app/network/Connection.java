package app.network;

import java.io.IOException;

/**
 * Универсальный интерфейс сетевого соединения (TCP / Bluetooth).
 *
 * <p>Используется {@link AbstractNetworkClient}
 * и {@link BaseSocketServer} для обмена данными через единый API.</p>
 *
 * <p>Реализации:
 * <ul>
 *   <li>{@link BluetoothConnection} — Bluetooth RFCOMM</li>
 *   <li>{@link WifiConnection} — TCP сокет</li>
 * </ul>
 */
public interface Connection {
	/**
	 * Читает входящее сообщение из канала.
	 *
	 * @return объект {@link Object} или  null при разрыве соединения
	 */
	Object read();

	/**
	 * Отправляет сообщение.
	 *
	 * @param message исходный объект
	 * @throws IOException при ошибке передачи
	 */
	void write(Object message) throws IOException;

	/**
	 * Устанавливает соединение (для клиента).
	 *
	 * @throws IOException при ошибке соединения
	 */
	void connect() throws IOException;

	/**
	 * Проверяет, живо ли соединение.
	 *
	 * @return true — соединение ещё живое
	 */
	boolean isAlive();

	/**
	 * Проверяет, подключён ли канал.
	 *
	 * @return true — канал подключён
	 */
	boolean isConnected();

	/**
	 * Останавливает соединение.
	 */
	void stop();

	/**
	 * Закрывает соединение.
	 */
	void close();
}
