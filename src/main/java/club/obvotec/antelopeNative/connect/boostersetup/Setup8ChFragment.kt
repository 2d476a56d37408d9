/*
 * Lets the user name a Bluetooth-connected 8 channel booster and pick a product from a spinner,
 * then hands the choices back as an Intent. A new instance gets its credentials, battery text and
 * muscle group list as arguments through new8CBInstance. onCreateView fills the name, shows the
 * battery level and preselects a spinner entry from the lower-body flag or a saved product. The
 * spinner listener keeps the product code equal to spinner position plus OFFSET_8CH. dataResult,
 * isSettingComplete and muscleGroupIDs all read that shared code.
 */
package club.obvotec.antelopeNative.connect.boostersetup

import android.content.Context
import android.content.Intent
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

const val PRODUCT = "club.obvotec.antelopenative.Connect.BoosterSetup.Setup8ChFragment.CHOOSEN_PRODUCT"
/**
 * Turns a spinner position into a product code and back: position 2 gives code 13, and a saved
 * code 13 selects position 2.
 */
const val OFFSET_8CH = 11

/**
 * The battery level is passed as text; onCreateView shows "0" as unknown.
 */
fun new8CBInstance(deviceCredentials: DeviceCredentials, batteryLevel: String,
                   muscleGroupList: MuscleGroupList): Setup8ChFragment {
    return Setup8ChFragment().apply {
        arguments = Bundle().apply {
            putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
            putString(BATTERY_LEVEL, batteryLevel)
            putParcelable(MUSCLE_GROUP_LIST, muscleGroupList)
        }
        Log.d("Create8CHSetup", "new8CBInstance: $batteryLevel")
    }
}

/*
This class allows the user to configure an 8 Channel Booster that is connected via bluetooth.
Specifically, it allows the user to configure the following:
    -Name
    -Product
 */
class Setup8ChFragment : AbstractSetupFragment() {

    // region Fields
    private lateinit var deviceCredentials: DeviceCredentials

    private lateinit var setName: EditText
    private lateinit var batteryLevel: TextView
    private lateinit var setProduct: Spinner
    private lateinit var highlightChannel8: View
    /**
     * Product code kept in step with the spinner; after onCreateView, -1 means no product was
     * saved for this device.
     */
    private var product: Int = 0
    private lateinit var muscleGroupList: MuscleGroupList

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceCredentials = it.getParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials")!!
            // The factory stores no PRODUCT entry, so this reads the Bundle default of 0;
            // onCreateView then overwrites it.
            product = it.getInt(PRODUCT)
            muscleGroupList = it.getParcelable(MUSCLE_GROUP_LIST)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.fragment_setup_8ch, container, false)

        // Fill in pre-written device name
        setName = view.findViewById(R.id.et_setup_name)
        setName.setText(deviceCredentials.deviceName)

        // Set battery text
        batteryLevel = view.findViewById(R.id.tv_setup_battery)
        highlightChannel8 = view.findViewById(R.id.highlight_channel_8)
        // A level of "0" is shown as "??%" rather than 0%.
        if (arguments!!.getString(BATTERY_LEVEL) == "0") {
            batteryLevel.text = "??%"
        } else {
            batteryLevel.text = (arguments!![BATTERY_LEVEL] as String?) + "%"
        }

        // Set Up Products Spinner (Select product)
        setProduct = view.findViewById(R.id.sp_setup_product)
        // The listener is attached before any selection is made below, so each setSelection call
        // reaches onItemSelected and updates product.
        setProduct.onItemSelectedListener = this

        // Restore previously selected product
        val defaultValue = -1
        val sharedPref = activity!!.getSharedPreferences(getString(R.string.preferences_devices),
                Context.MODE_PRIVATE)
        // Saved products are keyed per device by joining its address with the product key, so each
        // booster remembers its own choice.
        product = sharedPref.getInt(deviceCredentials.deviceAddress + getString(
                R.string.pref_key_product),
                defaultValue)

        createMuscleGroupAdapterFromResource(context!!, R.array.product_array,
                android.R.layout.simple_spinner_item)
                .also { adapter ->
                    // Specify the layout to use when the list of choices appears
                    adapter.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item)
                    // Apply the adapter to the spinner
                    setProduct.adapter = adapter
                }
        val muscleGroupsUI = MuscleGroupsUI.getInstance()
        // A selected lower-body muscle group takes priority over any saved product and also sets
        // the shared lower-body flag.
        if(muscleGroupList.isLowerBodyMuscleGroupSelected)
        {
            setProduct.setSelection(2) // Torso and leg
            muscleGroupsUI.isLowerBodySelected = true
        }
        else if(product != defaultValue) {
            // A saved code of 13 becomes position 13 - 11 = 2.
            val indexOfProduct: Int = product - OFFSET_8CH
            setProduct.setSelection(indexOfProduct)
        }
        else{
            // Position 0 is the placeholder entry, which isSettingComplete treats as not done.
            setProduct.setSelection(0) // Select nothing as default
        }
        return view

    }

    // Set up the tooltip once the view exists
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show tooltip to select upper and lower body if active
        val instructionToChooseTorsoAndLeg = getString(R.string.chooseSuitOrShirtInstruction)
        // The tooltip is anchored to the channel 8 highlight, which only exists after onCreateView
        // has run, so it is shown here.
        ViewTooltipHelper.showViewTooltipIfActive(this, highlightChannel8,
                instructionToChooseTorsoAndLeg, ViewTooltip.Position.BOTTOM)
    }

    /**
     * Each read builds a new Intent holding the current name, the credentials and the product
     * code.
     */
    override val dataResult: Intent get() {
        val resultIntent = Intent()

        resultIntent.putExtra("Device Name", this.name)
        resultIntent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)

        resultIntent.putExtra(PRODUCT, product)
        return resultIntent
    }

    override val name: String get() {
        return setName.text.toString()
    }

    /**
     * Replaces the text set in onCreateView with the numeric level plus a percent sign.
     */
    override fun setBatteryLevel(batteryLevel: Int) {
        this.batteryLevel.text = "$batteryLevel%"
    }

    override val isSettingComplete: Boolean get() {
        // Only position 1 and above count as complete, because position 0 is the placeholder.
        return setProduct.selectedItemPosition >= NOTHING_SELECTED + 1
    }

    // region Spinner
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Choosing the placeholder at position 0 still stores 11, so completeness is judged by
        // position, not by this code.
        product = position + OFFSET_8CH
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Stores 0, which is below every code that onItemSelected can produce.
        product = NOTHING_SELECTED
    }
    // endregion

    override val muscleGroupIDs: ArrayList<Int> get() {
        // Holds exactly one entry, the current product code.
        val muscleGroupIDs = ArrayList<Int>()
        muscleGroupIDs.add(product)
        return muscleGroupIDs
    }

    companion object {
        /**
         * Spinner position and product code that both stand for no selection.
         */
        private const val NOTHING_SELECTED = 0 // 0 = Nothing
    }

}
