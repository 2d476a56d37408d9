/*
 * Runs the connect screen, where the user scans for EMS boosters, connects to them, and starts
 * booster setup. Scan results and connected boosters go into a ScannedDevicesRecyclerViewAdapter.
 * The activity tracks connected 2-channel ("EMS") and 8-channel ("EMS8") boosters with flags and a
 * counter, and onDeviceSelected uses them to allow or refuse a new connection. A connected booster
 * goes through these steps in order: a ready or connected callback, then for 8-channel a password
 * check, then a battery read, then openSetupActivity, then onActivityResult, then
 * sendMuscleGroupsForDevice, and finally a refreshed list in onHandleMuscleGroupList. The flag
 * currentlyConnectingOrDisconnecting acts as a lock: it blocks further taps and navigation until a
 * callback clears it.
 */
package club.obvotec.antelopeNative

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import club.obvotec.antelopeNative.Onboarding.HealthDeclarationDialogFragment
import club.obvotec.antelopeNative.Util.START_SCANNING_FLAG
import club.obvotec.antelopeNative.Util.TextMessageDialogFragment
import club.obvotec.antelopeNative.Util.ViewTooltipHelper
import club.obvotec.antelopeNative.Util.getHealthDeclaration
import club.obvotec.antelopeNative.Util.getDeviceName
import club.obvotec.antelopeNative.Util.getPassword8ch
import club.obvotec.antelopeNative.Util.getUserID
import club.obvotec.antelopeNative.Util.save8chPassword
import club.obvotec.antelopeNative.Util.saveHealthDeclaration
import club.obvotec.antelopeNative.Util.saveShowInstructions
import club.obvotec.antelopeNative.Util.getWorkoutChooserActivityIntent
import club.obvotec.antelopeNative.Util.getWorkoutInfoIntent
import club.obvotec.antelopeNative.Util.getHomeActivityIntent
import club.obvotec.antelopeNative.Util.getStartPrivacyPolicyIntent
import club.obvotec.antelopeNative.Util.getStartTermsConditionsIntent
import club.obvotec.antelopeNative.amazonwebservices.AWSManager
import club.obvotec.antelopeNative.connect.ConnectionNotPossibleDialog
import club.obvotec.antelopeNative.connect.DisconnectBoosterWarningDialog
import club.obvotec.antelopeNative.connect.DisconnectBoosterWarningListener
import club.obvotec.antelopeNative.connect.DisconnectDialogFragment
import club.obvotec.antelopeNative.connect.ScannedDevicesRecyclerViewAdapter
import club.obvotec.antelopeNative.connect.boostersetup.BATTERY_LEVEL
import club.obvotec.antelopeNative.connect.boostersetup.DeviceSetupActivity
import club.obvotec.antelopeNative.connect.boostersetup.MUSCLE_GROUP_IDS
import club.obvotec.antelopeNative.connect.boostersetup.MUSCLE_GROUP_LIST
import club.obvotec.antelopeNative.connect.boostersetup.PasswordDialogFragment
import club.obvotec.antelopeNative.connect.boostersetup.PasswordDialogListener
import club.obvotec.antelopeNative.login.AppStartActivity
import club.obvotec.antelopeNative.login.dialogs.LogoutDialog
import club.obvotec.antelopeNative.login.dialogs.LogoutDialogListener
import club.obvotec.antelopesdk.bluetooth.AbstractUITemplates.AbstractBaseScanActivity
import club.obvotec.antelopesdk.bluetooth.AntelopeBleService
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.AbstractBaseCommunicator
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh.Booster8ChCommunicator
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.twoCh.Booster2ChCommunicatorV1
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.constants.MuscleGroups
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

