/*
 * Asks the user to enable Bluetooth through the system dialog and passes the activity's answer to
 * a BleUtilListener. The shared requestingEnable flag stops a second dialog from opening until an
 * answer other than cancel clears it.
 */
package club.obvotec.antelopesdk.bluetooth.util

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

const val REQUEST_ENABLE_BT = 1
var requestingEnable = false

fun askForBluetoothConnection(activity: AppCompatActivity){
    if (!requestingEnable) {
        requestingEnable = true
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // The caller forwards the result for REQUEST_ENABLE_BT to onBluetoothConnectionAnswer.
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
    }
}

fun onBluetoothConnectionAnswer(resultCode: Int, listener: BleUtilListener){
    // A cancel leaves requestingEnable set.
    if (resultCode==Activity.RESULT_CANCELED) {
        listener.onBluetoothTurningOnDeclined()
    } else {
        listener.onBluetoothTurnedOnAgain()
        requestingEnable = false
    }
}
