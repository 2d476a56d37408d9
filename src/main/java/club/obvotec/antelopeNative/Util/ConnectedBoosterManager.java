/*
 * Keeps one communicator per connected booster, keyed by device address, and relays session
 * commands (start, pause, resume, stop, close, program, intensity) to each of them in list order.
 * A shared MuscleGroupList maps muscle groups to device addresses and channel numbers; each
 * communicator gets its own slice of it, and intensity notifications write values back into it.
 * The manager is also the notification listener handed to every communicator, so booster events
 * return here and reach the UI through UiListener. The isRunning and isPaused flags decide whether
 * channel toggles reach the hardware and whether channel data refreshes the UI.
 */
package club.obvotec.antelopeNative.Util;

import android.content.Intent;
import android.os.Messenger;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.AbstractBaseCommunicator;
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.BoosterCommunicatorFactory;
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh.Booster8ChCommunicator;
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.twoCh.Booster2ChCommunicatorV1;
import club.obvotec.antelopesdk.bluetooth.Exceptions.BoosterNotConnectedException;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the command fan-out for the app and as the callback target for 2-channel and
 * 8-channel communicators; the callbacks run against the same fields as the commands.
 */
public class ConnectedBoosterManager implements Booster2ChCommunicatorV1.Booster2ChNotificationListener, Booster8ChCommunicator.Booster8ChNotificationListener {

    private static final String TAG = "ConnectedBoosterManager";
    /**
     * Handed unchanged to the factory for every communicator created in addConnector.
     */
    private Messenger bleService;
    /**
     * Null until addMuscleGroups is called; addConnector, the muscle-group setters, stopBoosters
     * and the intensity callbacks all dereference it, so it must be set first.
     */
    private MuscleGroupList muscleGroups;
    private UiListener listener;
    /**
     * Set by pauseBoosters and by the 8-channel intensity callbacks, cleared by startBoosters and
     * resumeBoosters; while true, onNewChannelData does not refresh the UI.
     */
    private boolean isPaused = false;
    /**
     * True between startBoosters and stopBoosters; gates hardware channel switching and the UI
     * refresh after a reconnect.
     */
    private boolean isRunning = false;


    /**
     * Order follows addConnector calls, and every broadcast command reaches the boosters in that
     * order.
     */
    private List<AbstractBaseCommunicator> communicators = new ArrayList<>();

    public ConnectedBoosterManager(Messenger bleService, UiListener listener) {
        this.bleService = bleService;
        this.listener = listener;
    }

    /**
     * A repeated address creates no second communicator, but the existing one still has its muscle
     * groups reassigned from the current list.
     */
    public void addConnector(DeviceCredentials deviceCredentials) {
        if (!contains( deviceCredentials.getDeviceAddress() )) {
            communicators.add(BoosterCommunicatorFactory.getCommunicator(deviceCredentials, bleService, ConnectedBoosterManager.this));
        }
        // give the new Communicator its physically connected muscle groups
        getCommunicatorByAddress( deviceCredentials.getDeviceAddress() ).setMuscleGroups(
                muscleGroups.geMuscleGroupsByDevice(deviceCredentials.getDeviceAddress()));
    }

    /**
     * An unknown address is ignored; otherwise the booster's muscle groups also leave the shared
     * list, so addMuscleGroups is needed to get them back.
     */
    public void removeConnector(String deviceAddress) {
        AbstractBaseCommunicator connector = getCommunicatorByAddress( deviceAddress );
        if ( connector != null ) {
            communicators.remove( connector );
            muscleGroups.remove(connector.getConnectedMuscleGroups());
        }
    }


    /**
     * Linear scan comparing addresses with equals; an empty list gives false.
     */
    private boolean contains(String deviceAddress) {
        for (int i = 0; i < communicators.size(); i++) {
            if (communicators.get(i).getDeviceAddress().equals(deviceAddress) ) { return true; }
        }
        return false;
    }

    /**
     * Replaces the whole list and hands every existing communicator the groups for its own
     * address, so communicators added earlier are updated too.
     */
    public void addMuscleGroups(MuscleGroupList muscleGroups) {
        this.muscleGroups = muscleGroups;
        for (int i = 0; i < communicators.size(); i++) {
            AbstractBaseCommunicator communicator = communicators.get(i);
            communicator.setMuscleGroups(this.muscleGroups.geMuscleGroupsByDevice(communicator.getDeviceAddress()));
        }
    }

    public void increaseBoosterIntensity() {
        for (int i = 0; i <communicators.size() ; i++) {
            communicators.get(i).increaseIntensity();
        }
    }

