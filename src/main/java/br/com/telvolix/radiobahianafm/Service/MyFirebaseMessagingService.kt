/*
 * Turns incoming Firebase notification messages into system notifications that open MainActivity.
 * onMessageReceived logs the sender and, only when the message carries a notification payload,
 * hands its title and body to showNotification. That method builds a one-shot PendingIntent to
 * MainActivity and posts the notification on the channel that MediaStyleHelper.channel supplies.
 * The notification uses the default notification sound. It always uses notification id 0, so each
 * new message replaces the previous one rather than stacking.
 */
package br.com.telvolix.radiobahianafm.Service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat

import br.com.telvolix.radiobahianafm.Controller.NavigationBar.MainActivity
import br.com.telvolix.radiobahianafm.Controller.Player.MediaStyleHelper
import br.com.telvolix.radiobahianafm.R

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService(){

    val TAG = "FirebaseMessagingService"

    /**
     * The tag is 24 characters, one over the 23 that lint's LongLogTag check allows.
     */
    @SuppressLint("LongLogTag")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "Dikirim dari: ${remoteMessage.from}")

        // Data-only messages have no notification part, so they are logged and then dropped.
        if (remoteMessage.notification != null) {
            showNotification(remoteMessage.notification?.title, remoteMessage.notification?.body)
        }

    }

    private fun showNotification(title: String?, body: String?) {
        val intent = Intent(this@MyFirebaseMessagingService, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are cleared instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // FLAG_ONE_SHOT lets the intent fire once; with request code 0, each new notification's
        // PendingIntent matches the earlier one.
        val pendingIntent = PendingIntent.getActivity(
            this@MyFirebaseMessagingService,
            0 /* Request code */,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The app's channel, so the notification shows on Android 8 and later.
        val notificationBuilder = NotificationCompat.Builder(
            this@MyFirebaseMessagingService, MediaStyleHelper.channel(this@MyFirebaseMessagingService)
        )
            .setSmallIcon(R.mipmap.appicon)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
