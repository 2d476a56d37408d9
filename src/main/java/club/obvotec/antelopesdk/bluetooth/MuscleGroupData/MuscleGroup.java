/*
 * Holds the state of one muscle group on a device: its type, channel, device address, on/off flags
 * and a stepped intensity with its running peak. The flags interact. Toggling activation copies
 * active into selected, deactivating zeroes the intensity, and setting the intensity to zero can
 * deactivate the group. Steps only change the intensity while the group is selected, and they keep
 * it within 0 to 100. getIntensity reports -1 for inactive groups and maps the step through
 * INTENSITY_MAP for "EMS" devices. Instances travel as Parcels, and equality and hashing use the
 * type alone.
 */
package club.obvotec.antelopesdk.bluetooth.MuscleGroupData;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.constants.TwoChannelIntensityMappingKt;

/**
 * A class that handles the representation of a muscle group. Provides all necessary methods to modify the muscle group.
 */
public class MuscleGroup implements Parcelable {

    private boolean connected;
    private boolean active;
    private boolean selected;
    private boolean paused;

    private int muscleGroupType;
    private int channelNr;

    private String deviceAddress;

    /**
     * Raw step value; highestIntensity records the largest value reached and is raised
     * automatically by increaseIntensity and setIntensity.
     */
    private int intensity;
    private int highestIntensity;

    private static final int MAXIMUM_INTENSITY = 100;
    public static final int ZERO_INTENSITY = 0;
    /**
     * Returned by getIntensity, and written by MuscleGroupList.getAllIntensities, in place of an
     * intensity for inactive groups.
     */
    public static final int CHANNEL_DEACTIVATED = -1;

    private String connectedDeviceType;


    /**
     * Leaves selected false, intensity 0, and deviceAddress and connectedDeviceType null;
     * channelNr starts at -1, the same value as CHANNEL_DEACTIVATED.
     */
    public MuscleGroup() {

        connected = false;
        active = false;
        paused = false;
        muscleGroupType = 0;
        channelNr = -1;

    }

    /**
     * A new group starts selected, unpaused, with intensity and peak both 0.
     */
    public MuscleGroup(boolean connected, boolean active, int muscleGroupType, int channelNr, String deviceAddress, String connectedDeviceType) {

        this.connected = connected;
        this.active = active;
        this.paused = false;
        this.muscleGroupType = muscleGroupType;
        this.channelNr = channelNr;
        this.deviceAddress = deviceAddress;
        this.intensity = 0;
        this.selected = true;
        this.highestIntensity = 0;

        this.connectedDeviceType = connectedDeviceType;

    }

