/*
 * Runs the setup screen for one booster, identified by the credentials in its starting intent.
 * onCreate applies the stored device name, sets the muscle-group selection UI and attaches the
 * fragment from new2CBInstance for type "EMS" or new8CBInstance otherwise, then registers a
 * receiver that onDestroy unregisters. That receiver shows disconnect dialogs or forwards battery
 * levels to the fragment. Leaving by back or toolbar home goes through checkSettingsComplete,
 * which either saves the fragment's result to SharedPreferences and returns RESULT_OK with
 * credentials and muscle-group IDs, or shows the incomplete-setup dialog; disconnecting from a
 * dialog returns RESULT_CANCELED.
 */
package club.obvotec.antelopeNative.connect.boostersetup

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.MessageDialogWithActionFragment
import club.obvotec.antelopeNative.Util.TextMessageDialogFragment
import club.obvotec.antelopeNative.connect.DisconnectDialogFragment
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.antelopesdk.bluetooth.util.MuscleGroupsUI

/**
 * Intent extra key for the battery level, which onCreate reads as a required String.
 */
const val BATTERY_LEVEL =
    "club.obvotec.antelopenative.Connect.BoosterSetup.BATTERY_LEVEL"

/**
 * Extra key for the parcelable MuscleGroupList whose active groups become the initial selection.
 */
const val MUSCLE_GROUP_LIST =
    "club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP_LIST"

/**
 * Result extra key for the integer list of muscle-group IDs taken from the fragment when setup
 * finishes.
 */
const val MUSCLE_GROUP_IDS =
    "club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP"

