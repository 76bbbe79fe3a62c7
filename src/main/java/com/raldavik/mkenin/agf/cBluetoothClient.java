/*
 * Bluetooth client side of the network client. FindServers shows a dialog of bonded devices, and
 * its "Поиск" button calls FindNewServers. FindNewServers registers two broadcast receivers and
 * starts discovery. When discovery ends, the finished receiver calls StopFinding, which
 * unregisters the receivers and shows a second dialog of the devices found. Picking an entry calls
 * Connect, which wraps an RFCOMM socket and calls start(); the blocking connect and the read loop
 * then happen in run(). discoveredDevices and devicesList are shared by both dialogs, and a dialog
 * item index is used directly as an index into discoveredDevices.
 */
package com.raldavik.mkenin.agf;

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
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.raldavik.mkenin.agf.network.cNetworkClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class cBluetoothClient extends cNetworkClient {
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Devices behind the current dialog, in the same order as devicesList. Both click handlers
     * rely on this order to map a tapped row back to a device.
     */
    private final List<BluetoothDevice> discoveredDevices = new ArrayList<>();
    /**
     * True only between FindNewServers and StopFinding, so repeated calls to either method do
     * nothing.
     */
    boolean findInProcess = false;
    float timeToFindServer = 0;
    Context context;
    ConnectedListener conListener;

    public cBluetoothClient(Context _context, ConnectedListener _conListener) {
        context = _context;
        conListener = _conListener;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public String GetName() { return bluetoothAdapter.getName();
    }

    @Override
    public void update(float deltaTime) {
    }

    /**
     * Builds an RFCOMM socket to the service identified by the shared UUID and wraps it with the
     * receive flag false. Any exception is only printed, so start() is never reached and nothing
     * connects.
     */
    public void Connect(BluetoothDevice device) {
        try {

            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString(cSocketBluetoothAndroid.UUID));

            server = new cSocketBluetoothAndroid(socket, false);
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        // Discovery is cancelled first because an ongoing scan slows or disturbs the connection
        // attempt.
        bluetoothAdapter.cancelDiscovery();
        try {
            Log.d("cBluetoothClient", "About to connect");

            // Returns without connecting when no socket wrapper has been assigned.
            if (server == null) return;

            server.Connect();
            Log.d("cBluetoothClient", "Connected");
            // The listener is told about the connection before the send queue and the read loop
            // begin. connected is set only after ReadObject returns.
            conListener.OnConnected();

            RundSendQueue();
            ReadObject();

            connected = true;
        } catch (IOException e) {
            if (server != null) server.Close();
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Не удалось подключиться", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Ends a discovery cycle. It unregisters both receivers and nulls them, then rebuilds
     * devicesList from what was found. With nothing found, one empty row is shown. Tapping that
     * row gives which=0, and 0 > 0 fails, so the tap is ignored.
     */
    public void StopFinding() {
        if (!findInProcess)
            return;

        findInProcess = false;
        bluetoothAdapter.cancelDiscovery();
        Toast.makeText(context, "Поиск закончен", Toast.LENGTH_LONG).show();
        context.unregisterReceiver(discoveryFinishedReceiver);
        context.unregisterReceiver(discoverDevicesReceiver);

        discoveryFinishedReceiver = null;
        discoverDevicesReceiver = null;

        if (discoveredDevices.size() > 0) {
            devicesList = new String[discoveredDevices.size()];
            for (int i = 0; i < discoveredDevices.size(); i++) {
                devicesList[i] = discoveredDevices.get(i).getName();
            }
        } else {
            devicesList = new String[1];
            devicesList[0] = "";
        }
        AlertDialog.Builder bld = new AlertDialog.Builder(context);

        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Выберете сервер");
        alert.setItems(devicesList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (discoveredDevices.size() > which) {
                    Connect(discoveredDevices.get(which));
                }
            }
        });
        alert.setCancelable(true);
        // show() can throw BadTokenException when the context's window is no longer valid. It is
        // only printed.
        try {
            alert.show();
        }catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh scan unless one is already running. Receivers left registered are
     * unregistered first. Existing receiver objects are then reused, and new ones are created only
     * when the fields are null. The found-device list is emptied before scanning.
     */
    public void FindNewServers() {
        if (findInProcess)
            return;
        if (discoveryFinishedReceiver != null)
            context.unregisterReceiver(discoveryFinishedReceiver);
        if (discoverDevicesReceiver != null)
            context.unregisterReceiver(discoverDevicesReceiver);

        discoveredDevices.clear();

        if (discoverDevicesReceiver == null)
            discoverDevicesReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Only ACTION_FOUND broadcasts with a non-null device and name are kept. A
                    // device already in the list is skipped, so it is added and toasted once per
                    // scan.
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            String name = device.getName();
                            if (name != null) {
                                if (!discoveredDevices.contains(device)) {
                                    discoveredDevices.add(device);
                                    Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            };
        if (discoveryFinishedReceiver == null)
            discoveryFinishedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    StopFinding();
                }
            };
        context.registerReceiver(discoverDevicesReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        context.registerReceiver(discoveryFinishedReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        bluetoothAdapter.startDiscovery(); // Runs asynchronously; results arrive through the receivers
        findInProcess = true;
        timeToFindServer = 10;
    }

    /**
     * Names for the latest dialog, rebuilt by FindServers and StopFinding. An empty result becomes
     * a single "" entry.
     */
    String[] devicesList;

    /**
     * Lists bonded devices and shows the chooser on the UI thread. The list is replaced only when
     * at least one device is bonded. With none bonded, devices from an earlier discovery stay
     * listed.
     */
    @Override
    public void FindServers() {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            discoveredDevices.clear();
            for (BluetoothDevice device : pairedDevices) {
                if (!discoveredDevices.contains(device) && device != null && device.getName() != null)
                    discoveredDevices.add(device);
            }
        }
        if (discoveredDevices.size() > 0) {
            devicesList = new String[discoveredDevices.size()];
            for (int i = 0; i < discoveredDevices.size(); i++) {
                BluetoothDevice blt = discoveredDevices.get(i);
                devicesList[i] = blt.getName();
            }
        } else {
            devicesList = new String[1];
            devicesList[0] = "";
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder bld = new AlertDialog.Builder(context);

                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Выберете сервер");
                alert.setItems(devicesList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (discoveredDevices.size() > which) {
                            Connect(discoveredDevices.get(which));
                        }
                    }
                }).setPositiveButton("Поиск", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        FindNewServers();
                    }
                });
                alert.setCancelable(true);
                try {
                    alert.show();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Null when no discovery receivers exist. FindNewServers creates them and StopFinding clears
     * them.
     */
    private BroadcastReceiver discoverDevicesReceiver;
    private BroadcastReceiver discoveryFinishedReceiver;
}
