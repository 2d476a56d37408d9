/*
 * Checked exception with no message or cause, thrown when the booster is not connected.
 */
package club.obvotec.antelopesdk.bluetooth.Exceptions;

public class BoosterNotConnectedException extends Exception {
    public BoosterNotConnectedException() {
        super();
    }
}
