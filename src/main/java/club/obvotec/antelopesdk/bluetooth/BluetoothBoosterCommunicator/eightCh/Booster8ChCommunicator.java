/*
 * Drives an eight-channel booster over BLE by turning app actions into byte frames for a service
 * reached through a Messenger, and by turning notification Intents from that service back into
 * state changes and listener callbacks. Each channel's intensity is held twice: in the inherited
 * connectedMuscleGroups list and in the data presenter. Most intensity methods update both and
 * then send a ten-byte frame made of header 11, a 0 byte and one byte per channel. Incoming
 * packets are routed in handleNotification by their first signed byte, and two helper dispatchers
 * then switch on the second byte. Device-information strings are written through a fixed 20-byte
 * packet builder and read back through handleDeviceInformationNotification.
 */
package club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.AntelopeBleService;
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.AbstractBaseCommunicator;
import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDataPresenter;
import club.obvotec.antelopesdk.bluetooth.Data.eightCh.Booster8ChCustomProgram;
import club.obvotec.antelopesdk.bluetooth.Data.eightCh.Booster8ChDataPresenter;
import club.obvotec.antelopesdk.bluetooth.Data.eightCh.Booster8ChDeviceInformation;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup;
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids;
import club.obvotec.antelopesdk.bluetooth.constants.EightChannelCommands;
import club.obvotec.antelopesdk.bluetooth.constants.WorkoutPrograms;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Builds on AbstractBaseCommunicator and uses its deviceAddress, bleService, boosterDataPresenter,
 * connectedMuscleGroups, isRunning, isPaused and currentSenseTestListener fields and its
 * sendService*Message helpers. Channels are numbered from 1 while the list is indexed from 0, so
 * the group at list index i is always treated as channel i + 1.
 */
public class Booster8ChCommunicator extends AbstractBaseCommunicator {
    private final static String TAG = Booster8ChCommunicator.class.getSimpleName();

    /**
     * Optional UI callback target. Several paths check it for null, some catch the
     * NullPointerException instead, and increaseIntensity and decreaseIntensity dereference it
     * with no guard, so those two need it set first.
     */
    private Booster8ChNotificationListener booster8ChNotificationListener;
    /**
     * Set only through setTestingFunctionalityListener. Reply handlers check it for null or catch
     * NullPointerException before calling it.
     */
    private TestingFunctionalityListener testingFunctionalityListener;
    /**
     * Used only for notification byte 100, where a missing listener is caught and logged.
     */
    private DisconnectionListener disconnectionListener;

    /**
     * Sets the length of every full channel frame: two header bytes plus eight channel bytes, so
     * ten bytes.
     */
    private static final int NUMBER_OF_CHANNELS = 8;
    private static final int ZERO_INTENSITY = 0;
    private static final int MINIMUM_INTENSITY = 1;
    /**
     * Upper limit used by increaseAllChannels. A selected group already at 100 is sent unchanged
     * rather than raised.
     */
    private static final int MAXIMUM_INTENSTIY = 100;

    /**
     * Built once in the constructor from the WorkoutPrograms massage constants. It is sent again
     * every time setProgram(2) is called.
     */
    private Booster8ChCustomProgram massageProgram;


    /**
     * Callbacks raised from handleNotification, handleRequestAction and the intensity methods.
     * Each callback runs on whatever thread called the method that raises it.
     */
    public interface Booster8ChNotificationListener {
        void notifyUI();

        void increaseIntensity();

        void decreaseIntensity();

        void reconnectedBooster();

        void disconnectedBooster();

        void feedbackOnImpulse();

        void onDeviceOff();

        void onDeviceOn();

        void passwordCorrect();

        void passwordIncorrect();

        void enterPassword();

        void batteryCharging();
    }

    /**
     * Diagnostic callbacks fed from button notifications and from the replies decoded in
     * handleRequestAction and handleRequest.
     */
    public interface TestingFunctionalityListener {
        void onReadBatteryShutdown(boolean booleanValue);

        void onPlusButtonPress();

        void onMinusButtonPress();

        void onHandleBleVersionString(String bleString);

        void handleBatteryVoltage(int voltage);

        void handleChargingState(boolean charging);

        void onEepromRead(String resultString);

        void onChargingCableStillConnected();
    }

    public Booster8ChCommunicator(DeviceCredentials deviceCredentials, Messenger bleService) {
        super(deviceCredentials, bleService);
        // Every other method casts this presenter's device information to
        // Booster8ChDeviceInformation, so it must stay an eight-channel presenter.
        boosterDataPresenter = new Booster8ChDataPresenter();
        massageProgram = new Booster8ChCustomProgram();
        massageProgram.setVoltage(WorkoutPrograms.MASSAGE_VOLTAGE_VALUES);
        massageProgram.setPulseOnTime(WorkoutPrograms.MASSAGE_PULSE_ON_TIME_VALUES);
        massageProgram.setDeadTime(WorkoutPrograms.MASSAGE_DEAD_TIME);
        massageProgram.setBurstOnTime(WorkoutPrograms.MASSAGE_BURST_ON_TIME);
        massageProgram.setBurstPauseTime(WorkoutPrograms.MASSAGE_BURST_PAUSE_TIME);
        massageProgram.setBurstRiseTime(WorkoutPrograms.MASSAGE_BURST_RISE_TIME);
        massageProgram.setBurstFallTime(WorkoutPrograms.MASSAGE_BURST_FALL_TIME);
        massageProgram.setBurstStopPauseTime(WorkoutPrograms.MASSAGE_BURST_STOP_TIME);
    }

    @Override
    public void setNotificationListener(Object notificationListener) {
        // The listener is passed as Object, so an argument of the wrong type fails here with a
        // ClassCastException rather than later when it is called.
        this.booster8ChNotificationListener = (Booster8ChNotificationListener) notificationListener;
    }

    @Override
    public void removeNotificationListener() {
        this.booster8ChNotificationListener = null;
    }

    public void setTestingFunctionalityListener(Object testingFunctionalityListener) {
        this.testingFunctionalityListener = (TestingFunctionalityListener) testingFunctionalityListener;
    }

    public void setDisconnectionListener(Object disconnectionListener) {
        this.disconnectionListener = (DisconnectionListener) disconnectionListener;
    }

    @Override
    public String getDeviceAddress() {
        return deviceAddress;
    }

    @Override
    public void setBleMessenger(Messenger messenger) {
        this.bleService = messenger;
    }

