/*
 * Base class for booster communicators: control requests become android.os.Message objects sent
 * through a Messenger to the BLE service, each with a Bundle that names the device by address and
 * type or by its parcelled credentials. It keeps shared state: connection status, battery level,
 * the muscle groups keyed by channel number, and a current-sense listener. Subclasses encode
 * commands such as intensity, program and channel activation, and handle notifications. The
 * channel helpers here look up the muscle group for a channel before handing off to the subclass.
 * A RemoteException on any send is only logged, so callers get no failure signal.
 */
package club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.AntelopeBleService;
import club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure.BoosterDataPresenter;
import club.obvotec.antelopesdk.bluetooth.Exceptions.BoosterNotConnectedException;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup;
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class AbstractBaseCommunicator {

    public static final String TAG = "AbstractBaseCommunicator";

    /**
     * Status codes held in connectionStatus; the constructor sets CONNECTED, and
     * setConnectionStatus changes it later.
     */
    public static final int CONNECTED = 1;
    public static final int NOT_CONNECTED = 0;
    public static final int CONNECTION_LOST = 2;
    // State
    protected Boolean isRunning = false, isPaused = false;
    protected CurrentSenseTestListener currentSenseTestListener;
    protected int batteryLevel = 0;
    protected int connectionStatus = NOT_CONNECTED;
    /**
     * Never assigned in this class, yet activateChannel calls setIntensity on it, so a subclass
     * must set it before any channel is activated.
     */
    protected BoosterDataPresenter boosterDataPresenter;
    protected String deviceType;

    /**
     * Fixed at construction from the credentials; every address-based message Bundle sends this
     * value.
     */
    protected final String deviceAddress;
    protected Messenger bleService;
    /**
     * Starts as an empty list, so lookups on a new communicator find no channel; setMuscleGroups
     * later replaces the reference.
     */
    protected List<MuscleGroup> connectedMuscleGroups;
    protected DeviceCredentials deviceCredentials;

    /**
     * The credentials are dereferenced at once, so a null argument throws here.
     */
    public AbstractBaseCommunicator(DeviceCredentials deviceCredentials, Messenger bleService) {
        this.bleService = bleService;
        this.deviceCredentials = deviceCredentials;
        this.deviceAddress = deviceCredentials.getDeviceAddress();
        this.deviceType = deviceCredentials.getDeviceType();
        this.connectedMuscleGroups = new ArrayList<>();
        /*
         * as this communicator is part of the connection it is automatically connected
         * by construction
         */
        connectionStatus = CONNECTED;
    }

    public abstract void initCommands();

    public abstract void switchON();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void setProgram(int program);

    public abstract void readDeviceInformation();

    public abstract void readWorkoutValues();

    public abstract void setNotificationListener(Object notificationListener);

    /**
     * The argument is cast without a check: an object that does not implement
     * CurrentSenseTestListener throws ClassCastException, while null is stored as is.
     */
    public void setCurrentSenseTestListener(Object currentSenseTestListener) {
        this.currentSenseTestListener = (CurrentSenseTestListener) currentSenseTestListener;
    }

    public abstract void removeNotificationListener();

    protected abstract void sendServiceMessage(int messageId);

    /**
     * Sends write request 6 with channel -1 and the raw bytes.
     */
    protected void sendServiceWriteMessage(byte[] dataArray) {
        Log.d(TAG, "sendServiceWriteMessage: object: " + this.toString());
        // arg1 and arg2 are zero; the bytes, channel and address travel only in the Bundle.
        Message msg = Message.obtain(null, AntelopeBleService.QUEUE_WRITE_COMMAND, 0, 0);
        Bundle data = new Bundle();
        data.putByteArray("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray", dataArray);
        data.putInt("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Channel to use", -1);
        data.putString("Device Address", deviceAddress);
        msg.setData(data);
        try {
            Log.i(TAG, "sendServiceWriteMessage: values written: " + java.util.Arrays.toString(dataArray));
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "increaseIntensity: writeData hat nicht funktioniert");
        }
    }

    /**
     * Unlike the write path, the characteristic goes in msg.obj and the device is named by the
     * parcelled credentials rather than an address string; any reply comes back asynchronously,
     * not from this method.
     */
    protected void sendServiceReadMessage(UUID characteristicUuid) {
        Bundle data = new Bundle();
        data.putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials);
        Message msg = Message.obtain(null, AntelopeBleService.QUEUE_READ_COMMAND, characteristicUuid);
        msg.setData(data);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "sendServiceMessage: message wurde nicht gesendet:  ");
        }
    }

    /**
     * connect, close and disconnect send the same address-and-type Bundle and differ only in the
     * message code.
     */
    public void connect() {
        Bundle data = new Bundle();
        data.putString("Device Address", deviceAddress);
        data.putString("Device Type", deviceType);
        Message msg = Message.obtain(null, AntelopeBleService.CONNECT_DEVICE, 0, 0);
        msg.setData(data);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "SendConnectMessage: message wurde nicht gesendet");
        }
    }

    public void close() {
        Bundle data = new Bundle();
        data.putString("Device Address", deviceAddress);
        data.putString("Device Type", deviceType);
        Message msg = Message.obtain(null, AntelopeBleService.CLOSE_DEVICE, 0, 0);
        msg.setData(data);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "Booster CLOSE");
        }
    }

    /**
     * Sends the whole credentials parcelable instead of address and type, so the service gets
     * everything the communicator was built from.
     */
    public void reconnect() {
        Log.d(TAG, "reconnect: " + deviceAddress + " type: " + deviceType);
        Bundle data = new Bundle();
        data.putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials);
        Message msg = Message.obtain(null, AntelopeBleService.RECONNECT_DEVICE, 0, 0);
        msg.setData(data);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "SendConnectMessage: message wurde nicht gesendet");
        }
    }

    /**
     * Sends only the request; connectionStatus is not changed here.
     */
    public void disconnect() {
        Bundle data = new Bundle();
        data.putString("Device Address", deviceAddress);
        data.putString("Device Type", deviceType);
        Message msg = Message.obtain(null, AntelopeBleService.DISCONNECT_DEVICE, 0, 0);
        msg.setData(data);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "Booster DISCONNECT Remote Exception");
        }
    }

    public abstract void handleNotification(Intent i) throws BoosterNotConnectedException;

    /**
     * Returns the selected flag of the first group on that channel, and false when none matches.
     * With groups on channels 1 and 3, asking for channel 2 gives false whatever the flags are.
     */
    protected boolean isSelectedMuscleGroup(int channelNr) {
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            if (connectedMuscleGroups.get(i).getChannelNr() == channelNr) {
                return connectedMuscleGroups.get(i).isSelected();
            }
        }
        return false;
    }

    public abstract void increaseIntensity();

    public abstract void decreaseIntensity();

    public abstract void sendChannelIntensity(int channelNr, int intensity);

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Only the device address is sent; the message code alone tells the service which notification
     * to enable.
     */
    public void enableNotification() {
        Message msg = Message.obtain(null, AntelopeBleService.QUEUE_BOOSTER_NOTIFICATION_COMMAND, 0, 0);
        Bundle data = new Bundle();
        data.putString("Device Address", deviceAddress);
        msg.setData(data);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "increaseIntensity: writeData hat nicht funktioniert");
        }
    }

    /**
     * Same message shape as enableNotification, with the battery message code.
     */
    public void enableBatteryServiceNotification() {
        Log.w(TAG, "enableBatteryServiceNotification: ");
        Message msg = Message.obtain(null, AntelopeBleService.QUEUE_BATTERY_NOTIFICATION_COMMAND, 0, 0);
        Bundle data = new Bundle();
        data.putString("Device Address", deviceAddress);
        msg.setData(data);
        try {
            bleService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "increaseIntensity: writeData hat nicht funktioniert");
        }
    }

    /**
     * Unlike activateChannel, this leaves the group's active flag and intensity as they are and
     * only sends the command; for an unknown channel nothing is sent and false is returned.
     */
    public boolean deactivateChannel(int channelNr) {
        if (getMuscleGroupOfChannel(channelNr) != null) {
            sendChannelActivation(channelNr, false);
            Log.w(TAG, "deactivateChannel: " + channelNr);
            return true;
        }
        return false;
    }

    protected abstract void sendChannelActivation(int channelNr, boolean channelOn);

    /**
     * Linear scan that returns the first group with a matching channel number, or null; with
     * duplicate channel numbers, only the first is ever found.
     */
    protected MuscleGroup getMuscleGroupOfChannel(int channelNr) {
        for (int i = 0; i < connectedMuscleGroups.size(); i++) {
            if (connectedMuscleGroups.get(i).getChannelNr() == channelNr) {
                return connectedMuscleGroups.get(i);
            }
        }
        return null;
    }

    /**
     * Local state is updated before the command goes out. For example, activateChannel(3) with a
     * group on channel 3 sets it active, sets intensity 1 on both the group and the presenter,
     * then sends the activation and returns true; an unknown channel changes nothing and returns
     * false.
     */
    public boolean activateChannel(int channelNr) {
        MuscleGroup muscleGroup = getMuscleGroupOfChannel(channelNr);
        if (muscleGroup != null) {
            muscleGroup.setActive(true);
            // activated channels start at intensity 1
            muscleGroup.setIntensity(1);
            boosterDataPresenter.setIntensity(muscleGroup.getChannelNr(), 1);
            sendChannelActivation(channelNr, true);
            Log.w(TAG, "activateChannel: " + channelNr);
            return true;
        }
        return false;
    }

    /**
     * The list is stored as given, so later changes the caller makes to it are seen by every
     * lookup here.
     */
    public void setMuscleGroups(List<MuscleGroup> newMuscleGroups) {
        this.connectedMuscleGroups = newMuscleGroups;
    }

    /**
     * Returns the internal list itself, so changes made through it affect the lookups here.
     */
    public List<MuscleGroup> getConnectedMuscleGroups() {
        return connectedMuscleGroups;
    }

    public abstract BoosterDataPresenter getDataPresenter();

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Goes through the generic read path with the battery level UUID; batteryLevel itself changes
     * only through setBatteryLevel.
     */
    public void readBatteryService() {
        Log.d(TAG, "readBatteryService: ");
        sendServiceReadMessage(BoosterUuids.UUID_BATTERY_LEVEL);
    }

    /**
     * Every later send, including connect and close, uses the replaced messenger.
     */
    public void setBleMessenger(Messenger bleService) {
        this.bleService = bleService;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Any int is accepted; no check against the three status constants.
     */
    public void setConnectionStatus(int connectionStatus) {
        Log.d(TAG, "setConnectionStatus: ");
        this.connectionStatus = connectionStatus;
    }

    /**
     * Receives the raw bytes of current-sense data; set through setCurrentSenseTestListener.
     */
    public interface CurrentSenseTestListener {
        void handleCurrentSenseValues(byte[] dataArray);
    }

    public interface DisconnectionListener {
        void onDisconnectInUse();
    }
}
