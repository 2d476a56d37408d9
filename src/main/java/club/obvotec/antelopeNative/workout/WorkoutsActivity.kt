/*
 * Runs one workout session on top of the SDK's booster communication activity. setUI builds the
 * screen with all five hexagon buttons disabled and shows the strength warning or the
 * instructions. Once the service is bound, the ConnectedBoosterManager is created and the
 * connected devices are requested; their muscle groups and connectors feed the manager and the
 * intensity screen, and they enable start. The buttons drive start, pause, resume and intensity
 * through the manager and the screen's timer. Closing the workout, the timer's end and losing the
 * last booster all lead to endWorkout.
 */
package club.obvotec.antelopeNative.workout

import android.content.Context
import android.content.Intent
import android.util.Log

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.ConnectedBoosterManager
import club.obvotec.antelopeNative.Util.getShownDeviceName
import club.obvotec.antelopeNative.Util.getUserWorkoutListHistory
import club.obvotec.antelopeNative.Util.saveIntensityIndicators
import club.obvotec.antelopeNative.Util.saveUserWorkoutListHistory
import club.obvotec.antelopeNative.Util.shouldShowInstructions
import club.obvotec.antelopeNative.workout.HexagonalButtonC.State
import club.obvotec.antelopeNative.workout.dialog.RepeatInstructionsDialog
import club.obvotec.antelopeNative.workout.dialog.WorkoutScreenInstructionsDialog
import club.obvotec.antelopeNative.workout.intensityScreen.SuitDisconnectionDialog
import club.obvotec.antelopeNative.workout.intensityScreen.WorkoutTimerFinishListener
import club.obvotec.antelopesdk.bluetooth.AbstractUITemplates.AbstractAllBoostersCommunicationActivity
import club.obvotec.antelopesdk.bluetooth.Exceptions.BoosterNotConnectedException
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

/**
 * Runs one workout: the intensity screen and the hexagon controls, with every connected booster
 * driven through ConnectedBoosterManager. Program 0 = endurance, 1 = strength, 2 = massage.
 */
