/*
 * Decodes the device-information bytes of a two-channel device on demand: each getter reads
 * dataArray at call time rather than caching a value, and dataArrayToString joins the results into
 * one report. getWriteArray returns an empty array.
 */
package club.obvotec.antelopesdk.bluetooth.Data.twoCh;

import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDeviceInformationInterpretor;

public class Booster2ChDeviceInformationInterpretorV2 extends BoosterDeviceInformationInterpretor {

    /**
     * The constructor is package-private and starts with 15 zero bytes.
     */
    Booster2ChDeviceInformationInterpretorV2(){
        dataArray=new byte[15];
    }

    @Override
    public String dataArrayToString() {
        return String.format("Product: %s\n" +
                "DevNr.: %s\n" +
                "AktivierungsDatum: %s\n" +
                "Running Hours: %s\n" +
                "Charge-Cycle: %s\n" +
                "#Channels: %s\n" +
                "Vers.Nr. Firmware: %s"
                ,getProductName()
                ,getDeviceNameOrNumber()
                ,getActivationDate()
                ,getRunningHours()
                ,getChargeCycle()
                ,getNumberOfChannels()
                ,getFirmwareNr());
    }

    @Override
    public byte[] getWriteArray() {
        return new byte[0];
    }

    @Override
    public void setDataArray(byte[] byteArray) {
        super.setDataArray(byteArray);
    }

    public String getFirmwareNr(){
        return String.valueOf(dataArray[12] & 0x000000ff);
    }

    public String getNumberOfChannels(){
        return String.valueOf(dataArray[11] & 0x000000ff);
    }

    public String getChargeCycle(){
        // Unsigned 16-bit value, high byte first: 0x01 0x02 gives 258; running hours at bytes 7
        // and 8 use the same form.
        return String.valueOf(((dataArray[9] & 0x000000ff)<<8) + (dataArray[10] & 0x000000ff));
    }

    @Override
    public String getRunningHours(){
        return String.valueOf(((dataArray[7] & 0x000000ff)<<8) + (dataArray[8] & 0x000000ff));
    }

    @Override
    public String getActivationDate() {
        StringBuilder activationData=new StringBuilder();
        // The month is zero-padded below 10, so a byte of 3 gives "03". The day at byte 6 is not
        // padded, and the year is built high byte first from bytes 3 and 4, with the high byte
        // signed. The result reads day.month.year.
        String month = dataArray[5]<10 ? "0"+dataArray[5] : String.valueOf(dataArray[5]);
        String year = String.valueOf(((int) dataArray[3]<<8) + (dataArray[4] & 0x000000ff));
        activationData.append(dataArray[6])
                .append(".")
                .append(month)
                .append(".")
                .append(year);
        return activationData.toString();
    }

    @Override
    public String getProductName() {
        return String.valueOf((char) dataArray[0]);
    }

    @Override
    public String getDeviceNameOrNumber() {
        //Reads the decimal digits of each byte as hex digits
        return String.format("%d:%d"
                ,Integer.valueOf(String.valueOf(dataArray[1]),16)
                ,Integer.valueOf(String.valueOf(dataArray[2]),16));
    }
}
