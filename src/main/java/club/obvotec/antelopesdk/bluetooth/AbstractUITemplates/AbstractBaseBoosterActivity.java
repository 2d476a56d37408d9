package club.obvotec.antelopesdk.bluetooth.AbstractUITemplates;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import club.obvotec.antelopesdk.bluetooth.AntelopeBleService;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

import java.util.ArrayList;

/*
Klasse, welche betreibt, dass Connected Hardware, wie Dongle und Booster, funktionieren.
 */
public abstract class AbstractBaseBoosterActivity extends AppCompatActivity {
    private static final String TAG = AbstractBaseBoosterActivity.class.getSimpleName();

    /*
    DeviceCredentials des Boosters, je Activity; die innere Klasse ReplyHandler liest sie ebenfalls.
     */
    protected DeviceCredentials deviceCredentials;

    /*
    Messenger des BLE Services
     */
    protected Messenger bleService;

    /*
    Service Connection mit dem AntelopeBLEService
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service.  We are communicating with the
            // service using a Messenger, so here we get a client-side
            // representation of that from the raw IBinder object.
            Log.d(TAG, "onServiceConnected: "+className.getClassName());
            // Created on each (re)connection; the previous Messenger is discarded.
            bleService = new Messenger(service);
            // The subclass receives the new Messenger before onAntelopeBleServiceConnected runs.
            setBleMessenger(bleService);

            onAntelopeBleServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "onServiceDisconnected: ");
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            bleService = null;
        }
    };

    /*
    Toolbar
     */
    protected Toolbar toolbar;

    /**
     * Left null here; setGattBoosterUpdateReceiver must assign it, as onCreate registers it right
     * after that call.
     */
    protected BroadcastReceiver gattBoosterUpdateReceiver;

    /**
     * Handler für Service-Nachrichten
     *
     * @see android.os.Message
     * @see android.os.Handler
     */
    class ReplyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AntelopeBleService.CONNECTED_DEVICES_INFO:
                    // Unchecked cast: the service must send an ArrayList of DeviceCredentials in
                    // obj for what 8.
                    ArrayList<DeviceCredentials> connectedDeviceCredentials = (ArrayList<DeviceCredentials>) msg.obj;
                    for (int i=0; i < connectedDeviceCredentials.size(); ++i) {
                        Log.d(TAG, "handleMessage: Devices[" + i
                                + "] " + connectedDeviceCredentials.get(i).getDeviceAddress()
                                + " Name: " + connectedDeviceCredentials.get(i).getDeviceName());
                        // Calls setNavigationMenu for every connected device except the one this
                        // activity shows; with no current device, it calls it for all of them.
                        if (deviceCredentials == null
                                || !connectedDeviceCredentials.get(i).getDeviceAddress().equals(deviceCredentials.getDeviceAddress())){
                            // Empty here; a subclass overrides it to update its menu.
                            setNavigationMenu(
                                    connectedDeviceCredentials.get(i).getDeviceAddress(),
                                    connectedDeviceCredentials.get(i).getDeviceType());
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Reply target for service messages; the handler is an inner class, so it reaches this
     * activity's credentials and its setNavigationMenu.
     */
    final Messenger mMessenger = new Messenger(new ReplyHandler());

    /**
     * Leere Methode, fuer Subklassen Navigationsgroups zu setzen
     * @param deviceAddress DeviceAddress, welche entfernt werden soll
     */
    protected void setNavigationMenu(String deviceAddress, String deviceName) {
    }

    /**
     * Entfernt ein spezifisches Boostermenue item
     */
    protected void setNavigationMenuFalse(String deviceAddress, String deviceName) {
        // The first item whose title equals deviceName is hidden; if none matches, nothing
        // changes.
        MenuItem[] boosterMenuItems = getBoosterMenuItems();

        for (MenuItem menuItem : boosterMenuItems) {
            if (menuItem.getTitle().toString().equals(deviceName)) {
                menuItem.setVisible(false);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent boosterIntent = getIntent();
        deviceCredentials = boosterIntent.getParcelableExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials");
        //SET UI
        setUI();
        //BroadcastReceiver setzen
        setGattBoosterUpdateReceiver();
        // Registered once for the activity's life; onDestroy unregisters it. The filter comes
        // from the subclass; the receiver must not be null here.
        registerReceiver(gattBoosterUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /*
    Disconnected Booster Device
     */
    public void disconnectDevice(){
        Log.d(TAG, "disconnectDevice: disconnect Device");
        //Message für den AntelopeBleSErvice
        Message msg = Message.obtain(null, AntelopeBleService.CLOSE_DEVICE, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials);
        msg.setData(bundle);
        try {
            // Not bound yet, or the service dropped: handled like a failed send, which is only
            // logged.
            if (bleService == null) throw new RemoteException("AntelopeBleService not bound");
            bleService.send(msg);
        } catch (RemoteException e) {
            Log.d(TAG, "disconnectDevice: message konnte nicht gesendet werden");
            e.printStackTrace();
        }
        // The activity closes even when sending failed.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "on Resume()");
        // Binde Service
        boolean serviceConnectionState = bindService(new Intent(this, AntelopeBleService.class), serviceConnection,
                BIND_AUTO_CREATE);
        Log.d(TAG, "onResume: serviceConnectionState: " + serviceConnectionState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");

        unregisterReceiver(gattBoosterUpdateReceiver);
        unbindService(serviceConnection);
        bleService = null;
    }

    /**
     * Returns the reported name, a name built from the address, or null.
     */
    protected static String getDeviceName(BluetoothDevice device) {
        if (device.getName() != null)
            return device.getName();
        else
            // Versuch den Namen ueber den MAC Anfang zu erhalten
            if (device.getAddress().contains("00:1E:C0")) {
                // EMS8-XXXXXX
                return "EMS8-" + device.getAddress().substring(8).replace(":","");
            }

        return null;
    }

    protected abstract void setUI();

    protected abstract void setBleMessenger(Messenger messenger);

    protected abstract void onAntelopeBleServiceConnected();

    protected abstract IntentFilter makeGattUpdateIntentFilter();

    protected abstract void setGattBoosterUpdateReceiver();

    protected abstract MenuItem[] getBoosterMenuItems();

}