import com.bugfender.sdk.Bugfender
import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AbstractBaseScanActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    DisconnectDialogFragment.SetupIncompleteListener, PasswordDialogListener,
    HealthDeclarationDialogFragment.HealthDeclarationListener, LogoutDialogListener, DisconnectBoosterWarningListener {

    // SETUP_DEVICE_REQUEST is the request code that onActivityResult matches for
    // DeviceSetupActivity. DEVICE_DISCONNECTED is the broadcast action sent from
    // onDisconnectedDevice, with the booster credentials as an extra.
    companion object {
        private const val TAG = "MainActivity"
        private const val SETUP_DEVICE_REQUEST = 113
        const val DEVICE_DISCONNECTED: String = "club.obvotec.antelopenative.MainActivity.DEVICE_DISCONNECTED"
    }

    // Set in onDeviceSelected and cleared by every outcome: setup result, disconnect, connection
    // failure, stay-connected, or a new scan. While it is true, taps on the list and on bottom
    // navigation are ignored.
    private var currentlyConnectingOrDisconnecting: Boolean = false
    // Checked in onHandleConnectedDeviceInfos, which starts a scan when it is true. Navigating to
    // another screen sets it, and opening setup clears it.
    private var startScanning: Boolean = false

    // These two flags and the counter are the inputs to the connection rules in onDeviceSelected.
    // onHandleConnectedDeviceInfos rebuilds them from scratch and onBluetoothOFF resets them.
    private var isConnected2Ch: Boolean = false
    private var isConnected8Ch: Boolean = false
    private var numberOfConnected2Ch: Int = 0

    // Holds one communicator per 2-channel booster, keyed by device address. Entries are added on
    // connection, and the map is emptied all at once in onBluetoothOFF.
    private val booster2ChCommunicators = HashMap<String, Booster2ChCommunicatorV1>()
    // Holds at most one 8-channel booster, which the isConnected8Ch check enforces. It is set to
    // null on disconnect and on Bluetooth off. on8ChBoosterData forwards notifications to it.
    private var booster8ChCommunicator: Booster8ChCommunicator? = null
    // Holds either the stored password for the connecting 8-channel booster or the one the user
    // typed. passwordCorrect saves it.
    private var currentPassword: String? = null
    // The device address under which passwordCorrect saves the accepted password.
    private var currentConnected8CHAddress: String? = null

    // Starts empty in onCreate and is then replaced by the service's list through
    // onHandleMuscleGroupList. It decides whether a new booster still has free muscle groups, and
    // it is passed to setup. Later code relies on it being non-null through !!.
    private var muscleGroupList: MuscleGroupList? = null

    // Returns the activity itself. onLogout uses it to build the start-screen intent.
    override fun getContext(): Context {
        return this
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        Log.w(TAG, "onCreate: ")
        super.onCreate(savedInstanceState)

        // The health declaration dialog cannot be dismissed, so the user must confirm it.
        // onHealthDeclarationClicked then stores the flag so the dialog is not shown again.
        if (!getHealthDeclaration(this)) {
            val healthDeclarationDialogFragment: HealthDeclarationDialogFragment =  HealthDeclarationDialogFragment()
            healthDeclarationDialogFragment.isCancelable = false
            healthDeclarationDialogFragment.show(supportFragmentManager, "HealthDeclaration")
        }
        muscleGroupList = MuscleGroupList()

        // The flag from the intent is false when absent. It only takes effect once the
        // connected-device list arrives.
        startScanning = intent.getBooleanExtra(START_SCANNING_FLAG, false)
        ViewTooltipHelper.showViewTooltipIfActive(this, list, getString(R.string.activateBluetoothInstruction))
    }

    override fun onStart() {
        Log.d(TAG, "onStart: ")
        super.onStart()
        setEmailUserBugfender()
    }

    public override fun onResume() {
        Log.d(TAG, "onResume: ")
        super.onResume()
        // Reselects the Connect tab, because leaving through bottom navigation highlighted another
        // item.
        navigation.menu.findItem(R.id.navigation_connect).isChecked = true
        // The listener is attached in onResume and removed in onPause, so 8-channel notifications
        // reach this activity only while it is in the foreground.
        booster8ChCommunicator?.setNotificationListener(this)
    }

    override fun onPause() {
        Log.d(TAG, "onPause: ")
        super.onPause()
        booster8ChCommunicator?.removeNotificationListener()
        // Here this only stops the refresh spinner.
        stopScanningMessage()
    }

    override fun onStop() {
        Log.d(TAG, "onStop: ")
        super.onStop()
        progressBar.visibility = View.INVISIBLE
    }

    public override fun onDestroy(){
        Log.d(TAG, "onDestroy: ")
        super.onDestroy()
    }

    // While a connect or disconnect is running, the other tabs do not navigate. The tapped item is
    // made non-checkable so it is not shown as selected, yet true is still returned. After
    // leaving, startScanning is set so that scanning resumes when the connected-device list is
    // next handled.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_connect -> {
                // Already on the connect screen
                return true
            }
            R.id.navigation_help -> {
                if(!currentlyConnectingOrDisconnecting) {
                    startActivity(getWorkoutInfoIntent(this))
                    startScanning = true
                } else {
                    item.isCheckable = false
                }
                return true
            }
            R.id.navigation_ems -> {
                Log.d(TAG, "onNavigationItemSelected: ems")
                if(!currentlyConnectingOrDisconnecting) {
                    startActivity(getWorkoutChooserActivityIntent(this))
                    startScanning = true
                } else {
                    item.isCheckable = false
                }
                return true
            }
            R.id.navigation_home -> {
                if(!currentlyConnectingOrDisconnecting) {
                    startActivity(getHomeActivityIntent(this))
                    startScanning = true
                } else {
                    item.isCheckable = false
                }
                return true
            }
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_logout, menu)
        return true
    }

    // Only logout returns directly. Instructions, about, privacy and terms do their work and then
    // still fall through to super.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.ic_menu_logout -> {
                val logOutDialog = LogoutDialog()
                logOutDialog.show(supportFragmentManager, "LOGOUT")
                return true
            }

            R.id.menu_show_instructions -> {
                saveShowInstructions(this, true)
            }

            R.id.menu_about -> {
                AboutDialog().show(supportFragmentManager, "ABOUT_DIALOG")
            }

            R.id.menu_privacy_policy -> {
                startActivity(getStartPrivacyPolicyIntent(this))
            }

            R.id.menu_terms_conditions -> {
                startActivity(getStartTermsConditionsIntent(this))
            }

        }

        return super.onOptionsItemSelected(item)
    }

    // Either result releases the lock and reopens setup and the list. On RESULT_OK both the
    // credentials extra and the MUSCLE_GROUP_IDS extra are required, and !! throws if either is
    // missing. On RESULT_CANCELED the booster, if it was returned, is disconnected so it is not
    // left connected without a setup.
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == SETUP_DEVICE_REQUEST)
        {
            currentlyConnectingOrDisconnecting = false
            scannedDevicesAdapter.setSetupOpenable(true)
            list.isClickable = true
            if(resultCode == Activity.RESULT_OK) {
                val deviceCredentials: DeviceCredentials = data!!.getParcelableExtra(
                    "club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials")!!
                Log.d(javaClass.simpleName, "onActivityResult: devicecredentials: Name: " + deviceCredentials.deviceName)
                scannedDevicesAdapter.setDeviceName(deviceCredentials)
                val muscleGroups: List<Int> = data.getIntegerArrayListExtra(
                    MUSCLE_GROUP_IDS)!!
                sendMuscleGroupsForDevice(deviceCredentials, muscleGroups)
            }
            if(resultCode == Activity.RESULT_CANCELED) {
                val device = data?.getParcelableExtra<DeviceCredentials>(
                    "club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials")
                if(device != null){
                    disconnectDevice(device)
                }

            }
        } else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Builds the muscle groups for the booster and sends them to the BLE service. For EMS8 only
    // the first id counts: SUIT or SHIRT picks the matching 8-channel set, any other value leaves
    // the list empty, and an empty id list throws. For EMS all ids are used. Any other type sends
    // an empty list.
    private fun sendMuscleGroupsForDevice(deviceCredentials: DeviceCredentials, muscleGroupIds: List<Int>) {
        val bundle = Bundle()
        var muscleGroups: List<MuscleGroup> = ArrayList()
        bundle.putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)

        if(deviceCredentials.deviceType == "EMS8"){
            if(muscleGroupIds[0] == MuscleGroups.SUIT) {
                muscleGroups = MuscleGroups.getListOfMuscleGroups8CH(
                    MuscleGroups.SUIT, deviceCredentials.deviceAddress)
            } else if(muscleGroupIds[0] == MuscleGroups.SHIRT){
                muscleGroups = MuscleGroups.getListOfMuscleGroups8CH(
                    MuscleGroups.SHIRT, deviceCredentials.deviceAddress)
            }
        } else if(deviceCredentials.deviceType == "EMS") {
            muscleGroups = MuscleGroups.getListOfMuscleGroups2CH(deviceCredentials.deviceAddress, muscleGroupIds)
        }

        // The message carries the credentials in its bundle and the muscle-group list in obj. If
        // bleMessenger is null, nothing is sent.
        val message = Message.obtain(null, AntelopeBleService.ADD_MUSCLE_GROUPS)
        message.data = bundle
        message.obj = muscleGroups
        try {
            if (bleMessenger != null) {
                bleMessenger!!.send(message)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
            Log.d(TAG, "sendMuscleGroupsForDevice: message wurde nicht gesendet")
        }
        // Always called, so the local muscleGroupList is refreshed from the service through
        // onHandleMuscleGroupList, even if the send failed.
        requestMuscleGroupList()
    }

    // The error code is not used; only the spinner is stopped.
    override fun onScanFailed(errorCode: Int) {
        swiperefresh.isRefreshing = false
    }

    private fun displayDialogMessage(messageId: Int, titleId: Int){
        // The dialog is shown only when the activity is at least STARTED, because showing a
        // fragment after its state is saved throws. Otherwise the message is dropped.
        if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val infoDialogFragment: TextMessageDialogFragment = TextMessageDialogFragment()
            infoDialogFragment.setMessage(messageId)
            infoDialogFragment.setTitle(titleId)
            infoDialogFragment.show(supportFragmentManager, "TextMessiage_dialog_tag")

        }
    }

    // A swipe always starts a scan. Unless a Bluetooth-enable request is pending, it also clears
    // the list and asks the service for connected devices, and onHandleConnectedDeviceInfos uses
    // the reply to re-add the connected entries.
    override fun setUI() {

        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        title = getString(R.string.connect_activity_title)
        swiperefresh.setOnRefreshListener {
            scanAndDisplayResults()
            if (!requestingEnable) {
                Log.d(TAG, "Swipe Refreshing: ")
                scannedDevicesAdapter.clearScannedDevices()
                requestConnectedDeviceList()
            }
        }
        navigation.setOnNavigationItemSelectedListener(this)
    }

    // An empty stored name means there is no custom name, and the name from the booster is kept.
    // The same object is changed and returned.
    override fun setCustomDeviceName(deviceCredentials: DeviceCredentials): DeviceCredentials {
        if(getDeviceName(this, deviceCredentials.deviceAddress) != ""){
            deviceCredentials.deviceName = getDeviceName(this, deviceCredentials.deviceAddress)
        }
        return deviceCredentials
    }

    // Registers the booster in the adapter and in the flags. A 2-channel booster gets a
    // communicator but no battery read here. If every muscle group is already taken, a dialog
    // offers to disconnect it. An 8-channel booster is refused the same way when an upper-body
    // group is in use; otherwise the password step starts.
    override fun onConnectedDevice(deviceCredentials: DeviceCredentials) {
        Log.d(TAG, "onConnectedDevice: ")
        scannedDevicesAdapter.addConnectedDevice(setCustomDeviceName(deviceCredentials))
        if (deviceCredentials.deviceType == "EMS") {
            isConnected2Ch = true
            numberOfConnected2Ch++
            booster2ChCommunicators[deviceCredentials.deviceAddress] = Booster2ChCommunicatorV1(deviceCredentials, bleMessenger)
            if (muscleGroupList!!.isAllMuscleGroupsSelected()) {
                showNotUsableDialog(deviceCredentials)
            }
        } else if (deviceCredentials.deviceType == "EMS8") {
            isConnected8Ch = true
            currentConnected8CHAddress = deviceCredentials.deviceAddress
            if (muscleGroupList!!.isUpperBodyMuscleGroupConnected()) {
                showNotUsableDialog(deviceCredentials)
            } else {
                check8ChBoosterPassword(deviceCredentials)
            }
        }
    }

    // Replaces any previous 8-channel communicator with one for this address, loads the stored
    // password, and starts a battery read. The replies come back through this activity's listener
    // callbacks.
    private fun check8ChBoosterPassword(deviceCredentials: DeviceCredentials){
        currentPassword = getPassword8ch(this, deviceCredentials.deviceAddress)
        Log.d(TAG, "onConnectedDevice: password loaded")
        booster8ChCommunicator = Booster8ChCommunicator(deviceCredentials, bleMessenger)
        booster8ChCommunicator!!.setNotificationListener(this)
        booster8ChCommunicator!!.readBatteryService()
    }

    // The title and message are picked by type. Any other type gets a dialog with the fragment's
    // defaults. The dialog's answer returns through SetupIncompleteListener.
    private fun showNotUsableDialog(deviceCredentials: DeviceCredentials){
        val dialog = DisconnectDialogFragment() //show not usable hint
        dialog.deviceCredentials = deviceCredentials
        if (deviceCredentials.deviceType == "EMS") {
            dialog.titleId = R.string.title_disconnect_2ch_all_muscles_selected
            dialog.messageId = R.string.message_disconnect_2ch_all_muscles_selected
        } else if (deviceCredentials.deviceType == "EMS8") {
            dialog.messageId = R.string.messag_disconnect_8ch_nothing_selectable
            dialog.titleId = R.string.title_disconnect_8ch_nothing_selectable
        }
        dialog.show(supportFragmentManager, "DisconnectDialog_TAG")
    }

    // Releases the lock, removes the row and adjusts the counts. For two 2-channel boosters the
    // count goes 2 to 1 and the flag stays true; it goes false only at 0. The 8-channel
    // communicator is dropped, while 2-channel entries stay in the map. The broadcast uses the
    // same credentials extra key as the rest of this class.
    override fun onDisconnectedDevice(deviceCredentials: DeviceCredentials) {
        currentlyConnectingOrDisconnecting = false
        scannedDevicesAdapter.setSetupOpenable(true)
        scannedDevicesAdapter.removeDevice(deviceCredentials)
        progressBar.visibility = View.INVISIBLE
        if (deviceCredentials.deviceType == "EMS") {
            numberOfConnected2Ch--
            if (numberOfConnected2Ch == 0) {
                isConnected2Ch = false
            }
        } else if (deviceCredentials.deviceType == "EMS8") {
            isConnected8Ch = false
            booster8ChCommunicator = null
        }
        val intent = Intent(DEVICE_DISCONNECTED)
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
        sendBroadcast(intent)
    }

    // The battery level is sent as a string, together with the active muscle group ids and the
    // full list. The result comes back in onActivityResult. Clearing startScanning stops a scan
    // from starting automatically on return.
    private fun openSetupActivity(deviceCredentials: DeviceCredentials, batteryLevel: Int){
        progressBar.visibility = View.INVISIBLE
        val setupIntent = Intent(this, DeviceSetupActivity::class.java)
        setupIntent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
        setupIntent.putExtra(BATTERY_LEVEL, batteryLevel.toString())
        setupIntent.putIntegerArrayListExtra(MUSCLE_GROUP_IDS,
            muscleGroupList!!.activeMuscleGroups)
        setupIntent.putExtra(MUSCLE_GROUP_LIST, muscleGroupList)
        Log.d(javaClass.simpleName, "openSetupActivity: Battery Level: $batteryLevel")
        startActivityForResult(setupIntent, SETUP_DEVICE_REQUEST)
        startScanning = false
    }

    override fun stopScanningMessage() {
        Log.d(javaClass.simpleName, "stopScanningMessage: scanning angehalten -> refreshing gestoppt")
        swiperefresh.isRefreshing = false
    }

    // Stops the spinner and explains that Bluetooth is needed.
    override fun onBluetoothDeclined() {
        Log.w(TAG, "onBluetoothDeclined: ")
        swiperefresh.isRefreshing = false
        displayBluetoothDialogMessage(getString(R.string.message_bluetooth), getString(R.string.title_bluetooth))
    }

    // Explains why the location permission is requested.
    override fun onShowPermissionExplanation() {
        val dialog = TextMessageDialogFragment()
        dialog.setMessage(R.string.dialog_coarse_location_explanation)
        dialog.setTitle(R.string.title_coarse_location_explanation)
        dialog.show(supportFragmentManager, "CoarseLocationExplanation_TAG")
    }

    // A new scan also releases the connect lock and reopens the setup actions.
    override fun onStartScanning() {
        swiperefresh.isRefreshing = true
        currentlyConnectingOrDisconnecting = false
        scannedDevicesAdapter.setSetupOpenable(true)
        scanAndDisplayResults()
    }

    override fun onDeviceReady(deviceCredentials: DeviceCredentials) {
        Log.d(TAG, "onDeviceReady: ")
        // The guard uses the adapter's connected state, so repeated ready events for the same
        // address do not count the booster twice.
        if (scannedDevicesAdapter.isConnected(deviceCredentials.deviceAddress)) return // once per booster
        scannedDevicesAdapter.addConnectedDevice(setCustomDeviceName(deviceCredentials))
        if (deviceCredentials.deviceType == "EMS") {
            isConnected2Ch = true
            numberOfConnected2Ch++
            booster2ChCommunicators[deviceCredentials.deviceAddress] = Booster2ChCommunicatorV1(deviceCredentials, bleMessenger)
            // The battery read comes right after connection. Its result opens setup through
            // onBatteryLevelData, even if the not-usable dialog below is also shown.
            booster2ChCommunicators[deviceCredentials.deviceAddress]!!.readBatteryService() // batterylevel
            if (muscleGroupList!!.isAllMuscleGroupsSelected()) {
                showNotUsableDialog(deviceCredentials)
            }
        } else if (deviceCredentials.deviceType == "EMS8") {
            isConnected8Ch = true
            currentConnected8CHAddress = deviceCredentials.deviceAddress
            if (muscleGroupList!!.isUpperBodyMuscleGroupConnected()) {
                showNotUsableDialog(deviceCredentials)
            } else {
                check8ChBoosterPassword(deviceCredentials)
            }
        }
    }

    // The reading is stored on the communicator found by address; !! throws if none matches. Every
    // battery reading that arrives here opens the setup screen.
    override fun onBatteryLevelData(batteryLevel: Int, deviceCredentials: DeviceCredentials) {
        Log.d(TAG, "onBatteryLevelData: BATTERY Level Received $batteryLevel")
        val communicator = getBooster(deviceCredentials)
        communicator!!.batteryLevel = batteryLevel
        openSetupActivity(deviceCredentials, batteryLevel)
    }

    override fun on8ChBoosterData(intent: Intent) {
        Log.d(TAG, "on8ChBoosterData: ")
        booster8ChCommunicator?.handleNotification(intent)
    }

    // Shows the failure, then undoes what onDeviceSelected set: it hides the progress bar,
    // re-enables the list, releases the lock and reopens setup.
    override fun onConnectionNotPossible(deviceCredentials: DeviceCredentials) {
        Log.d(TAG, "onConnectionNotPossible: BOOSTER_CONNECTION_NOT_POSSIBLE")
        val dialog = ConnectionNotPossibleDialog()
        dialog.booster = deviceCredentials
        dialog.show(supportFragmentManager, "CONNECTION_NOT_POSSIBLE")
        progressBar.visibility = View.INVISIBLE
        list.isClickable = true
        currentlyConnectingOrDisconnecting = false
        scannedDevicesAdapter.setSetupOpenable(true)
    }

    // The adapter gets two callbacks: a row tap goes to onDeviceSelected, and the setup action
    // goes to openSetup.
    override fun setDeviceList() {
        scannedDevicesAdapter = ScannedDevicesRecyclerViewAdapter(
            { deviceCredentials -> onDeviceSelected(deviceCredentials) },
            { deviceCredentials -> openSetup(deviceCredentials) })
        val llm = LinearLayoutManager(this)
        list.layoutManager = llm
        list.adapter = scannedDevicesAdapter
        list.isClickable = true
    }

    // A running scan is stopped first, then the lock is taken. A 2-channel booster connects when
    // no 2-channel booster is connected, or when no 8-channel one is. With an 8-channel booster
    // plus one 2-channel connected, another 2-channel is refused, because the third branch needs a
    // count of 0 and that case is already caught by the first. An 8-channel booster needs fewer
    // than two 2-channel boosters, no 8-channel booster, and a free upper body. Two connected
    // 2-channel boosters therefore block it.
    override fun onDeviceSelected(deviceCredentials: DeviceCredentials) {
        if(isScanning){
            stopScanRutine.run()
        }
        if(currentlyConnectingOrDisconnecting){
            return
        }
        currentlyConnectingOrDisconnecting = true
        scannedDevicesAdapter.setSetupOpenable(false)
        val deviceAddress = deviceCredentials.deviceAddress
        val deviceType = deviceCredentials.deviceType
        if (!scannedDevicesAdapter.isConnected(deviceAddress)) {
            progressBar.visibility = View.VISIBLE
            list.isClickable = false
            if(deviceType == "EMS" && !isConnected2Ch) {
                connectDevice(deviceCredentials)
            } else if(deviceType == "EMS" && isConnected2Ch && !isConnected8Ch) {
                connectDevice(deviceCredentials)
            } else if(deviceType == "EMS" && numberOfConnected2Ch < 1 && isConnected8Ch){
                connectDevice(deviceCredentials)
            } else if (deviceType == "EMS8" && numberOfConnected2Ch < 2 && !isConnected8Ch) {
                if (muscleGroupList!!.isUpperBodyMuscleGroupConnected()) {
                    progressBar.visibility = View.INVISIBLE
                    currentlyConnectingOrDisconnecting = false
                    scannedDevicesAdapter.setSetupOpenable(true)
                    showNotUsableDialog(deviceCredentials)
                } else {
                    connectDevice(deviceCredentials)
                }
            } else {
                progressBar.visibility = View.INVISIBLE
                displayDialogMessage(R.string.message_can_not_connect, R.string.title_can_not_connect)
                currentlyConnectingOrDisconnecting = false
                scannedDevicesAdapter.setSetupOpenable(true)
            }
        } else {
            // Tapping an already connected booster asks before disconnecting. The lock stays held
            // until onDisconnectBooster or onStayConnected.
            val disconnectBoosterDialog = DisconnectBoosterWarningDialog()
            disconnectBoosterDialog.booster = deviceCredentials
            disconnectBoosterDialog.isCancelable = false
            disconnectBoosterDialog.show(supportFragmentManager, "DISCONNECTING_BOOSTER_WARNING")
        }
    }

    // The battery is read first. Its result reaches onBatteryLevelData, which opens setup with the
    // current level.
    private fun openSetup(deviceCredentials: DeviceCredentials) {
        val communicator = getBooster(deviceCredentials)
        communicator!!.readBatteryService()//-> nach batterielevel wird setupactivity geöffnet!
    }

    // Matches by device address against the communicators kept; returns null when none
    // matches, which the callers turn into a crash through !!.
    private fun getBooster(deviceCredentials: DeviceCredentials): AbstractBaseCommunicator? {
        // 2-channel communicators are checked before the 8-channel one.
        booster2ChCommunicators[deviceCredentials.deviceAddress]?.let { return it }
        if (booster8ChCommunicator != null){
            if (booster8ChCommunicator!!.deviceAddress == deviceCredentials.deviceAddress){
                return booster8ChCommunicator
            }
        }
        return null
    }

    // The base class disconnects first. Then the row, the counters and the lock are updated as in
    // onDisconnectedDevice, but without the broadcast and without dropping the 8-channel
    // communicator. It then asks the service for the updated muscle groups.
    override fun disconnectDevice(deviceCredentials: DeviceCredentials) {
        Log.d(TAG, "disconnectDevice: ")
        super.disconnectDevice(deviceCredentials)
        progressBar.visibility = View.INVISIBLE
        scannedDevicesAdapter.removeDevice(deviceCredentials)
        if (deviceCredentials.deviceType == "EMS") {
            numberOfConnected2Ch--
            if(numberOfConnected2Ch == 0) {
                isConnected2Ch = false
            }
        } else if (deviceCredentials.deviceType == "EMS8") {
            isConnected8Ch = false
        }
        currentlyConnectingOrDisconnecting = false
        scannedDevicesAdapter.setSetupOpenable(true)
        requestMuscleGroupList()
    }

    override fun disconnectDeviceFromDialog(deviceCredentials: DeviceCredentials) {
        disconnectDevice(deviceCredentials)
    }

    // The password typed in the dialog is kept in currentPassword so that passwordCorrect can
    // store it.
    override fun sendPassword(password: String) {
        Log.d(TAG, "sendPassword:  -> password wird nach eingabe gesendet")
        currentPassword = password
        booster8ChCommunicator!!.sendPassword(password) // -> mit callback "read battery service" starten und auf status updates vom 8 ch booster hören
    }

    // A null or empty password becomes the fixed default in the code; any other value is sent
    // unchanged. !! throws if no 8-channel communicator exists.
    override fun enterPassword() {
        Log.d(TAG, "enterPassword: ")
        currentPassword = currentPassword?.ifEmpty { null } ?: "0000"
        booster8ChCommunicator!!.sendPassword(currentPassword!!)
    }

    override fun reconnectedBooster() {
        Log.d(TAG, "reconnectedBooster: ")
    }

    // Asks the user again; the new entry comes back through sendPassword.
    override fun passwordIncorrect() {
        PasswordDialogFragment().show(supportFragmentManager, "PASSWORD_DIALOG")
    }

    // The password is stored under the address recorded when the booster connected. The battery
    // read that follows continues into setup.
    override fun passwordCorrect() {
        Log.d(TAG, "passwordCorrect: password ist richtg!")
        save8chPassword(this, currentConnected8CHAddress!!, currentPassword!!)
        booster8ChCommunicator!!.readBatteryService()
    }

    override fun on2ChBatteryLevelAvailable() {
        Log.d(TAG, "on2ChBatteryLevelAvailable: ")
    }

    //not used methods:
    override fun disconnectedBooster() {

    }

    override fun notifyUI() {
    }

    override fun on2ChDeviceInformationAvailable() {
    }

    override fun onNewIntensityData(channelNR: Int, deviceAddress: String) {

    }

    override fun onNewChannelData(channelNR: Int, deviceAddress: String) {

    }

    // Always reports true to the base class.
    override fun isBoosterFilterOff(): Boolean {
        return true
    }

    override fun onHandleMuscleGroupsFromDevice(deviceAddress: String, muscleGroups: List<MuscleGroup>){

    }

    // The service's list replaces the local one as a whole. This list is what the connect rules
    // and the setup screen use.
    override fun onHandleMuscleGroupList(muscleGroupList: MuscleGroupList) {
        Log.d(TAG, "onHandleMuscleGroupList: ")
        this.muscleGroupList = muscleGroupList
    }

    // Rebuilds the connection state from the service's list. Any type other than EMS8 counts as
    // 2-channel, and if there are several EMS8 entries the last one wins. With 3 devices,
    // lastIndex is 2: the body runs for index 0, then 1 (check 0<2), then 2 (check 1<2), and stops
    // when 2<2 fails. An empty list skips the loop and leaves all flags false.
    override fun onHandleConnectedDeviceInfos(connectedDevices: ArrayList<DeviceCredentials>) {
        Log.i(TAG, "onHandleConnectedDeviceInfos: connected devices: " + connectedDevices.size)
        if (connectedDevices.size > 0) {
            Log.i(TAG, "\n deviceName (0): " + connectedDevices[0].deviceName)
        }
        isConnected2Ch = false
        isConnected8Ch = false
        numberOfConnected2Ch = 0
        var index = 0
        val lastIndex = connectedDevices.size - 1
        if (lastIndex >= 0) {
            do {
                if (connectedDevices[index].deviceType == "EMS8") {
                    booster8ChCommunicator = Booster8ChCommunicator(connectedDevices[index], bleMessenger)
                    isConnected8Ch = true
                } else {
                    booster2ChCommunicators[connectedDevices[index].deviceAddress] = Booster2ChCommunicatorV1(connectedDevices[index], bleMessenger)
                    isConnected2Ch = true
                    numberOfConnected2Ch++
                }
                connectedDevices[index] = setCustomDeviceName(connectedDevices[index])
            } while (index++ < lastIndex)
        }
        // The entries were renamed in place above, so the adapter shows the custom names.
        scannedDevicesAdapter.addConnectedDevices(connectedDevices)
        if(startScanning){
            onStartScanning()
        }
    }

    override fun onHealthDeclarationClicked() {
        // Stores the confirmation, so the onCreate check passes next time.
        saveHealthDeclaration(this, true)
    }

    // Signs out of AWS, tells the BLE service through a LOGOUT broadcast, and starts the start
    // screen in a new, cleared task, so this screen cannot be reached with Back.
    override fun onLogout() {
        Log.d(TAG, "onOptionsItemSelected: Loggout!")
        AWSManager.logOut(this)
        this.sendBroadcast(Intent(AntelopeBleService.LOGOUT))
        val intent = Intent(getContext(), AppStartActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    // Disconnects, then re-enables the list that onDeviceSelected had left locked.
    override fun onDisconnectBooster(deviceCredentials: DeviceCredentials) {
        disconnectDevice(deviceCredentials)
        list.isClickable = true
    }

    // Keeps the booster connected and only releases the lock and re-enables the list.
    override fun onStayConnected() {
        Log.d(TAG, "onStayConnected: ")
        list.isClickable = true
        scannedDevicesAdapter.setSetupOpenable(true)
        currentlyConnectingOrDisconnecting = false
    }

    // Drops every communicator, counter and muscle-group assignment, because no booster can stay
    // connected without Bluetooth.
    override fun onBluetoothOFF() {
        Log.d(TAG, "onBluetoothOFF: ")
        booster2ChCommunicators.clear()
        booster8ChCommunicator = null
        isConnected2Ch = false
        isConnected8Ch = false
        numberOfConnected2Ch = 0
        muscleGroupList!!.clear()
    }

    private fun setEmailUserBugfender(){
        val email = getUserID(applicationContext)
        // "no_id_set" means no user is stored. Otherwise the Bugfender device is tagged with the
        // user's email.
        if(email != "no_id_set"){
            Bugfender.setDeviceString("email", email)
        }
    }
}
