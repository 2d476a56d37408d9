package club.obvotec.antelopesdk.bluetooth.AbstractUITemplates;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import club.obvotec.antelopesdk.bluetooth.AntelopeBleService;
import club.obvotec.antelopesdk.bluetooth.BoosterBroadcastFilter;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupAndDeviceHandler;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

/**
 * AbstractAllBoostersCommunicationActivity ist eine Activity, welche Funktionen bereitstellt, um mit der AntelopeBleService über die Messenger Schnittstelle zu kommunizieren.
 * Im speziellen wird ein rudimentares MuscleGroupAndDeviceHandler Activity zur Verfuegung gestellt
 */
public abstract class AbstractAllBoostersCommunicationActivity extends AppCompatActivity implements MuscleGroupAndDeviceHandler.MuscleGroupHandlerListener {

    private static final String TAG = AbstractAllBoostersCommunicationActivity.class.getSimpleName();

    /**
     * Messenger Schnittstelle zur Kommunikation mit dem AntelopeBleService
     */
    protected Messenger bleService;

    /**
     * Handler Object, welches die Functionen zur Verarbeitung von Nachrichten bereitstellt
     */
    private final MuscleGroupAndDeviceHandler muscleGroupAndDeviceHandler = new MuscleGroupAndDeviceHandler();

    /**
     * Alle MuscleGroups von den Boostern, welche mit dem Smartphone verbunden sind
     */
    protected MuscleGroupList connectedMuscleGroups;

    /**
     * Service Connection mit dem AntelopeBleService
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // AntelopeBleService ist jetzt verbunden, die Kommunikation kann beginnen
            Log.i(TAG, "onServiceConnected: ");
            // The Messenger wraps the binder, so it must be set before requestMuscleGroupList,
            // which sends through it.
            bleService = new Messenger(service);
            //Aktuelle MuscleGroupList anfordern
            requestMuscleGroupList();
            // Runs after the list request has been sent, so subclasses can rely on bleService
            // being non-null here.
            afterServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            bleService = null;
        }
    };

    /**
     * Replies from the service arrive on muscleGroupAndDeviceHandler, which forwards them to this
     * activity as its listener.
     */
    protected final Messenger replyMessenger = new Messenger(muscleGroupAndDeviceHandler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setUI wird ausgefuehrt
        setUI();

        //Handler wird registriert
        muscleGroupAndDeviceHandler.setListener(this);

        // Registered once for the activity's life; onDestroy unregisters it.
        registerReceiver(gattBoosterUpdateReceiver, BoosterBroadcastFilter.getAntelopeIntentFilter());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Binde Service
        bindService(new Intent(this, AntelopeBleService.class), serviceConnection,
                BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /*
            Execute on Destroy als Cleanup fuer Service Connection und BroadcastReceiver
            Nicht vergessen, wenn man die Activity verlassen will!
         */
        unregisterReceiver(gattBoosterUpdateReceiver);
        // Each onResume binds again, while this single unbind runs only when the activity is
        // destroyed.
        unbindService(serviceConnection);

        // Cleared so that later sends fail with a NullPointerException instead of reaching a
        // released connection.
        bleService = null;
    }

    /*
    Function, welche beim Service die MuscleGroups anfordert, welche mit dem Smartphone verbunden sind.
    Die Antwort geht an den replyMessenger.
     */
    protected void requestMuscleGroupList() {
        //Erstellen der Nachricht, welche an den Service geschickt wird
        Message msg = Message.obtain(null, AntelopeBleService.SEND_MUSCLE_GROUP_LIST);
        //Der Service muss gleichzeitig wissen, an wen die Nachricht zurückgeschickt wird
        msg.replyTo = replyMessenger;

        // bleService is null until onServiceConnected and after a disconnect; calling this then
        // throws a NullPointerException, which is not caught here.
        try {
            //Senden der Nachricht an den Service
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /*
    Function, welche die MuscleGroups eines Boosters anhand seiner Address aus der Liste entfernen laesst
     */
    protected void removeMuscleGroupsFromList(String deviceAddress) {
        //Erstellen der Nachricht, welche an den Service geschickt wird
        Message msg = Message.obtain(null, AntelopeBleService.REMOVE_MUSCLE_GROUPS);
        //Bundle wird erstellt, welches die Nachricht an den Service enhaelt (String wird in ein Bundle gepuffert)
        Bundle bundle = new Bundle();
        // The key "Device Address" must match the one the service reads; no replyTo is set, so no
        // answer comes back.
        bundle.putString("Device Address", deviceAddress);
        //Nachricht in Message platzieren
        msg.setData(bundle);

        try {
            //Senden der Nachricht an den Service
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the connected devices with what 8; the reply goes to replyMessenger, and bleService
     * must already be bound.
     */
    protected void requestConnectedDevices() {
        //Erstellen der Nachricht, welche an den Service geschickt wird
        Message msg = Message.obtain(null, AntelopeBleService.CONNECTED_DEVICES_INFO);
        //Der Service muss gleichzeitig wissen, an wen die Nachricht zurückgeschickt wird
        msg.replyTo = replyMessenger;

        try {
            //Senden der Nachricht an den Service
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /*
    Call nachdem der Service erfolgreich gebunden ist.
    Jegliche Kommunikation mit dem Service muss nachdem Execute sein!
     */
    protected abstract void afterServiceConnected();

    /**
     * Package-private and not final, so a subclass in this package can swap it before onCreate
     * registers it.
     */
    BroadcastReceiver gattBoosterUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The credentials extra is read for every action and may be null when an intent does
            // not carry it.
            final String action = intent.getAction();

            //Cast des DeviceCredentials Objection aus dem Intent
            DeviceCredentials deviceCredentials = intent.getParcelableExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials");

            /*
            Service Discovery eines Boosters wird hier ignoriert.
             */
            if ("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterServiceDiscovered".equals(action)) {
                //Wenn Nachricht ankommt, dass der Service einen Booster disconnected hat
            } else if("club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED".equals(action)) {
                onDeviceDisconnected(deviceCredentials);
            } else if("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTION_NOT_POSSIBLE".equals(action)) {
                onDeviceNotConnectable(deviceCredentials);
            } else {
                // Every action not matched above, including any the filter lets through, goes to
                // the subclass.
                onBroadcastReceived(intent);
            }
        }
    };

    /**
     * Never called by this class; the service-discovered action is dropped in the receiver.
     */
    protected abstract void onDeviceServicesDiscovered(DeviceCredentials deviceCredentials);

    protected abstract void onDeviceNotConnectable(DeviceCredentials deviceCredentials);

    /*
    Wird im Falle einer Disconnection ausgefuehrt
     */
    protected abstract void onDeviceDisconnected(DeviceCredentials deviceCredentials);

    /*
    Wird bei einer empfangenen Broadcast ausgeführt
     */
    protected abstract void onBroadcastReceived(Intent intent);

    /*
    Setzt das User Interface auf
     */
    protected abstract void setUI();
}
