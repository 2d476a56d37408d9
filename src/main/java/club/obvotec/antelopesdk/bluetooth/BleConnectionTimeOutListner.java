package club.obvotec.antelopesdk.bluetooth;

import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

/**
 * Told by BleConnectionTimeOut when a connection did not come up in time.
 */
public interface BleConnectionTimeOutListner {
    /**
     * Receives the same credentials the BleConnectionTimeOut was created with.
     */
    void onConnectionTimOut(DeviceCredentials deviceCredentials);
}
