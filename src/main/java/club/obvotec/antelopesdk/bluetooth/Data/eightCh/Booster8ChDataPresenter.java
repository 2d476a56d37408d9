/*
 * Implements the presenter for an eight-channel booster with one interpreter per channel and one
 * device-information object, all created in the constructor. Channel numbers 1 to 8 pick an
 * interpreter, and intensity calls go through it, so its 0-to-101 range check applies. The workout
 * program is written to every channel and read back from channel 1.
 */
package club.obvotec.antelopesdk.bluetooth.Data.eightCh;

import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDataPresenter;
import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDeviceInformationInterpretor;
import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterEmsChannelDataInterpretor;

public class Booster8ChDataPresenter extends BoosterDataPresenter{

	private Booster8ChDataIntensityInterpreter channel_1,channel_2,channel_3,channel_4,channel_5,channel_6,channel_7,channel_8;

	private Booster8ChDeviceInformation deviceInformation;

	public Booster8ChDataPresenter(){
		channel_1 = new Booster8ChDataIntensityInterpreter();
		// Intensity 0 is in range, so channel 1 keeps 0; the other channels start at the same
		// default 0.0.
		channel_1.setIntensity(0);
		channel_2 = new Booster8ChDataIntensityInterpreter();
		channel_3 = new Booster8ChDataIntensityInterpreter();
		channel_4 = new Booster8ChDataIntensityInterpreter();
		channel_5 = new Booster8ChDataIntensityInterpreter();
		channel_6 = new Booster8ChDataIntensityInterpreter();
		channel_7 = new Booster8ChDataIntensityInterpreter();
		channel_8 = new Booster8ChDataIntensityInterpreter();
		this.deviceInformation = new Booster8ChDeviceInformation();
	}

	@Override
	public BoosterEmsChannelDataInterpretor getDataInterpretor(int channelNumber) {
		// Channel numbers outside 1 to 8 give null.
		switch (channelNumber){
			case 1:
				return channel_1;
			case 2:
				return channel_2;
			case 3:
				return channel_3;
			case 4:
				return channel_4;
			case 5:
				return channel_5;
			case 6:
				return channel_6;
			case 7:
				return channel_7;
			case 8:
				return channel_8;
			default:
				return null;
		}
	}

	@Override
	public BoosterDeviceInformationInterpretor getDeviceInformation(){
		return deviceInformation;
	}

	@Override
	public void setDeviceInformation(BoosterDeviceInformationInterpretor deviceInformation){
		// The cast throws ClassCastException unless the argument is a Booster8ChDeviceInformation;
		// null passes the cast and is stored.
		this.deviceInformation = (Booster8ChDeviceInformation) deviceInformation;
	}

	@Override
	public int getIntensity(int ChannelNumber){
		// Truncates toward zero, so 45.9 returns 45; a channel outside 1 to 8 makes
		// getDataInterpretor return null and this call throw NullPointerException.
		return (int) getDataInterpretor(ChannelNumber).getIntensity();
	}

	@Override
	public void setIntensity(int ChannelNumber,int intensity){
		// Unknown channel numbers match no case and change nothing, unlike getIntensity.
		switch (ChannelNumber)
		{
			case 1:
				this.channel_1.setIntensity(intensity);
				break;
			case 2:
				this.channel_2.setIntensity(intensity);
				break;
			case 3:
				this.channel_3.setIntensity(intensity);
				break;
			case 4:
				this.channel_4.setIntensity(intensity);
				break;
			case 5:
				this.channel_5.setIntensity(intensity);
				break;
			case 6:
				this.channel_6.setIntensity(intensity);
				break;
			case 7:
				this.channel_7.setIntensity(intensity);
				break;
			case 8:
				this.channel_8.setIntensity(intensity);
				break;
		}
	}

	@Override
	public void setWorkoutProgram(int workoutProgramIndex){
		// The same number goes to all eight channels, which keeps the read from channel 1 in
		// getWorkoutProgram true for every channel.
		this.channel_1.setProgramNumber(workoutProgramIndex);
		this.channel_2.setProgramNumber(workoutProgramIndex);
		this.channel_3.setProgramNumber(workoutProgramIndex);
		this.channel_4.setProgramNumber(workoutProgramIndex);
		this.channel_5.setProgramNumber(workoutProgramIndex);
		this.channel_6.setProgramNumber(workoutProgramIndex);
		this.channel_7.setProgramNumber(workoutProgramIndex);
		this.channel_8.setProgramNumber(workoutProgramIndex);
	}

	@Override
	public int getWorkoutProgram(){
		return this.channel_1.getProgramNumber();
	}
}
