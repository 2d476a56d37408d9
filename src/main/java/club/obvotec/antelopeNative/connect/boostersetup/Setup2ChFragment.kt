/*
 * Runs the booster setup screen for a two-channel device, where the user renames the device and
 * assigns one muscle group to each channel. new2CBInstance packs the credentials, battery level
 * and muscle group list into arguments, and onCreate unpacks them. onCreateView restores each
 * channel's stored choice from shared preferences and keeps it only if the shared MuscleGroupsUI
 * registry allows it. onItemSelected then keeps that registry and the two channel values in step
 * as the user picks. The host activity must implement OnSetup2ChInteractionListener, and it reads
 * the outcome through dataResult, isSettingComplete and muscleGroupIDs.
 */
package club.obvotec.antelopeNative.connect.boostersetup

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.ViewTooltip
import club.obvotec.antelopeNative.Util.ViewTooltipHelper
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.antelopesdk.bluetooth.util.MuscleGroupsUI

/**
 * Extra key under which dataResult stores the channel 1 spinner position; CHANNEL_2_VALUE does the
 * same for channel 2.
 */
const val CHANNEL_1_VALUE = "club.obvotec.antelopenative.Connect.BoosterSetup.Setup2ChFragment.channel 1 value"

const val CHANNEL_2_VALUE = "club.obvotec.antelopenative.Connect.BoosterSetup.Setup2ChFragment.channel 2 value"

/**
 * Creates a new Setup2ChFragment with the given device credentials,
 * battery level and muscle group list as arguments.
 */
fun new2CBInstance(deviceCredentials: DeviceCredentials, batteryLevel: String,
                   muscleGroupList: MuscleGroupList) =
    Setup2ChFragment().apply {
        // These keys must match the keys read back in Setup2ChFragment.onCreate; any
        // mismatch makes the !! there throw.
        arguments = Bundle().apply {
            // This literal key is repeated in onCreate and dataResult, so all three must stay
            // identical.
            putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
            putString(BATTERY_LEVEL, batteryLevel)
            putParcelable(MUSCLE_GROUP_LIST, muscleGroupList)
        }
    }

class Setup2ChFragment : AbstractSetupFragment (){

    private lateinit var mListener: OnSetup2ChInteractionListener

    private val TAG = "new2CBInstance"

    private lateinit var newDeviceName: EditText
    private lateinit var channel1: Spinner
    /**
     * Holds channel 1's muscle group index as a spinner position. 0 means nothing is chosen, and
     * -1 means no stored preference was found. onCreateView turns -1 into 0, so after the view
     * exists the value is 0 or a restored or picked position.
     */
    private var channel1Value = 0
    private lateinit var channel2: Spinner
    private var channel2Value = 0
    private lateinit var batteryLevel: String

    private lateinit var muscleGroupList: MuscleGroupList

    private lateinit var setBatteryLevel: TextView
    private lateinit var deviceCredentials: DeviceCredentials
    private lateinit var highlightViewChannel1: View
    private lateinit var highlightViewChannel2: View

    /**
     * Reads the spinners' current positions directly rather than channel1Value and channel2Value,
     * so it needs the view to have been created.
     */
    override val dataResult: Intent get() {
        val result = Intent()
        result.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
        result.putExtra("Device Name", newDeviceName.text.toString())
        result.putExtra(CHANNEL_1_VALUE, channel1.selectedItemPosition)
        result.putExtra(CHANNEL_2_VALUE, channel2.selectedItemPosition)
        return result
    }

    override val name: String get() {
        return deviceCredentials.deviceName

    }

    /**
     * Both channels must hold a group above 0. For example, channel1Value 3 with channel2Value 0
     * gives false.
     */
    override val isSettingComplete: Boolean get() {
        return  channel1Value > NOTING_SELECTED
                && channel2Value > NOTING_SELECTED
    }

    /**
     * Lists channel 1 first, then channel 2. An entry is 0 when that channel has no group.
     */
    override val muscleGroupIDs: ArrayList<Int> get() {
        return ArrayList<Int>().apply {
            add(channel1Value)
            add(channel2Value)
        }
    }

