/*
 * Checks what screens do as they open. For a blocked account each listed screen shows an
 * uncancelable message whose button clears the stored user and opens login as a fresh task; for a
 * newer store version a screen prompts an update once, and a screen left early prompts nothing;
 * and each open advances the ad count, which restarts after ten, while the banner stays empty.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tallavex.quiz.Activity.AboutUsActivity;
import com.tallavex.quiz.Activity.ChatListActivity;
import com.tallavex.quiz.Activity.CurrentAffairsActivity;
import com.tallavex.quiz.Activity.DashboardMoreActivity;
import com.tallavex.quiz.Activity.LeaderBoardActivity;
import com.tallavex.quiz.Activity.LoginActivity;
import com.tallavex.quiz.Activity.NotificationActivity;
import com.tallavex.quiz.Activity.NotificationDetailActivity;
import com.tallavex.quiz.Activity.QuizCategoryActivity;
import com.tallavex.quiz.WS.RestApi;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What screens check on opening: a blocked account, a newer version, and the ads. */
public class ChecksTest extends AppTest {

    @Test
    public void aBlockedAccountIsLoggedOut() {
        // No update prompt comes in the way of the block dialog.
        System.setProperty(RestApi.STORE_URL, server.url() + "none");
        // Each screen type is run in turn against the same blocked account.
        for (Class<? extends Activity> type : List.of(NotificationActivity.class, NotificationDetailActivity.class,
                ChatListActivity.class, CurrentAffairsActivity.class, LeaderBoardActivity.class, QuizCategoryActivity.class)) {
            // Signed in again every round because the previous round's logout cleared the stored
            // id; user 2 is the account the server reports as blocked.
            signIn("2", "Blocked User");
            Activity screen = start(type);
            assertEquals(type.getSimpleName(), "Your account has been blocked by the admin", dialogMessage());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Not cancelable, so back or an outside tap cannot dismiss it and leave the user on
            // the screen.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent login = nextScreen(screen);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The login opens a task of its own, so no screen of the account stays behind it.
            int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            // Masking with both flags checks that each one is set, whatever other flags the intent
            // carries.
            assertEquals(type.getSimpleName(), task, login.getFlags() & task);
            assertEquals("", prefs().getUserId());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void aNewerStoreVersionPromptsAnUpdate() {
        signIn("1", "Test User");
        for (Class<? extends Activity> screen : List.of(QuizCategoryActivity.class, LeaderBoardActivity.class)) {
            // Both shadows are reset so the count below covers only this round's dialogs.
            ShadowAlertDialog.reset();
            ShadowDialog.reset();
            // A screen left before its store page is read shows no prompt. The checks run one at a
            // time: the left screen's is held until it has finished, and runs before the next one's.
            CountDownLatch hold = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs one task at a time in order, so this blocking task holds back
            // the check the next screen queues.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            // Created, so its check is queued behind the latch, and finished before the latch
            // opens.
            Robolectric.buildActivity(screen).setup().get().finish();
            // Released only after finish, so the left screen's check runs against a screen that is
            // already finishing, ahead of the new screen's check.
            hold.countDown();
            start(screen);
            assertTrue(screen.getSimpleName(), idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.appTvMsg);
            assertEquals("Latest version available", message.getText().toString());
            // Counts shown dialogs carrying the update layout's appTvMsg view; exactly one means
            // the finished screen added none.
            assertEquals(screen.getSimpleName(), 1, ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.findViewById(R.id.appTvMsg) != null).count());
        }
    }

    @Test
    public void adsFillNothingAndEveryTenthOpenRestartsTheCount() {
        signIn("1", "Test User");
        // From 9, the next open takes the count to 10.
        prefs().setAdCount(9);
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals(10, prefs().adCount());
        FrameLayout banner = about.findViewById(R.id.bannerContainer);
        // No ad view is ever added to the banner container.
        assertEquals(0, banner.getChildCount());
        assertTrue(idleUntil(() -> text(about, R.id.tvAboutUs).contains("A quiz app")));

        DashboardMoreActivity more = start(DashboardMoreActivity.class);
        // The open after 10 restarts the count at 1 instead of 11; the next one gives 2.
        assertEquals(1, prefs().adCount());
        assertNotNull(more.findViewById(R.id.llNews));
        start(DashboardMoreActivity.class);
        assertEquals(2, prefs().adCount());
    }
}
