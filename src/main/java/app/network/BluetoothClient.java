/*
 * Bluetooth client for an Android Activity. It lists paired devices in a dialog, or runs discovery
 * and lists what it finds. When a device is picked it opens an RFCOMM socket to it and connects on
 * a background thread, then starts the base send and receive threads. The devices list is shared
 * by the dialogs and the discovery receiver, and deviceNames is rebuilt from it so dialog index i
 * names devices.get(i). The discovering flag keeps beginDiscovery and finishDiscovery from running
 * twice for one scan.
 */
package app.network;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothClient extends AbstractNetworkClient {
	private final BluetoothAdapter adapter;
	/**
	 * Index order must match deviceNames, because a dialog click index is used to pick the device.
	 */
	private final List             devices         = new ArrayList();
	private       BroadcastReceiver foundReceiver;
	private       BroadcastReceiver finishedReceiver;
	String[] deviceNames;
	boolean discovering = false;
	float discoveryTimeout = 0f;
	ConnectionListener listener;
	Context c;

	public BluetoothClient(Context c, ConnectionListener l) {
		super();
		this.c = c;
		this.listener = l;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}


	@Override
	public String getName2() {
		// From Android 12 (API S), reading the adapter name requires BLUETOOTH_CONNECT; without it
		// a fixed "client" name is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(c, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED){
				return "client";
			}
		}
		return adapter.getName();
	}

	@Override
	public void showDeviceList() {


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

			if (ContextCompat.checkSelfPermission(c, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED){
				return;
			}
		}
		Set<BluetoothDevice> paired = adapter.getBondedDevices();

		// The list is replaced only when paired devices exist; otherwise devices found by an
		// earlier scan stay listed.
		if (!paired.isEmpty()) {
			devices.clear();

			for (BluetoothDevice device : paired) {
				// Nulls, duplicates and unnamed devices are skipped, so every entry in deviceNames
				// has a name.
				if (!devices.contains(device) && device != null) {

					if (device.getName() != null)
					devices.add(device);
				}
			}
		}

		if (!devices.isEmpty()) {
			deviceNames = new String[devices.size()];
			for (int i = 0; i < devices.size(); i++) {
				BluetoothDevice device = (BluetoothDevice) devices.get(i);
				deviceNames[i] = device.getName();
			}
		}
		else {
			// An empty list still gets one blank row so the dialog has content; the click guard
			// ignores that row because devices.size() is 0.
			deviceNames = new String[1];
			deviceNames[0] = "";
		}


		((Activity)c).runOnUiThread(new Runnable() {// to UI thread
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				builder.setTitle("Выберете сервер");
				builder.setItems(deviceNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Rejects indexes past the list, for example the blank row when devices is
						// empty.
						if (devices.size() > which) {
							connectToDevice((BluetoothDevice) devices.get(which));
						}
					}
				}).setPositiveButton("Поиск", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The extra button starts a new scan instead of picking a device.
						beginDiscovery();
					}
				});
				builder.setCancelable(true);
				// A failure to show, for example when the activity is gone, is only printed.
				try {
					builder.show();
				} catch (RuntimeException re) {
					re.printStackTrace();
				}
			}
		});



	}

	@Override
	public void setListener(ConnectionListener listener) {

	}

	private void connectInBackground() {
		new Thread() {
			public void run() {
				// From API S, cancelDiscovery needs BLUETOOTH_SCAN; without that permission
				// nothing happens at all, with no connect and no toast.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
						|| ContextCompat.checkSelfPermission(c, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
					// Discovery is cancelled before the blocking connect call, which is why this
					// runs on its own thread.
					adapter.cancelDiscovery();
					try {
						Log.d("cBluetoothClient", "About to connect");
						// channel was set by connectToDevice just before this thread started.
						if (channel != null) {
							channel.connect();
							Log.d("cBluetoothClient", "Connected");
							// Both worker threads start before connected is set and the listener
							// is told.
							BluetoothClient.this.startSendThread();
							BluetoothClient.this.startReceiveThread();
							connected = true;
							listener.onConnected();
						}
					} catch (IOException e) {
						// On failure the channel is closed but the field keeps it, and the toast
						// has to be posted to the UI thread.
						if (channel != null) channel.close();
						((Activity) c).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(c, "Не удалось подключиться", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * Returns silently when BLUETOOTH_CONNECT is missing on API S and above; otherwise it wraps an
	 * RFCOMM socket for a fixed service UUID, which the server side must also use.
	 */
	public void connectToDevice(BluetoothDevice device) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (ContextCompat.checkSelfPermission(c, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED){
					return;
				}
			}
			BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("e91521df-92b9-77bf-96d5-c52ee777f6f6"));
			channel = new BluetoothConnection(socket, false);
			connectInBackground();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void beginDiscovery() {
		// A second call during a running scan does nothing.
		if (discovering) {
			return;
		}
		// Receivers left registered by an earlier call that stopped at the permission request are
		// unregistered here; because the fields stay set, the same objects are registered again
		// below.
		if (finishedReceiver != null) {
			c.unregisterReceiver(finishedReceiver);
		}
		if (foundReceiver != null) {
			c.unregisterReceiver(foundReceiver);
		}
		// The list then shows only devices found by this scan.
		devices.clear();
		if (foundReceiver == null) {
			foundReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {

					String action = intent.getAction();

					if (BluetoothDevice.ACTION_FOUND.equals(action)) {
						BluetoothDevice device =
								(BluetoothDevice) intent
										.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

						if (device != null) {
							String deviceName = device.getName();

							// Each new named device is added once, and its name is shown as a
							// short toast.
							if (deviceName != null && !devices.contains(device)) {
								devices.add(device);
								Toast.makeText(context, deviceName, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
		}

		if (finishedReceiver == null) {
			finishedReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					finishDiscovery();
				}
			};
		}
		c.registerReceiver(foundReceiver,
				new IntentFilter(BluetoothDevice.ACTION_FOUND));
		c.registerReceiver(finishedReceiver,
				new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

		// Without location permission it asks for it and returns with no scan; discovering stays
		// false, so calling again retries.
		if (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity) c, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					91732846);
			return;
		}

		startScan();

	}

	/**
	 * Runs once per scan thanks to the flag. It unregisters and nulls both receivers so the next
	 * scan makes fresh ones, then shows the found devices with no search button.
	 */
	public void finishDiscovery() {
		if (!discovering) {
			return;
		}
		discovering = false;
		adapter.cancelDiscovery();
		Toast.makeText(c, "Поиск закончен", Toast.LENGTH_LONG).show();
		c.unregisterReceiver(finishedReceiver);
		c.unregisterReceiver(foundReceiver);
		foundReceiver = finishedReceiver = null;
		if (!devices.isEmpty()) {
			deviceNames = new String[devices.size()];
			for (int i = 0; i < devices.size(); i++) {
				BluetoothDevice device = (BluetoothDevice) devices.get(i);
				deviceNames[i] = device.getName();
			}
		}
		else {
			deviceNames = new String[1];
			deviceNames[0] = "";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("Выберете сервер");
		builder.setItems(deviceNames, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The 'which' argument contains the index position
				// of the selected item
				if (devices.size() > which) {
					connectToDevice((BluetoothDevice) devices.get(which));
				}
			}
		});
		builder.setCancelable(true);
		try {
			builder.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}

	}

	public void startScan() {
		LocationManager mLocationManager = (LocationManager)
				((Activity)c).getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// With the GPS provider off, location settings are opened and no scan starts, so
		// discovering stays false.
		if (!gpsEnabled) {
			c.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			return;
		}

		adapter.startDiscovery();

		// The timeout field is set to 10 each time a scan starts.
		discovering = true;
		discoveryTimeout = 10f;
	}

}
