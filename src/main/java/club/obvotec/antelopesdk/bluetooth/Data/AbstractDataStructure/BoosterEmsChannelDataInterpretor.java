/*
 * Holds the settings of one EMS channel on top of the raw byte buffer: an on/off flag, pulse
 * parameters, intensity, workout time and program number, each behind plain accessors. Only
 * intensity is checked; every other setter stores what it receives, and no setter reads or writes
 * the byte buffer.
 */
package club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure;

public abstract class BoosterEmsChannelDataInterpretor extends BoosterDataInterpretor {
	protected boolean channelSwitch;
	//EMS parameters
	protected double impulseType;
	protected double impulseWidth;
	protected double rampTime;
	/**
	 * Frequency and the two workout fields are ints, while the other pulse values are doubles.
	 */
	protected int frequency;
	protected double impulsePause;
	protected double impulseTime;
	protected double intensity;
	//Workout-related
	protected int workoutTime;
	protected int programNumber;

	public boolean isChannelSwitch() {
		return channelSwitch;
	}

	public void setChannelSwitch(boolean channelSwitch) {
		this.channelSwitch = channelSwitch;
	}

	public double getImpulseType() {
		return impulseType;
	}

	public void setImpulseType(double impulseType) {
		this.impulseType = impulseType;
	}

	public double getImpulseWidth() {
		return impulseWidth;
	}

	public void setImpulseWidth(double impulseWidth) {
		this.impulseWidth = impulseWidth;
	}

	public double getRampTime() {
		return rampTime;
	}

	public void setRampTime(double rampTime) {
		this.rampTime = rampTime;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public double getImpulsePause() {
		return impulsePause;
	}

	public void setImpulsePause(double impulsePause) {
		this.impulsePause = impulsePause;
	}
	
	public double getIntensity() {
		return intensity;
	}

	// Values outside [0, 101) are ignored
	public void setIntensity(double intensity) {
		// A rejected value keeps the previous intensity: 100.5 is stored, but 101 or -1 leave the
		// old value in place. Fields start at 0.0, which is in range.
		if((intensity>=0)&&(intensity<101)) {
			this.intensity = intensity;
		}
	}

	public int getWorkoutTime() {
		return workoutTime;
	}

	public void setWorkoutTime(int workoutTime) {
		this.workoutTime = workoutTime;
	}

	public int getProgramNumber() {
		return programNumber;
	}

	public void setProgramNumber(int programNumber) {
		this.programNumber = programNumber;
	}

	public double getImpulseTime() {
		return impulseTime;
	}

	public void setImpulseTime(double impulseTime) {
		this.impulseTime = impulseTime;
	}
}
