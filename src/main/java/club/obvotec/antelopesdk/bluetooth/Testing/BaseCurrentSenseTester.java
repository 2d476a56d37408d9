/*
 * Abstract base for current-sense testers that receive readings from the communicator. The
 * constructor stores the last channel number, the lower and upper connection thresholds and the
 * decision listener. Subclasses supply the per-channel test steps, the high test, the handling of
 * raw reading bytes, and the public entry point that takes a channel and a program.
 */
package club.obvotec.antelopesdk.bluetooth.Testing;

import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.AbstractBaseCommunicator;

public abstract class BaseCurrentSenseTester implements AbstractBaseCommunicator.CurrentSenseTestListener {

    private static final String TAG = "BaseCurrentSenseTester";

    private int LAST_CHANNEL ;
    private int LOWEST_CONNECTION_VALUE ;
    private int HIGHEST_CONNECTION_VALUE ;

    protected abstract void testChannel();
    protected abstract void testNextChannel();
    protected abstract void currentSenseHighTest();

    protected abstract void onCurrentSensingValue(byte[] bytes);

    public abstract void testCurrent(int channel, byte program);

    private final CurrentSensingDecisionListener listener;

    public BaseCurrentSenseTester(int lastChannel,int lowestConnectionValue,int highestConnectionValue, CurrentSensingDecisionListener listener){
        this.LAST_CHANNEL=lastChannel;
        this.LOWEST_CONNECTION_VALUE=lowestConnectionValue;
        this.HIGHEST_CONNECTION_VALUE=highestConnectionValue;
        this.listener = listener;
    }
}
