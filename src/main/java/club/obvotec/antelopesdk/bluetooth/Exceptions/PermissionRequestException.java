/*
 * Checked exception that carries only a message describing a failed permission request.
 */
package club.obvotec.antelopesdk.bluetooth.Exceptions;

public class PermissionRequestException extends Exception {

    public PermissionRequestException(String message){
        super(message);
    }
    
}
