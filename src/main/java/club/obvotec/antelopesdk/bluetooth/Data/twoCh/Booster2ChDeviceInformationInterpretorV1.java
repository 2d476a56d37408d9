package club.obvotec.antelopesdk.bluetooth.Data.twoCh;

import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDeviceInformationInterpretor;

/**
 * This Class presents and interprets the deviceInformation characteristic of the EMS 2 Channel.
 */
public class Booster2ChDeviceInformationInterpretorV1 extends BoosterDeviceInformationInterpretor {


    /**
     * deviceInformationArray   0: Product name
     *                          1: Device number 1st
     *                          2: Device number 2nd
     *                          3: Activation date
     *                          4: Activation date
     *                          5: Activation date
     *                          6: Whole Hours Binary 1st
     *                          7: Whole Hours Binary 2nd
     *                          8: Number of Charge Cycles Binary 1st
     *                          9: Number of Charge Cycles Binary 2nd
     *                         11: Firmwarerevision
     */

    public Booster2ChDeviceInformationInterpretorV1() {
        // The array is fifteen bytes long. Only indices 0 to 9 and 11 are decoded. Index 10 is
        // skipped.
        dataArray = new byte[15];
    }

    @Override
    public String dataArrayToString() {
        return String.format("Product: %s\n" +
                        "Device Name/Nr.: %s\n" +
                        "AktivierungsDatum: %s\n" +
                        "Running Hours: %s\n" +
                        "Charge-Cycle: %d\n" +
                        "#Channels: %d\n" +
                        "Vers.Nr. Firmware: %s"
                , getProductName(), getDeviceNameOrNumber(), getAktivationDate(), getRunningHours(), getChargeCycles(), getChannelCount(), getFirmwareRevision());
    }

    private String getAktivationDate() {
        // The three date bytes are joined as signed decimals with no separator or padding. For
        // example, 1, 2 and 3 give "123".
        return String.valueOf(dataArray[3]) +
                dataArray[4] +
                dataArray[5];
    }

    @Override
    public void setDataArray(byte[] dataArray) {
        // The base class stores the array first, and the fields below are then derived from it.
        super.setDataArray(dataArray);
        firmwareRevision = String.valueOf(dataArray[11] & 0x000000ff);
        // The channel count is fixed at 2 rather than read from the array.
        channelCount = 2;
        productName = String.valueOf((char) dataArray[0]);
        // These are unsigned big-endian 16-bit values. For example, 0x01 0x02 gives 258.
        deviceNameOrNumber = String.valueOf(((dataArray[1] & 0x000000ff)<<8) + (dataArray[2] & 0x000000ff));
        activationDate = getAktivationDate();
        runningHours = String.valueOf(((dataArray[6] & 0x000000ff)<<8) + (dataArray[7] & 0x000000ff));
        chargeCycles = ((dataArray[8] & 0x000000ff)<<8) + (dataArray[9] & 0x000000ff);

        softwareRevision = "This Value is not Set";
        modelNumber = "This Value is not Set";
        timeDeviceRunning= "This Value is not Set";

        password =  "This Value is not Set";
        inactivityTimer =  "This Value is not Set";
        lowBatteryShutDown = "This Value is not Set";
    }

    @Override
    public byte[] getWriteArray() {
        return new byte[0];
    }
}
