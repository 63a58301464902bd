package br.com.telvolix.radiobahianafm.Controller.Player

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import br.com.telvolix.radiobahianafm.Controller.NavigationBar.MainActivity
import br.com.telvolix.radiobahianafm.R

/**
 * Builds the app's notifications on its one notification channel.
 */
object MediaStyleHelper {

    const val CHANNEL_ID = "radio"

    /**
     * Creates the channel once, so notifications show on Android 8 and later, and returns its id.
     */
    fun channel(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
            }
        }
        return CHANNEL_ID
    }

    /**
     * The builder the player's notification starts from: the app's name and icon, visible on the
     * lock screen, and a tap that brings back MainActivity without creating another one.
     */
    fun from(context: Context): NotificationCompat.Builder? {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(context, channel(context))
            .setContentTitle(context.getString(R.string.app_name))
            .setSmallIcon(R.mipmap.appicon)
            .setContentIntent(contentIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }
}
