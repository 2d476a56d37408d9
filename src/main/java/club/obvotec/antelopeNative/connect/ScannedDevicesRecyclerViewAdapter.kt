/*
 * Extends the SDK scanned-devices adapter, supplying the row view holder and the connection check
 * by address. Each holder receives the item-click callback, a reference to the base
 * containsConnectedDevice lookup and the setup callback. On bind it fills in name and address,
 * then shows or hides the checkmark and setup button from that lookup. The setup button is enabled
 * only while the base setUpOpenable flag is true. Removal notices from the base only log.
 */
package club.obvotec.antelopeNative.connect

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import club.obvotec.antelopeNative.R
import club.obvotec.antelopesdk.bluetooth.AbstractUITemplates.AbstractScannedDevicesRecyclerViewAdapter
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import kotlinx.android.extensions.LayoutContainer

/**
 * Lists scanned devices; connected ones show a checkmark and a setup button.
 */
class ScannedDevicesRecyclerViewAdapter(
    private val itemClick: (DeviceCredentials) -> Unit,
    private val openSetup: (DeviceCredentials) -> Unit
) : AbstractScannedDevicesRecyclerViewAdapter(itemClick) {

    /**
     * Uses the same base lookup that each view holder calls when a row is bound.
     */
    override fun isConnected(address: String): Boolean {
        return containsConnectedDevice(address)
    }

    override fun onDeviceRemoved(deviceAddress: String) {
        Log.d(javaClass.simpleName, "onDeviceRemoved:  nothing happens here!")
    }

    /**
     * The function reference makes the holder ask this adapter at bind time, so connection changes
     * show up on the next bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_device, parent, false),
            itemClick,
            ::containsConnectedDevice,
            openSetup
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every entry in devices is assumed to have non-null credentials; anything else throws.
        val item = devices[position]
        (holder as ViewHolder).bindDevice(item.deviceCredentials!!, setUpOpenable)
    }

    /**
     * Keeps nothing but the callbacks; all view state is set on each bind, because RecyclerView
     * reuses holders for other positions.
     */
    class ViewHolder(
        override val containerView: View,
        private val itemClick: (DeviceCredentials) -> Unit,
        private val isConnected: (String) -> Boolean,
        private val openSetup: (DeviceCredentials) -> Unit
    ) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindDevice(deviceCredential: DeviceCredentials, isSetupOpenable: Boolean) {
            itemView.isActivated = true
            itemView.findFocus()
            containerView.findViewById<TextView>(R.id.device_name).text =
                deviceCredential.deviceName
            containerView.findViewById<TextView>(R.id.device_address).text =
                deviceCredential.deviceAddress
            // The listener is replaced on every bind, so a reused row reports its current device
            // rather than a previous one.
            itemView.setOnClickListener {
                itemClick(deviceCredential)
                itemView.isActivated = true
                itemView.findFocus()
            }
            // Both branches set visibility and enabled state, so a reused row that was connected
            // does not keep its checkmark or button.
            if (isConnected(deviceCredential.deviceAddress)) {
                containerView.findViewById<ImageView>(R.id.iv_device_checkmark).visibility =
                    View.VISIBLE
                containerView.findViewById<ImageButton>(R.id.ibt_connect_setup).visibility =
                    View.VISIBLE
                // A connected device can show the button greyed out when setUpOpenable is false.
                containerView.findViewById<ImageButton>(R.id.ibt_connect_setup).isEnabled =
                    isSetupOpenable
                containerView.findViewById<ImageButton>(R.id.ibt_connect_setup)
                    .setOnClickListener {
                        openSetup(deviceCredential)
                    }
            } else {
                // INVISIBLE keeps the views' layout space, so connected and unconnected rows line
                // up.
                containerView.findViewById<ImageView>(R.id.iv_device_checkmark).visibility =
                    View.INVISIBLE
                containerView.findViewById<ImageButton>(R.id.ibt_connect_setup).visibility =
                    View.INVISIBLE
                // Disabled as well as hidden, so the button cannot take clicks for a device that
                // is not connected.
                containerView.findViewById<ImageButton>(R.id.ibt_connect_setup).isEnabled = false
            }
        }
    }
}
