/*
 * Builds the IntentFilter that a broadcast receiver registers to hear the Bluetooth layer's
 * booster events. Those events cover service and characteristic discovery, battery and device
 * information, channel data and intensity, notifications, and connect, reconnect and disconnect
 * states.
 */
package club.obvotec.antelopesdk.bluetooth;

import android.content.IntentFilter;
import android.util.Log;

public class BoosterBroadcastFilter {

    private static final String TAG = BoosterBroadcastFilter.class.getSimpleName();

    /**
     * The method is static and keeps no state, so it builds and returns a new filter on every
     * call.
     */
    public static IntentFilter getAntelopeIntentFilter(){
        Log.d(TAG, "getAntelopeIntentFilter: ");
        IntentFilter intentFilter = new IntentFilter();
        // IntentFilter matches action strings exactly, so each literal must equal the sending
        // side's action string character for character. A one-letter difference means that
        // broadcast is never delivered to the receiver.
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterServiceDiscovered");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterCharacteristicDiscovered");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BatteryLevelDataAvailable");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDeviceInformationAvailable");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel1Available");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel2Available");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterIntensitiyChannel1Available");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterIntensitiyChannel2Available");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterNotifyValueDetected");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.Booster8ChannelDataAvailable");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.DEVICES_RECONNECTED");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTED");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED");
        intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTION_NOT_POSSIBLE");
        // Only actions are added, with no categories or data types, so matching depends on the
        // action string alone.
        return intentFilter;
    }

}
