/*
 * Drives a two-channel EMS booster by keeping per-channel state in a Booster2ChDataPresenterV1 and
 * in the connected muscle groups, and by sending each change to a BLE service as Messenger
 * messages that carry the channel's write array. Most control calls, such as start, stop, pause,
 * resume and the intensity steps, first update the presenter's channel interpretor, then copy the
 * intensity into the muscle group and send the data. Incoming Intents go through
 * handleNotification, which updates the same state and calls back a
 * Booster2ChNotificationListener. The isRunning and isPaused flags are shared between the control
 * calls and the notification handler, and the listener must be set before any call that notifies
 * it.
 */
package club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.twoCh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.AntelopeBleService;
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.AbstractBaseCommunicator;
import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDataPresenter;
import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterEmsChannelDataInterpretor;
import club.obvotec.antelopesdk.bluetooth.Data.twoCh.Booster2ChDataPresenterV1;
import club.obvotec.antelopesdk.bluetooth.Exceptions.BoosterNotConnectedException;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup;
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids;
import club.obvotec.antelopesdk.bluetooth.constants.MuscleGroups;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

import java.util.Objects;

/**
 * Communicator for the antelope EMS device with two EMS channels.
 * <p>
 * Attention: if we deal with two channel devices we will always refer to "channel 1" or "channel 2"
 * and not to "channel 0" or "channel 1", which indicates in the normal programming notation,
 * that we deal with "channel 0" (first channel) or "channel 1" (second channel)
 */

public class Booster2ChCommunicatorV1 extends AbstractBaseCommunicator {

    /**
     * Amount added or removed by each increase or decrease call, e.g. intensity 12 becomes 13 or
     * 11.
     */
    private final static int ONE_STEP = 1;
    /**
     * Lowest running intensity, 7. A channel switched on from 0 jumps straight to this value, and
     * decreasing from it switches the channel off instead of going to 6.
     */
    private static final int MINIMUM_INTENSITY = 0x07;
    /**
     * Highest intensity, 50. increaseIntensity leaves a channel at this value unchanged and sends
     * nothing for it.
     */
    private static final int MAXIMUM_INTENSITY = 0x32;
    /**
     * Receiver of UI and data callbacks. It is dereferenced without null checks in start, resume,
     * the intensity methods and handleNotification, so it must be set before those run.
     */
    private Booster2ChNotificationListener listener;


    public Booster2ChCommunicatorV1(DeviceCredentials credentials,
                                    Messenger messenger) {
        super(credentials, messenger);
        // The presenter set by the superclass is replaced with a two-channel presenter.
        // handleNotification casts boosterDataPresenter to Booster2ChDataPresenterV1, so it must
        // stay of that type.
        this.boosterDataPresenter = new Booster2ChDataPresenterV1();
    }

    @Override
    public void setNotificationListener(Object listener) {
        // The cast throws ClassCastException for any object that does not implement
        // Booster2ChNotificationListener.
        this.listener = (Booster2ChNotificationListener) listener;
    }

    @Override
    public void removeNotificationListener() {
        // After this, any call that notifies the listener throws NullPointerException until a new
        // listener is set.
        this.listener = null;
    }


