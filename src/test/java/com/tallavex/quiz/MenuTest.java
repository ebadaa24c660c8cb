/*
 * Checks navigation: each home button opens its section, each More entry opens its screen, and
 * Settings opens About Us, whose text comes from the server, and logs out to the login screen. The
 * tap helper clicks a view and returns the intent the screen started; because nextScreen removes
 * that intent, consecutive taps on one screen each see their own.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tallavex.quiz.Activity.AboutUsActivity;
import com.tallavex.quiz.Activity.ChatListActivity;
import com.tallavex.quiz.Activity.CurrentAffairsActivity;
import com.tallavex.quiz.Activity.DashboardMoreActivity;
import com.tallavex.quiz.Activity.LeaderBoardActivity;
import com.tallavex.quiz.Activity.LoginActivity;
import com.tallavex.quiz.Activity.MainActivity;
import com.tallavex.quiz.Activity.NewsListActivity;
import com.tallavex.quiz.Activity.NotificationActivity;
import com.tallavex.quiz.Activity.QuizCategoryActivity;
import com.tallavex.quiz.Activity.QuizSubCategoryActivity;
import com.tallavex.quiz.Activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;

/** Home, the More menu and Settings. */
public class MenuTest extends AppTest {

    @Before
    public void signInTestUser() {
        // Home, More and Settings all expect a stored user, so each test signs in first.
        signIn("1", "Test User");
    }

    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return nextScreen(screen);
    }

    @Test
    public void homeOpensEachSection() {
        MainActivity home = start(MainActivity.class);
        assertEquals(QuizCategoryActivity.class.getName(), tap(home, R.id.btnQuiz).getComponent().getClassName());
        // Practice opens the sub-category list with an empty difficulty, the same value
        // PracticeTest passes to reach the practice sets.
        Intent practice = tap(home, R.id.btnPractice);
        assertEquals(QuizSubCategoryActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("", practice.getStringExtra("difficulty"));
        assertEquals(LeaderBoardActivity.class.getName(), tap(home, R.id.btnLeaderBoard).getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), tap(home, R.id.btnNotification).getComponent().getClassName());
        assertEquals(DashboardMoreActivity.class.getName(), tap(home, R.id.btnMore).getComponent().getClassName());
    }

    @Test
    public void moreOpensItsScreens() {
        DashboardMoreActivity more = start(DashboardMoreActivity.class);
        assertEquals(CurrentAffairsActivity.class.getName(), tap(more, R.id.llCurrentAffairs).getComponent().getClassName());
        assertEquals(NewsListActivity.class.getName(), tap(more, R.id.llNews).getComponent().getClassName());
        assertEquals(ChatListActivity.class.getName(), tap(more, R.id.llChatRoom).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(more, R.id.llSetting).getComponent().getClassName());
    }

    @Test
    public void settingsShowAboutUsAndLogOut() {
        SettingActivity settings = start(SettingActivity.class);
        Intent about = tap(settings, R.id.llAboutUs);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = start(about);
        // The description arrives from the server after the screen opens, so the test waits for
        // it.
        assertTrue(idleUntil(() -> text(aboutUs, R.id.tvAboutUs).contains("A quiz app to learn and compete.")));
        // The shown text begins with About, ahead of the loaded description.
        assertTrue(text(aboutUs, R.id.tvAboutUs).startsWith("About"));

        // Logout clears the stored id, opens login and finishes Settings.
        assertEquals(LoginActivity.class.getName(), tap(settings, R.id.llLogout).getComponent().getClassName());
        assertEquals("", prefs().getUserId());
        assertTrue(settings.isFinishing());
    }
}
