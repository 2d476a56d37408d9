package club.obvotec.antelopesdk.bluetooth.AbstractUITemplates

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import club.obvotec.antelopesdk.bluetooth.AntelopeBleService
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh.Booster8ChCommunicator
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.twoCh.Booster2ChCommunicatorV1
import club.obvotec.antelopesdk.bluetooth.Exceptions.BluetoothOffException
import club.obvotec.antelopesdk.bluetooth.Exceptions.PermissionRequestException
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupAndDeviceHandler
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.ScanResultTransferee
import club.obvotec.antelopesdk.bluetooth.constants.DeviceType
import club.obvotec.antelopesdk.bluetooth.devicescanning.AntelopeBluetoothLeScanner
import club.obvotec.antelopesdk.bluetooth.devicescanning.BluetoothAdapterReceiver
import club.obvotec.antelopesdk.bluetooth.devicescanning.getIntentFilter
import club.obvotec.antelopesdk.bluetooth.devicescanning.BluetoothAdapterStatesReceiverListener
import club.obvotec.antelopesdk.bluetooth.devicescanning.ScanResultPackage
import club.obvotec.antelopesdk.bluetooth.util.BleUtilListener
import club.obvotec.antelopesdk.bluetooth.util.onBluetoothConnectionAnswer
import club.obvotec.antelopesdk.bluetooth.util.askForBluetoothConnection
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.antelopesdk.bluetooth.util.getDeviceName
import club.obvotec.antelopesdk.bluetooth.util.REQUEST_ENABLE_BT