    /**
     * mListener is needed later by onItemSelected to show the duplicate-muscle dialog, so a host
     * without the interface fails here at once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSetup2ChInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnSetup2ChInteractionListener")
        }
    }

    /**
     * If arguments is null, the lateinit fields stay unset, and the first read of any of them,
     * such as in onCreateView, throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceCredentials = it.getParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials")!!
            batteryLevel = it.getString(BATTERY_LEVEL)!!
            muscleGroupList = it.getParcelable(MUSCLE_GROUP_LIST)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_setup_2ch, container, false)
        setBatteryLevel = v.findViewById(R.id.tv_setup_battery)
        // Appends "%" with no space, while setBatteryLevel(Int) writes a space before it.
        setBatteryLevel.text = batteryLevel + "%"
        newDeviceName = v.findViewById(R.id.et_setup_name)
        newDeviceName.setText(deviceCredentials.deviceName)
        channel1 = v.findViewById(R.id.sp_setup_channel_1)
        channel2 = v.findViewById(R.id.sp_setup_channel_2)
        highlightViewChannel1 = v.findViewById(R.id.highlight_channel_8)
        highlightViewChannel2 = v.findViewById(R.id.highlight_channel_2)
        // The fragment is its own listener, so both spinners report to onItemSelected and
        // onNothingSelected below.
        channel1.onItemSelectedListener = this
        channel2.onItemSelectedListener = this

        // Needs deviceCredentials from onCreate, and must run before the restore checks below,
        // which read channel1Value and channel2Value.
        setChannelValues()

        // Two separate adapters are built because onItemSelected tells the channels apart by
        // comparing parent.adapter. With one shared adapter, every pick would be handled as
        // channel 1.
        createMuscleGroupAdapterFromResource(
                context!!,
                R.array.channel_array,
                android.R.layout.simple_spinner_item
        ).also { adapter1 ->
            createMuscleGroupAdapterFromResource(
                    context!!,
                    R.array.channel_array,
                    android.R.layout.simple_spinner_item
            ).also { adapter2 ->
                channel1.adapter = adapter1
                channel2.adapter = adapter2
                val muscleGroupsUI = MuscleGroupsUI.getInstance()
                // Restore a stored channel only if its muscle group is free or already assigned to this device
                if (channel1Value != -1
                    && (!muscleGroupsUI.isSelected(channel1Value) || (muscleGroupsUI.isSelected(channel1Value) && muscleGroupList.getDeviceOfMuscleGroup(channel1Value) == deviceCredentials.deviceAddress))
                ) {
                    // The stored value is kept if its group is free in the registry, or if
                    // muscleGroupList maps it to this device's address. For example, stored value
                    // 4, already held by another address, falls to the else branch and channel 1
                    // resets to 0.
                    channel1.setSelection(channel1Value)
                    muscleGroupsUI.setSelected(channel1Value)
                } else {
                    channel1.setSelection(NOTING_SELECTED)
                    channel1Value = NOTING_SELECTED
                }

                // Same rule as channel 1. It is checked after channel 1 has already claimed its
                // group in the registry.
                if (channel2Value != -1
                    && (!muscleGroupsUI.isSelected(channel2Value) || (muscleGroupsUI.isSelected(channel2Value) && muscleGroupList.getDeviceOfMuscleGroup(channel2Value) == deviceCredentials.deviceAddress))
                ) {
                    channel2.setSelection(channel2Value)
                    muscleGroupsUI.setSelected(channel2Value)
                } else {
                    channel2.setSelection(NOTING_SELECTED)
                    channel2Value = NOTING_SELECTED
                }
            }
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "Starting muscles selection for 2CH")
        ViewTooltipHelper.showViewTooltipIfActive(
                this,
                highlightViewChannel1,
                getString(R.string.chooseChannel1Instruction),
                ViewTooltip.Position.BOTTOM
        ) {
            ViewTooltipHelper.showViewTooltipIfActive(
                    this,
                    highlightViewChannel2,
                    getString(R.string.chooseChannel2Instruction),
                    ViewTooltip.Position.BOTTOM
            )
        }
    }

    /**
     * Keys are the device address followed by the channel's pref key string, with -1 when absent.
     * If the fragment has no activity, pref is null and the !! throws. The second read relies on
     * that, because pref is then known to be non-null.
     */
    private fun setChannelValues() {
        val pref: SharedPreferences? = activity?.getSharedPreferences(
            getString(R.string.preferences_devices),
            Context.MODE_PRIVATE
        )
        channel1Value = pref?.getInt(
            "${deviceCredentials.deviceAddress}${getString(R.string.pref_key_channel_1)}",
            -1
        )!!
        channel2Value = pref.getInt(
            "${deviceCredentials.deviceAddress}${getString(R.string.pref_key_channel_2)}",
            -1
        )
        // A stored index at or beyond TWO_CHANNEL_ARRAY_LENGTH is outside the two-channel list, so
        // it is treated as absent (-1) and later resets to nothing selected.
        if(channel2Value >= MuscleGroupArrayAdapter.TWO_CHANNEL_ARRAY_LENGTH) {
            channel2Value = -1
        }
        if(channel1Value >= MuscleGroupArrayAdapter.TWO_CHANNEL_ARRAY_LENGTH) {
            channel1Value = -1
        }
    }

