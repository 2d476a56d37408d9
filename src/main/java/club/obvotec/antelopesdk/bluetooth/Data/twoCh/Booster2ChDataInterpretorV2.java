/*
 * Keeps one EMS channel's settings as a 12-byte array and as this class's own private decoded
 * fields, which its getters return. setDataArray decodes a whole array, each setter encodes one
 * value into its byte and logs it, and getWriteArray returns a copy of the array with byte 0
 * refreshed from the switch state. Bytes 0 to 9 use the same scaling as the 10-byte interpretor,
 * byte 10 holds work seconds and byte 11 an LED value, and intensity half steps are marked with
 * the 0x40 flag. The array passed to setDataArray is kept by reference, so setters write into the
 * caller's array.
 */
package club.obvotec.antelopesdk.bluetooth.Data.twoCh;

import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterEmsChannelDataInterpretor;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Booster2ChDataInterpretorV2 extends BoosterEmsChannelDataInterpretor {
    private final static String TAG = Booster2ChDataInterpretorV2.class.getSimpleName();
    /**
     * Bit 6 of the intensity byte marks an extra half step, and the lower six bits carry the whole
     * part.
     */
    private final static byte INTENSITY_FLAG = (byte) 0x40;

    private double impulse,width,rampTime,pause,impulseTime,intensity;
    /**
     * channelSwitch holds the raw byte 0 rather than a boolean, and isChannelSwitch treats only
     * the value 1 as on.
     */
    private int workTimeMin,workTimeSec,channelSwitch,frequency;
    private int led =0;

    /**
     * pauseState is only read and written through its accessors and never touches the array.
     */
    private boolean pauseState=false;

    /**
     * The constructor is package-private, so only code in this package can create the object; the
     * twelve zero bytes decode to all zeros except width, which comes out as 50.
     */
    Booster2ChDataInterpretorV2(){
        dataArray=new byte[12];
        setDataArray(dataArray);
    }

    @Override
    public String dataArrayToString() {
        // Debug dump that pairs each decoded field with its byte in binary; the string is only
        // returned, not logged.
        String dataString = "cheng *0=> "+ channelSwitch + "\n" +
                "channel: byte binary: " + Integer.toBinaryString(dataArray[0]) + "\n" +
                "channel: dataarry: " + dataArray[0] + "\n" +
                "ImPulse*1=> "+ impulse +"\n"+
                "ImPulse doubleToLongBits: " +Double.doubleToLongBits(impulse)+"\n"+
                "ImPulse double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(impulse))+"\n"+
                "ImPulse dataarray byte binary:  " + Integer.toBinaryString(dataArray[1]) + "\n" +
                "ImPulse dataarray double: " + (double)dataArray[1] + "\n" +
                "ImWidth*2=> "+ width +"\n"+
                "ImWidth doubleToLongBits: " +Double.doubleToLongBits(width)+"\n"+
                "ImWidth double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(width))+"\n"+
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
                "ImPause*6=>"+ pause+"\n"+
                "ImPause doubleToLongBits: " +Double.doubleToLongBits(pause)+"\n"+
                "ImPause double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(pause))+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[6])+ "\n"+
                "ImTime*7=> "+ impulseTime+"\n"+
                "ImTime doubleToLongBits: " +Double.doubleToLongBits(impulseTime)+"\n"+
                "ImTime double to binary: "+ Long.toBinaryString(Double.doubleToLongBits(impulseTime))+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[7])+ "\n"+
                "Intensity*8=> "+ intensity+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[8])+"\n"+
                "WorkMin*9=>"+ workTimeMin+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[9])+"\n"+
                "WorkSec*10=>"+ workTimeSec+"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[10])+"\n"+
                "WorkMin*11=>"+ led +"\n"+
                "byte binary: "+Integer.toBinaryString(dataArray[11])+"\n";
        return dataString;
    }

    @Override
    public synchronized byte[] getWriteArray() {
        byte[]write = new byte[12];
        // Byte 0 is refreshed from channelSwitch, then all 12 bytes are copied one by one with a
        // log line each, so the caller gets a separate array whose changes do not reach this
        // object.
        dataArray[0]=(byte)channelSwitch;
        for (int i = 0; i < dataArray.length; i++) {
            write[i] = dataArray[i];
            Log.d(TAG, "dataArray["+i+"]: " + dataArray[i]);
        }
        return write;
    }

    @Override
    public synchronized void setDataArray(byte[] dataArray) {
        // There is no null check: a null array throws NullPointerException at the first index
        // read, and an array shorter than 12 bytes throws ArrayIndexOutOfBoundsException.
        this.dataArray = dataArray;
        // The raw byte is kept, so a value such as 2 is stored, but isChannelSwitch reports it as
        // off.
        channelSwitch = dataArray[0];
        impulse = dataArray[1];
        width = dataArray[2]*25 + 50;
        rampTime = (double) dataArray[3] / 10.0;
        frequency = (dataArray[4]<<8) + (dataArray[5] & 0xFF);
        pause = (double) dataArray[6] / 10.0;
        impulseTime = (double) dataArray[7] / 10.0;
        // decodes the 0x40 half-step flag, as setIntensity(byte) does
        setIntensity(dataArray[8]);
        // Work minutes, seconds and LED are taken as signed bytes, so byte values above 127 come
        // back negative.
        workTimeMin=dataArray[9];
        workTimeSec=dataArray[10];
        led=dataArray[11];
    }

    public double getImpulse() {
        return impulse;
    }

    public void setImpulse(double impulse) {
        String ownTag = "setImpulse: ";
        Log.d(TAG, ownTag);
        // The cast drops any fraction, so 3.7 is stored as 3, while the field keeps 3.7.
        dataArray[1] = (byte) (impulse);
        this.impulse=impulse;
        Log.d(TAG, ownTag + "double impulse: " + impulse + " " + Long.toBinaryString(Double.doubleToLongBits(impulse)) + " dataArray: " + Integer.toBinaryString(dataArray[1]));
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        String ownTag = "setWidth: ";
        Log.d(TAG, ownTag);
        // Inverse of the width decoding: 150 gives 4, and widths between steps of 25 are
        // truncated.
        dataArray[2]= (byte) ((width - 50.0)/25.0);
        this.width=width;
        Log.d(TAG, ownTag + "double width: " + width + " " + Long.toBinaryString(Double.doubleToLongBits(width)) + " dataarray: " + Integer.toBinaryString(dataArray[2]));
    }

    @Override
    public double getRampTime() {
        return rampTime;
    }

    @Override
    public void setRampTime(double rampTime) {
        String ownTag = "setRampTime: ";
        Log.d(TAG, ownTag);
        // The value is stored in tenths with truncation, so 1.5 gives 15.
        dataArray[3] = (byte) (rampTime * 10.0);
        this.rampTime=rampTime;
        Log.d(TAG, ownTag + "double ramptime: " + rampTime + " dataArray: " + dataArray[3]);
    }

    @Override
    public int getFrequency() {
        return frequency;
    }

    @Override
    public void setFrequency(int frequency) {
        String ownTag = "setFrequency: ";
        Log.d(TAG, ownTag);
        // High byte first: 300 gives 0x01 and 0x2C.
        dataArray[4] = (byte) (frequency >> 8);
        dataArray[5] = (byte) (frequency & 0xFF);
        this.frequency=frequency;
        Log.d(TAG, ownTag + "int frequency: " + frequency + " dataArrays: " + dataArray[4] + " " + dataArray[5]);
    }

    public double getPause() {
        return pause;
    }

    public void setPause(double pause) {
        String ownTag = "setPause: ";
        Log.d(TAG, ownTag);
        dataArray[6] = (byte) (pause *10.0);
        this.pause=pause;
        Log.d(TAG, ownTag + "double pause: " + pause + " dataarray: " + dataArray[6]);
    }

    @Override
    public double getImpulseTime() {
        return impulseTime;
    }

    @Override
    public void setImpulseTime(double impulseTime) {
        String ownTag = "setImpulseTime: ";
        Log.d(TAG, ownTag);
        // The debug string built here is discarded; the call changes neither the array nor the
        // fields.
        this.dataArrayToString();
        dataArray[7] = (byte) (impulseTime * 10.0);
        this.impulseTime=impulseTime;
        Log.d(TAG, ownTag + "double impulseTime: " + impulseTime + " dataarray: " + dataArray[7]);
    }

    @Override
    public double getIntensity() {
        return this.intensity;
    }

    public byte getIntenstyByte(){
        // Returns the encoded byte with the half-step flag still set, whereas getIntensity returns
        // the decoded value.
        return dataArray[8];
    }

    @Override
    public void setIntensity(double intensity) {
        String ownTag = "setIntensity: ";
        Log.d(TAG, ownTag);

        // The whole part is taken toward zero, and comparing it with the input shows whether there
        // is a fraction. Example: for 12.5 the whole part 12 differs, so the byte becomes 12 |
        // 0x40 = 76, while 12.0 is stored as 12. Any fraction is sent as the same half step, so
        // 12.3 also becomes 76 and later decodes as 12.5.
        int intIntensity = (int)intensity;
        BigDecimal bd = new BigDecimal(intensity);
        bd = bd.setScale(0, RoundingMode.DOWN);
        double doubleIntensity = bd.doubleValue();

        if(intensity == doubleIntensity){
            dataArray[8] = (byte)intIntensity;
        } else {
            // a fractional intensity is sent as its whole part with the flag bit set
            dataArray[8] = (byte) ((byte)doubleIntensity | INTENSITY_FLAG);
        }
        // The field keeps the exact input, so getIntensity returns 12.3 until an array is decoded
        // again.
        this.intensity = intensity;

        Log.d(TAG, ownTag + "double intensity: " + intensity + " " + dataArray[8] + " " + Long.toBinaryString(Double.doubleToLongBits(intensity)) + " dataArray: " + Integer.toBinaryString(dataArray[8]));
    }


    /**
     * Stores a raw intensity byte and decodes it. Example: 76 has the 0x40 bit set, so 76 & 0x3F =
     * 12 and the intensity becomes 12.5. The test looks at the bit alone, so a whole value of 64
     * or more also reads as a half step; for example, 64 decodes as 0.5, and whole intensities
     * round-trip only below 64.
     */
    public void setIntensity(byte intensity) {
        this.dataArray[8] = intensity;
        if((intensity|INTENSITY_FLAG)==intensity){
            // clear the two upper bits, including the flag
            byte b = (byte)(intensity & 0x3F);
            this.intensity = ((double)b)+ 0.5;
        } else {
            this.intensity = (double)intensity;
        }
    }

    @Override
    public boolean isChannelSwitch() {
        return channelSwitch == 1;
    }

    @Override
    public void setChannelSwitch(boolean channelSwitch) {
        if(channelSwitch){
            dataArray[0]=(byte)1;
            this.channelSwitch=1;
        }else{
            dataArray[0]=(byte)0;
            this.channelSwitch=0;
        }
        Log.d(TAG, "setChannelSwitch: boolean channelswitch: " + channelSwitch + "  dataArray " + dataArray[0]);
    }

    public int getWorkTimeMin() {
        // Reads byte 9 rather than the workTimeMin field; setDataArray and setWorkTimeMin set both
        // together, so they agree.
        return dataArray[9];
    }

    public void setWorkTimeMin(int workTimeMin) {
        this.workTimeMin=workTimeMin;
        dataArray[9]=(byte)workTimeMin;
    }

    public int getWorkTimeSec() {
        return workTimeSec;
    }

    public void setWorkTimeSec(int workTimeSec) {
        this.workTimeSec=workTimeSec;
        dataArray[10]=(byte)workTimeSec;
    }

    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led=led;
        dataArray[11]=(byte)led;
    }

    public boolean isPauseState() {
        return pauseState;
    }

    public void setPauseState(boolean pauseState) {
        this.pauseState=pauseState;
    }
}
