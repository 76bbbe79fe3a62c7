package app.network;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

public class BluetoothConnection extends StreamChannel {

	/**
	 * Конструктор — принимает Bluetooth-сокет и создаёт канал обмена данными.
	 *
	 * @param bluetoothSocket сокет установленного соединения
	 * @param serverMode      true — соединение на стороне сервера
	 * @throws IOException при ошибке получения потоков сокета
	 */
	BluetoothConnection(BluetoothSocket bluetoothSocket, boolean serverMode) throws IOException {
		// Stream errors are thrown before the field is set. BluetoothListener catches them and
		// returns null.
		super(bluetoothSocket.getInputStream(), bluetoothSocket.getOutputStream(), serverMode);
		this.bluetoothSocket = bluetoothSocket;
	}


	BluetoothSocket bluetoothSocket; // Bluetooth

	@Override
	public void close() {
		try {
			if (bluetoothSocket != null) {
				// The socket is closed before the stream channel's own cleanup runs.
				bluetoothSocket.close();
			}
		} catch (IOException e) {
			Log.d("cSocketBluetooth", e.getLocalizedMessage());
		}
		super.close();
	}

	/**
	 * Connect
	 */
	@Override
	public void connect() throws IOException {
		// Used only on the client side; server connections arrive already connected.
		bluetoothSocket.connect();
	}

	/**
	 * @return true — канал подключён к удалённому узлу.
	 */
	@Override
	public boolean isConnected() {
		if (bluetoothSocket.isConnected())
			return true;
		return false;
	}
}
