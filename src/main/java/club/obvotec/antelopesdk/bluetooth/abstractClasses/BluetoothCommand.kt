package club.obvotec.antelopesdk.bluetooth.abstractClasses

import android.bluetooth.BluetoothGatt

/**
 * This command class is the prototype for different command objects used when sending a request
 * to the bluetooth layer.*/
abstract class BluetoothCommand{

    /**
     * Implementations may throw NullPointerException when the handle they need is missing.
     */
    @Throws(NullPointerException::class)
    abstract fun execute(gatt: BluetoothGatt)

}
