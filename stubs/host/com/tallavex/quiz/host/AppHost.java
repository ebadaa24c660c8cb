/*
 * Stand-in for the Android host: Robolectric runs the app here. This class does the host's part
 * and no more: it starts the stand-in server, points the app's settings at it, launches the
 * launcher activity, logs in through the form as the seeded user, and for each screen prints its
 * visible texts and saves a PNG under target/.
 */
package com.tallavex.quiz.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tallavex.quiz.Activity.LoginActivity;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.RestApi;
import com.tallavex.quiz.server.QuizServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        QuizServer server = new QuizServer(0);
        System.setProperty(RestApi.BASE_URL, server.url());
        System.setProperty(RestApi.STORE_URL, server.url() + "store");
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            show(login, "login");
            ((EditText) login.findViewById(R.id.edtEmail)).setText(System.getProperty("quiz.email", "user@example.com"));
            ((EditText) login.findViewById(R.id.edtPassword)).setText(System.getProperty("quiz.password", "secret1"));
            login.findViewById(R.id.btnLogin).performClick();
            Intent next = null;
            // The login gets at most 500 rounds of about 10 ms; if no new screen opens by then the
            // run fails, whereas on a device the login screen would simply stay up.
            for (int i = 0; i < 500 && next == null; i++) {
                settle(10);
                next = shadowOf(login).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the login did not open another screen");
            }
            // Only the first screen the login opens is built and captured; on a device the app
            // keeps running from there.
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get(), "home");
        } finally {
            server.stop();
        }
    }

    private static void settle(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void show(Activity screen, String name) throws Exception {
        for (int i = 0; i < 50; i++) {
            settle(20);
        }
        System.out.println("=== " + name + ": " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved target/" + name + ".png)");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + (text.getText().length() > 0 ? "" : "[hint] ") + shown);
            }
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
