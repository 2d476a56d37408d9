/*
 * Runs an open-ended current-sense test on one channel of an eight-channel booster as a chain of
 * Handler callbacks. testChannel resets the counters, selects the program and, after the start
 * delay, posts prepareStart. prepareStart pulses the channel and, after delay, posts
 * switchChannelOn, which sets the test intensity and, after delay, requests a reading. Each reply
 * arrives through handleCurrentSenseValues and is reported together with the running averages.
 * While testRunning is set, each reply schedules the next request, so reads repeat until cancel
 * clears the flag and the pending callbacks.
 */
package club.obvotec.antelopesdk.bluetooth.Testing;

import android.os.Handler;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.AbstractBaseCommunicator;
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh.Booster8ChCommunicator;

/**
 * Test current over time on one channel.
 *
 * Selects the test program, switches the channel to the test intensity
 * and then reads the current sense value repeatedly, reporting each read
 * and the running averages.
 */

public class CurrentSenseChannelTester implements AbstractBaseCommunicator.CurrentSenseTestListener {
    private static final String TAG = CurrentSenseChannelTester.class.getSimpleName();
    private static final long DELAY_TIME_START = 1000;
    private static final long DELAY_TIME = 500;
    /**
     * Intensity pair used by prepareStart to switch the channel on and straight back off before
     * the test intensity is applied.
     */
    private static final int INTENSITY_ON = 2;
    private static final int INTENSITY_OFF = 0;
    private final Booster8ChCommunicator communicator;
    private int sumOfReadsHigh;
    private int sumOfReadsLow;
    private int numberOfReads;
    private final Handler handler;

    /**
     * Defaults used until testChannel sets them; cancel restores these same values for the
     * intensity and the program.
     */
    private int testIntensity = 3;
    private int channel = 1;
    private byte testProgram = 2;
    private long delayOnStart = DELAY_TIME_START;
    private long delay = DELAY_TIME;
    private boolean testRunning = false;
    private CurrentSenseChannelTestListener mListener;

    /////////////////////
    /////// TEST ////////
    /////////////////////

    private Runnable prepareStart = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "switch channel On run: ");
            // Both commands are sent back to back with no delay between them, and switchChannelOn
            // runs only after delay has passed.
            communicator.sendChannelIntensity(channel, INTENSITY_ON);
            communicator.sendChannelIntensity(channel, INTENSITY_OFF);
            handler.postDelayed(switchChannelOn, delay);
        }
    };

    private Runnable switchChannelOn = new Runnable() {
        @Override
        public void run() {
            communicator.sendChannelIntensity(channel, testIntensity);
            handler.postDelayed(sendCurrentSenseCommand, delay);
        }
    };


    private Runnable sendCurrentSenseCommand = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "sendCurrentSenseCommand run: ");
            communicator.requestCurrentSenseValue();
        }
    };

    /**
     * Replies shorter than six bytes are ignored, since both values are read from indexes 2 to 5.
     */
    private void onCurrentSenseValue(byte[] bytes) {
        Log.d(TAG, "onCurrentSenseValue: ");
        if (bytes.length < 6) {
            return;
        }

        //get base and current value form byte array
        int baseValue = ((bytes[2] & 0xFF) + ((bytes[3] & 0xFF) << 8));
        // Each value is a little-endian unsigned 16-bit number: bytes[4]=0x2C and bytes[5]=0x01
        // give 0x012C = 300.
        int currentValue = ((bytes[4] & 0xFF) + ((bytes[5] & 0xFF) << 8));

        Log.d(TAG, "onCurrentSenseValue: low: " + baseValue);
        Log.d(TAG, "onCurrentSenseValue: high: " + currentValue);
        mListener.onCurrentSenseValues(channel, baseValue, currentValue);

        sumOfReadsHigh += currentValue;
        sumOfReadsLow += baseValue;
        numberOfReads++;
        // Integer division truncates the averages: reads of 150 and 151 give a sum of 301 over 2
        // reads and an average of 150.
        int avgHigh = sumOfReadsHigh / numberOfReads;
        int avgLow = sumOfReadsLow / numberOfReads;
        mListener.onAverageValues(avgLow, avgHigh, numberOfReads);
        if (testRunning) {
            // Repeat reads are spaced by delayOnStart, not delay, so setStartDelay controls the
            // sampling interval once the test is running.
            handler.postDelayed(sendCurrentSenseCommand, delayOnStart);
        }
    }

    ////////////////////
    /////// MAIN ///////
    ////////////////////


    public CurrentSenseChannelTester(Booster8ChCommunicator communicator, CurrentSenseChannelTestListener listener) {
        Log.d(TAG, "CurrentSenseChannelTester: Constructor");
        this.communicator = communicator;
        communicator.setCurrentSenseTestListener(this);
        mListener = listener;
        // The no-argument Handler binds to the Looper of the constructing thread, and all the
        // test's runnables then run on that thread.
        handler = new Handler();
    }

    public void setDelay(long delay) {
        Log.d(TAG, "setDelay: " + delay);
        this.delay = delay;
    }

    public void setStartDelay(long delayOnStart) {
        Log.d(TAG, "setStartDelay: " + delayOnStart);
        this.delayOnStart = delayOnStart;
    }

    public void testChannel(int channel, int testIntensity, byte program) {
        Log.d(TAG, "testChannel: ");
        this.testIntensity = testIntensity;
        this.channel = channel;
        this.testProgram = program;
        numberOfReads = 0;
        sumOfReadsHigh = 0;
        sumOfReadsLow = 0;
        testRunning = true;
        communicator.selectProgram(testProgram);
        handler.postDelayed(prepareStart, delayOnStart);

    }

    /**
     * stop the running test
     */
    public void cancel() {
        // A reply already in flight is still reported, but because testRunning is now false it
        // schedules no further request.
        Log.d(TAG, "cancel: ");
        testRunning = false;
        communicator.stopProgram();
        handler.removeCallbacks(sendCurrentSenseCommand);
        handler.removeCallbacks(prepareStart);
        handler.removeCallbacks(switchChannelOn);
        testIntensity = 3;
        testProgram = 2;
    }

    /**
     * interface to monitor the current sense testing of one channel.
     * returns current sense values for each read.
     * returns average sense values
     */
    public interface CurrentSenseChannelTestListener {
        /**
         * min receives the base value and max receives the current value decoded from the reply.
         */
        void onCurrentSenseValues(int channel, int min, int max);
        void onAverageValues(int avgMin, int avgMax, int testCyles);
    }

    @Override
    public void handleCurrentSenseValues(byte[] bytes) {
        onCurrentSenseValue(bytes);
    }
}