    @Override
    public void readDeviceInformation() {
        Log.e(TAG, "readDeviceInformation: Not implemented jet");
    }

    @Override
    public void start() {
        // new Handler() binds to the Looper of the calling thread, so start must run on a thread
        // that has one. isRunning becomes true at once, a full second before the channel setup
        // frame is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendChannelSetup();
            }
        }, 1000);
        isRunning = true;
    }

    /**
     * Sends one on/off frame for all eight channels, then resets the intensities. Example: if only
     * groups 1 and 3 are active and selected, the frame is [11, 0, 1, 0, 1, 0, 0, 0, 0, 0]. Groups
     * 2 and 4 to 8 are marked inactive, and afterwards channels 1 and 3 hold intensity 1 while the
     * rest hold 0. The else branch calls get(i) for every i below eight, so the list needs at
     * least eight groups.
     */
    private void sendChannelSetup(){
        byte[] dataArray = new byte[NUMBER_OF_CHANNELS + 2];
        dataArray[0] = (byte) 11;
        dataArray[1] = 0x00;

        for (int i = 0; i < NUMBER_OF_CHANNELS; i++) {
            if (getMuscleGroupOfChannel(i + 1).isActive() && getMuscleGroupOfChannel(i + 1).isSelected()) {
                dataArray[i + 2] = (byte) 1;
            } else {
                // Marking the group inactive here matters for the second loop below: that loop
                // tests isActive again and so gives this group intensity 0.
                connectedMuscleGroups.get(i).setActive(false);
                dataArray[i + 2] = (byte) 0;
            }
        }
        sendServiceWriteMessage(dataArray);

        // Sets the presenter and the group to the same starting value, so later increments in both
        // copies begin from 1 on enabled channels and from 0 on the others.
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            if (connectedMuscleGroups.get(i).isActive() && connectedMuscleGroups.get(i).isSelected()) {
                boosterDataPresenter.setIntensity(i + 1, 1);
                connectedMuscleGroups.get(i).setIntensity(1);
            } else {
                boosterDataPresenter.setIntensity(i + 1, 0);
                connectedMuscleGroups.get(i).setIntensity((0));
            }
        }
        if (booster8ChNotificationListener != null) {
            // Fires only after the frame is written and both stores hold the starting values, so
            // the UI reads values that agree with each other.
            booster8ChNotificationListener.notifyUI();
        }
    }

    @Override
    public void resume() {
        // isPaused decides the reconnect path in handleNotification: while it is true, the app
        // pushes its own stored intensities to the device instead of adopting the device's.
        isPaused = false;
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    @Override
    public void pause() {
        isPaused = true;
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    @Override
    public void setProgram(int programNumber) {
        // Maps the app's program index to the device program id kept in the presenter: 0 becomes
        // 3, 1 becomes 5 and 2 becomes 8. Any other index changes nothing and sends nothing.
        switch (programNumber) {
            case 0:
                this.boosterDataPresenter.setWorkoutProgram(3);
                this.selectProgram(boosterDataPresenter.getWorkoutProgram());
                break;
            case 1:
                this.boosterDataPresenter.setWorkoutProgram(5);
                this.selectStrengthProgram(44, 0);
                break;
            case 2:
                this.boosterDataPresenter.setWorkoutProgram(8);
                // The custom massage parameters go out before program 8 is selected, so the device
                // already holds them when the selection arrives.
                sendCustomProgram(massageProgram);
                this.selectProgram(boosterDataPresenter.getWorkoutProgram());
                break;
        }
    }

    @Override
    public void stop() {
        // The stop frame is sent before isRunning is cleared. After that, button notifications 102
        // and 103 no longer change intensities.
        stopProgram();
        isRunning = false;
    }

    @Override
    public BoosterDataPresenter getDataPresenter() {
        return boosterDataPresenter;
    }

    @Override
    public void initCommands() {
        sendServiceMessage(AntelopeBleService.SET_BLUETOOTH_COMMANDS);
    }

    @Override
    protected void sendServiceMessage(int step) {
        Log.d(TAG, "sendServiceMessage: " + step);

        Bundle bundle = new Bundle();
        // The service reads the target device from the "Device Address" key. "Device Type" is
        // always set to an empty string here.
        bundle.putString("Device Address", deviceAddress);
        bundle.putString("Device Type", "");
        Message msg = Message.obtain(null, step, 0, 0);
        msg.setData(bundle);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "sendServiceMessage: message wurde nicht gesendet:  " + step);
        }
    }





    @Override
    public void increaseIntensity() {
        // The intensities are raised first so that checkCurrent's all-zero test sees the new
        // values. The listener must already be set, because notifyUI is called without a null
        // check.
        increaseAllChannels();
        checkCurrent();
        booster8ChNotificationListener.notifyUI();
    }

    /**
     * Packs a string into one fixed 20-byte packet. Bytes 0 and 1 are 201 and 8, the command bytes
     * start at index 2, the string's bytes follow, and a byte 37 follows the content. Bytes that
     * are not written stay 0. The packet goes out under QUEUE_WRITE_COMMAND with channel -1.
     * getBytes uses the platform default charset, so a non-ASCII character can take more than one
     * byte.
     */
    private void sendRN4020CommandString(String commandString, byte[] command) {
        Message msg = Message.obtain(null, AntelopeBleService.QUEUE_WRITE_COMMAND, 0, 0);
        Bundle bundle = new Bundle();
        byte[] contentArray = commandString.getBytes();
        final int MAX_PAKET_LENGTH = 20;
        byte[] dataArray = new byte[MAX_PAKET_LENGTH];

        dataArray[0] = (byte) 201;
        dataArray[1] = (byte) 8;
        // sequence starts as the full string length and is cut down below when the packet has less
        // room.
        int sequence = contentArray.length;
        for (int i = 2; i < MAX_PAKET_LENGTH; i++) {
            dataArray[i] = 0 ;
        }

        // The command is copied in before the content, so the content always begins at index 2 +
        // command.length.
        System.arraycopy(command, 0, dataArray, 2, command.length);
        Log.d(TAG, "sendRN4020CommandString: conentBytes Länge am anfang: " + contentArray.length);
        // Example with a 2-byte command and "Booster" (7 bytes): the content fills indices 4 to 10
        // and the byte 37 goes at index 11.
        if(contentArray.length < 14) {
            // Caps the copy at 17 - command.length bytes. With a 5-byte command, a 13-byte string
            // is cut to 12 bytes at indices 7 to 18, and the byte 37 lands at index 19.
            if (sequence > MAX_PAKET_LENGTH - 3 - command.length) {
                sequence = MAX_PAKET_LENGTH - 3 - command.length;
            }
            for (int i = 0; i < sequence; i++) {
                Log.d(TAG, "sendRN4020CommandString: message index: " + (i + 2 + command.length));
                Log.d(TAG, "sendRN4020CommandString: contentbytes: " + (i));
                dataArray[i + 2 + command.length] = contentArray[i];
            }
        }else{
            // only the last 13 bytes of a long string fit into the packet
            int offset = contentArray.length - 13;
            // Example with a 20-byte string and a 2-byte command: offset is 7, so bytes 7 to 19
            // fill indices 4 to 16. The highest index written is 14 + command.length, so this
            // branch needs commands of at most five bytes.
            for (int i = 0; i < 13; i++) {
                Log.d(TAG, "sendRN4020CommandString: message index: " + (i + 2 + command.length));
                Log.d(TAG, "sendRN4020CommandString: contentbytes: " + (i));
                dataArray[i + 2 + command.length] = contentArray[i + offset];
            }
        }
        // Places the byte 37 right after the content when it fits. Otherwise it overwrites the
        // last slot, index 19, which in the cut-down case replaces nothing.
        if(contentArray.length + 2 + command.length < 20) {
            dataArray[contentArray.length + command.length + 2] = 37;
        }else{
            dataArray[19] = 37;
        }
        for (int i = 0; i < 20; i++) {
            Log.d(TAG, "sendRN4020CommandString: message[" + i + "]: " + (char)dataArray[i]);
        }


        bundle.putByteArray("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray", dataArray);
        bundle.putInt("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Channel to use", -1);
        bundle.putString("Device Address", deviceAddress);
        msg.setData(bundle);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "sendChannelIntensityData: writeData hat nicht funktioniert");
        }
    }


    /**
     * Raises every selected, unpaused group below 100 by one and writes the result to both the
     * presenter and the group. All other groups are sent at their current value. Example: selected
     * groups at 5 and 100 plus an unselected group at -1 send channel bytes 6, 100 and 0. A
     * shorter list leaves the trailing channel bytes at 0, and a list longer than eight would
     * write past the ten-byte frame.
     */
    public void increaseAllChannels() {
        byte[] dataArray = new byte[NUMBER_OF_CHANNELS + 2];
        dataArray[0] = (byte) 11;
        dataArray[1] = 0;

        int newIntensity;

        for (int i = 0; i < connectedMuscleGroups.size(); i++) {

            MuscleGroup group = connectedMuscleGroups.get(i);

            // A selected group at -1 also passes this test, so it steps up to 0 rather than being
            // mapped.
            if (group.isSelected() && !group.isPaused() && group.getIntensity() < MAXIMUM_INTENSTIY) {
                newIntensity = group.getIntensity() + 1;

                dataArray[i + 2] = (byte) newIntensity;
                boosterDataPresenter.setIntensity(i + 1, newIntensity);
                connectedMuscleGroups.get(i).setIntensity(newIntensity);
            } else {
                // -1 is sent as 0 so that the device never receives a negative intensity for a
                // channel the app is not changing.
                if (group.getIntensity() == -1) {
                    dataArray[i + 2] = (byte) 0;
                } else {
                    dataArray[i + 2] = (byte) group.getIntensity();
                }
            }
        }
        sendServiceWriteMessage(dataArray);
    }

    /**
     * Lowers every selected group above zero by one. Unlike increaseAllChannels, it does not check
     * whether a group is paused. Example: a selected group at 1 is sent as 0, and on the next call
     * it takes the zero branch and is marked inactive.
     */
    private void decreaseAllChannels() {
        byte dataArray[] = new byte[NUMBER_OF_CHANNELS + 2];

        dataArray[0] = (byte) 11;
        dataArray[1] = 0;
        int newIntensity;

        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            MuscleGroup group = connectedMuscleGroups.get(i);

            if (group.isSelected() && group.getIntensity() > ZERO_INTENSITY) {
                newIntensity = group.getIntensity() - 1;

                dataArray[i + 2] = (byte) newIntensity;
                boosterDataPresenter.setIntensity(i + 1, newIntensity);
                connectedMuscleGroups.get(i).setIntensity(newIntensity);
            } else {
                // A group at 0, selected or not, is marked inactive. Its frame byte keeps the
                // array's default value of 0.
                if (group.getIntensity() == 0) {
                    group.setActive(false);
                } else {
                    if (group.getIntensity() == -1) {
                        dataArray[i + 2] = (byte) 0;
                    } else {
                        dataArray[i + 2] = (byte) group.getIntensity();
                    }
                }
            }
        }
        sendServiceWriteMessage(dataArray);
    }

    /**
     * Resends the whole frame using the presenter's values rather than the groups' values. It is
     * used after a single-channel switch and when a button packet leaves every channel at zero.
     */
    private void sendChannelIntensityArray() {
        Log.i(TAG, "sendChannelIntensityArray:  Intensity is Zero");
        byte[] dataArray = new byte[NUMBER_OF_CHANNELS + 2];
        dataArray[0] = (byte) 11;
        dataArray[1] = 0x00;
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            MuscleGroup group = connectedMuscleGroups.get(i);
            Log.d(TAG, "sendChannelIntensityArray: MuscleGroupIntensity: " + group.getIntensity());

            // The value is read by the group's channel number but written at the group's list
            // position. The two agree only while the group at index i is channel i + 1.
            dataArray[i + 2] = (byte) boosterDataPresenter.getIntensity(group.getChannelNr());
            if (dataArray[i + 2] == -1) {
                dataArray[i + 2] = 0;
            }
            Log.i(TAG, "SendChannel: Intensity[" + i + "]: " + dataArray[i + 2]);
        }
        sendServiceWriteMessage(dataArray);
    }

    /**
     * Switching a channel on sets it to 1 and switching it off sets it to 0, in both the presenter
     * and the group. A full frame then carries the change, so the other channels are resent as
     * well.
     */
    @Override
    protected void sendChannelActivation(int channel, boolean active) {
        Log.d(TAG, "sendChannelActivation: CHANNEL: " + channel + " activation: " + active);

        boosterDataPresenter.getDataInterpretor(channel).setChannelSwitch(active);
        if (active == false) {
            boosterDataPresenter.getDataInterpretor(channel).setIntensity(ZERO_INTENSITY);
            getMuscleGroupOfChannel(channel).setIntensity(ZERO_INTENSITY);

        } else {
            boosterDataPresenter.getDataInterpretor(channel).setIntensity(MINIMUM_INTENSITY);
            getMuscleGroupOfChannel(channel).setIntensity(MINIMUM_INTENSITY);
        }
        Log.d(TAG, "sendChannelActivation: musclegroup intensity: " + getMuscleGroupOfChannel(channel).getIntensity());
        Log.d(TAG, "sendChannelActivation booster data presenter intensity: " + boosterDataPresenter.getIntensity(channel));
        sendChannelIntensityArray();
    }

    private void sendSingleChannelDeactivation(int channelToTurnOff) {
        boosterDataPresenter.getDataInterpretor(channelToTurnOff).setChannelSwitch(false);

        boosterDataPresenter.getDataInterpretor(channelToTurnOff).setIntensity(ZERO_INTENSITY);
        getMuscleGroupOfChannel(channelToTurnOff).setIntensity(ZERO_INTENSITY);
        sendChannelIntensity(channelToTurnOff, ZERO_INTENSITY);
    }

    @Override
    public void decreaseIntensity() {
        decreaseAllChannels();
        checkCurrent();
        booster8ChNotificationListener.notifyUI();

    }

    /**
     * Each row is {channel, intensity} and goes out as its own two-byte write, in row order. Both
     * values are cut to one byte each.
     */
    public void sendChannelIntensity(int[][] intensityArray) {
        for (int i = 0; i < intensityArray.length; i++) {
            byte[] dataArray = new byte[]{(byte) intensityArray[i][0], (byte) intensityArray[i][1]};

            sendServiceWriteMessage(dataArray);
        }

    }

    /**
     * Sends only the pair for one channel. A cast above 127 wraps, for example 200 becomes the
     * byte -56 with the same bit pattern.
     */
    @Override
    public void sendChannelIntensity(int channel, int intensityValue) {
        Log.d(TAG, "sendChannelIntensity: channel: " + channel + " intensityValu: " + intensityValue);
        byte[] dataArray = new byte[]{(byte) channel, (byte) intensityValue};
        sendServiceWriteMessage(dataArray);
    }

    /**
     * -54 is written as a signed byte, so its bit pattern is the same as (byte) 202.
     */
    public void selectProgram(int programId) {
        byte[] dataArray = new byte[]{(byte) -54, (byte) programId};
        sendServiceWriteMessage(dataArray);
    }

    @Override
    public void readWorkoutValues() {
        // Nothing is requested from the device here. The current intensities are only logged.
        Log.v(TAG, "readWorkoutValues: no booster communcation here -> not needed on 8CB");
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            Log.i(TAG, "readWorkoutValues(): Intensity[" + i + "]: " + connectedMuscleGroups.get(i).getIntensity());
        }
    }

    @Override
    public void switchON() {
        byte[] dataArray = new byte[]{};
        sendServiceWriteMessage(dataArray);
    }

    private void selectStrengthProgram(int programId, int spotCount) {
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    public void pauseProgram(boolean pause) {
        if (pause) {
            final byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
            isPaused = true;
        } else {
            final byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
            isPaused = false;
        }
    }

    public void stopProgram() {
        final byte[] dataArray = new byte[]{};
        sendServiceWriteMessage(dataArray);
    }

    /**
     * The program travels as the Message object rather than as bytes in the bundle. A
     * RemoteException is only logged.
     */
    public void sendCustomProgram(Booster8ChCustomProgram massageProgram) {
        Message msg = Message.obtain(null, AntelopeBleService.CUSTOM_PROGRAM_8CH, massageProgram);
        Bundle bundle = new Bundle();
        bundle.putString("Device Address", deviceAddress);
        msg.setData(bundle);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "sendChannelIntensityData: writeData hat nicht funktioniert");
        }
    }

    @Override
    public void handleNotification(Intent intent) {
        // A null extra is logged and ignored. Every case below reads dataArray[0], so the array
        // must also hold at least one byte.
        byte[] dataArray = intent.getByteArrayExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray");
        if (dataArray == null) {
            Log.e(TAG, "Receved NULL notification data");
            return;
        }
        // Bytes are signed in Java, so a value sent as (byte) 201 reads back as -55 and one sent
        // as 200 reads back as -56. The case labels use these signed values.
        switch (dataArray[0]) {
            case -55:
            case -48:
                handleRequestAction(dataArray);
                break;
            case -56:
                handleRequest(dataArray);
                break;
            case 108:
                // plus button press
                try {
                    // A missing test listener shows up as a NullPointerException, which is logged
                    // and not passed on.
                    testingFunctionalityListener.onPlusButtonPress();
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleNotification: PLUS_BUTTON_PRESS: not TestingListener present!");
                }
                break;
            case 102:
                // plus button increased the intensity
                if (booster8ChNotificationListener != null && isRunning == true) {
                    // The device's values apply to all channels, so every group is selected first.
                    // The UI listener then treats the change as a change to all channels.
                    for (int i = 0; i < connectedMuscleGroups.size(); i++) {
                        connectedMuscleGroups.get(i).setSelected(true);
                    }
                    // Reads channel bytes from index 4 to 11, so the packet needs at least twelve
                    // bytes.
                    setIntensityChannels(dataArray);
                    booster8ChNotificationListener.increaseIntensity();
                }
                // The test listener is told independently of isRunning and of the UI listener.
                if(testingFunctionalityListener != null) {
                    testingFunctionalityListener.onPlusButtonPress();
                }
                break;
            case 103:
                // minus button decreased the intensity
                if (booster8ChNotificationListener != null && isRunning == true) {
                    for (int i = 0; i < connectedMuscleGroups.size(); i++) {
                        connectedMuscleGroups.get(i).setSelected(true);
                    }
                    // The minus path mirrors the plus path: all groups selected, device values
                    // adopted, then the UI listener notified.
                    setIntensityChannels(dataArray);
                    booster8ChNotificationListener.decreaseIntensity();
                }
                if (testingFunctionalityListener != null) {
                    testingFunctionalityListener.onMinusButtonPress();
                }
                break;
            case 11:
                // A returned frame with header 11 is only logged; no intensities are resent.
                Log.e(TAG, "handleNotification: SET_CHANNEL_VALUE: Out of Sync -> Increment higher than 2");
                break;
            case 105:
                // Byte 2 equal to 1 or 2 triggers the same password prompt. Any other value is
                // ignored, and the packet needs at least three bytes.
                if(dataArray[2] == 2 && booster8ChNotificationListener != null) {
                    booster8ChNotificationListener.enterPassword();
                } else if (dataArray[2] == 1 && booster8ChNotificationListener != null) {
                    booster8ChNotificationListener.enterPassword();
                }
                break;
            case 106:
                // reconnected
                if (isPaused == false && isRunning == true) {
                    Log.d(TAG, "handleNotification: RECONNECTED: not paused && running");
                    // While the workout is running and not paused, the device's values win:
                    // channel i + 1 takes byte i + 3, so the packet needs at least eleven bytes.
                    // When it is neither running nor paused, nothing is synced.
                    for (int i = 0; i < NUMBER_OF_CHANNELS; i++) {
                        boosterDataPresenter.setIntensity(i + 1, dataArray [i + 3]);
                    }

                    if (booster8ChNotificationListener != null) {
                        booster8ChNotificationListener.notifyUI();
                    }
                } else if (isPaused == true) {
                    Log.d(TAG, "handleNotification: workout paused -> sending values from app");
                    // While paused, the app's values win and are pushed back from the groups
                    // rather than from the presenter.
                    sendCurrentIntensityValues();
                }

                // Runs on every reconnect, so an all-zero state still schedules a current-sense
                // request.
                checkCurrent();

                if (booster8ChNotificationListener != null) {
                    booster8ChNotificationListener.reconnectedBooster();
                }
                break;
            case 100:
                // disconnection in use
                try {
                    // The UI and disconnection listeners are called in separate try blocks, so a
                    // missing first listener does not stop the second from being called.
                    booster8ChNotificationListener.disconnectedBooster();
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleNotification:  DISCONNECTION IN USE no Notification Listener");
                }
                try {
                    disconnectionListener.onDisconnectInUse();
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleNotification:DISCONNECTION IN USE no DisconnectionListener ");
                }
                break;
            case 104:
                if (booster8ChNotificationListener != null) {
                    booster8ChNotificationListener.feedbackOnImpulse();
                }
                break;
            case 14:
                try {
                    // Device on and off events are passed to the UI listener only. A missing
                    // listener is caught and logged.
                    booster8ChNotificationListener.onDeviceOn();
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleNotification: booster8CHNotificationListern no present!");
                }
                break;
            case 15:
                try {
                    booster8ChNotificationListener.onDeviceOff();
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleNotification: booster8CHNotificationListern no present!");
                }
                break;

            case 101:
                // battery charging
                try {
                    // Both listeners are tried one after the other, each guarded on its own.
                    booster8ChNotificationListener.batteryCharging();
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleNotification: BATTERY_CHARGING no Notification Listner");
                }
                try {
                    testingFunctionalityListener.onChargingCableStillConnected();
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleNotification: BATTERY_CHARGING: no Test Listener");
                }
                break;
            default:
                // The log shows the Intent action, not the unmatched first byte.
                Log.e(TAG, "handleNotification: Action not implemented here: " + intent.getAction());
        }
    }

    private void decreaseChannels() {
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            if (connectedMuscleGroups.get(i).isSelected()) {
                int intensity = boosterDataPresenter.getIntensity(i + 1);
                boosterDataPresenter.setIntensity(i + 1, intensity - 1);
            }
        }
    }

    private void increaseChannels() {
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            if (connectedMuscleGroups.get(i).isSelected()) {
                int intensity = boosterDataPresenter.getIntensity(i + 1);
                boosterDataPresenter.setIntensity(i + 1, intensity + 1);
            }
        }
    }

    /**
     * Copies channel bytes 4 to 11 into the presenter as signed values, so a byte above 127 would
     * arrive negative. The groups are not updated here.
     */
    private void setIntensityChannels(byte[] dataArray) {
        for (int i = 0; i < NUMBER_OF_CHANNELS; i++) {
            boosterDataPresenter.setIntensity(i + 1, dataArray[i + 4]);
        }
        // When the device reports all zeros, the app resends the full frame built from the
        // presenter.
        if(isAllChannelsZero()) {
            sendChannelIntensityArray();
        }

    }

    /**
     * Requests a current-sense measurement when all channels are at zero intensity.
     * */
    private void checkCurrent() {
        // The test reads the presenter, so callers must update it before calling.
        // increaseIntensity, decreaseIntensity and the reconnect path all do.
        Log.d(TAG, "checkCurrent: " + isAllChannelsZero());
        if(isAllChannelsZero()) {
            requestCurrentSenseValue();
        }
    }

    /**
     * Only a positive value counts as non-zero, so a channel at -1 counts as zero. The loop stops
     * at the first positive channel.
     */
    private boolean isAllChannelsZero() {
        boolean allChannelsZero = true;
        for (int i = 0; i < NUMBER_OF_CHANNELS; i++) {
            if(boosterDataPresenter.getIntensity(i + 1) > 0) {
                allChannelsZero = false;
                break;
            }
        }
        return allChannelsZero;
    }

    /**
     * Builds the frame from the groups, mapping -1 to 0. Used only on the paused reconnect path.
     */
    private void sendCurrentIntensityValues() {
        byte[] dataArray = new byte[NUMBER_OF_CHANNELS + 2];
        dataArray[0] = (byte) 11;
        dataArray[1] = 0;

        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            MuscleGroup group = connectedMuscleGroups.get(i);
            if (group.getIntensity() == -1) {
                dataArray[i + 2] = (byte) 0;
            } else {
                dataArray[i + 2] = (byte) group.getIntensity();
            }
        }
        sendServiceWriteMessage(dataArray);

    }

    private void handleRequestAction(byte[] dataArray) {
        // Switches on byte 1 of packets that begin with -55 or -48. Subtypes that are not listed
        // are ignored silently.
        switch (dataArray[1]) {
            case 7:
                Log.d(TAG, "handleRequestAction: SET-NEW-Password response: not implemented jet");
                break;
            case 9:
                // Byte 2 equal to 1 means correct and 0 means incorrect. Any other value, or a
                // missing listener, calls nothing.
                if(dataArray[2] == 1 && booster8ChNotificationListener != null) {
                    booster8ChNotificationListener.passwordCorrect();
                } else if (dataArray[2] == 0 && booster8ChNotificationListener != null) {
                    booster8ChNotificationListener.passwordIncorrect();
                }
                break;
            case 8:
                // Takes bytes 2 up to but not including the last byte, and decodes them with the
                // platform default charset.
                byte[] sequencyBytes = Arrays.copyOfRange(dataArray, 2 , dataArray.length -1);
                String bleString = new String(sequencyBytes);
                Log.d(TAG, "handleRequestAction: BLE_STRING: " + bleString);
                if (!bleString.contains("")) {
                    testingFunctionalityListener.onHandleBleVersionString(bleString);
                }
               break;
            case 4:
                Log.d(TAG, "handleRequestAction: Resbonse to gesendete workout cutoff-time : muss noch implementiert werden!");
                break;
            case 14:
                boolean batteryShutdownSuccess = false;
                try {
                    // Any non-zero byte 2 counts as success.
                    if (dataArray[2 ] == 0) {
                        batteryShutdownSuccess = false;
                    } else {
                        batteryShutdownSuccess = true;
                    }
                    testingFunctionalityListener.onReadBatteryShutdown(batteryShutdownSuccess);
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleRequestAction: no TESTING LISTENER");
                }
                break;
        }
    }

    private void handleRequest(byte[] dataArray) {
        // Switches on byte 1 of packets that begin with -56. A three-byte packet with -1 in byte 2
        // is only logged, then still dispatched.
        if (dataArray.length == 3 && dataArray [2] == -1) {
            Log.d(TAG, "handleRequest: ERROR: not implemented jet");
        }
        switch (dataArray[1]) {
            case 1:
                try {
                    if (testingFunctionalityListener != null) {
                        // Byte 2 is passed as a signed value, so a voltage byte above 127 arrives
                        // negative. A packet that is too short is caught and logged.
                        testingFunctionalityListener.handleBatteryVoltage(dataArray[2]);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log.e(TAG, "handleRequest: BATTERY_VOLTAGE data loss");
                }
                break;
            case 2:
                // handleEepromData also stores the decoded fields in the device information, not
                // only in the returned text.
                String eepromString = handleEepromData(dataArray);
                if (testingFunctionalityListener != null) {
                    testingFunctionalityListener.onEepromRead(eepromString);
                }
                break;
            case 3:
                Log.d(TAG, "handleRequest: cas READ_EEPROM_WITH_TIME: not implemented jet");
                break;
            case 5:
                try {
                    if (testingFunctionalityListener != null) {
                        // Any non-zero byte 2 means charging.
                        testingFunctionalityListener.handleChargingState(dataArray[2] == 0 ? false : true);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log.e(TAG, "handleRequest: CHARGINING_STATE data loss");
                }
                break;
            case 4:
                Log.d(TAG, "handleRequest: CURRENT_SENSING");
                try {
                    // The raw packet goes to the current-sense listener. If
                    // removeCurrentSenseListener cleared it, the NullPointerException is logged.
                    currentSenseTestListener.handleCurrentSenseValues(dataArray);
                } catch (NullPointerException e) {
                    Log.e(TAG, "handleRequest: No currentSenseTestListener!");
                }
                if(dataArray.length > 5) {
                    // Both values are little-endian 16-bit numbers. Example: bytes 2 and 3 of 0x34
                    // and 0x12 give 0x1234, which is 4660. The values are only logged.
                    int lowValue = (((dataArray[3] & 0xFF) << 8) + (dataArray[2] & 0xFF));
                    int highValue = (((dataArray[5] & 0xFF) << 8) + (dataArray[4] & 0xFF));
                    Log.d(TAG, "handleRequest: intensity: " + getDataPresenter().getIntensity(1));
                    Log.d(TAG, "handleRequest: lowValue: " + lowValue);
                    Log.d(TAG, "handleRequest: highValue: " + highValue);
                }
              break;
        }
    }

    /**
     * Decodes an EEPROM reply whose marker byte is at index 2. A missing or different marker
     * resets the stored fields to the "not set" placeholder. A valid reply fills the device
     * information and returns a readable summary.
     */
    private String handleEepromData(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder("Received Data (hex): ");
        Booster8ChDeviceInformation deviceInformation = (Booster8ChDeviceInformation) boosterDataPresenter.getDeviceInformation();

        if (data.length <= 2 || data[2] != 88) {
            for (byte byteChar : data) {
                stringBuilder.append(String.format("", byteChar)).append(" ");
            }
            deviceInformation.setPassword("This Value is not Set");
            deviceInformation.setInactivityTimer("This Value is not Set");
            deviceInformation.setLowBatteryShutDown("This Value is not Set");
            deviceInformation.setTimeDeviceRunning("This Value is not Set");
            deviceInformation.setRunningHours("This Value is not Set");
        } else {
            // The payload keeps the marker at its index 0, so the fields read from payload index 1
            // onward.
            byte[] dataArray = Arrays.copyOfRange(data, 2, data.length);

            // Only an 18-byte payload, which is a 20-byte packet, is decoded. Any other length
            // returns a note with the length and leaves the stored fields unchanged.
            if (dataArray.length != 18) {
                stringBuilder = new StringBuilder("Data has a different Length: " +
                        dataArray.length + "\n\n Received Data (hex): ");
                for (byte byteChar : data)
                    stringBuilder.append(String.format("", byteChar)).append(" ");
            } else {
                for (int i = 0; i < data.length; i++) {
                    Log.d(TAG, "handleEepromData: data array[" + i + "]: " + data[i]);
                }

                // Both counters are little-endian 32-bit second counts: payload bytes 1 to 4 and 5
                // to 8, lowest byte first.
                int timeOn =    (((dataArray[4] & 0xFF) << 24) + ((dataArray[3] & 0xFF) << 16) +
                        ((dataArray[2] & 0xFF) << 8) + (dataArray[1] & 0xFF));
                int timeRunning = (((dataArray[8] & 0xFF) << 24) + ((dataArray[7] & 0xFF) << 16) +
                        ((dataArray[6] & 0xFF) << 8) + (dataArray[5] & 0xFF));

                Log.d(TAG, "handleEepromData: seconds on: " + timeOn);
                String pastTimeOn = "";
                // The three arguments split the count into whole hours, leftover minutes and
                // leftover seconds. Example: 3725 seconds gives 1, 62 − 60 = 2 and 3725 − 3720 =
                // 5.
                pastTimeOn = String.format(Locale.GERMANY, "",
                        TimeUnit.SECONDS.toHours(timeOn),
                        TimeUnit.SECONDS.toMinutes(timeOn) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(timeOn)),
                        TimeUnit.SECONDS.toSeconds(timeOn) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(timeOn)));

                deviceInformation.setTimeDeviceRunning(pastTimeOn);
                Log.d(TAG, "handleEepromData: seconds running: " + timeRunning);
                String timeRunningString = "";
                timeRunningString = String.format(Locale.GERMANY, "",
                        TimeUnit.SECONDS.toHours(timeRunning),
                        TimeUnit.SECONDS.toMinutes(timeRunning) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(timeRunning)),
                        TimeUnit.SECONDS.toSeconds(timeRunning) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(timeRunning)));

                deviceInformation.setRunningHours(timeRunningString);

                String refAdcLow = String.format("", dataArray[9] & 0XFF) + " "
                        + String.format("", dataArray[10] & 0XFF);

                String refAdcHigh = String.format("", dataArray[11] & 0XFF) + " "
                        + String.format("", dataArray[12] & 0XFF);

                // The four password bytes are shown as signed numbers separated by spaces.
                String passwordBytes = (int) dataArray[13] + " " + (int) dataArray[14] + " "
                        + (int) dataArray[15] + " " + (int) dataArray[16];

                deviceInformation.setPassword(passwordBytes);
                stringBuilder = new StringBuilder("Time on: ").append(pastTimeOn).append("\n\n").append("Time running: ").append(timeRunningString).append(refAdcLow).append("\nBattery RefADC high: ").append(refAdcHigh).append("\n\nPassword: ").append(passwordBytes).append("\nInactivity Timer: ").append(dataArray[17] & 0XFF);

                // The stored timer is the unsigned byte times 3 seconds, so a byte of 20 becomes
                // "60 sec.".
                deviceInformation.setInactivityTimer((dataArray[17] & 0XFF) * 3 + " sec.");
                deviceInformation.setLowBatteryShutDown("This Value is not Set");
            }
        }
        return stringBuilder.toString();
    }

    public String getPasswordBytes() {
        // Returns what handleEepromData or setNewPassword-independent setters last stored. Before
        // any EEPROM read it returns whatever the device information starts with.
        return ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).getPassword();
    }

    public String getInactivityTimer() {
        return ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).getInactivityTimer();
    }
    public String getTimeDeviceRunning() {
        return ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).getTimeDeviceRunning();
    }
    public String getTimeProgramsRunning() {
        return ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).getRunningHours();
    }

    public void readDeviceInfos() {
        // Queues six characteristic reads. Each reply is matched by characteristic string in
        // handleDeviceInformationNotification.
        sendServiceReadMessage(BoosterUuids.UUID_SERIAL_NUMBER_STRING);
        sendServiceReadMessage(BoosterUuids.UUID_HARDWARE_REVISION_STRING);
        sendServiceReadMessage(BoosterUuids.UUID_FIRMWARE_REVISION_STRING);
        sendServiceReadMessage(BoosterUuids.UUID_SOFTWARE_REVISION_STRING);
        sendServiceReadMessage(BoosterUuids.UUID_MANUFACTURER_NAME_STRING);
        sendServiceReadMessage(BoosterUuids.UUID_MODEL_NUMBER_STRING);

    }

    public void setBoosterName(String name) {
        // The local copy is updated right after the write is queued, without waiting for any reply
        // from the device.
        sendRN4020CommandString(name, EightChannelCommands.COMMAND_SET_NAME);
        ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).setProductName(name);

    }

    public void setSerializedBoosterName(String name) {
        // Unlike the other setters, this one leaves the local device information unchanged.
        sendRN4020CommandString(name, EightChannelCommands.COMMAND_SET_SERIALIZED_NAME);
    }

    public void setSerialNumber(String number) {
        sendRN4020CommandString(number, EightChannelCommands.COMMAND_SET_SERIAL_NUMBER);
        ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).setSerialNumber(number);
    }

    public void setFirmwareRevision(String revision) {
        sendRN4020CommandString(revision, EightChannelCommands.COMMAND_SET_FIRMWARE_REVISION);
        ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).setFirmwareRevision(revision);
    }

    public void setHardwareRevision(String hardwareRevision) {
        sendRN4020CommandString(hardwareRevision, EightChannelCommands.COMMAND_SET_HARDWARE_REVISION);
        ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).setHardwareRevision(hardwareRevision);
    }

    public void setSoftwareRevision(String softwareRevision) {
        sendRN4020CommandString(softwareRevision, EightChannelCommands.COMMAND_SET_SOFTWARE_REVISION);
        ((Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation()).setSoftwareRevision(softwareRevision);
    }

    public void setManufacturerName(String manufacturerName) {
        sendRN4020CommandString(manufacturerName, EightChannelCommands.COMMAND_SET_MANUFACTURER_NAME);
        ((Booster8ChDeviceInformation) boosterDataPresenter.getDeviceInformation()).setManufacturerName(manufacturerName);
    }

    public void setModelNumber(String modelnnumber) {
        sendRN4020CommandString(modelnnumber, EightChannelCommands.COMMAND_SET_MODEL_NAME);
        ((Booster8ChDeviceInformation) boosterDataPresenter.getDeviceInformation()).setModelNumber(modelnnumber);
    }

    public void checkBluetoothRevision() {
        sendRN4020CommandString("", EightChannelCommands.COMMAND_CHECK_BLUETOOTH_VERSION);
    }

    public void rebootBluetooth() {
        sendRN4020CommandString("", EightChannelCommands.COMMAND_REBOOT_BLUETOOTH);
    }

    public void setSignalStrengthMax() {
        sendRN4020CommandString("", EightChannelCommands.COMMAND_SIGNAL_STRENGTH);
    }

    public void handleDeviceInformationNotification(Intent intent) {
        String value = intent.getStringExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Device Information");
        String charUuid = intent.getStringExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Characteristic string");
        Booster8ChDeviceInformation boosterDeviceInformation = (Booster8ChDeviceInformation) this.boosterDataPresenter.getDeviceInformation();

        // Each reply sets one field, chosen by comparing against the constant, so a null or
        // unknown characteristic string changes nothing.
        if (BoosterUuids.SERIAL_NUMBER_STRING.equals(charUuid)) {
            boosterDeviceInformation.setSerialNumber(value);
        } else if (BoosterUuids.FIRMWARE_REVISION_STRING.equals(charUuid)) {
            boosterDeviceInformation.setFirmwareRevision(value);
        } else if (BoosterUuids.HARDWARE_REVISION_STRING.equals(charUuid)) {
            boosterDeviceInformation.setHardwareRevision(value);
        } else if (BoosterUuids.SOFTWARE_REVISION_STRING.equals(charUuid)) {
            boosterDeviceInformation.setSoftwareRevision(value);
        } else if (BoosterUuids.MODEL_NUMBER_STRING.equals(charUuid)) {
            boosterDeviceInformation.setModelNumber(value);
        } else if (BoosterUuids.MANUFACTURER_NAME_STRING.equals(charUuid)) {
            boosterDeviceInformation.setManufacturerName(value);
        }
    }

    public void getBatteryVoltage() {
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

// TESTING METHODS
    public void readEEPROMValues(boolean timeOrPassword) {
        if(timeOrPassword) {
            byte[] dataArray = new byte[]  {};
            sendServiceWriteMessage(dataArray);

        } else {
            byte[] dataArray = new byte[]  {};
            sendServiceWriteMessage(dataArray);
        }
    }

    public void requestCurrentSenseValue() {
        Log.d(TAG, "requestCurrentSenseValue: ");
        // Waits 200 ms on the calling thread's Looper before sending. The reply starts with -56
        // and subtype 4 and is handled in handleRequest.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] dataArray = new byte[]{(byte) 200, 4};
                sendServiceWriteMessage(dataArray);
            }
        }, 200);

    }

    public void requestChargingState() {
        byte[] dataArray = new byte[]  {};
        sendServiceWriteMessage(dataArray);
    }

    public void requestMcu_B() {
        byte[] dataArray = new byte[]  {};
        sendServiceWriteMessage(dataArray);
    }

    public void switchDeviceOff() {
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    public void calibrateBattery() {
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    public void calibrateCurrentSense() {
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    public void sendOfflineWorkoutCutOfTime(int time) {

        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    public void setNewPassword(String currentPassword, String newPassword) {

        // Each digit character minus 48 becomes its number, so "1234" gives 1, 2, 3, 4. Both
        // strings need at least four characters, or charAt throws. A reply with -55 and subtype 7
        // is only logged.
        byte[] dataArray = new byte[] {(byte) 201 , (byte) 7,
                (byte) (currentPassword.charAt(0) - 48), (byte) (currentPassword.charAt(1) - 48),
                (byte) (currentPassword.charAt(2) - 48), (byte) (currentPassword.charAt(3) - 48),
                (byte) (newPassword.charAt(0) - 48), (byte) (newPassword.charAt(1) - 48),
                (byte) (newPassword.charAt(2) - 48), (byte) (newPassword.charAt(3) - 48)};
        sendServiceWriteMessage(dataArray);
    }

    public void disablePassword() {
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    public void setInactivityTimerValue(int inactivityTimer) {

        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    public void setLowBatteryShutdown(boolean lowBatteryShutdown) {
        Log.d(TAG, "setLowBatteryShutdown: " + lowBatteryShutdown);
        byte[] dataArray = new byte[]{};
        sendServiceWriteMessage(dataArray);

    }

    public void readLowBatteryShutdown() {
        Log.d(TAG, "readLowBatteryShutdown: ");
        byte[] dataArray = new byte[]{};
        sendServiceWriteMessage(dataArray);
    }

    public void removeCurrentSenseListener() {
        // Later current-sense replies still log their values, but the listener call in
        // handleRequest then fails and is logged.
        currentSenseTestListener = null;
    }

    public void sendPassword(String password) {

        // Builds [(byte) 201, 9, d1, d2, d3, d4] from the first four digits. Example: "1234" sends
        // digit bytes 1, 2, 3, 4. The answer arrives as subtype 9 and ends in passwordCorrect or
        // passwordIncorrect.
        byte[] dataArray = new byte[] {(byte) 201, (byte) 9,
                (byte) (password.charAt(0) - 48), (byte) (password.charAt(1) - 48),
                (byte) (password.charAt(2) - 48), (byte) (password.charAt(3) - 48),};
        sendServiceWriteMessage(dataArray);
    }

    public void setMldpMode() {
        byte[] dataArray = new byte[]{};
        sendServiceWriteMessage(dataArray);
    }

    public void lowBatteryShutdown(boolean containsLetters) {
        byte[] dataArray = new byte[] {};
        sendServiceWriteMessage(dataArray);
    }

    public void switchAllStatusLEDs(boolean switchON) {

        if (switchON) {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    public void switchAllChannelLEDs(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    private void switchLED_1(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        }
    }

    private void switchLED_2(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    private void switchLED_3(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    private void switchLED_4(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    private void switchLED_5(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    private void switchLED_6(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    private void switchLED_7(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    private void switchLED_8(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }

    public void switchRedLED(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        }
    }

    public void switchBlueLED(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        }
    }

    public void switchGreenLED(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[] {};
            sendServiceWriteMessage(dataArray);
        }
    }

    public void switchLEDs(boolean switchON) {
        // Switching on turns on all channel LEDs first. Switching off turns off the red, green and
        // blue LEDs instead. Either way, the eight single LEDs are then set one at a time, in
        // order.
        if (switchON) {
            switchAllChannelLEDs(true);
        } else {
            switchRedLED(false);
            switchGreenLED(false);
            switchBlueLED(false);
        }
        switchLED_1(switchON);
        switchLED_2(switchON);
        switchLED_3(switchON);
        switchLED_4(switchON);
        switchLED_5(switchON);
        switchLED_6(switchON);
        switchLED_7(switchON);
        switchLED_8(switchON);
    }

    public void switchOutputs(boolean switchON, byte programID, int intensity) {
        if (switchON) {
            // Selects the program first, then sends channels 1 to 8 at the same intensity as eight
            // separate two-byte writes. Switching off only sends stopProgram and leaves the stored
            // intensities unchanged.
            selectProgram(programID);
            sendChannelIntensity(new int[][]{{1, intensity}, {2, intensity}, {3, intensity},
                    {4, intensity}, {5, intensity}, {6, intensity}, {7, intensity}, {8, intensity}} );
        } else {
            stopProgram();
        }
    }

    public void switchOutputs(boolean switchON) {
        if (switchON) {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        } else {
            byte[] dataArray = new byte[]{};
            sendServiceWriteMessage(dataArray);
        }
    }
}
