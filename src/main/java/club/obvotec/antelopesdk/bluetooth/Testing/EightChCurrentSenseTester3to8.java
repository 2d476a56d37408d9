/*
 * Checks channels 1 to 8 of a booster one at a time. For each channel it compares a base
 * current-sense reading with a reading taken after the channel is switched to a test intensity,
 * then it finishes with a reading taken with every channel at intensity 40. Each step is a Handler
 * callback posted with a one-second delay, and every reply comes back through
 * handleCurrentSenseValues. The getBaseValue flag decides how the next reply is read: either as
 * the channel's base value or as the sensed value to compare with it. Verdicts and the final
 * reading go to the OnCurrentSensingDecision3to8 listener.
 */
package club.obvotec.antelopesdk.bluetooth.Testing;

import android.os.Handler;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.AbstractBaseCommunicator;
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh.Booster8ChCommunicator;

public class EightChCurrentSenseTester3to8 implements AbstractBaseCommunicator.CurrentSenseTestListener {

    private final Handler handler;
    private static final String TAG = EightChCurrentSenseTester3to8.class.getSimpleName();
    private final Booster8ChCommunicator communicator;
    /**
     * True when the next reply is a base reading; it is cleared once a base value is taken and set
     * again for each new channel.
     */
    private boolean getBaseValue = true;
    private int baseValue;
    private int currentChannel = 1;
    private int currentSensingValue;
    private OnCurrentSensingDecision3to8 listener;

    private int testIntensity = START_CHANNEL_TEST_INTENSITY;

    private static final int INTENSITY_ON = 2;
    private static final int INTENSITY_OFF = 0;
    private static final int START_CHANNEL_TEST_INTENSITY = 3;
    private static final int MAX_TEST_INTENSITY = 8;
    /**
     * Thresholds apply to sensed minus base: below 15 is too low, 15 to 150 inclusive counts as
     * connected, and above 150 is a short circuit.
     */
    private static final int HIGHEST_CONNECTION_VALUE = 150;
    private static final int LOWEST_CONNECTION_VALUE = 15;
    private static final int LAST_CHANNEL = 8;
    private static final long DELAY_TIME = 1000;

    public EightChCurrentSenseTester3to8(Booster8ChCommunicator communicator, OnCurrentSensingDecision3to8 listener) {
        this.communicator = communicator;
        communicator.setCurrentSenseTestListener(this);
        handler = new Handler();
        this.listener = listener;
    }

    /**
     * call this to start the test
     */
    public void testCurrent() {
        Log.d(TAG, "testCurrent: ");
        currentChannel = 1;
        getBaseValue = true;
        testIntensity = START_CHANNEL_TEST_INTENSITY;

        //select the right program
        communicator.selectProgram(2);
        handler.postDelayed(switchChannels, DELAY_TIME);

    }

