/*
 * Defines the device-level view a caller reads and writes: channel interpreters by number, device
 * information, channel intensity and workout program, all left to subclasses; battery level alone
 * is stored here.
 */
package club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure;

public abstract class BoosterDataPresenter {

	/**
	 * Starts at 0 and is stored as given, with no range check.
	 */
	private int batteryLevel = 0;

	public abstract BoosterEmsChannelDataInterpretor getDataInterpretor(int channelNumber);


	public abstract BoosterDeviceInformationInterpretor getDeviceInformation();
	public abstract void setDeviceInformation(BoosterDeviceInformationInterpretor deviceInformation);

	public abstract int getIntensity(int channelNumber);
	public abstract void setIntensity(int channelNumber, int intensity);
	public abstract void setWorkoutProgram(int workoutProgram);
	public abstract int getWorkoutProgram();

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}


}