    /**
     * Field read order must match writeToParcel exactly.
     */
    protected MuscleGroup(Parcel in) {
        connected = in.readByte() != 0;
        active = in.readByte() != 0;
        selected = in.readByte() != 0;
        paused = in.readByte() != 0;
        muscleGroupType = in.readInt();
        channelNr = in.readInt();
        deviceAddress = in.readString();
        intensity = in.readInt();
        highestIntensity = in.readInt();
        connectedDeviceType = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances and arrays; MuscleGroupList passes it to
     * createTypedArrayList.
     */
    public static final Creator<MuscleGroup> CREATOR = new Creator<MuscleGroup>() {
        @Override
        public MuscleGroup createFromParcel(Parcel in) {
            return new MuscleGroup(in);
        }

        @Override
        public MuscleGroup[] newArray(int size) {
            return new MuscleGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Booleans travel as single bytes (1 or 0); adding or reordering a field here needs the
        // same change in the Parcel constructor.
        parcel.writeByte((byte) (connected ? 1 : 0));
        parcel.writeByte((byte) (active ? 1 : 0));
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeByte((byte) (paused ? 1 : 0));
        parcel.writeInt(muscleGroupType);
        parcel.writeInt(channelNr);
        parcel.writeString(deviceAddress);
        parcel.writeInt(intensity);
        parcel.writeInt(highestIntensity);
        parcel.writeString(connectedDeviceType);
    }

    /**
     * Equality depends only on the group type; null and other types are not equal. hashCode
     * matches it.
     */
    public boolean equals(Object o) {
        if (!(o instanceof MuscleGroup)) return false;
        MuscleGroup mg = (MuscleGroup) o;
        return this.muscleGroupType == mg.getMuscleGroupType();
    }

    public int hashCode() {
        return muscleGroupType;
    }

    public void increaseIntensity() {

        // Steps only while selected and below 100, so 100 calls starting from 0 reach 100 and
        // later calls are ignored; the peak check then keeps highestIntensity at the largest value
        // seen.
        if (intensity < MAXIMUM_INTENSITY && selected) intensity += 1;

        if (intensity > highestIntensity) highestIntensity = intensity;

    }

    public void decreaseIntensity() {

        // Stops at zero and, unlike increaseIntensity, never touches highestIntensity or the
        // active flag.
        if (intensity > ZERO_INTENSITY && selected) intensity -= 1;

    }

    /*
        Connected
     */
    public boolean isConnected() {

        return connected;
    }
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void toggleSelection() {
        // Logs the value before it is flipped.
        Log.d("MG Toogle Sel", Boolean.toString(selected));
        selected = !selected;
    }

    public void toggleActivation() {

        Log.d("MG Toogle Active -->", Boolean.toString(active));
        // Selection follows activation: a group switched on is also selected, and one switched off
        // can no longer step its intensity and is reset to 0.
        active = !active;
        selected = active;
        if (!active) intensity = ZERO_INTENSITY;
    }

    public void togglePaused() {
        paused = !paused;
    }

    public boolean isActive() {

        return active;
    }

    public void setActive(boolean active) {

        Log.d("MG Active -->", Boolean.toString(active));
        // Unlike toggleActivation, this leaves selected unchanged.
        this.active = active;
        if (!active) intensity = ZERO_INTENSITY;
    }

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        Log.d("MG Active -->", Boolean.toString(selected));
        this.selected = selected;
    }


    public void setConnectedDeviceType(String type)
    {
        connectedDeviceType = type;
    }


    /*
        Muscle Group Type
     */
    public int getMuscleGroupType() {

        return muscleGroupType;
    }
    public void setMuscleGroupType(int muscleGroupType) {
        this.muscleGroupType = muscleGroupType;
    }

    /*
        Channel
     */
    public int getChannelNr() {

        return channelNr;
    }
    public void setChannelNr(int channelNr) {
        this.channelNr = channelNr;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /*
        Device
     */
    public String getDevice() {
        return deviceAddress;
    }

    /*
        Intensity
     */
    public int getIntensity() {
        // Inactive groups report -1 whatever their stored step.
        if(!active)  {
            return CHANNEL_DEACTIVATED;
        }

        // For "EMS" devices the raw step is looked up in INTENSITY_MAP and the mapped value is
        // returned; other device types get the raw step.
        if(connectedDeviceType.equals("EMS"))
        {
            return TwoChannelIntensityMappingKt.getINTENSITY_MAP().get(intensity);
        }

        return intensity;
    }
    public void setIntensity(int intensity) {

        // No range check here, so values outside 0..100 are stored as given.
        this.intensity = intensity;
        // A value above the peak raises highestIntensity. A zero that is not above the peak (peak
        // 0 or peak 40, value 0) deactivates the group, so callers that want it active must call
        // setActive(true) afterwards, as MuscleGroupList.reset does.
        if (intensity > highestIntensity) {
            this.highestIntensity = intensity;
        }
        else if (intensity == ZERO_INTENSITY) {
            this.active = false;
        }
    }

    public int getHighestIntensity() {
        return highestIntensity;
    }

    public void setHighestIntensity(int highestIntensity) {
        this.highestIntensity = highestIntensity;
    }
}
