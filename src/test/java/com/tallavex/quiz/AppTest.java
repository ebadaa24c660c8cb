/*
 * Shared base for the Robolectric tests. Before each test it starts a fresh QuizServer, points the
 * base and store properties at it and clears EventBus's default instance; after each test it stops
 * the server. Subclasses sign in by writing preferences, open screens with start, then wait with
 * idleUntil, nextScreen or dialogMessage, which repeatedly drain the main looper because replies
 * arrive on other threads and their callbacks are posted back to it.
 */
package com.tallavex.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.WS.RestApi;
import com.tallavex.quiz.server.QuizServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in server on 127.0.0.1 for each test and points the app's settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The four option views of a question page, A to D. */
    protected static final int[] OPTION_VIEWS = {R.id.tvOptionA, R.id.tvOptionB, R.id.tvOptionC, R.id.tvOptionD};

    /**
     * Visible to subclasses so tests can read or change server.data and server.user while the app
     * runs.
     */
    protected QuizServer server;

    @Before
    public void startServer() throws Exception {
        // Set before any screen starts, since RestApi reads the properties on each client build;
        // single tests may overwrite them afterwards for their own case.
        server = new QuizServer(0);
        System.setProperty(RestApi.BASE_URL, server.url());
        System.setProperty(RestApi.STORE_URL, server.url() + "store");
        // The bus is process-wide: screens of earlier tests must not hear this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private and static; setting it to null makes the next EventBus.getDefault
        // build a new bus.
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static PreferenceUtils prefs() {
        return new PreferenceUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * Sign-in here only writes the stored id and name; no login request is sent.
     */
    protected static void signIn(String userId, String name) {
        prefs().setUserId(userId);
        prefs().setUserName(name);
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        // setup drives the activity through create, start, resume and visible; idle then runs the
        // work those steps posted to the main looper.
        T activity = (T) Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Lets start(Intent) build whatever screen an intent names, such as one returned by
     * nextScreen.
     */
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs main-looper work until cond holds; the server answers on other threads. */
    protected static boolean idleUntil(BooleanSupplier cond) {
        // Polls for at most ten seconds, about 10 ms apart; on timeout it returns false rather
        // than throwing, so callers wrap it in assertTrue when the condition must hold.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return cond.getAsBoolean();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the paused looper's clock by millis so delayed posts fall due, without sleeping in
     * real time.
     */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next screen this one opens. */
    protected static Intent nextScreen(Activity from) {
        // peek leaves the intent queued, so the following get returns that same intent and removes
        // it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the newest dialog, once one with a message shows. */
    protected static String dialogMessage() {
        // Also waits for the message view, since a dialog built from its own layout may have none.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null only when no dialog was shown at all.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
