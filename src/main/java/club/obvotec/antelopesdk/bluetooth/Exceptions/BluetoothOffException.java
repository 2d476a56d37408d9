/*
 * Checked exception for Bluetooth being switched off, built from a message, a cause, or both.
 */
package club.obvotec.antelopesdk.bluetooth.Exceptions;

public class BluetoothOffException extends Exception {
    public BluetoothOffException(Throwable cause) {
        super(cause);
    }
    public BluetoothOffException(String message, Throwable cause) {
        super(message, cause);
    }
    public BluetoothOffException(String message) {
        super(message);
    }
}
