/*
 * Callbacks for a channel-by-channel current-sense test: one verdict per channel with its base and
 * sensed values, the final high-test reading, and completion.
 */
package club.obvotec.antelopesdk.bluetooth.Testing;

public interface CurrentSensingDecisionListener {
    void onCurrentSenseHighTest(int baseValue, int currentValue);

    void onTestingFinished();

    void onConnected(int currentChannel, int baseValue, int currentSensingValue);

    void onNoConnection(int currentChannel, int baseValue, int currentSensingValue);

    void onShortCircuit(int currentChannel, int baseValue, int currentSensingValue);
}
