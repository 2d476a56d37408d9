/*
 * Picks the concrete communicator from the device type in the credentials and attaches the
 * notification listener before returning it.
 */
package club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator;

import android.os.Messenger;

import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh.Booster8ChCommunicator;
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.twoCh.Booster2ChCommunicatorV1;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

public class BoosterCommunicatorFactory {

    /**
     * The type check is exact and case-sensitive: "EMS" gives the two-channel V1 communicator and
     * "EMS8" the eight-channel one. Any other type, or null, returns null with no listener
     * attached, so callers must check the result.
     */
    public static AbstractBaseCommunicator getCommunicator(DeviceCredentials deviceData, Messenger bleService, Object notificationListener) {
        AbstractBaseCommunicator boosterCommunicator = null;
        if ("EMS".equals(deviceData.getDeviceType())) {
            boosterCommunicator = new Booster2ChCommunicatorV1(deviceData, bleService);
            boosterCommunicator.setNotificationListener(notificationListener);
        } else if ("EMS8".equals(deviceData.getDeviceType())) {
            boosterCommunicator = new Booster8ChCommunicator(deviceData, bleService);
            boosterCommunicator.setNotificationListener(notificationListener);
        }

        return boosterCommunicator;
    }
}
