/*
 * Starts and stops an unfiltered low-latency Bluetooth LE scan on the default adapter and hands
 * accepted results to a ScanResultTransferee given at construction. The transferee supplies the
 * Context used for permission checks. Through isBoosterFilterOff it decides whether results are
 * screened, and it receives each accepted device and any scan failure code. scanLeDevice starts a
 * scan only when Bluetooth is on and both location permissions are granted. stopScan ends it, and
 * both calls pass the same callback object.
 */
package club.obvotec.antelopesdk.bluetooth.devicescanning;

import android.Manifest.permission;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.core.content.ContextCompat;

import club.obvotec.antelopesdk.bluetooth.Exceptions.BluetoothOffException;
import club.obvotec.antelopesdk.bluetooth.Exceptions.PermissionRequestException;
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.ScanResultTransferee;
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids;
import club.obvotec.antelopesdk.bluetooth.constants.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class AntelopeBluetoothLeScanner {

    private static final String TAG = "AntelopeBluetoothLeScanner";
    /**
     * May be null when the platform reports no Bluetooth adapter, so scanLeDevice and stopScan
     * check it before any use.
     */
    private BluetoothAdapter bluetoothAdapter;
    private ScanResultTransferee transferee;
    private List<ScanFilter> scanFilters;
    private ScanSettings scanSettings;
    private Context context;

    public AntelopeBluetoothLeScanner(ScanResultTransferee scanResultTransferee) {
        transferee = scanResultTransferee;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scanFilters = new ArrayList<>();
        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // The Context is read once, here, and reused for every later permission check in
        // scanLeDevice.
        context = transferee.getContext();
        Log.d(TAG, "AntelopeBluetoothLeScanner: Constructor");
    }

    /**
     * Checks the adapter before the permissions, so a disabled or absent adapter is reported even
     * when permissions are missing. This state is thrown as NullPointerException here, while
     * stopScan reports the same state as BluetoothOffException.
     */
    public void scanLeDevice() throws NullPointerException, PermissionRequestException {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            throw new NullPointerException("Bluetooth is off");
        }
        // Both fine and coarse location must be granted; if either is missing, no scan starts and
        // PermissionRequestException reaches the caller.
        if (ContextCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // A null filter list makes the platform report every advertising device, so any
            // narrowing to boosters happens afterwards in the callback.
            ScanSettings.Builder builder = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

            // No filters
            bluetoothAdapter.getBluetoothLeScanner().startScan(null, builder.build(), antelopeScanCallback);
        } else {
            throw new PermissionRequestException("Bluetooth Permissions requiered");
        }
    }

    /**
     * Passing the same callback instance given to startScan is what lets the platform find and end
     * that scan.
     */
    public void stopScan() throws BluetoothOffException {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            throw new BluetoothOffException("Bluetooth is off");
        }
        bluetoothAdapter.getBluetoothLeScanner().stopScan(antelopeScanCallback);
    }

    /**
     * Receives platform events for the whole scan; every accepted result goes to
     * transferee.onDeviceFound with the device, its RSSI and its scan record.
     */
    private final ScanCallback antelopeScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // With the booster filter on, a device passes on any of three checks, tried in order:
            // its name contains "EMS", its address contains the given text, or its scan record
            // marks it as a booster. With the filter off, every result is forwarded unchanged.
            if (!transferee.isBoosterFilterOff()) {
                // getName can return null, so it is checked before contains. Example: a device
                // named "EMS 2CH" is accepted here without its address or scan record being looked
                // at.
                if (result.getDevice().getName() != null && (result.getDevice().getName().contains("EMS"))) {
                    transferee.onDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord());
                } else if (result.getDevice().getAddress().contains("00:1E:C0")) {
                    // useful to discover other than EMS named boosters
                    transferee.onDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord());
                } else if (DeviceType.isBoosterDevice(result.getScanRecord())) {
                    // This is for devices that have not "EMS" in name and their address not starting with 00:1E:C0
                    transferee.onDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord());
                }
            } else {
                transferee.onDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord());
            }
        }


        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are only logged here and are not forwarded to the transferee.
            Log.i(TAG, "onBatchScanResults: ");
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Each known code is logged by name; every code, including any not listed, still
            // reaches transferee.onScanFailed.
            if (errorCode == SCAN_FAILED_INTERNAL_ERROR) {
                Log.e(TAG, "ScanCallback, SCAN_FAILED_INTERNAL_ERROR");
            } else if (errorCode == SCAN_FAILED_ALREADY_STARTED) {
                Log.e(TAG, "ScanCallback, SCAN_FAILED_ALREADY_STARTED");
            } else if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                Log.e(TAG, "ScanCallback, SCAN_FAILED_APPLICATION_REGISTRATION_FAILED");
            } else if (errorCode == SCAN_FAILED_FEATURE_UNSUPPORTED) {
                Log.e(TAG, "ScanCallback, SCAN_FAILED_FEATURE_UNSUPPORTED");
            }
            transferee.onScanFailed(errorCode);
        }
    };

    private List<ScanFilter> getBoosterFilter() {
        ScanFilter boosterFilter2Channel = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(BoosterUuids.BOOSTER_2CH_SERVICE))
                .build();

        ScanFilter boosterFilter8Channel = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(BoosterUuids.BOOSTER_8CH_SERVICE))
                .build();

        scanFilters.add(boosterFilter2Channel);
        scanFilters.add(boosterFilter8Channel);
        return scanFilters;
    }
}