class DeviceSetupActivity : AppCompatActivity(), OnSetup2ChInteractionListener,
    DisconnectDialogFragment.SetupIncompleteListener,
    MessageDialogWithActionFragment.MessageDialogInteractionListener{

    /**
     * Set in onCreate from the required starting extra; its deviceName changes from preferences
     * and on rename, and it goes into both the OK and the cancel result.
     */
    private lateinit var deviceCredentials: DeviceCredentials

    /**
     * After onCreate this is the fragment the manager holds under "Device_Fragment", so battery
     * updates and result reads reach the one on screen.
     */
    private lateinit var newFragment: AbstractSetupFragment

    private val TAG = "DeviceSetupActivity"

    // IntentFilter for the BroadcastReceiver
    private fun getIntentFilter(): IntentFilter{
        // Both actions go to the same receiver, which tells them apart by action string.
        return IntentFilter().apply {
            addAction("club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED")
            addAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BatteryLevelDataAvailable")
        }
    }

    /**
     * Registered in onCreate and unregistered only in onDestroy, so it keeps running while the
     * screen is stopped.
     */
    private var disconnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if("club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED" == intent.action){
                val ms = MessageDialogWithActionFragment()
                ms.setTitle(R.string.title_disconnect_on_setting)
                val disconnectedDeviceCredentials: Parcelable? = intent.getParcelableExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials")
                // Chooses which message to show, depending on whether the disconnected device is
                // the one being configured here.
                // The dialogs are committed with state loss allowed, as the broadcast can arrive
                // while this screen is stopped; they show when the user comes back.
                if(disconnectedDeviceCredentials == deviceCredentials)
                    ms.setMessage(R.string.message_disconnect_on_setting)
                else {
                    TextMessageDialogFragment().run { setTitle(R.string.title_disconnect_on_setting); setMessage(R.string.message_disconnectet_on_setting_different_device); supportFragmentManager.beginTransaction().add(this, "Disconnectiononsetting_tag").commitAllowingStateLoss() }
                    return
                }
                supportFragmentManager.beginTransaction().add(ms, "Disconnectiononsetting_tag").commitAllowingStateLoss()

            } else if(intent.getParcelableExtra<DeviceCredentials>("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials") == deviceCredentials)
                // Any other action is the battery broadcast; it is forwarded only when it names
                // this device, and a missing level arrives as -1.
                newFragment.setBatteryLevel(intent.getIntExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: batteryData", -1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_2ch)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.setup_activity_title)

        // The up arrow reports android.R.id.home, which onOptionsItemSelected routes to
        // checkSettingsComplete.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The starting intent must carry the credentials; without them the !! throws and the
        // screen cannot open.
        deviceCredentials = intent.getParcelableExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials")!!

        // Change Multiselect Spinner
        val muscleGroupsUI = MuscleGroupsUI.getMuscleGroupsUI()
        muscleGroupsUI.setAllSelectedSuit(false) // Don't show all select
        muscleGroupsUI.setCalves(false) // Don't show Calves
        muscleGroupsUI.setShirt(false)
        // Also required; its active groups are passed to the selection UI as the starting picks.
        val activeMuscleGroupList: MuscleGroupList = intent.getParcelableExtra(MUSCLE_GROUP_LIST)!!
        muscleGroupsUI.setSelection(activeMuscleGroupList.getActiveMuscleGroups())

        val preferences: SharedPreferences = getSharedPreferences(getString(R.string.preferences_devices), Context.MODE_PRIVATE)
        // Preference keys are the device address followed by a fixed suffix string, so each
        // booster keeps its own name and channel values.
        val prefKey = "${deviceCredentials.deviceAddress}${getString(R.string.pref_key_deviceName)}"
        val name = preferences.getString(prefKey, "")
        // The getString default is returned when no name is saved, and then the name from the
        // credentials stays.
        if(name != ""){
            deviceCredentials.deviceName = name!!
        }

        // Built before the state check so credentials and battery level reach a new fragment; the
        // battery extra must be present as a String.
        if(deviceCredentials.deviceType == "EMS")
            newFragment = new2CBInstance(deviceCredentials, intent.getStringExtra(BATTERY_LEVEL)!!, activeMuscleGroupList)
        else
            newFragment = new8CBInstance(deviceCredentials, intent.getStringExtra(BATTERY_LEVEL)!!, activeMuscleGroupList)


        // A recreated screen keeps the restored fragment, with the picks made in it.
        if (savedInstanceState == null) {
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            ft.add(R.id.fragment_container, newFragment, "Device_Fragment")
                .commit()
        } else newFragment = supportFragmentManager.findFragmentByTag("Device_Fragment") as AbstractSetupFragment

        registerReceiver(disconnectionReceiver, getIntentFilter())

    }
    /**
     * Like the home button, leaving depends only on checkSettingsComplete.
     */
    override fun onBackPressed() {
        // Called when app back button is pressed
        checkSettingsComplete()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Called when device toolbar back button is clicked
            android.R.id.home -> {
                // Returning true stops the default up navigation, so the screen only closes
                // through checkSettingsComplete.
                checkSettingsComplete()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(disconnectionReceiver)
    }

    /**
     * Saves the fragment's result under this device's keys, or returns false without writing when
     * the new name is already in the stored names set. Example: current name "A", stored names {A,
     * C}; entering "B" stores {C, B} and renames the credentials, while entering "C" shows a toast
     * and returns false.
     */
    private fun setSharedPreferencesData(): Boolean{
        val preferences: SharedPreferences = getSharedPreferences(getString(R.string.preferences_devices), Context.MODE_PRIVATE)
        val result = newFragment.dataResult
        val key = "${deviceCredentials.deviceAddress}${getString(R.string.pref_key_deviceName)}"
        val name = result.getStringExtra("Device Name")!!
        // Copy, since the set returned by SharedPreferences must not be modified
        val allDeviceNames = preferences.getStringSet(getString(R.string.pref_key_all_device_names), mutableSetOf())?.let { HashSet(it) }
        if(deviceCredentials.deviceName != name){          // Name is different from current name
            if(allDeviceNames!!.contains(name)){                // Check if name is already taken
                Toast.makeText(this, getString(R.string.booster_name_already_exists),Toast.LENGTH_SHORT).show()
                return false
            }else{
                allDeviceNames.add(name)
                allDeviceNames.remove(deviceCredentials.deviceName)
                deviceCredentials.deviceName = name
            }
        }
        val editor = preferences.edit()
        editor.putString(key, name)
        // "EMS" devices store both channel values, "EMS8" stores its product value, other types
        // store only the name; missing result extras are stored as -1.
        if(deviceCredentials.deviceType== "EMS"){
            val key1 = "${deviceCredentials.deviceAddress}${getString(R.string.pref_key_channel_1)}"
            val key2 = "${deviceCredentials.deviceAddress}${getString(R.string.pref_key_channel_2)}"
            editor.putInt(key1, result.getIntExtra(CHANNEL_1_VALUE,-1))
            editor.putInt(key2, result.getIntExtra(CHANNEL_2_VALUE,-1))
        }else{
            if(deviceCredentials.deviceType== "EMS8"){
                val key1 = "${deviceCredentials.deviceAddress}${getString(R.string.pref_key_product)}"
                editor.putInt(key1, result.getIntExtra(PRODUCT,-1))
            }

        }
        // The whole names set is replaced, so later uniqueness checks see the rename.
        editor.putStringSet(getString(R.string.pref_key_all_device_names), allDeviceNames)
        editor.apply()
        editor.commit()
        return true
    }

    /**
     * Single exit path for back and home: a complete setup with a saved name finishes with
     * RESULT_OK, a duplicate name keeps the screen open with a message, and an incomplete setup
     * shows a dialog holding the credentials so the user can disconnect instead.
     */
    private fun checkSettingsComplete(){
        if(newFragment.isSettingComplete){
            if(setSharedPreferencesData()){                                                         // No duplicate names
                Log.d(TAG, "Setup finished")
                val result = Intent()
                result.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
                // The IDs come from the fragment and go back to the caller under MUSCLE_GROUP_IDS.
                val muscleGroupIntegers: ArrayList<Int> = newFragment.muscleGroupIDs
                result.putIntegerArrayListExtra(MUSCLE_GROUP_IDS, muscleGroupIntegers)
                setResult(Activity.RESULT_OK, result)
                finish()
            }else{
                val ms = TextMessageDialogFragment()
                ms.setTitle(R.string.title_name_already_existing)
                ms.setMessage(R.string.message_name_already_existing)
                ms.show(supportFragmentManager, "Namining_tag")
            }
        }else{
            Log.d(TAG, "Setup incomplete")
            val ms = DisconnectDialogFragment()
            ms.messageId = R.string.message_setup_incomplete
            ms.titleId = R.string.title_setup_incomplete
            ms.deviceCredentials = deviceCredentials
            ms.show(supportFragmentManager, "SetupIncompleteDialog")
        }
    }

    override fun openDifferentMuscleDialog() {
        // Requested through OnSetup2ChInteractionListener and shown on this activity's fragment
        // manager.
        val dialog = SelectDifferentMuscleGroupDialogFragment()
        dialog.show(supportFragmentManager, "differentMuscleGroup_Dialog")
    }

    override fun disconnectDeviceFromDialog(deviceCredentials: DeviceCredentials) {
        // Ends setup without saving anything, returning RESULT_CANCELED with the credentials the
        // dialog passes in.
        val result = Intent()
        result.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
        setResult(Activity.RESULT_CANCELED, result)
        finish()
    }

    override fun onOkClick() {
        // OK on the disconnect dialog shown by the receiver ends setup the same way, cancelling
        // with this screen's credentials.
        disconnectDeviceFromDialog(deviceCredentials)
        finish()
    }
}
