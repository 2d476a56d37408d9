/*
 * Device information for the eight-channel booster: it writes an empty array, returns null as
 * text, and only this package can construct it.
 */
package club.obvotec.antelopesdk.bluetooth.Data.eightCh;

import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDeviceInformationInterpretor;

public class Booster8ChDeviceInformation extends BoosterDeviceInformationInterpretor {

	Booster8ChDeviceInformation(){}

	@Override
	public byte[] getWriteArray() {
		return new byte[0];
	}

	@Override
	public String dataArrayToString() {
		return null;
	}
}
