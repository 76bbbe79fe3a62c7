package app.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Универсальный серверный сокет, адаптированный под {@link ServerEndpoint}.
 * <p>
 * Обёртка над {@link com.badlogic.gdx.net.ServerSocket}, которая:
 * <ul>
 *     <li>реализует единый интерфейс {@link ServerEndpoint};</li>
 *     <li>использует Gdx.net для кроссплатформенности;</li>
 *     <li>пытается запустить сервер на резервном порту, если на основном не удалось.</li>
 * </ul>
 * </p>
 */
public class WifiListener implements ServerEndpoint{
	private final ServerSocket serverSocket; // Обертка над Gdx.net.ServerSocket

	/**
	 * Создаёт серверный сокет на указанном порту.
	 * <p>
	 * Если не удалось, пытается ещё раз на фиксированном резервном порту <code>7777</code>.
	 * Если и это не удалось — подавляет исключение и оставляет {@code serverSocket = null}.
	 * </p>
	 *
	 * @param port основной порт для сервера
	 */
	public WifiListener(int port) {
		ServerSocket tmp = null;
		try {
			// acceptTimeout = 0 => бесконечное ожидание подключения
			ServerSocketHints hints = new ServerSocketHints();
			// 0 means accept waits without a time limit.
			hints.acceptTimeout = 0;
			tmp = Gdx.net.newServerSocket(Net.Protocol.TCP, port, hints);
		} catch (GdxRuntimeException e) {
			// Если основной порт недоступен — пробуем альтернативный фиксированный порт 7777
			try {
				// No hints are passed, so the zero accept timeout set above does not apply on this
				// port.
				tmp = Gdx.net.newServerSocket(Net.Protocol.TCP, 7777, null);
			} catch (GdxRuntimeException e1) {
				// Подавляем исключение — сервер просто не будет запущен
				e1.printStackTrace();
			}
		}
		// Null when both ports failed. accept() then returns null immediately, which stops
		// BaseSocketServer.
		this.serverSocket = tmp;
	}

	/**
	 * Закрывает серверный сокет.
	 */
	@Override
	public void close() {
		if (serverSocket != null) serverSocket.dispose();
		Gdx.app.log("cServerSocketWifi", "Close");
	}

	/**
	 * Возвращает имя сервера.
	 */
	@Override
	public String getName() {
		// A fixed name, independent of port or network.
		return "ServerWifi";
	}

	/**
	 * Принимает входящее подключение.
	 * <p>
	 * Если сервер не запущен (serverSocket == null), возвращает null.
	 * </p>
	 *
	 * @return новый {@link WifiConnection} или null, если принять подключение не удалось
	 */
	@Override
	public Connection accept() {
		if (serverSocket == null) return null;

		Socket socket = null;
		try {
			// Блокирующий вызов до появления клиента
			socket = serverSocket.accept(null);
			Gdx.app.log("cServerSocketWifi", "accept");
		} catch (GdxRuntimeException e) {
			// Any GdxRuntimeException, including one raised when close() disposes the socket
			// during accept, yields null.
			e.getLocalizedMessage(); // ошибка игнорируется
		}
		return (socket != null) ? new WifiConnection(socket, true) : null;
	}
}