    public void decreaseBoosterIntensity() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).decreaseIntensity();
        }
    }

    public void startBoosters() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).start();
        }
        isPaused = false;
        isRunning = true;
    }

    public void pauseBoosters() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).pause();
        }
        isPaused = true;
    }

    public void resumeBoosters() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).resume();
        }
        isPaused = false;
    }

    public void closeBoosters() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).close();
        }
    }

    public void setEnduranceProgram() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).setProgram(0);
        }
    }

    public void setStrengthProgram() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).setProgram(1);
        }
    }

    public void setMassageProgram() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).setProgram(2);
        }
    }

    /**
     * Resolves the group's device address through the shared list, then returns the first
     * communicator with that address, or null when that booster has no communicator.
     */
    private AbstractBaseCommunicator getCommunicatorByMuscleGroup(int muscleGroup) {

            for (int j = 0; j < communicators.size(); j++) {
                if (communicators.get(j).getDeviceAddress().equals(this.muscleGroups.getDeviceOfMuscleGroup(muscleGroup))) {
                    return communicators.get(j);
                }
            }

        return null;
    }

    private AbstractBaseCommunicator getCommunicatorByAddress(String deviceAddress) {
        for (int i = 0; i < communicators.size(); i++) {
            if (communicators.get(i).getDeviceAddress().equals( deviceAddress )) {
                return communicators.get(i);
            }
        }
        return null;
    }

    /**
     * Picks the first communicator whose device type string is "EMS8"; the cast relies on that
     * type coming only from the 8-channel class. Returns null when none matches.
     */
    private Booster8ChCommunicator get8ChCommunicator() {
        for (int i = 0; i <communicators.size() ; i++) {
            if (communicators.get(i).getDeviceType().equals("EMS8")) {
                return (Booster8ChCommunicator) communicators.get(i);
            }
        }
        return null;
    }

    /**
     * Values below 10 name a muscle group whose activation is toggled; other values are shifted
     * down by 9 and toggle selection instead. Example: 12 becomes 3 and toggles selection of group
     * 3. A value below 10 that is not in the list also takes the else branch, so 5 becomes -4 and
     * is looked up as such.
     */
    public void setMuscleGroupState(int muscleGroup) {
        if (muscleGroup < 10 && muscleGroups.contains(muscleGroup)) {
            MuscleGroup mg = muscleGroups.getMuscleGroupByType(muscleGroup);
            mg.toggleActivation();
            AbstractBaseCommunicator communicator = getCommunicatorByMuscleGroup( muscleGroup );
            // Channels are only switched on the booster while a session runs and its booster is
            // connected; otherwise only the stored flag changes.
            if (isRunning && communicator != null) {
                if (!mg.isActive()) {
                    communicator.deactivateChannel(mg.getChannelNr());
                } else {
                    communicator.activateChannel(mg.getChannelNr());
                }
            }
        } else {
            muscleGroup -= 9;
            if (muscleGroups.contains(muscleGroup)) {
                MuscleGroup mg = muscleGroups.getMuscleGroupByType(muscleGroup);
                mg.toggleSelection();
            }
        }
    }

    /**
     * A null value toggles the pause flag and a non-null one sets it; values of 10 or more, or
     * groups not in the list, change nothing.
     */
    public void setMusclePause(int muscleGroup, Boolean value) {
        if (muscleGroup < 10 && muscleGroups.contains(muscleGroup)) {
            MuscleGroup mg = muscleGroups.getMuscleGroupByType(muscleGroup);
            if (value == null) {
                mg.togglePaused();
            } else {
                mg.setPaused(value);
            }
        }
    }

    /**
     * Resets the shared muscle groups and ends the running state but leaves isPaused as it was.
     */
    public void stopBoosters() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).stop();
         }
        muscleGroups.reset();
        isRunning = false;
    }

    /**
     * The reconnect action is only logged; every other action goes to the communicator matching
     * the credentials' address, and BoosterNotConnectedException is thrown when no such
     * communicator exists.
     */
    public void onNotification(Intent intent) throws BoosterNotConnectedException {
        DeviceCredentials deviceCredentials = intent.getParcelableExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials");
       if (intent.getAction().equals("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.DEVICES_RECONNECTED")) {
          Log.d(TAG, "onNotification: Device Reconnected: " + deviceCredentials.getDeviceAddress());
       } else {
           if (getCommunicatorByAddress(deviceCredentials.getDeviceAddress()) == null) {
               throw new BoosterNotConnectedException();
           }
           getCommunicatorByAddress(deviceCredentials.getDeviceAddress()).handleNotification(intent);
       }
    }

    public void enableNotifications() {
        for (int i = 0; i <communicators.size() ; i++) {
            communicators.get(i).enableNotification();
        }
    }

    public void switchOn() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).switchON();
        }
    }

    public int getNumberOfConnectedBoosters() {
        return communicators.size();
    }

    @Override
    public void on2ChDeviceInformationAvailable() {
    }

    @Override
    public void on2ChBatteryLevelAvailable() {
        Log.e(TAG, "on2ChBatteryLevelAvailable: not implemented jet");
    }

    @Override
    public void onNewChannelData(int channelNr, String deviceAddress) {
        Log.e(TAG, "onNewChannelData:  listener.updateUI");
        if (!isPaused) listener.updateUI();
    }

    @Override
    public void onNewIntensityData(int channelNr, String deviceAddress) {
        List<MuscleGroup> groups = muscleGroups.geMuscleGroupsByDevice(deviceAddress);
        AbstractBaseCommunicator comm = getCommunicatorByAddress(deviceAddress);
        for (int i = 0; i < groups.size(); i++) {
            MuscleGroup group = groups.get(i);
            if (group.getChannelNr() == channelNr) {
                group.setIntensity(comm.getDataPresenter().getIntensity(channelNr));
            }
        }
        listener.updateUI();
    }

    @Override
    public void batteryCharging() {
        Log.e(TAG, "batteryCharging: BATTERY CHARGING not implemented jet");
    }

    @Override
    public void disconnectedBooster() {
        Log.d(TAG, "disconnectedBooster: BOOSTER DISCONNECTED");
        listener.openSuitDisconnectionDialog();
    }

    @Override
    public void reconnectedBooster() {
        Log.e(TAG, "reconnectedBooster: not implemented jet");
        // Refreshes only during a session and only once every communicator reports CONNECTED.
        if (isRunning && allBoostersReconnected()) listener.updateUI();
    }

    @Override
    public void feedbackOnImpulse() {
    }

    @Override
    public void enterPassword() {
    }

    @Override
    public void passwordCorrect() {
    }

    @Override
    public void passwordIncorrect() {
    }

    @Override
    public void onDeviceOff() {
    }

    @Override
    public void onDeviceOn() {
    }

    public MuscleGroupList getMuscleGroups() {
        return muscleGroups;
    }

    /**
     * Implemented by the screen that shows the session; every UI effect of this class goes through
     * these two calls.
     */
    public interface UiListener {
        void updateUI();
        void openSuitDisconnectionDialog();
    }

    @Override
    public void increaseIntensity() {
        setIntensity();
        isPaused = true;
    }

    @Override
    public void decreaseIntensity() {
        setIntensity();
        isPaused = true;
    }

    /**
     * Reads intensities only for groups that are active and not paused on the 8-channel booster.
     * With no 8-channel communicator, or with no muscle group list, the NullPointerException is
     * caught and logged and the UI is not refreshed.
     */
    private void setIntensity() {
        try {
            Booster8ChCommunicator communicator = get8ChCommunicator();
            List<MuscleGroup> groups = muscleGroups.geMuscleGroupsByDevice(communicator.getDeviceAddress());
            for (int i = 0; i < groups.size(); i++) {
                MuscleGroup mg = groups.get(i);
                if (mg.isActive() && !mg.isPaused()) {
                    mg.setIntensity(communicator.getDataPresenter().getIntensity(mg.getChannelNr()));
                }
            }
            listener.updateUI();
        } catch (NullPointerException e) {
            Log.e(TAG, "setIntensity: NO 8CB connected || communicator null");
        }
    }

    @Override
    public void notifyUI() {
        listener.updateUI();
    }




    /**
     * Asks each booster to reconnect, then copies 8-channel intensities into the groups from the
     * data presenter as it stands when the loop ends.
     */
    public void reconnectBooster() {
        for (int i = 0; i < communicators.size(); i++) {
            communicators.get(i).reconnect();
        }
        setIntensity();
    }

    /**
     * Same pattern as reconnectBooster: requests workout values from each booster, then copies
     * 8-channel intensities into the groups.
     */
    public void syncBoosterData() {
        Log.d(TAG, "syncBoosterData: ");
        for (int i = 0; i < communicators.size(); i ++) {
            communicators.get(i).readWorkoutValues();
        }
        setIntensity();
    }

    /**
     * Returns true for an empty list, and false at the first communicator whose status is not
     * CONNECTED, after logging it.
     */
    public boolean allBoostersReconnected() {
        for (int i = 0; i < communicators.size(); i++) {
            // status 1 means connected
            if (communicators.get(i).getConnectionStatus() != AbstractBaseCommunicator.CONNECTED) {
                Log.d(TAG, "allBoostersReconnected: STATUS OF: " + communicators.get(i).getDeviceAddress() + " Status: " + communicators.get(i).getConnectionStatus());
                return false;
            }
        }
        return true;
    }

    public void setAllConnectionStatus(int connectionStatus) {
        Log.d(TAG, "setAllConnectionStatus: ");
        for (int i = 0; i < communicators.size(); i++) {
            Log.d(TAG, "setAllConnectionStatus: device: " + communicators.get(i).getDeviceAddress() + "status to set: " + connectionStatus);
            communicators.get(i).setConnectionStatus(connectionStatus);
        }
    }

    /**
     * The address must belong to a communicator added earlier; otherwise the lookup returns null
     * and this call throws NullPointerException.
     */
    public void setConnectionStatus(DeviceCredentials deviceCredentials, int status) {
        getCommunicatorByAddress(deviceCredentials.getDeviceAddress()).setConnectionStatus(status);
    }

}
