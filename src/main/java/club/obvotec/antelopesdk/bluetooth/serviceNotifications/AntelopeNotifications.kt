/*
 * Registers the high-importance notification channel for workout notifications, and sends
 * Messenger messages asking AntelopeBleService to show or remove the workout notification. On
 * Android 8.0 and later, a notification posted to channelId can only appear once this channel
 * exists. The start and stop helpers only pack a Bundle into a Message, and the receiving service
 * does the actual work.
 */
package club.obvotec.antelopesdk.bluetooth.serviceNotifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger

import androidx.appcompat.app.AppCompatActivity
import club.obvotec.antelopesdk.bluetooth.AntelopeBleService

/**
 * Android keys the channel by this id, so changing it registers a new channel instead of renaming
 * the existing one.
 */
const val channelId = "workoutChannel_1"
const val channelName = "Running Workout"

fun createWorkoutNotificationChannel(context: Context) {
    // Notification channels exist only from API 26, so on older versions this function does
    // nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.CYAN
        notificationChannel.enableVibration(false)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(notificationChannel)
    }
}

/**
 * The device type is fixed to "EMS8" whatever device is connected, and the activity travels in
 * Message.obj.
 */
fun startWorkoutNotification(activity: AppCompatActivity, bleService: Messenger, program: String){
    val startServiceBundle = Bundle()
    startServiceBundle.putString("Device Type", "EMS8")
    startServiceBundle.putString("club.obvotec.antelopesdk.bluetooth.constants.WORKOUT_PROGRAM", program)
    // 22: message code that starts the workout notification in the BLE service
    val startServiceMessage = Message.obtain(null, AntelopeBleService.CREATE_WORKOUT_NOTIFICATION, 0, 0, activity)
    startServiceMessage.data = startServiceBundle
    bleService.send(startServiceMessage)
}

/**
 * If bleService is null, nothing is sent, and the message carries an empty bundle.
 */
fun stopNotification(bleService: Messenger?){
    val stopServiceBundle = Bundle()
    // 23: message code that stops the workout notification in the BLE service
    val stopServiceMessage = Message.obtain(null, AntelopeBleService.REMOVE_NOTIFICATION,0,0)
    stopServiceMessage.data = stopServiceBundle
    bleService?.send(stopServiceMessage)
}