    private Runnable switchChannels = new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "switchChannels run: ");

            //turn channels on
            for (int i = 1; i < 9; i++) {
                Log.d(TAG, "switching on channel: " + i);
                // Channels 1 to 8 are each set to intensity 2 and then all set back to 0 before
                // the first base reading is requested.
                communicator.sendChannelIntensity(i, INTENSITY_ON);
            }

            //turn channels off
            for (int i = 1; i < 9; i++) {
                Log.d(TAG, "switching off channel: " + i);
                communicator.sendChannelIntensity(i, INTENSITY_OFF);
            }

            handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME);

        }
    };


    /**
     * Applies the current test intensity to the channel under test; the reply to the following
     * request is treated as the sensed value because getBaseValue is false by then.
     */
    private void testChannel() {
        communicator.sendChannelIntensity(currentChannel, testIntensity);
        handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME);
    }

    /**
     * Switches the finished channel off and moves on. After channel 8, currentChannel becomes 9,
     * which makes the high test's reply be handled as the final reading.
     */
    private void testNextChannel() {
        Log.d(TAG, "testNextChannel: ");
        getBaseValue = true;

        if (currentChannel < LAST_CHANNEL) {
            communicator.sendChannelIntensity(currentChannel, INTENSITY_OFF);
            currentChannel++;
            testIntensity = START_CHANNEL_TEST_INTENSITY;
            // measureBaseValue itself waits DELAY_TIME before requesting, so the next base read
            // comes about two seconds after the channel change.
            handler.postDelayed(measureBaseValue, DELAY_TIME);
        } else {
            communicator.sendChannelIntensity(currentChannel, INTENSITY_OFF);
            currentChannel++;
            currentSenseHighTest();
        }


    }

    private Runnable measureBaseValue = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "measureBaseValue run: ");
            handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME);
        }
    };


    private Runnable sendCurrentSenseCommand = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "sendCurrentSenseCommand run: ");
            communicator.requestCurrentSenseValue();
        }
    };

    public void onCurrentSensingValue(byte[] receivedBytes) {
        Log.w(TAG, "onCurrentSensingValue: " + " currrent Channel Testing: " + currentChannel);

        // Replies shorter than six bytes are dropped without changing state, so no further step is
        // scheduled until another reply arrives.
        if (receivedBytes.length < 6) {
            return;
        }
        //first : get base value for current channel
        if (getBaseValue) {
            Log.d(TAG, "onCurrentSensingValue: get base value");
            getBaseValue = false;
            // Bytes 2 and 3 form a little-endian unsigned 16-bit value; for example, 0xE8 followed
            // by 0x03 gives 1000.
            baseValue = ((receivedBytes[2] & 0xFF) + ((receivedBytes[3] & 0xFF) << 8));
            if (currentChannel > LAST_CHANNEL) {
                //all channels tested: report the read taken with all channels active
                int highValue = ((receivedBytes[4] & 0xFF) + ((receivedBytes[5] & 0xFF) << 8));
                listener.onCurrentSenseHighTest(baseValue, highValue);
                listener.onTestingFinished();
                return;
            } else {
                testChannel();
            }
        } else {
            Log.d(TAG, "onCurrentSensingValue: get current sensing value");
            //Second: get current sensing value
            currentSensingValue = ((receivedBytes[2] & 0xFF) + ((receivedBytes[3] & 0xFF) << 8));
            // Example with base 100: a sensed 130 gives diff 30 and counts as connected; 260 gives
            // 160 and a short circuit; 105 gives 5, which raises the intensity and retries.
            int diff = currentSensingValue - baseValue;

            //diffrenz lower than connection value
            if (diff < LOWEST_CONNECTION_VALUE) {
                Log.d(TAG, "onCurrentSensingValue: diffrenz lower than connection value");
                //testintensty lower max
                if (testIntensity < MAX_TEST_INTENSITY) {
                    Log.d(TAG, "onCurrentSensingValue: testintensty lower max: " + testIntensity);
                    testIntensity++;
                    testChannel();

                } else {
                    Log.d(TAG, "onCurrentSensingValue: NO CONNECTION");
                    listener.onNoConnection(currentChannel, baseValue, currentSensingValue);

                    testNextChannel();
                }

                //differnz between low/high connecton values
            } else if (LOWEST_CONNECTION_VALUE <= diff && diff <= HIGHEST_CONNECTION_VALUE) {
                Log.d(TAG, "onCurrentSensingValue: differnce between low/high connecton values: CONNECTED");
                listener.onConnected(currentChannel, baseValue, currentSensingValue);
                testNextChannel();
                //short circuit
            } else if (diff > HIGHEST_CONNECTION_VALUE) {
                Log.d(TAG, "onCurrentSensingValue: SHORT_CIRCUIT");
                listener.onShortCircuit(currentChannel, baseValue, currentSensingValue);
                testNextChannel();
            }

        }
    }

    /**
     * switches every channel to intensity 40 and requests a current sense read
     */
    public void currentSenseHighTest() {
        // The eight channel/intensity pairs are sent in one call, and the reply is handled in
        // onCurrentSensingValue with currentChannel already past LAST_CHANNEL.
        int strokeIntensity = 40;

        int[][] channels ={{1,strokeIntensity}, {2,strokeIntensity}, {3,strokeIntensity}, {4,strokeIntensity}, {5,strokeIntensity}, {6,strokeIntensity}, {7,strokeIntensity}, {8,strokeIntensity}};
        communicator.sendChannelIntensity(channels);
        handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME);

    }

    @Override
    public void handleCurrentSenseValues(byte[] bytes) {
        onCurrentSensingValue(bytes);
    }

    /**
     * Declares the same five callbacks as CurrentSensingDecisionListener, with the second
     * high-test argument named highValue.
     */
    public interface OnCurrentSensingDecision3to8 {

        void onCurrentSenseHighTest(int baseValue, int highValue);

        void onTestingFinished();

        void onConnected(int currentChannel, int baseValue, int currentSensingValue);

        void onNoConnection(int currentChannel, int baseValue, int currentSensingValue);

        void onShortCircuit(int currentChannel, int baseValue, int currentSensingValue);
    }


}
