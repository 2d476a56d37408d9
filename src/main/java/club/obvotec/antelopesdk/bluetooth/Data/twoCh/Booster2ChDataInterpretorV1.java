/*
 * Holds one EMS channel's settings both as a 10-byte array and as decoded values, and keeps the
 * two in step. setDataArray decodes a whole array into the values, each setter encodes its one
 * value back into its byte, and getWriteArray builds the 11-byte payload from the array. The array
 * passed to setDataArray is kept by reference rather than copied, so later setter calls write into
 * the caller's array. Width goes in steps of 25 from 50, ramp, pause and impulse times go in
 * tenths, and frequency takes two bytes, high byte first.
 */
package club.obvotec.antelopesdk.bluetooth.Data.twoCh;

import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterEmsChannelDataInterpretor;

/**
 * Class to encapsulate, present and send the data structure of a 2 channel EMS. To be able to create
 * this interpretor the specific version of the hardware has to be known.
 */
public class Booster2ChDataInterpretorV1 extends BoosterEmsChannelDataInterpretor {

    private final static String TAG = "Booster2ChDataInterpretorV1";

    /**
     * A fresh interpretor decodes ten zero bytes, so every value starts at zero except impulse
     * width, which comes out as 0*25+50 = 50.
     */
    public Booster2ChDataInterpretorV1() {
        dataArray = new byte[10];
        setDataArray(dataArray);
    }