abstract class AbstractBaseScanActivity : AppCompatActivity(), ScanResultTransferee, Booster8ChCommunicator.Booster8ChNotificationListener,
        Booster2ChCommunicatorV1.Booster2ChNotificationListener, MuscleGroupAndDeviceHandler.MuscleGroupHandlerListener, BleUtilListener, BluetoothAdapterStatesReceiverListener,
        OnBluetoothDeclinedDialogListener {

    // ========== Field and Static variables ========
    private lateinit var bleAdapterReceiver: BluetoothAdapterReceiver
    protected var bleMessenger: Messenger? = null
    private var bleScanner: AntelopeBluetoothLeScanner? = null
    private var isNotifcationEnabled = false


    protected var isScanning = false

    protected var requestingEnable = false

    protected lateinit var scanModeHandler: Handler
    protected lateinit var scannedDevicesAdapter: AbstractScannedDevicesRecyclerViewAdapter

    private var bleIsOn = true
    private val muscleGroupAndDeviceHandler = MuscleGroupAndDeviceHandler()


    // in order to scan just for X seconds:
    protected val stopScanRutine = Runnable {
        isScanning = false
        try {
            bleScanner!!.stopScan()

            stopScanningMessage()
        } catch (e: BluetoothOffException) {
            askForBluetoothConnection()
        }
        invalidateOptionsMenu()

    }


    /**
     * Subclasses must not use scanModeHandler in setUI or setDeviceList, since it is assigned only
     * after both. scannedDevicesAdapter has to be set by one of them before any scan, list or
     * dialog method runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.w(TAG, "onCreate: ")







        super.onCreate(savedInstanceState)

        setUpBluetooth()
        setUI()
        setDeviceList()
        // With no Looper argument the Handler takes the calling thread's Looper, so the stop
        // routine runs on the main thread.
        scanModeHandler = Handler()

        muscleGroupAndDeviceHandler.setListener(this)

        // Created here so that onStart can register it on every start; it is unregistered again in
        // onStop.
        bleAdapterReceiver = BluetoothAdapterReceiver(this)
    }


    override fun onResume() {
        Log.d(TAG, "onResume: ")

        super.onResume()

        val gattServiceIntent = Intent(this, AntelopeBleService::class.java)


        // The service is started as well as bound, so it keeps running when onStop unbinds. Only
        // stopService in onDestroy ends it.
        startService(gattServiceIntent)


        // Registered here and unregistered in onPause, so GATT broadcasts reach this screen only
        // while it is resumed.
        registerReceiver(gattBoosterUpdateReceiver, makeGattIntentFilter())

        // bleMessenger stays null until onServiceConnected fires. Every send before that point
        // throws NullPointerException at the !! operator.
        bindService(gattServiceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE)

    }

    override fun onStart() {
        Log.d(TAG, "onStart: ")

        super.onStart()

        registerReceiver(bleAdapterReceiver, getIntentFilter())
    }



    override fun onPause() {
        super.onPause()

        if (isScanning) {
            // The stop is posted rather than run directly. It therefore executes after the
            // lifecycle callback returns, and the isScanning check is repeated when onStop posts
            // it again.
            scanModeHandler.post(stopScanRutine)
        }
        unregisterReceiver(gattBoosterUpdateReceiver)

    }

    public override fun onStop() {
        super.onStop()
        if (isScanning) {
            scanModeHandler.post(stopScanRutine)
        }
        unbindService(serviceConnection)

        unregisterReceiver(bleAdapterReceiver)

    }




    override fun onDestroy() {
        Log.w(TAG, "onDestroy: ")

        super.onDestroy()

        // A stop still pending from the last scan must not run on the destroyed activity; the
        // scan itself is stopped here if the stop posted at pause or stop has not run yet.
        scanModeHandler.removeCallbacks(stopScanRutine)
        if (isScanning) stopScanning()

        val gattServiceIntent1 = Intent(this, AntelopeBleService::class.java)

        // Matches the startService in onResume.
        stopService(gattServiceIntent1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request code used when asking the user to enable bluetooth
        if (requestCode == REQUEST_ENABLE_BT) {
            onBluetoothConnectionAnswer(resultCode, this)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    // =========== methods for ble handling ==========


    /**
     * asks the user to enable bluetooth
     * only possible if the acitvity is in a resumed lifecyclestate
     */
    private fun askForBluetoothConnection() {
        Log.d(TAG, "askForBluetoothConnection: ")
        // Outside the resumed state nothing happens at all: neither the list nor the scan message
        // is touched.
        if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {


            stopScanningMessage()
            scannedDevicesAdapter.clearCompleteList()

            askForBluetoothConnection(this)
        }

    }


    /**
     * deletes the current list and starts scanning
     */
    protected fun scanAndDisplayResults() {
        scannedDevicesAdapter.clearScannedDevices()
        scannedDevicesAdapter.notifyDataSetChanged()

        // isScanning is set before the scan starts, and every failure path resets it to false.
        isScanning = true
        try {
            bleScanner!!.scanLeDevice()
            // The stop of an earlier scan still pending would end this one early.
            scanModeHandler.removeCallbacks(stopScanRutine)
            // Every successful start is paired with exactly one pending stop SCAN_PERIOD later.
            scanModeHandler.postDelayed(stopScanRutine, SCAN_PERIOD)
        } catch (e: PermissionRequestException) {
            Log.d(TAG, "scanAndDisplayResults: exception " + e.message)
            isScanning = false
            handlePermissionRequest()
        } catch (e: NullPointerException) {
            Log.d(TAG, "scanAndDisplayResults: exception " + e.message)
            bleIsOn = false
            askForBluetoothConnection()
            isScanning = false
        }
    }

    /**
     * connects to a given device credential object, if it is a Booster
     *
     * @param deviceCredentials
     */
    protected fun connectDevice(deviceCredentials: DeviceCredentials) {
        if (DeviceType.isBooster(deviceCredentials)) {
            sendConnectMessage(deviceCredentials)
        } else {
            Toast.makeText(this, "No Booster Device!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * requests the list of available MuscleGroups
     */
    protected fun requestMuscleGroupList() {
        Log.d(TAG, "requestMuscleGroupList: ")
        val message = Message.obtain(null, AntelopeBleService.SEND_MUSCLE_GROUP_LIST)
        message.replyTo = replyMessenger

        try {
            // Requires a bound service. Replies go to replyMessenger, which hands them to
            // muscleGroupAndDeviceHandler.
            bleMessenger!!.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }


    /**
     * requests the connected devices from the Service
     */
    protected fun requestConnectedDeviceList() {
        Log.d(TAG, "requestConnectedDeviceList: ")
        val message = Message.obtain(null, AntelopeBleService.CONNECTED_DEVICES_INFO)
        message.replyTo = replyMessenger

        try {
            bleMessenger!!.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * sends a connect message to the service for the selected device
     *
     * @param deviceCredentials the selected device
     */
    private fun sendConnectMessage(deviceCredentials: DeviceCredentials) {
        val bundle = Bundle()
        // The key must be the same string as in disconnectDevice and in gattBoosterUpdateReceiver,
        // or the credentials are not found.
        bundle.putParcelable(
                "club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials",
                deviceCredentials
        )
        // Unlike the two request methods, no replyTo is set, so results come back only as
        // broadcasts.
        val message = Message.obtain(null, AntelopeBleService.CONNECT_DEVICE, 0, 0)
        message.data = bundle

        try {
            bleMessenger!!.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
            Log.d(TAG, "SendConnectMessage: message wurde nicht gesendet")
        }
    }

    /**
     * send message to the service to enable the notifications of the booster
     *
     * @param enable
     */
    fun sendNotificationMessage(enable: Boolean) {
        // With enable false no message is sent at all.
        if (enable) {
            // The activity itself travels as the message object.
            val message = Message.obtain(null, AntelopeBleService.CREATE_NOTIFICATION, this)

            try {
                bleMessenger!!.send(message)
            } catch (e: RemoteException) {
                e.printStackTrace()
                Log.d(TAG, "sendNotificationMessage: message wurde nicht gesendet")
            }
        }
    }

    /**
     * initialize the custom scanner
     */
    private fun setUpBluetooth() {
        Log.d(TAG, "setUpBluetooth: ")
        bleScanner = AntelopeBluetoothLeScanner(this)
    }

    /**
     * removes a device from the list
     *
     * @param deviceCredentials the device to remove
     */
    protected fun removeConnectedDevice(deviceCredentials: DeviceCredentials) {
        scannedDevicesAdapter.removeDevice(deviceCredentials)
    }

    /**
     * use for updates on the current status of the device
     *
     * @param intent contains the 8ch data
     */
    protected abstract fun on8ChBoosterData(intent: Intent)

    // =========== Handler Listeners for incoming Messages ==========

    /**
     * what to do if a battery level data update occured
     *
     * @param batteryLevel      the battery level
     * @param deviceCredentials the data of the device which send the update
     */
    protected abstract fun onBatteryLevelData(batteryLevel: Int, deviceCredentials: DeviceCredentials)

    /**
     * method implementation for what to do if the service connected to a new device
     *
     * @param deviceCredentials the data of the connected device
     */
    protected abstract fun onConnectedDevice(deviceCredentials: DeviceCredentials)

    /**
     * method implementation for what to do when the device has established all connections succesfully
     * and is ready to use
     *
     * @param deviceCredentials
     */
    protected abstract fun onDeviceReady(deviceCredentials: DeviceCredentials)

    /**
     * implement what happens if the service returns that a device disconnected
     *
     * @param deviceCredentials the data of the formerly connected device
     */
    protected abstract fun onDisconnectedDevice(deviceCredentials: DeviceCredentials)

    /**
     * implement what happens when connecting is impossible
     *
     * @param deviceCredentials
     */
    protected abstract fun onConnectionNotPossible(deviceCredentials: DeviceCredentials)

    /**
     * implement what will happen if the app scans, and it does not have the permission to do so
     */
    protected abstract fun onShowPermissionExplanation()

    /**
     * handles the instant reaction of starting to scan for deviced, for example making buttons disabled
     */
    protected abstract fun onStartScanning()

    protected abstract fun stopScanningMessage()

    /**
     * if the user selected a device from the list
     *
     * @param deviceCredentials containing data about the device
     */
    protected abstract fun onDeviceSelected(deviceCredentials: DeviceCredentials)


    protected abstract fun setDeviceList()

    /**
     * sets the custom name field for the booster credentials - make sure this is done before updating the UI
     * to ensure that the user will see this custom name
     *
     * @param deviceCredentials
     * @return the credentials with the custom name set
     */
    protected abstract fun setCustomDeviceName(deviceCredentials: DeviceCredentials): DeviceCredentials


    protected abstract fun setUI()


    // ======== Service Connection ==========
    /**
     * defines callbacks for service binding, passed to bindService()
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(TAG, "onServiceConnected: " + componentName.className)
            bleMessenger = Messenger(iBinder)
            // bleIsOn becomes false when enabling is declined or scanning hits a
            // NullPointerException; in that state only the notification request is skipped, and
            // the two list requests are still sent.
            if (bleIsOn) {
                sendNotificationMessage(isNotifcationEnabled)
            }
            requestMuscleGroupList()

            requestConnectedDeviceList()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "onServiceDisconnected: ")
            bleMessenger = null
        }
    }


    /**
     * Property initialisers run in declaration order, so this must stay below
     * muscleGroupAndDeviceHandler or it would wrap null.
     */
    private val replyMessenger = Messenger(muscleGroupAndDeviceHandler)

    // ====== Gatt Broadcast receiver ======
    /**
     * creates a new receiver that will gather all data from the bluetooth service and update the ui depending on it
     */
    private val gattBoosterUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // Read before the action check. Every branch except the 8-channel data branch needs
            // this extra and throws at !! when it is absent.
            val deviceCredentials = intent.getParcelableExtra<DeviceCredentials>("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials")

            // Actions in the filter that have no branch below are received and then ignored. These
            // are BoosterServiceDiscovered, WriteDescriptorDone and GATT_SERVICES_DISCOVERED.
            if (action == null) return
            when (action) {
                "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTED" ->
                    this@AbstractBaseScanActivity.onDeviceReady(deviceCredentials!!)
                "club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED" ->
                    this@AbstractBaseScanActivity.onDisconnectedDevice(deviceCredentials!!)
                "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BatteryLevelDataAvailable" ->
                    this@AbstractBaseScanActivity.onBatteryLevelData(intent.getIntExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: batteryData", -1), deviceCredentials!!)
                "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.Booster8ChannelDataAvailable" ->
                    this@AbstractBaseScanActivity.on8ChBoosterData(intent)
                "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTION_NOT_POSSIBLE" ->
                    this@AbstractBaseScanActivity.onConnectionNotPossible(deviceCredentials!!)
            }

        }
    }
    protected var onStartScanningListener: View.OnClickListener = View.OnClickListener {
        scanAndDisplayResults()
        if (!requestingEnable) {
            Log.d(TAG, "onClick: Scan Running")
        }
    }


    // =============== Permission Request =================
    /**
     * handles the android permission request of location
     */
    private fun handlePermissionRequest() {
        // Check if we have access to location granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Check whether a rationale should be shown for the permissions
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Ask for permissions if we didn't ask before or the user has chosen the "Do not ask again" option
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Both branches of this version check make the same request. The result
                    // arrives in onRequestPermissionsResult under request code 42.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), MY_PERMISSION_RESPONSE_ACCESS_COARSE_LOCATION)
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), MY_PERMISSION_RESPONSE_ACCESS_COARSE_LOCATION)
                }
            } else
            // A rationale should be shown: ask for permissions again
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), MY_PERMISSION_RESPONSE_ACCESS_COARSE_LOCATION)
                    }
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), MY_PERMISSION_RESPONSE_ACCESS_COARSE_LOCATION)
                }
        }
        Log.w("BleActivity", "Location access granted!")
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == MY_PERMISSION_RESPONSE_ACCESS_COARSE_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                onStartScanning()
            } else {
                onShowPermissionExplanation()
            }
        }
    }

    /**
     * stops the scanning asap
     */
    protected fun stopScanning() {
        try {
            // Unlike stopScanRutine, this leaves isScanning unchanged and does not refresh the
            // menu. A Bluetooth-off failure is only logged.
            bleScanner!!.stopScan()
        } catch (e: BluetoothOffException) {
            e.printStackTrace()
        }

    }

    open fun disconnectDevice(deviceCredentials: DeviceCredentials) {
        Log.d(TAG, "disconnectDevice: disconnect Device")
        val message = Message.obtain(null, AntelopeBleService.CLOSE_DEVICE, 0, 0)
        val bundle = Bundle()
        bundle.putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
        message.data = bundle


        try {
            // Requires a bound service, like every other send here.
            bleMessenger!!.send(message)

        } catch (e: RemoteException) {
            Log.d(TAG, "disconnectDevice: message konnte nicht gesendet werden")
            e.printStackTrace()
        }

    }




    override fun onDeviceFound(device: BluetoothDevice, rssi: Int, scanRecord: ScanRecord) {
        if (DeviceType.isBoosterDevice(scanRecord)) {
            // Devices are deduplicated by MAC address, so repeated advertisements from the same
            // booster add only one entry.
            if (!scannedDevicesAdapter.contains(device.address)) {
                // The custom name is applied before the entry is added, so the list shows it from
                // the first display onward.
                val deviceCredentials = setCustomDeviceName(DeviceCredentials(device.address,
                        getDeviceName(scanRecord, device), DeviceType.getDeviceType(scanRecord)))

                scannedDevicesAdapter.addDevice(ScanResultPackage(device, scanRecord, deviceCredentials, false))
            }
        }
    }

    override fun onBluetoothTurningON() {

    }

    override fun onBluetoothON() {

    }

    override fun onBluetoothTurningOFF() {
        Log.d(TAG, "onBluetoothTurningOFF: ")
        // Runs the stop routine at once instead of posting it, so the scan ends before the adapter
        // goes off.
        stopScanRutine.run()
    }


    override fun onBluetoothTurningOnDeclined() {
        bleIsOn = false
        onBluetoothDeclined()
    }

    protected abstract fun onBluetoothDeclined()

    override fun onDeviceOn() {

    }

    override fun onDeviceOff() {

    }

    override fun onBluetoothTurnedOnAgain() {
        Log.d(TAG, "onBluetoothTurnedOnAgain: ")

        // Only notifies the subclass; no scan is restarted here.
        onStartScanning()
    }

    override fun increaseIntensity() {

    }

    override fun decreaseIntensity() {

    }

    override fun feedbackOnImpulse() {

    }

    override fun batteryCharging() {

    }

    override fun onBluetoothDeclinedDialog() {
        requestingEnable = false
    }

    protected fun displayBluetoothDialogMessage(message: String, title: String) {
        // Showing a DialogFragment after the state has been saved throws IllegalStateException, so
        // below STARTED the dialog is silently dropped.
        if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val dialog = BluetoothDeclinedDialog()
            dialog.setMessage(message)
            dialog.setTitle(title)

            dialog.show(this.supportFragmentManager, "TextMessiage_dialog_tag")
            // The dialog cannot be dismissed by Back or an outside tap.
            dialog.isCancelable = false
        }

    }

    companion object {
        private const val TAG = "AbstractBaseScanActivity"

        private const val MY_PERMISSION_RESPONSE_ACCESS_COARSE_LOCATION = 42
        private const val SCAN_PERIOD: Long = 20000

        /**
         * creates an intent filter for the corresponding gatt updates
         * needs updating when new gatt actions are introduced
         *
         * @return the intent filter for the gatt actions
         */
        private fun makeGattIntentFilter(): IntentFilter {
            // Only actions added here reach gattBoosterUpdateReceiver. A new action needs both an
            // entry here and a branch in onReceive.
            val intentFilter = IntentFilter()
            intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTED")
            intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED")
            intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterServiceDiscovered")
            intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.WriteDescriptorDone")
            intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.GATT_SERVICES_DISCOVERED")
            intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.Booster8ChannelDataAvailable")
            intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BatteryLevelDataAvailable")
            intentFilter.addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTION_NOT_POSSIBLE")

            return intentFilter
        }
    }
}
