package club.obvotec.antelopesdk.bluetooth.AbstractUITemplates;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import club.obvotec.antelopesdk.bluetooth.AntelopeBleService;

/**
 * BaseBluetoothCommunicationActivity ist eine Activity, welche Funktionen bereitstellt, um mit der AntelopeBleService über die Messenger Schnittstelle zu kommunizieren.
 */
public abstract class BaseBluetoothCommunicationActivity extends AppCompatActivity {

    private static final String TAG = BaseBluetoothCommunicationActivity.class.getSimpleName();

    /**
     * Messenger Schnittstelle zur Kommunikation mit dem AntelopeBleService
     */
    protected Messenger bleService;

    /**
     * Service Connection mit dem AntelopeBleService
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // AntelopeBleService ist jetzt verbunden, um mit dem AntelopeBleService zu kommunizieren
            bleService = new Messenger(service);
            // Called on every reconnection, not only the first.
            afterServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            bleService = null;
        }
    };

    private final BroadcastReceiver gattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every intent that matches getIntentFilter is passed on without any filtering here.
            onNewBroadcast(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered once for the activity's life; onDestroy unregisters it.
        registerReceiver(gattUpdateReceiver, getIntentFilter());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Bindet den AntelopeBleService
        boolean serviceConnected = bindService(new Intent(this, AntelopeBleService.class), serviceConnection,
                BIND_AUTO_CREATE);

        Log.d(TAG, "onResume: service connected: " + serviceConnected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(gattUpdateReceiver);
        // The binds from repeated onResume calls are released only by this single call.
        unbindService(serviceConnection);

        bleService = null;
    }

    protected abstract void afterServiceConnected();

    protected abstract IntentFilter getIntentFilter();

    protected abstract void onNewBroadcast(Intent intent);
}