    @Override
    public String dataArrayToString() {
        return  "cheng *0=> "+ channelSwitch + "\n" +
                "channel: byte binary: " + Integer.toBinaryString(dataArray[0]) + "\n" +
                "channel: dataarry: " + dataArray[0] + "\n" +
                "ImPulse*1=> "+ impulseType +"\n"+
                "ImPulse doubleToLongBits: " +Double.doubleToLongBits(impulseType)+"\n"+
                "ImPulse double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(impulseType))+"\n"+
                "ImPulse dataarray byte binary:  " + Integer.toBinaryString(dataArray[1]) + "\n" +
                "ImPulse dataarray double: " + (double)dataArray[1] + "\n" +
                "ImWidth*2=> "+ impulseWidth +"\n"+
                "ImWidth doubleToLongBits: " +Double.doubleToLongBits(impulseWidth)+"\n"+
                "ImWidth double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(impulseWidth))+"\n"+
                "ImWidth dataarray byte binary: " + Integer.toBinaryString(dataArray[2]) + "\n" +
                "ImWidth dataarray double: " + (double)(dataArray[2] * 25 + 50) + "\n" +
                "RampUp*3=> "+ rampTime +"\n"+
                "RampUp doubleToLongBits: " +Double.doubleToLongBits(rampTime)+"\n"+
                "RampUp double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(rampTime))+"\n"+
                "RampUp dataarray byte binary: " + Integer.toBinaryString(dataArray[3]) + "\n" +
                "RampUp dataarray double: " + (double)(dataArray[3] * 25 + 50) + "\n" +
                "Frequency*4+5=> "+ frequency+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[4])+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[5])+"\n"+
                "int: " +  ((dataArray[4]<<8) + (dataArray[5] & 0xFF))+"\n"+
                "Frequenzy binary: "+Integer.toBinaryString(frequency)+"\n"+
                "ImPause*6=>"+ impulsePause+"\n"+
                "ImPause doubleToLongBits: " +Double.doubleToLongBits(impulsePause)+"\n"+
                "ImPause double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(impulsePause))+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[6])+ "\n"+
                "ImTime*7=> "+ impulseTime+"\n"+
                "ImTime doubleToLongBits: " +Double.doubleToLongBits(impulseTime)+"\n"+
                "ImTime double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(impulseTime))+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[7])+ "\n"+
                "Intensity*8=> "+ intensity+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[8])+"\n"+
                "WorkMin*9=>"+ workoutTime+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[9])+"\n"
                ;
    }


    @Override
    public synchronized byte[] getWriteArray() {
        byte[] write = new byte[11];
        // Byte 0 is rewritten from channelSwitch before the copy, so the payload's switch state
        // matches the field.
        if (channelSwitch) {
            dataArray[0] = 1;
        }else {
            dataArray[0] = 0;
        }
        //copy the internal dataArray without its last byte (workoutTime) into the write array
        System.arraycopy(dataArray, 0, write, 0, dataArray.length-1);
        // With only nine bytes copied, write[9] keeps its default zero, and the last byte is fixed
        // at 1.
        write[10] = (byte) 1;
        return write;
    }

    @Override
    public synchronized void setDataArray(byte[] dataArray) {
        // A null array is ignored and leaves the previous array and values in place; any other
        // array needs at least 10 bytes or decoding throws ArrayIndexOutOfBoundsException.
        if (dataArray != null) {
            this.dataArray = dataArray;
            // Any nonzero byte counts as on.
            channelSwitch = dataArray[0] == 0 ? false : true;
            impulseType = (double) dataArray[1];
            // Example: a byte of 4 decodes to 4*25+50 = 150.
            impulseWidth = (double) (dataArray[2]*25 + 50);
            // The ramp byte counts tenths, so 15 decodes to 1.5.
            rampTime = (double) dataArray[3] / 10.0;
            // The high byte is sign-extended, so only frequencies from 0 to 32767 decode as they
            // were set; for example, bytes 0x01 0x2C give 256 + 44 = 300.
            frequency = (dataArray[4]<<8) + (dataArray[5] & 0xFF); //high byte first
            impulsePause = (double) dataArray[6] / 10.0;
            impulseTime = (double) dataArray[7] / 10.0;
            intensity = (double) dataArray[8];
            workoutTime = dataArray[9];
        }
    }

    /**
     * @param impulseType the type of the impulse as a double; it is put directly in the byte array
     *                    as a whole number.
      */
    @Override
    public void setImpulseType(double impulseType) {
        super.setImpulseType(impulseType);
        dataArray[1] = (byte) (impulseType);
    }

    @Override
    public void setImpulseWidth(double impulseWidth) {
        super.setImpulseWidth(impulseWidth);
        // Inverse of the decoding in setDataArray: 150 gives (150-50)/25 = 4, and values between
        // steps are truncated, so 160 is also stored as 4.
        dataArray[2] = (byte) ((impulseWidth - 50.0)/25.0);
    }

    @Override
    public void setRampTime(double time) {
        super.setRampTime(time);
        // The value is stored in tenths with truncation: 1.5 and 1.57 both give 15, and only 0 to
        // 12.7 fit the byte.
        dataArray[3] = (byte) (time * 10.0);
    }

    @Override
    public void setFrequency(int frequency) {
        //high byte first
        dataArray[4] = (byte) (frequency >> 8);
        dataArray[5] = (byte) (frequency & 0xFF);
        // This setter does not call the superclass setter; it assigns the field itself.
        this.frequency = frequency;
    }

    @Override
    public void setImpulsePause(double impulsePause) {
        super.setImpulsePause(impulsePause);
        dataArray[6] = (byte) (impulsePause * 10.0);
    }

    @Override
    public void setImpulseTime(double impulseTime) {
        // The string is built and then thrown away.
        this.dataArrayToString();
        super.setImpulseTime(impulseTime);
        dataArray[7] = (byte) (impulseTime * 10.0);
    }

    @Override
    public synchronized void setIntensity(double intensity) {
        super.setIntensity(intensity);
        // The byte drops any fraction, so 12.5 is sent as 12.
        dataArray[8] = (byte) intensity;
        this.intensity = intensity;
    }

    @Override
    public void setChannelSwitch(boolean channelSwitch) {
        // The switch only turns on while intensity is nonzero; a request to switch on at intensity
        // 0 leaves the channel off and byte 0 at 0.
        if (channelSwitch && (intensity != 0)) {
            dataArray[0] = (byte)1;
            this.channelSwitch = true;
        } else {
            dataArray[0] = (byte)0;
            this.channelSwitch = false;
        }
    }

    @Override
    public void setWorkoutTime(int workoutTime) {
        super.setWorkoutTime(workoutTime);
        // Byte 9 is kept in the array, but getWriteArray does not copy it, so the workout time is
        // not part of the payload.
        dataArray[9] = (byte) workoutTime;
    }
}
