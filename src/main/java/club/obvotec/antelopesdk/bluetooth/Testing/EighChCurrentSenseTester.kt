/*
 * Runs a current-sense check of the eight booster channels as a chain of Handler-delayed steps,
 * where each device reply decides the next step. testCurrent selects the program, switches the
 * device on and briefly pulses every channel. After that, every step posts a sense request, and
 * the reply arriving through handleCurrentSenseValues drives what follows. Replies alternate
 * between a base reading and a reading for the channel under test, which is classified against the
 * inclusive connection range and reported to the listener. After channel 8, all channels go on
 * together for one final reading, which ends the run with onTestingFinished. All progress lives in
 * shared fields and one Handler, which cancel resets.
 */
package club.obvotec.antelopesdk.bluetooth.Testing

import android.os.Handler
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.AbstractBaseCommunicator
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh.Booster8ChCommunicator

/**
 * Implements the communicator's current-sense listener to receive the replies, and registers
 * itself with that communicator during construction.
 */
class EighChCurrentSenseTester(private val communicator: Booster8ChCommunicator, private val listener: CurrentSensingDecisionListener)
    : AbstractBaseCommunicator.CurrentSenseTestListener{

    companion object {
        /**
         * Wait between most steps in milliseconds. DELAY_TIME_START is used after switching on,
         * before channel 8's reading and before the all-channel step.
         */
        private const val DELAY_TIME: Long = 300
        private const val DELAY_TIME_START: Long = 850

        private const val FIRST_CHANNEL = 1
        private const val LAST_CHANNEL = 8
        /**
         * Used only for the short on/off pulse of every channel at the start; channels under test
         * are driven at testIntensity instead.
         */
        private const val INTENSITY_ON = 2
        private const val INTENSITY_OFF = 0

        private val TAG = "EighChCurrentSenseTester"
    }

    /**
     * Little-endian value from reply bytes 2 and 3, refreshed by every reply that arrives while
     * getBaseValue is true.
     */
    private var baseValue: Int = 0;

    private var currentSensingValue: Int = 0

    /**
     * Inclusive bounds of the connected range, set by testCurrent and left unchanged by cancel.
     */
    private var lowestConnectionValue: Int = 0
    private var highestConnectionValue: Int = 0

    /**
     * Chooses how the next reply is read: true means a base reading, false means a reading for
     * currentChannel.
     */
    private var getBaseValue = true
    /**
     * Runs from 1 to 8 while channels are tested. The value 9 marks the final all-channel reading.
     */
    private var currentChannel = FIRST_CHANNEL
    private var testIntensity = 3
    private var testProgram:Byte = 2//todo: which should be standard

    init {
        communicator.setCurrentSenseTestListener(this)
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this tester, so
     * every posted step runs on that thread.
     */
    private val handler = Handler();

    /**
     * Pulses every channel on and off again, then asks for the first reading, which arrives with
     * getBaseValue true and becomes channel 1's base value.
     */
    private val switchChannels = Runnable {
        Log.d(TAG, "switchChannels run: ")



        for (channel in  1.. LAST_CHANNEL) {
            Log.d(TAG, "switching on channel: "+channel)
            communicator.sendChannelIntensity(channel, INTENSITY_ON)
        }
        for (channel in  1.. LAST_CHANNEL) {
            Log.d(TAG, "switching off channel: "+channel)
            communicator.sendChannelIntensity(channel, INTENSITY_OFF)
        }

        handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME)
    }

    private val sendCurrentSenseCommand = Runnable {
        Log.d(TAG, "sendCurrentSenseCommand run: ")
        communicator.requestCurrentSenseValue()
    }

    private val startChannel = Runnable {
        Log.d(TAG, "startChannel run: ")
        testChannel()
    }

    /**
     * Called directly rather than posted, so the only wait before the next base reading is this
     * inner 300 ms post.
     */
    private val measureBaseValue = Runnable {
        Log.d(TAG, "measureBaseValue run: ")
        handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME)
    }


    /**
     * Resets currentChannel and getBaseValue on each call, so every run starts at channel 1 with a
     * base reading. The first sense request goes out 850 + 300 = 1150 ms after this call.
     */
    fun testCurrent(testIntensity : Int, testProgram : Byte, lowestConnectionValue :Int, highestConnectionValue:Int){
        Log.d(TAG, "testCurrent: ")
        Log.d(TAG, "testCurrent: testintensity: "+testIntensity)
        Log.d(TAG, "testCurrent: testprogram:" + testProgram)
        this.testIntensity = testIntensity
        this.testProgram = testProgram
        this.lowestConnectionValue = lowestConnectionValue
        this.highestConnectionValue = highestConnectionValue
        this.currentChannel = FIRST_CHANNEL
        this.getBaseValue = true

        communicator.selectProgram(this.testProgram.toInt())
        this.communicator.switchON()
        handler.postDelayed(switchChannels, DELAY_TIME_START)

    }


    /**
     * Drives only currentChannel. The previous channel was already switched off in testNextChannel
     * before the base reading.
     */
    private fun testChannel() {
        //switch on the channel under test
        communicator.sendChannelIntensity(this.currentChannel, this.testIntensity)

        //get current SenseValue
        if (this.currentChannel == LAST_CHANNEL) {
            // Channel 8 waits 850 ms before its reading; channels 1 to 7 wait 300 ms.
            handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME_START)
        } else {
            handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME)
        }
    }



    /**
     * Switches the finished channel off and sets getBaseValue so the next reply is read as a base
     * value. Channels 1 to 7 lead to a base reading for the following channel. Channel 8 moves
     * currentChannel to 9 and starts the all-channel step.
     */
    private fun testNextChannel() {
        Log.d(TAG, "testNextChannel: ")
        this.getBaseValue = true
        if (this.currentChannel < LAST_CHANNEL) {
            communicator.sendChannelIntensity(this.currentChannel, INTENSITY_OFF)
            this.currentChannel = this.currentChannel + 1
            this.measureBaseValue.run()
        } else if (this.currentChannel == LAST_CHANNEL) {//after testing the last channel
            communicator.sendChannelIntensity(this.currentChannel, INTENSITY_OFF)
            this.currentChannel = this.currentChannel + 1
            this.currentSenseHighTest()
        }
    }


    private fun onCurrentSensingValue(data: ByteArray) {
        Log.w(TAG, "onCurrentSensingValue:  current Channel Testing: "+currentChannel)

        // A reply shorter than six bytes is dropped. Since nothing new is posted, the sequence
        // then waits for another reply or for cancel.
        if(data.size<6){
            return
        }

        Log.d(javaClass.simpleName, "onCurrentSensingValue: data[2]: "+data[2]);
        Log.d(javaClass.simpleName, "onCurrentSensingValue: data[3]: "+data[3]);
        Log.d(javaClass.simpleName, "onCurrentSensingValue: data[4]: "+data[4]);
        Log.d(javaClass.simpleName, "onCurrentSensingValue: data[5]: "+data[5]);


        if (getBaseValue) {
            Log.d(TAG, "onCurrentSensingValue: get base value")
            // Cleared first so the next reply is read as a channel value. The base value masks
            // bytes 2 and 3 to unsigned: data[2] = -56 gives 200, and data[3] = 1 gives 256, so
            // the sum is 456.
            getBaseValue = false
            //get base value
            baseValue = (data[2].toInt() and (0xff)) + ((data[3].toInt() and (0xff)).shl(8))

            Log.d(javaClass.simpleName, "onCurrentSensingValue: baseValue: "+baseValue);

            // currentChannel exceeds 8 only after testNextChannel has passed channel 8, so this
            // reply is the all-channel reading. Nothing further is posted after it.
            if(currentChannel>LAST_CHANNEL) {
                // after testing the last channel
                Log.d(TAG, "onCurrentSensingValue: HIGH_VALUE (All Channels)")
                val highValue =
                    (data[4].toInt() and (0xff)) + ((data[5].toInt() and (0xff)).shl(8))
                listener.onCurrentSenseHighTest(baseValue, highValue)
                listener.onTestingFinished()
                return
            }

            // Every base reply for channels 1 to 8 leads to driving that channel 300 ms later.
            handler.postDelayed(startChannel, DELAY_TIME)
        } else if(!getBaseValue && currentChannel <= LAST_CHANNEL) {
            Log.d(TAG, "onCurrentSensingValue: get current sensing value")
            //get current sensing value: bytes 4 and 5, as in the all-channel reading
            currentSensingValue = (data[4].toInt() and (0xff)) + ((data[5].toInt() and (0xff)).shl(8))

            //if the current sensing value is not within the connection range -> fail (short circuit / no connection)

            Log.d(javaClass.simpleName, "onCurrentSensingValue: currentSensingValue: $currentSensingValue")
            Log.d(javaClass.simpleName, "onCurrentSensingValue: data[3]: ${data[3]}")
            Log.d(javaClass.simpleName, "onCurrentSensingValue: data [3].toInt() and 0xff: ${(data[3].toInt() and 0xff)}")
            Log.d(javaClass.simpleName, "onCurrentSensingValue: data [3].toInt() and 0xff shl 8: ${(data[3].toInt() and 0xff).shl(8)}");
            Log.d(javaClass.simpleName, "onCurrentSensingValue: data[2]: ${data[2]}")
            Log.d(javaClass.simpleName, "onCurrentSensingValue: data[2].toInt() and 0xff: ${(data[2].toInt() and 0xff)}")

            // Exactly one branch matches any value. With bounds 100 and 500, a reading of 99
            // reports no connection, 100 to 500 reports connected, and 501 reports a short
            // circuit. Each branch then moves on through testNextChannel.
            if ((currentSensingValue < lowestConnectionValue)){

                Log.d(TAG, "onCurrentSensingValue: diffrenz lower than connection value")
                Log.d(TAG, "onCurrentSensingValue: NO CONNECTION")
                listener.onNoConnection(currentChannel, baseValue, currentSensingValue)
                testNextChannel()
            } else if ((lowestConnectionValue <= currentSensingValue) && (currentSensingValue <= highestConnectionValue)){
                Log.d(TAG, "onCurrentSensingValue: differnce between low/high connecton values: CONNECTED")
                listener.onConnected(currentChannel, baseValue, currentSensingValue)
                testNextChannel()
            } else if (highestConnectionValue < currentSensingValue){

                Log.d(TAG, "onCurrentSensingValue: SHORT_CIRCUIT")
                listener.onShortCircuit(currentChannel, baseValue, currentSensingValue)
                testNextChannel()
            }
        }
    }

    /**
     * Waits 850 ms after channel 8 is switched off, then drives all channels and requests a
     * reading. getBaseValue is already true and currentChannel is 9, so that reply ends the run.
     */
    private fun currentSenseHighTest() {
        handler.postDelayed({
            val intensity = this.testIntensity
            // Each row pairs a channel number from 1 to 8 with the same test intensity.
            val channelPairs = arrayOf(
                intArrayOf(1,intensity),
                intArrayOf(2,intensity),
                intArrayOf(3,intensity),
                intArrayOf(4,intensity),
                intArrayOf(5,intensity),
                intArrayOf(6,intensity),
                intArrayOf(7,intensity),
                intArrayOf(8,intensity)
            )
            this.communicator.sendChannelIntensity(channelPairs) //All channels on with given intensity
            handler.postDelayed(sendCurrentSenseCommand, DELAY_TIME) //second measurement: current Sense Value
        }, DELAY_TIME_START)
    }

    /**
     * Stops the program, drops every pending step of this Handler (a null token matches all
     * callbacks and messages) and restores the default channel, mode, intensity and program.
     */
    fun cancel() {
        Log.d(TAG, "cancel: ")
        communicator.stopProgram()
        handler.removeCallbacksAndMessages(null)
        this.currentChannel = FIRST_CHANNEL
        this.getBaseValue = true
        this.testIntensity = 3
        this.testProgram = 2
    }

    /**
     * Every reply the communicator routes here goes through the same parser, whichever step
     * requested it.
     */
    override fun handleCurrentSenseValues(data: ByteArray) {
        onCurrentSensingValue(data)
    }


}