class WorkoutsActivity : AbstractAllBoostersCommunicationActivity(),
    IntensityScreenFragment.OnIntensityScreenInteractionListener, WorkoutTimerFinishListener,
    OnCloseWorkoutListener, StrengthProgramWarningListener, BoosterDisconnectionDialogListener,
    SuitDisconnectionDialog.SuitDisconnectionListener, ConnectedBoosterManager.UiListener,
    WorkoutScreenInstructionsDialog.WorkoutScreenInstructionsDialogListener {

    /**
     * newIntent writes the two extras that the lazy properties below read back.
     */
    companion object {
        private const val TAG = "WorkoutsActivity"
        private const val EXTRA_PROGRAM = "club.obvotec.antelopeNative.workout.PROGRAM"
        private const val EXTRA_DURATION_POSITION = "club.obvotec.antelopeNative.workout.DURATION_POSITION"

        /**
         * durationPosition is the chooser spinner's position in R.array.workout_times.
         */
        fun newIntent(context: Context, program: Int, durationPosition: Int): Intent =
            Intent(context, WorkoutsActivity::class.java)
                .putExtra(EXTRA_PROGRAM, program)
                .putExtra(EXTRA_DURATION_POSITION, durationPosition)
    }

    /**
     * Read lazily, when first used. A missing extra gives 0, the endurance program.
     */
    private val program by lazy { intent.getIntExtra(EXTRA_PROGRAM, 0) }
    // The entries read like "20 min"; their digits are the minutes.
    private val minutes by lazy {
        // For instance, "20 min" keeps "20" and gives 20; a missing position extra picks the first
        // entry.
        resources.getStringArray(R.array.workout_times)[intent.getIntExtra(EXTRA_DURATION_POSITION, 0)]
            .filter { it.isDigit() }.toInt()
    }

    private lateinit var intensityScreen: IntensityScreenFragment
    private lateinit var boosterManager: ConnectedBoosterManager
    private lateinit var startButton: HexagonalButtonC
    private lateinit var pauseButton: HexagonalButtonC
    private lateinit var stopButton: HexagonalButtonC
    private lateinit var plusButton: HexagonalButtonC
    private lateinit var minusButton: HexagonalButtonC
    /**
     * True from startWorkout until endWorkout. It decides whether back asks for confirmation,
     * whether start may be enabled and whether endWorkout saves.
     */
    private var running = false

    override fun setUI() {
        setContentView(R.layout.activity_workouts)
        intensityScreen = supportFragmentManager.findFragmentById(R.id.intensity_screen) as IntensityScreenFragment
        startButton = findViewById(R.id.hexagon_start)
        pauseButton = findViewById(R.id.hexagon_pause)
        stopButton = findViewById(R.id.hexagon_stop)
        plusButton = findViewById(R.id.hexagon_plus)
        minusButton = findViewById(R.id.hexagon_minus)
        // Nothing can be done until a booster reports as connected, which enables start.
        listOf(startButton, pauseButton, stopButton, plusButton, minusButton).forEach { it.setDisableState() }

        // The buttons take taps in every state, so each action checks its button's state.
        startButton.setOnClickListener { if (startButton.state == State.ENABLE) startWorkout() }
        // A tap on the pause button in any other state tries to resume. resumeWorkout acts only in
        // PAUSED, so taps while the button is disabled change nothing.
        pauseButton.setOnClickListener { if (pauseButton.state == State.ENABLE) pauseWorkout() else resumeWorkout() }
        stopButton.setOnClickListener {
            if (stopButton.state == State.ENABLE) CloseWorkoutDialog().show(supportFragmentManager, "CLOSE_WORKOUT")
        }
        plusButton.setOnClickListener { if (plusButton.state == State.ENABLE) boosterManager.increaseBoosterIntensity() }
        minusButton.setOnClickListener { if (minusButton.state == State.ENABLE) boosterManager.decreaseBoosterIntensity() }

        // Strength shows its warning first; accepting it (onWarningExcepted) then shows the
        // instructions.
        if (program == 1) StrengthProgramWarningDialog().show(supportFragmentManager, "STRENGTH_WARNING")
        else showInstructions()
    }

    override fun afterServiceConnected() {
        // The service is bound again on every resume; the boosters' state lives in this manager.
        if (!::boosterManager.isInitialized) boosterManager = ConnectedBoosterManager(bleService, this)
        requestConnectedDevices()
    }

    // Arrives before the connected devices, as the base class asks for it first.
    override fun onHandleMuscleGroupList(ml: MuscleGroupList) {
        boosterManager.addMuscleGroups(ml)
        intensityScreen.setMuscleGroups(ml)
    }

    override fun onHandleConnectedDeviceInfos(addressesAndTypes: ArrayList<DeviceCredentials>) {
        // Start is enabled only with at least one device and before the workout runs, so devices
        // reported again after a rebind mid-workout leave it disabled.
        addressesAndTypes.forEach { boosterManager.addConnector(it) }
        if (!running && addressesAndTypes.isNotEmpty()) startButton.setEnableState()
    }

    override fun onHandleMuscleGroupsFromDevice(deviceAddress: String, muscleGroups: List<MuscleGroup>) {
    }

    override fun onBroadcastReceived(intent: Intent) {
        try {
            // The manager throws BoosterNotConnectedException for a broadcast it cannot match to
            // one of its boosters; such broadcasts are logged and ignored.
            boosterManager.onNotification(intent)
        } catch (e: BoosterNotConnectedException) {
            Log.d(TAG, "onBroadcastReceived: not from a booster of this workout: " + intent.action)
        }
    }

    override fun onDeviceDisconnected(deviceCredentials: DeviceCredentials) {
        boosterManager.removeConnector(deviceCredentials.deviceAddress)
        // The screen is redrawn with the groups left in the manager before the dialog names the
        // lost device.
        intensityScreen.setMuscleGroups(boosterManager.muscleGroups)
        BoosterDisconnectedDialogFragment().apply {
            setDeviceName(getShownDeviceName(this@WorkoutsActivity, deviceCredentials))
        }.show(supportFragmentManager, FRAGMENT_TAG)
    }

    override fun onBoosterDisconnectionDialogClosed() {
        // After the dialog, the workout ends only if no booster is left; otherwise it carries on
        // with the rest.
        if (boosterManager.numberOfConnectedBoosters == 0) endWorkout()
    }

    override fun onDeviceServicesDiscovered(deviceCredentials: DeviceCredentials) {
    }

    override fun onDeviceNotConnectable(deviceCredentials: DeviceCredentials) {
    }

    private fun showInstructions() {
        if (shouldShowInstructions(this)) {
            WorkoutScreenInstructionsDialog().apply { workoutScreenInstructionsDialogListener = this@WorkoutsActivity }
                .show(supportFragmentManager, "WORKOUT_INSTRUCTIONS")
        }
    }

    override fun onWarningExcepted() = showInstructions()

    override fun onDialogClose() = RepeatInstructionsDialog().show(supportFragmentManager, "REPEAT_INSTRUCTIONS")

    override fun getWorkoutTimeMinutes() = minutes

    // A touch before the service is bound finds no boosters to switch.
    override fun onSelectedField(id: Int) { if (::boosterManager.isInitialized) boosterManager.setMuscleGroupState(id) }

    /**
     * The manager was given this activity as its UiListener; each update redraws the intensities
     * from its muscle groups.
     */
    override fun updateUI() = intensityScreen.updateIntensity(boosterManager.muscleGroups)

    private fun startWorkout() {
        // The program is set before the boosters start; any value other than 0 or 1 runs massage.
        when (program) {
            0 -> boosterManager.setEnduranceProgram()
            1 -> boosterManager.setStrengthProgram()
            else -> boosterManager.setMassageProgram()
        }
        boosterManager.startBoosters()
        intensityScreen.startTimer(minutes)
        running = true
        startButton.setDisableState()
        listOf(pauseButton, stopButton, plusButton, minusButton).forEach { it.setEnableState() }
    }

    private fun pauseWorkout() {
        // Pausing puts the pause button in PAUSED, so its next tap resumes, and it locks the
        // intensity buttons.
        boosterManager.pauseBoosters()
        intensityScreen.pauseTimer()
        pauseButton.setPausedState()
        pauseButton.setText(getString(R.string.workout_button_resume))
        plusButton.setDisableState()
        minusButton.setDisableState()
    }

    override fun resumeWorkout() {
        // As an override it can be called from outside the button handlers as well; it acts only
        // in PAUSED.
        if (pauseButton.state != State.PAUSED) return
        boosterManager.resumeBoosters()
        intensityScreen.resumeTimer()
        pauseButton.setEnableState()
        pauseButton.setText(getString(R.string.workout_button_pause))
        plusButton.setEnableState()
        minusButton.setEnableState()
    }

    override fun openSuitDisconnectionDialog() {
        // The pause button is ENABLE only while a started workout runs unpaused, so only then is
        // the workout paused before the dialog opens.
        if (pauseButton.state == State.ENABLE) pauseWorkout()
        SuitDisconnectionDialog().show(supportFragmentManager, SuitDisconnectionDialog.FRAGMENT_TAG)
    }

    override fun onBackPressed() {
        // During a workout, back asks for confirmation instead of leaving.
        if (running) CloseWorkoutDialog().show(supportFragmentManager, "CLOSE_WORKOUT") else super.onBackPressed()
    }

    override fun onCloseWorkout() = endWorkout()

    override fun onTimerFinished() = endWorkout()

    /**
     * Stops the boosters and, when the workout was started, saves it to the history (minutes run,
     * taken from the countdown shown, and the highest intensity of all groups) and saves each
     * group's highest intensity as its indicator for the next workout.
     */
    private fun endWorkout() {
        if (running) {
            running = false
            // The timer text is minutes:seconds left. Example: a 20-minute workout with 07:40 left
            // ran 1200 - 420 - 40 = 740 s, and adding 30 before dividing rounds to the nearest
            // minute: (740 + 30) / 60 = 12.
            val (leftMinutes, leftSeconds) = intensityScreen.timer.text.split(":").map { it.toInt() }
            boosterManager.stopBoosters()
            val groups = boosterManager.muscleGroups
            saveIntensityIndicators(this, groups)
            val history = getUserWorkoutListHistory(this)
            history.workoutHistoryModel.addWorkoutModel(program,
                (minutes * 60 - leftMinutes * 60 - leftSeconds + 30) / 60,
                (0 until groups.size()).maxOfOrNull { groups[it].highestIntensity } ?: 0)
            saveUserWorkoutListHistory(this, history)
        }
        // The timer is stopped and the screen closed even when the workout never started.
        intensityScreen.stopTimer()
        finish()
    }
}
