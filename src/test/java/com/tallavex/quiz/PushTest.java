/*
 * Checks what a push broadcast does: a c2dm RECEIVE intent carrying a message must post exactly
 * one notification, on the "default" channel and titled with that message, and must start a sound.
 * The media player shadow is set up and its creation captured before the broadcast, so the app's
 * player can be inspected afterward.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushPostsOneNotificationAndPlaysTheSound() {
        Context app = RuntimeEnvironment.getApplication();
        // Every data source is reported as 200 ms long with no preparation delay, because
        // Robolectric's media player shadow rejects a source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra((String) null, "New quiz is live");
        app.sendBroadcast(push);
        // The broadcast is handled on the main looper, so the notification exists only after
        // idling it.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("default", notification.getChannelId());
        assertEquals("New quiz is live", shadowOf(notification).getContentTitle().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played[0]).getState());
    }
}
