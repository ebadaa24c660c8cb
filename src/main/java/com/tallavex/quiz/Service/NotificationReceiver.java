/*
 * Turns an incoming broadcast into a visible notification. onReceive reads two string extras from
 * the intent and, only when both are present, passes them to sendNotification as body and title.
 * sendNotification creates the notification channel on Android 8.0 and later, builds the
 * notification against that channel and posts it under a fixed id. It then calls
 * playNotificationSound, which plays a bundled sound through its own short-lived MediaPlayer.
 */
package com.tallavex.quiz.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tallavex.quiz.R;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null)
        {
            String customData = null;
            String customDataResult = null;

            if (intent.hasExtra(null))
            {
                customData = intent.getStringExtra(null);
            }
            if (intent.hasExtra(null))
            {
                customDataResult = intent.getStringExtra(null);
            }
            // Both strings must be non-null; if either extra is missing, the broadcast is only
            // logged and nothing is shown.
            if (customData != null && customDataResult != null )
            {
                sendNotification(context,customData,customDataResult);
            }
            // Runs for every non-null intent, whether or not a notification was posted.
            Log.e("InchooTutorial==>", ""+intent.getData());
        }
    }
    private void sendNotification(Context context, String messageBody, String messageTitle) {
        String channelId = "default";
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Read as a pattern: wait 500 ms, then alternate 500 ms on and 500 ms off, which gives
        // four pulses from these nine values.
        long[] vibrate = { 500, 500, 500, 500, 500, 500, 500, 500, 500 };

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // Channels exist only from API 26. Recreating an existing channel id keeps the user's
            // settings, so doing this on every broadcast is harmless. It must happen before
            // notify, or the notification is not shown.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Task", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Task Channel");
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.setSound(soundUri,att);
                mNotificationManager.createNotificationChannel(channel);
            }
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            Notification notification = builder.setSmallIcon(R.drawable.ic_stat_notifications_active).
                    setLargeIcon(bitmap).
                    setContentTitle(messageTitle).
                    setContentText(messageBody).
                    setAutoCancel(true).
                    setVibrate(vibrate).
                    setSound(soundUri).
                    build();
            // With the fixed id 1, each new notification replaces the one still shown instead of
            // stacking.
            mNotificationManager.notify(1, notification);
            playNotificationSound( context );
        }
    }
    public void playNotificationSound(Context context)
    {
        // Each call gets its own player, separate from the sound attached to the notification.
        MediaPlayer mMediaPlayer = MediaPlayer.create(context, R.raw.ios_notification);
        // Set the audio stream type to music.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Set the player looping to false.
        mMediaPlayer.setLooping(false);
        // The player is released once the sound has played.
        mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mMediaPlayer.start();
    }

}
