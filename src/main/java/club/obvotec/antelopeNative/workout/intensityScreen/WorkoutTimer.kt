/*
 * Counts a workout down in one-second ticks and writes the remaining time as mm:ss into a
 * TextView. The remaining milliseconds are kept between ticks so that pause and resume can cancel
 * the timer and later restart it from that point. When the countdown ends, the listener is
 * notified.
 */
package club.obvotec.antelopeNative.workout.intensityScreen

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Formats whole minutes only, for example 5 gives "05:00" and 25 gives "25:00".
 */
fun createDisplayTime(time: Int): String {
    return if (time < 10) {
        "0$time:00"
    } else {
        "$time:00"
    }
}

class WorkoutTimer(private val timerDisplay: TextView, val listener: WorkoutTimerFinishListener) {
    private var timer: CountDownTimer? = null
    private var millisLeft: Long = 0
    private var timerIsRunning = false

    fun start(timerMinutes: Int) {
        // For example 20 minutes gives 1000 × 60 × 20 = 1,200,000 ms, computed in Int before
        // widening.
        startTimer((SECOND_IN_MILLI * MINUTE_IN_SECOND * timerMinutes).toLong())
    }

    private fun startTimer(time: Long) {
        timer = object: CountDownTimer(time, SECOND_IN_MILLI.toLong()) {
            override fun onFinish() {
                listener.onTimerFinished()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Only updated on ticks; resume restarts from the last tick's value.
                millisLeft = millisUntilFinished
                val minutes: Long = millisUntilFinished / SECOND_IN_MILLI / MINUTE_IN_SECOND
                // For example 125,400 ms gives 2 minutes and (125,400 − 120,000) / 1000 = 5
                // seconds, shown as "02:05".
                val seconds: Long = (millisUntilFinished - (SECOND_IN_MILLI * MINUTE_IN_SECOND * minutes)) / SECOND_IN_MILLI
                val minuteDisplay = if (minutes < 10) {
                    "0$minutes:"
                } else {
                    "$minutes:"
                }
                timerDisplay.text = if (seconds < 10) {
                    "${minuteDisplay}0$seconds"
                } else {
                    "$minuteDisplay$seconds"
                }

            }
        }.start()
        // The flag is not cleared in onFinish, so resume after a natural finish does nothing.
        timerIsRunning = true
    }

    fun stop() {
        if (timer != null && timerIsRunning)
            timer!!.cancel()
        // Clearing millisLeft means a later resume would start a zero-length countdown.
        millisLeft = 0
        timerIsRunning = false
    }

    fun pause() {
        timer?.cancel()
        timerIsRunning = false
    }

    fun resume() {
        if (!timerIsRunning) {
            startTimer(millisLeft)
        }
    }

    companion object {
        private const val SECOND_IN_MILLI = 1000
        private const val MINUTE_IN_SECOND = 60
        private const val TAG = "WorkoutTimer"
    }
}