    /**
     * Switches on, at intensity 7, each in-use channel whose group is active and selected, and
     * marks an active but unselected group inactive; groups that are already inactive are left
     * alone. Channel 2 is examined only when at least two muscle groups are connected. Setting
     * isRunning opens handleNotification to channel and intensity notifications.
     */
    @Override
    public void start() {

        if (isInUse(1)) {
            // only active muscle groups are handled here
            if (!getMuscleGroupOfChannel(1).isActive()) {
            } else if (getMuscleGroupOfChannel(1).isSelected()) {
                boosterDataPresenter.getDataInterpretor(1).setChannelSwitch(true);
                boosterDataPresenter.getDataInterpretor(1).setIntensity(MINIMUM_INTENSITY);
                sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
                // The group takes the intensity read back from the interpretor, so it holds
                // whatever value the interpretor stored for 7.
                connectedMuscleGroups.get(0).setIntensity((int) boosterDataPresenter.getDataInterpretor(1).getIntensity());
            } else
                getMuscleGroupOfChannel(1).setActive(false);
        }
        if (connectedMuscleGroups.size() > 1) {
            if (isInUse(2)) {
                if (!getMuscleGroupOfChannel(2).isActive()) {
                } else if (getMuscleGroupOfChannel(2).isSelected()) {
                    boosterDataPresenter.getDataInterpretor(2).setChannelSwitch(true);
                    boosterDataPresenter.getDataInterpretor(2).setIntensity(MINIMUM_INTENSITY);
                    sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);
                    connectedMuscleGroups.get(1).setIntensity((int) (boosterDataPresenter.getDataInterpretor(2).getIntensity()));
                } else
                    getMuscleGroupOfChannel(2).setActive(false);
            }
        }
        isRunning = true;
        // notifyUI runs even when no channel was switched on.
        listener.notifyUI();
    }


    /**
     * Unlike start, both channels are switched off, zeroed and written whether or not they are in
     * use, so getMuscleGroupOfChannel must resolve both channel numbers. Clearing isRunning makes
     * handleNotification ignore channel and intensity notifications, while battery and device
     * information still get through.
     */
    @Override
    public void stop() {

        boosterDataPresenter.getDataInterpretor(1).setChannelSwitch(false);
        boosterDataPresenter.getDataInterpretor(2).setChannelSwitch(false);
        boosterDataPresenter.setIntensity(1, 0);
        boosterDataPresenter.setIntensity(2, 0);
        getMuscleGroupOfChannel(1).setIntensity(0);
        getMuscleGroupOfChannel(2).setIntensity(0);
        sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
        sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);

        isRunning = false;
    }


    /**
     * Only the channel switches are turned off. The stored intensities stay, so resume can switch
     * the channels back on at the same level. isPaused changes how intensity notifications are
     * answered in handleNotification.
     */
    @Override
    public void pause() {

        boosterDataPresenter.getDataInterpretor(1).setChannelSwitch(false);
        boosterDataPresenter.getDataInterpretor(2).setChannelSwitch(false);
        sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
        sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);

        isPaused = true;
    }

    /**
     * A channel is switched back on for any assigned muscle group, whether or not it is active or
     * selected, and its write array carries the intensity kept from before the pause.
     */
    @Override
    public void resume() {

        BoosterEmsChannelDataInterpretor interpretor = boosterDataPresenter.getDataInterpretor(1);

        if (getMuscleGroupOfChannel(1).getMuscleGroupType() != MuscleGroups.NO_MUSCLE_GROUP) {
            interpretor.setChannelSwitch(true);
            sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
        }

        interpretor = boosterDataPresenter.getDataInterpretor(2);

        if (getMuscleGroupOfChannel(2).getMuscleGroupType() != MuscleGroups.NO_MUSCLE_GROUP) {
            interpretor.setChannelSwitch(true);
            sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);
        }

        isPaused = false;
        listener.notifyUI();
    }

    @Override
    public String getDeviceType() {
        // The same string is sent as the device type in sendServiceMessage.
        return "EMS";
    }

    @Override
    public BoosterDataPresenter getDataPresenter() {
        return boosterDataPresenter;
    }


    @Override
    public void setProgram(int newProgram) {
        boosterDataPresenter.setWorkoutProgram(newProgram);
    }

    @Override
    public void switchON() {

    }

    @Override
    protected void sendServiceMessage(int what) {

        // Sends a bare command with code what to the service, tagged with this device's address
        // and type. A RemoteException is only logged, so the caller cannot tell that the message
        // was lost.
        Log.d(TAG, "sendServiceMessage: " + what);

        Bundle data = new Bundle();
        data.putString("Device Address", deviceAddress);

        data.putString("Device Type", "EMS");
        Message message = Message.obtain(null, what, 0, 0);
        message.setData(data);
        try {
            bleService.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "sendServiceMessage: message wurde nicht gesendet:  " + what);
        }
    }



    /**
     * Sends the given data array to the service to be written to a channel.
     *
     * @param data    The data to write.
     * @param channel The channel which should be used.
     */

    private void sendChannelData(byte[] data, int channel) {

        // The service gets the channel's full write array together with the channel number (1 or
        // 2, as in the class note) and the device address. As in sendServiceMessage, a
        // RemoteException is logged and swallowed.
        Message message = Message.obtain(null, AntelopeBleService.QUEUE_WRITE_COMMAND, 0, 0);
        Bundle bundle = new Bundle();

        bundle.putByteArray("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray", data);

        bundle.putInt("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Channel to use", channel);
        bundle.putString("Device Address", deviceAddress);
        message.setData(bundle);

        try {
            bleService.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "onFragmentInteractionChannel: writeData hat nicht funktioniert");
        }
    }


    @Override
    public void initCommands() {

        // Asks the service to set up the Bluetooth commands for this device address.
        sendServiceMessage(AntelopeBleService.SET_BLUETOOTH_COMMANDS);

    }

    /**
     * Increases the intensity of the selected channels.
     * An intensity of 0 is set to 7, from 7 on it rises in steps of 1.
     * The maximum intensity is 50.
     */

    @Override
    public void increaseIntensity() {

        // make sure the channel is selected and in use
        if (isSelectedMuscleGroup(1) && isInUse(1)) {

            // This value is the current intensity read before it is changed.
            int currentIntensity = boosterDataPresenter.getIntensity(1);

            // Normal step, which needs the switch to be on already. The first write of current+1
            // is held only in memory; for current 0 it is replaced by 7 before anything is sent,
            // so 0 becomes 7 and 12 becomes 13.
            if ((currentIntensity < MAXIMUM_INTENSITY) && (boosterDataPresenter.getDataInterpretor(1).isChannelSwitch())) {
                boosterDataPresenter.setIntensity(1, (currentIntensity + ONE_STEP));
                connectedMuscleGroups.get(0).setIntensity((currentIntensity + ONE_STEP));

                if (currentIntensity == 0) {
                    boosterDataPresenter.setIntensity(1, MINIMUM_INTENSITY);
                    connectedMuscleGroups.get(0).setIntensity(MINIMUM_INTENSITY);
                }
            } else {
                // At 50 channel 1 is left as it is; channel 2 and the notifyUI call still run.
                if (currentIntensity == MAXIMUM_INTENSITY) {
                } else if (getMuscleGroupOfChannel(1).isActive()) {
                    // Here the switch is off, or the value is above 50. An active group restarts
                    // at 7 with the switch on, e.g. an off channel that holds 20 is written as 7.
                    // An inactive, switched-off group is left unchanged.
                    boosterDataPresenter.setIntensity(1, MINIMUM_INTENSITY);
                    connectedMuscleGroups.get(0).setIntensity(MINIMUM_INTENSITY);
                    boosterDataPresenter.getDataInterpretor(1).setChannelSwitch(true);
                }
            }
            // Data is sent only for an active group below 50. Inactive groups keep their local
            // changes but the device is not told.
            if (getMuscleGroupOfChannel(1).isActive() && currentIntensity != MAXIMUM_INTENSITY) {
                sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
            }

        }

        // Increase second channel

        if (isSelectedMuscleGroup(2) && isInUse(2)) {

            // Channel 2 follows the same rules as channel 1 and uses the second connected muscle
            // group.
            int currentIntensity = boosterDataPresenter.getIntensity(2);

            if ((currentIntensity < MAXIMUM_INTENSITY) && (boosterDataPresenter.getDataInterpretor(2).isChannelSwitch())) {
                boosterDataPresenter.setIntensity(2, (currentIntensity + ONE_STEP));
                connectedMuscleGroups.get(1).setIntensity((currentIntensity + ONE_STEP));

                if (currentIntensity == 0) {
                    boosterDataPresenter.setIntensity(2, MINIMUM_INTENSITY);
                    connectedMuscleGroups.get(1).setIntensity(MINIMUM_INTENSITY);
                }
            } else {
                // At 50 channel 2 is left as it is; the notifyUI call at the end still runs.
                if (currentIntensity == MAXIMUM_INTENSITY) {
                }
                else if (getMuscleGroupOfChannel(2).isActive()) {
                    boosterDataPresenter.setIntensity(2, MINIMUM_INTENSITY);
                    connectedMuscleGroups.get(1).setIntensity(MINIMUM_INTENSITY);
                    boosterDataPresenter.getDataInterpretor(2).setChannelSwitch(true);
                }
            }
            if (getMuscleGroupOfChannel(2).isActive() && currentIntensity != MAXIMUM_INTENSITY) {
                sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);
            }
        }
        // Called once, whether zero, one or both channels changed.
        listener.notifyUI();
    }


    /**
     * Each selected, in-use channel steps down by one, and stepping down from 7 switches it off at
     * 0 and marks its group inactive, e.g. 9 becomes 8 and 7 becomes 0 with the switch off. Values
     * below 7 send nothing. Unlike increaseIntensity, notifyUI is called once per handled channel:
     * twice when both are selected and not at all when neither is.
     */
    @Override
    public void decreaseIntensity() {

        if (isSelectedMuscleGroup(1) && isInUse(1)) {

            int currentIntensity = boosterDataPresenter.getIntensity(1);

            // MINIMUM_INTENSITY - 1 is 6, so only values of 7 or more are changed.
            if (currentIntensity > MINIMUM_INTENSITY - 1) {
                // decreasing from the minimum intensity switches the channel off
                if (currentIntensity == MINIMUM_INTENSITY) {
                    boosterDataPresenter.getDataInterpretor(1).setChannelSwitch(false);
                    boosterDataPresenter.setIntensity(1, 0);
                    getMuscleGroupOfChannel(1).setIntensity(0);
                    // mark the channel as inactive
                    getMuscleGroupOfChannel(1).setActive(false);
                } else {
                    boosterDataPresenter.setIntensity(1, (currentIntensity - ONE_STEP));
                    getMuscleGroupOfChannel(1).setIntensity((currentIntensity - ONE_STEP));
                }
                sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
            }
            listener.notifyUI();
        }

        // decrease second channel

        if (isSelectedMuscleGroup(2) && isInUse(2)) {

            int currentIntensity = boosterDataPresenter.getIntensity(2);

            // 6 is MINIMUM_INTENSITY - 1, so this is the same test as for channel 1.
            if (currentIntensity > 6) {
                // decreasing from the minimum intensity switches the channel off
                if (currentIntensity == MINIMUM_INTENSITY) {
                    boosterDataPresenter.getDataInterpretor(2).setChannelSwitch(false);
                    boosterDataPresenter.setIntensity(2, 0);
                    getMuscleGroupOfChannel(2).setIntensity(0);
                    // mark the channel as inactive
                    getMuscleGroupOfChannel(2).setActive(false);
                } else {
                    boosterDataPresenter.setIntensity(2, (currentIntensity - ONE_STEP));
                    getMuscleGroupOfChannel(2).setIntensity((currentIntensity - ONE_STEP));
                }
                sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);
            }
            listener.notifyUI();
        }

    }


    /**
     * Switches the given channel on (intensity 7) or off (intensity 0).
     *
     * @param channel The channel which should be used.
     */

    @Override
    protected void sendChannelActivation(int channel, boolean checkboxStatus) {
        // Only the presenter's interpretor changes; the muscle group's intensity and active flag
        // are not touched here.
        boosterDataPresenter.getDataInterpretor(channel).setChannelSwitch(checkboxStatus);
        if (!boosterDataPresenter.getDataInterpretor(channel).isChannelSwitch())
            boosterDataPresenter.getDataInterpretor(channel).setIntensity(0);
        else
            boosterDataPresenter.getDataInterpretor(channel).setIntensity(MINIMUM_INTENSITY);

        sendChannelData(boosterDataPresenter.getDataInterpretor(channel).getWriteArray(), channel);
    }


    @Override
    public void sendChannelIntensity(int channel, int newIntensity) {
        // newIntensity goes to the interpretor as given. The 7 to 50 rules of increaseIntensity
        // and decreaseIntensity are not applied, and the muscle group is not updated.
        boosterDataPresenter.getDataInterpretor(channel).setIntensity(newIntensity);
        sendChannelData(boosterDataPresenter.getDataInterpretor(channel).getWriteArray(), channel);
    }

    /**
     * True when any connected group has this channel number and an assigned muscle group type. An
     * empty list, or a channel whose group is NO_MUSCLE_GROUP, gives false.
     */
    private boolean isInUse(int channelNr) {
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            if (connectedMuscleGroups.get(i).getChannelNr() == channelNr) {
                if (connectedMuscleGroups.get(i).getMuscleGroupType() != MuscleGroups.NO_MUSCLE_GROUP) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Send message to the Service to initiate reading the data of the selected device
     */
    @Override
    public void readWorkoutValues() {
        // Requests one read per channel characteristic, with channel 1 queued before channel 2.
        Log.d(TAG, "readWorkoutValues: 2CH- BOOSTER");
        // channel data
        sendServiceReadMessage(BoosterUuids.UUID_BOOSTER_CHANNEL_1);
        sendServiceReadMessage(BoosterUuids.UUID_BOOSTER_CHANNEL_2);

    }

    /**
     * Send service the message to read the device information.
     */
    @Override
    public void readDeviceInformation() {
        sendServiceReadMessage(BoosterUuids.UUID_BOOSTER_DEVICE_INFORMATION);
    }


    /**
     * The received message will be handled here.
     *
     * @param intent the received notification
     */

    @Override
    public void handleNotification(Intent intent) throws BoosterNotConnectedException {

        // Channel and intensity actions are handled only while isRunning, and battery and device
        // information below are handled in any state. While running, a null action throws
        // NullPointerException from requireNonNull.
        final String action = intent.getAction();

        if (isRunning) {
            switch (Objects.requireNonNull(action)) {
                case "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterNotifyValueDetected":
                    Log.d(TAG, "Notify Value Detected!");
                    break;
                case "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel1Available":
                    Log.d(TAG, "handleNotification: BOOSTER_DATA_CHANNEL_1_AVAILABLE");
                    // The raw channel array goes into the presenter, and the group's intensity is
                    // then taken from what the presenter parsed, so the group follows the device.
                    // getMuscleGroup throws BoosterNotConnectedException if no connected group has
                    // channel 1.
                    byte[] dataArray = intent.getByteArrayExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray");

                    ((Booster2ChDataPresenterV1) boosterDataPresenter).setChannelData(1, dataArray);

                    int intensity = boosterDataPresenter.getIntensity(1);
                    getMuscleGroup(1).setIntensity(intensity);

                    listener.onNewChannelData(1, deviceAddress);
                    break;
                case "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel2Available":
                    Log.d(TAG, "handleNotification: BOOSTER_DATA_CHANNEL_2_AVAILABLE");
                    byte[] dataArray2 = intent.getByteArrayExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray");
                    ((Booster2ChDataPresenterV1) boosterDataPresenter).setChannelData(2, dataArray2);
                    intensity = boosterDataPresenter.getIntensity(2);
                    getMuscleGroup(2).setIntensity(intensity);

                    listener.onNewChannelData(2, deviceAddress);
                    break;
                // The return below ends the whole method rather than the case. It skips only the
                // battery and device-information checks, which this action cannot match anyway.
                case "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterIntensitiyChannel1Available":
                    Log.d(TAG, "handleNotification: BOOSTER_INTENSITY_CHANNEL_1_AVAILABLE");
                    // muscle group type 10 marks a disabled channel, nothing to do here
                    if (getMuscleGroup(1).getMuscleGroupType() == MuscleGroups.NO_MUSCLE_GROUP)
                        return;

                    // Inactive groups ignore the device's intensity report. For an active group,
                    // the group is marked selected before the reported value is used.
                    if (getMuscleGroup(1).isActive()) {
                        getMuscleGroup(1).setSelected(true);
                        // A missing extra reads as 0 and is then handled like a report of 0.
                        byte intensity_ch1 = intent.getByteExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: channel1_data", (byte) 0);

                        if (!isPaused) {
                            // When not paused, a report of 7 while the stored value is also 7
                            // switches the channel off and zeroes it. A report of 0 only turns the
                            // switch off and keeps the stored intensity. Any other value, e.g. 15,
                            // is stored without writing back to the device.
                            if (intensity_ch1 == MINIMUM_INTENSITY && boosterDataPresenter.getIntensity(1) == MINIMUM_INTENSITY) {
                                boosterDataPresenter.getDataInterpretor(1).setChannelSwitch(false);
                                getMuscleGroupOfChannel(1).setIntensity(0);
                                boosterDataPresenter.setIntensity(1, 0);
                                sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
                            } else if (intensity_ch1 == 0x0000) {
                                boosterDataPresenter.getDataInterpretor(1).setChannelSwitch(false);
                                sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
                            } else {
                                boosterDataPresenter.setIntensity(1, (intensity_ch1));
                            }
                        } else {
                            // While paused, a report switches the channel back on and writes the
                            // stored data, even though isPaused stays true.
                            boosterDataPresenter.getDataInterpretor(1).setChannelSwitch(true);
                            sendChannelData(boosterDataPresenter.getDataInterpretor(1).getWriteArray(), 1);
                        }
                        listener.onNewIntensityData(1, deviceAddress);
                    }
                    break;
                case "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterIntensitiyChannel2Available":
                    Log.d(TAG, "handleNotification: BOOSTER_INTESTY_CHANNEL_AVAILABLE");

                    // muscle group type 10 marks a disabled channel, nothing to do here
                    if (getMuscleGroup(2).getMuscleGroupType() == MuscleGroups.NO_MUSCLE_GROUP)
                        return;
                    // Same handling as channel 1, using the channel 2 data extra.
                    if (getMuscleGroup(2).isActive()) {
                        getMuscleGroup(2).setSelected(true);
                        byte intensity_ch2 = intent.getByteExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: channel2_data", (byte) 0);
                        if (!isPaused) {
                            if (intensity_ch2 == MINIMUM_INTENSITY && boosterDataPresenter.getIntensity(2) == MINIMUM_INTENSITY) {
                                boosterDataPresenter.getDataInterpretor(2).setChannelSwitch(false);
                                getMuscleGroupOfChannel(2).setIntensity(0);
                                boosterDataPresenter.setIntensity(2, 0);
                                sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);
                            } else if (intensity_ch2 == 0x0000) {
                                boosterDataPresenter.getDataInterpretor(2).setChannelSwitch(false);
                                sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);
                            } else {
                                boosterDataPresenter.setIntensity(2, intensity_ch2);
                            }
                        } else {
                            boosterDataPresenter.getDataInterpretor(2).setChannelSwitch(true);
                            sendChannelData(boosterDataPresenter.getDataInterpretor(2).getWriteArray(), 2);
                        }

                        listener.onNewIntensityData(2, deviceAddress);
                    }
                    break;
                default:
                    // Unknown actions are logged only while running; when not running the switch
                    // is skipped and they reach the checks below silently.
                    Log.e(TAG, "handleNotification: Action not implemented here: " + intent.getAction());
                    break;
            }
        }
        if ("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BatteryLevelDataAvailable".equals(action)) {

            // A missing battery extra is stored as -1.
            boosterDataPresenter.setBatteryLevel(intent.getIntExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: batteryData", -1));
            listener.on2ChBatteryLevelAvailable();
        }
        else if ("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDeviceInformationAvailable".equals(action)) {
            Log.d(TAG, "handleNotification: BOOSTER_DEVICE_INFORMATION_AVAILABLE");
            // The raw array is handed to the presenter's device-information object.
            boosterDataPresenter.getDeviceInformation().setDataArray(intent.getByteArrayExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray"));
            listener.on2ChDeviceInformationAvailable();
        }

    }

    /**
     * Returns the first connected group with this channel number, even one of type
     * NO_MUSCLE_GROUP, and throws BoosterNotConnectedException if none matches; isInUse returns
     * false in that case instead.
     */
    private MuscleGroup getMuscleGroup(int channelNr) throws BoosterNotConnectedException {
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            if (connectedMuscleGroups.get(i).getChannelNr() == channelNr) {
                return connectedMuscleGroups.get(i);
            }
        }
        throw new BoosterNotConnectedException();
    }


    /**
     * Callbacks made by this communicator, with channel numbers 1 or 2 and this booster's address.
     * onNewChannelData follows a parsed channel array, onNewIntensityData follows an intensity
     * report for an active group, and notifyUI follows start, resume and intensity changes.
     */
    public interface Booster2ChNotificationListener {


        /**
         * Called after new device information is stored, whether or not the booster is running.
         */
        void on2ChDeviceInformationAvailable();

        /**
         * Called after the battery level is stored in the presenter, which can happen before
         * start.
         */
        void on2ChBatteryLevelAvailable();

        void onNewIntensityData(int channelNr, String deviceAddress);

        void onNewChannelData(int channelNr, String deviceAddress);

        void notifyUI();
    }

}
