package app.network;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * BluetoothListener — серверная часть Bluetooth (RFCOMM) соединения.
 *
 * <p>Обёртка над {@link BluetoothServerSocket}, предоставляет единый интерфейс {@link ServerEndpoint}.</p>
 */
public class BluetoothListener implements ServerEndpoint {
	BluetoothAdapter adapter;

	private final BluetoothServerSocket serverSocket;

	/**
	 * Открывает RFCOMM-сокет с записью сервиса.
	 *
	 * @param appName имя сервиса
	 * @param uuid    UUID сервиса
	 */
	public BluetoothListener(String appName, String uuid) {
		adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothServerSocket tmp = null;
		try {
			// If this fails, serverSocket stays null. accept() then returns null, and
			// BaseSocketServer shuts down.
			tmp = adapter.listenUsingRfcommWithServiceRecord(appName, UUID.fromString(uuid));
		} catch (IOException e) {
			Log.d("cServerSocketBluetooth", e.getLocalizedMessage());
		}
		this.serverSocket = tmp;
	}

	/**
	 * close
	 */
	@Override
	public void close() {
		try {
			Log.d("cServerSocketBluetooth", "Close");
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
			Log.d("cServerSocketBluetooth", e.getLocalizedMessage());
		}
	}

	@Override
	public String getName() {
		return adapter.getName();
	}

	/**
	 * Accept
	 *
	 * @return новое соединение или null при ошибке
	 */
	@Override
	public Connection accept() {
		if (serverSocket == null) return null;

		Log.d("cServerSocketBluetooth", "Accept");
		BluetoothSocket socket;
		try {
			// Blocks until a client connects. Closing serverSocket from another thread makes it
			// throw, and null is returned.
			socket = serverSocket.accept(); // Ждем, пока клиент не запросит соединение
			// Server mode; any failure while opening the streams also ends in null.
			return new BluetoothConnection(socket, true);
		} catch (Exception e) {
			Log.d("cServerSocketBluetooth", "Error: " + e.getLocalizedMessage());
			return null;
		}
	}

}
