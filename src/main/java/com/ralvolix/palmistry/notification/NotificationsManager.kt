/*
 * Builds and posts the daily horoscope notification. It reads the zodiac sign and name from
 * preferences, generates today's prediction text, and sends a tap as a broadcast to
 * AlarmManagerReceiver. On Android O and later it creates the notification channel before posting.
 * Each post uses one fixed id, so a new daily notification replaces the previous one instead of
 * stacking.
 */
package com.ralvolix.palmistry.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign

object NotificationsManager {

  private const val CODE_DAILY_NOTIFICATION = 5
  private const val DAILY_NOTIFICATIONS_ID = 819
  private const val DAILY_CHANNEL_ID = "daily_notifications_channel_id"

  fun showDailyNotification(context: Context) {
    // With no stored user data, the prediction falls back to Virgo.
    val zodiac = PreferencesHelper.userData?.zodiacSign ?: ZodiacSign.VIRGO
    val text = ContentGenerator.getHoroscopePrediction(PeriodRange.TODAY, zodiac).text

    val intent = AlarmManagerReceiver.newIntent(context, AlarmManagerReceiver.TYPE_DAILY_NOTIFICATION)
    // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
    // extras, rather than creating a new one each day.
    val contentIntent = PendingIntent.getBroadcast(context,
        CODE_DAILY_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT)

    val name = context.getString(R.string.notifications_daily_chanel_name)
    val description = context.getString(R.string.notifications_daily_channel_description)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val importance = NotificationManager.IMPORTANCE_DEFAULT
      val channel = NotificationChannel(DAILY_CHANNEL_ID, name, importance)
      channel.description = description

      val notificationManager: NotificationManager =
          context.getSystemService(NotificationManager::class.java)
      // Creating a channel whose id already exists does not make a second one, so repeating this
      // on every call is allowed.
      notificationManager.createNotificationChannel(channel)
    }

    val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val notification = NotificationCompat.Builder(context, DAILY_CHANNEL_ID)
        .setContentTitle(getDailyNotificationTitle(zodiac, context))
        .setAutoCancel(true)
        .setContentText(text)
        .setChannelId(DAILY_CHANNEL_ID)
        .setSound(alarmSound)
        .setContentIntent(contentIntent)
        .setSmallIcon(R.drawable.ic_notification)
        .setColor(ContextCompat.getColor(context, R.color.whiskey))
        .setShowWhen(true)
        .setLocalOnly(true)
        .build()

    NotificationManagerCompat.from(context).notify(DAILY_NOTIFICATIONS_ID, notification)
  }

  /**
   * The title is the stored user name if there is one, otherwise the sign's display string.
   */
  private fun getDailyNotificationTitle(sign: ZodiacSign, context: Context): String {
    return PreferencesHelper.userData?.name ?: sign.getString(context)
  }

}
