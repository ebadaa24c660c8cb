package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tallavex.quiz.Activity.AboutUsActivity;
import com.tallavex.quiz.Activity.DashboardMoreActivity;
import com.tallavex.quiz.Activity.LeaderBoardActivity;
import com.tallavex.quiz.Activity.LoginActivity;
import com.tallavex.quiz.Activity.NotificationActivity;
import com.tallavex.quiz.Activity.QuizCategoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What screens check on opening: a blocked account, a newer version, and the ads. */
public class ChecksTest extends AppTest {

    @Test
    public void aBlockedAccountIsLoggedOut() {
        signIn("2", "Blocked User");
        NotificationActivity screen = start(NotificationActivity.class);
        assertEquals("Your account has been blocked by the admin", dialogMessage());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals("", prefs().getUserId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewerStoreVersionPromptsAnUpdate() {
        signIn("1", "Test User");
        for (Class<? extends Activity> screen : java.util.List.of(QuizCategoryActivity.class, LeaderBoardActivity.class)) {
            ShadowAlertDialog.reset();
            start(screen);
            assertTrue(screen.getSimpleName(), idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.appTvMsg);
            assertEquals("Latest version available", message.getText().toString());
        }
    }

    @Test
    public void adsFillNothingAndEveryTenthOpenRestartsTheCount() {
        signIn("1", "Test User");
        prefs().setadCount(9);
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals(10, prefs().adCount());
        FrameLayout banner = about.findViewById(R.id.bannerContainer);
        assertEquals(0, banner.getChildCount());
        assertTrue(idleUntil(() -> text(about, R.id.tvAboutUs).contains("A quiz app")));

        DashboardMoreActivity more = start(DashboardMoreActivity.class);
        assertEquals(1, prefs().adCount());
        assertNotNull(more.findViewById(R.id.llNews));
        start(DashboardMoreActivity.class);
        assertEquals(2, prefs().adCount());
    }
}
