/*
 * Bundles two V1 channel interpretors with one V1 device-information interpretor and routes each
 * call by channel number 1 or 2. Workout presets load by giving each channel its own cloned preset
 * array. The program number is written to both channels but read back from channel 1.
 */
package club.obvotec.antelopesdk.bluetooth.Data.twoCh;

import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDataPresenter;
import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDeviceInformationInterpretor;
import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterEmsChannelDataInterpretor;
import club.obvotec.antelopesdk.bluetooth.constants.WorkoutPrograms;

public class Booster2ChDataPresenterV1 extends BoosterDataPresenter {

    private Booster2ChDeviceInformationInterpretorV1 deviceInfo = new Booster2ChDeviceInformationInterpretorV1();
    private Booster2ChDataInterpretorV1 channelData_1 = new Booster2ChDataInterpretorV1();
    private Booster2ChDataInterpretorV1 channelData_2 = new Booster2ChDataInterpretorV1();

    @Override
    public BoosterEmsChannelDataInterpretor getDataInterpretor(int channel) {
        // Any channel other than 1 or 2 yields null, so callers must check the result before use.
        if (channel == 1) {
            return channelData_1;
        } else if (channel == 2) {
            return channelData_2;
        }
        return null;
    }

    @Override
    public int getIntensity(int channel) {
        switch (channel) {
            case 1:
                // The double intensity is truncated, so 12.5 reports as 12.
                return (int) channelData_1.getIntensity();
            case 2:
                return (int) channelData_2.getIntensity();
            default:
                return -1; //if neither channel 1 or 2 -> no intensity available
        }
    }

    @Override
    public void setIntensity(int channel, int intensity) {
        // Channels other than 1 or 2 are ignored without error.
        switch (channel) {
            case 1:
                channelData_1.setIntensity(intensity);
                break;
            case 2:
                channelData_2.setIntensity(intensity);
                break;
        }
    }

    @Override
    public void setWorkoutProgram(int workoutType) {
        // Only types 0, 1 and 2 load a preset; any other value leaves both arrays as they are but
        // is still stored as the program number below.
        switch (workoutType) {
            case 0:
                // Each channel gets its own copy of the WorkoutPrograms array: V1 keeps the array
                // it is given and its setters write into it.
                channelData_1.setDataArray(WorkoutPrograms.ENDURANCE_2CH_LEGACY.clone());
                channelData_2.setDataArray(WorkoutPrograms.ENDURANCE_2CH_LEGACY.clone());
                break;
            case 1:
                channelData_1.setDataArray(WorkoutPrograms.STRENGTH_2CH_NEW.clone());
                channelData_2.setDataArray(WorkoutPrograms.STRENGTH_2CH_NEW.clone());
                break;
            case 2:
                channelData_1.setDataArray(WorkoutPrograms.RELAX_2CH_LEGACY.clone());
                channelData_2.setDataArray(WorkoutPrograms.RELAX_2CH_LEGACY.clone());
                break;
        }
        channelData_1.setProgramNumber(workoutType);
        channelData_2.setProgramNumber(workoutType);
    }

    @Override
    public int getWorkoutProgram() {
        return channelData_1.getProgramNumber();
    }

    @Override
    public BoosterDeviceInformationInterpretor getDeviceInformation() {
        return deviceInfo;
    }

    @Override
    public void setDeviceInformation(BoosterDeviceInformationInterpretor deviceInfo) {
        // The cast throws ClassCastException for any other interpretor type.
        this.deviceInfo = (Booster2ChDeviceInformationInterpretorV1)deviceInfo;
    }

    /**
     * The array is passed on as is, and the V1 interpretor keeps it, so later setter calls on that
     * channel write into it; a null array is ignored there.
     */
    public void setChannelData(int channel, byte[] data){
        if (channel == 1) {
            channelData_1.setDataArray(data);
        }
        if (channel == 2) {
            channelData_2.setDataArray(data);
        }
    }
}
