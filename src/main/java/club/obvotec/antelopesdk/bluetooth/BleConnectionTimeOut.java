package club.obvotec.antelopesdk.bluetooth;

import club.obvotec.antelopesdk.bluetooth.gattwrapper.AntelopeGattWrapperList;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

/**
 * Posted with a delay when a connection is started. When it runs and the device is not connected
 * by then, the listener is told of the timeout.
 */
public class BleConnectionTimeOut implements Runnable {

    private final DeviceCredentials credentials;
    /**
     * Read only when run() fires, so it shows the connection state at timeout time.
     */
    private final AntelopeGattWrapperList connectedGatts;
    private final BleConnectionTimeOutListner listener;

    public BleConnectionTimeOut(DeviceCredentials credentials, AntelopeGattWrapperList connectedGatts,
                                BleConnectionTimeOutListner listener) {
        this.credentials = credentials;
        this.connectedGatts = connectedGatts;
        this.listener = listener;
    }

    @Override
    public void run() {
        String address = credentials.getDeviceAddress();
        // Both checks must pass. An address missing from the list, or present but not connected,
        // counts as a timeout.
        if (connectedGatts.contains(address) && connectedGatts.isConnected(address)) {
            return;
        }
        listener.onConnectionTimOut(credentials);
    }
}
