/*
 * Settings of one channel of the eight-channel device, with a zeroed eight-byte buffer that
 * getWriteArray returns as is; dataArrayToString returns null.
 */
package club.obvotec.antelopesdk.bluetooth.Data.eightCh;

import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterEmsChannelDataInterpretor;

public class Booster8ChDataIntensityInterpreter extends BoosterEmsChannelDataInterpretor {

	public Booster8ChDataIntensityInterpreter(){
		dataArray = new byte[8];
	}

	@Override
	public byte[] getWriteArray(){
		return dataArray;
	}

	@Override
	public String dataArrayToString() {
		return null;
	}


}