    /**
     * Refuses the same group on both channels. For example, with channel2Value 5, picking 5 on
     * channel 1 opens the dialog and moves channel 1 back to its previous value. Otherwise the old
     * group is released before the new one is claimed, so the registry holds only the current
     * picks.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
        val muscleGroupsUI = MuscleGroupsUI.getInstance()
        if (parent.adapter == channel1.adapter) {
            Log.d(TAG, "Selected muscle for channel 1")

            if (channel2Value == pos && pos != NOTING_SELECTED) {
                mListener.openDifferentMuscleDialog()
                channel1.setSelection(channel1Value)
            } else if (pos == NOTING_SELECTED) {
                // Picking nothing releases the channel's muscle group.
                muscleGroupsUI.removeSelected(channel1Value)
                channel1Value = NOTING_SELECTED
                channel1.setSelection(NOTING_SELECTED)
            } else {
                Log.d(TAG, "Selected muscle for channel 1 $pos")
                // Releasing first means a pick that repeats the current position removes the group
                // and adds it straight back.
                muscleGroupsUI.removeSelected(channel1Value)
                channel1Value = pos
                muscleGroupsUI.setSelected(channel1Value)
            }
        } else if (parent.adapter == channel2.adapter) {
            Log.d(TAG, "Selected muscle for channel 2")
            if (channel1Value == pos && pos != NOTING_SELECTED) {
                mListener.openDifferentMuscleDialog()
                channel2.setSelection(channel2Value)
            } else if (pos == NOTING_SELECTED) {
                // Picking nothing releases the channel's muscle group.
                muscleGroupsUI.removeSelected(channel2Value)
                channel2Value = NOTING_SELECTED
                channel2.setSelection(NOTING_SELECTED)
            } else {
                Log.d(TAG, "Selected muscle for channel 2 $pos")
                muscleGroupsUI.removeSelected(channel2Value)
                channel2Value = pos
                muscleGroupsUI.setSelected(channel2Value)
            }
        }
    }

    /**
     * Resets only the local value; the registry entry for the channel is not removed here.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {

        when (parent.adapter) {
            channel1.adapter -> channel1Value = NOTING_SELECTED
            channel2.adapter -> channel2Value = NOTING_SELECTED
        }
    }

    /**
     * Replaces the label set in onCreateView with the new level as "<n> %".
     */
    override fun setBatteryLevel(batLevel: Int) {
        setBatteryLevel.text = "$batLevel %"
    }

    companion object {
        /**
         * Spinner position 0 stands for no muscle group, so this constant is compared directly
         * against spinner positions.
         */
        private const val NOTING_SELECTED =  0
    }
}
