/*
 * Exercises the registration form: filling it in, attaching a profile picture from the gallery or
 * the camera, and the field checks of validate(). A ContentProvider registered under the gallery
 * and media authorities answers the picture queries with one temporary file, so the upload can be
 * checked on the server by that file's name. Pictures are chosen through the form's own chooser
 * dialog and handed back as activity results. A successful registration stores the user on the
 * server and in the preferences and opens the home screen.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tallavex.quiz.Activity.MainActivity;
import com.tallavex.quiz.Activity.RegisterActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTest {

    /** A gallery holding one picture file (any id but 2, which has no file path), also serving as the camera's store. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUpGallery must
         * assign it before any query.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Id 2 gives a cursor with no rows and no DATA column, so the app finds no path for
            // that picture.
            if ("2".equals(uri.getLastPathSegment())) return new MatrixCursor(new String[]{"_display_name"});
            // Any other uri gets one row holding the temporary file's path, whatever the id.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert, such as a camera output uri, gets id 1, which query then resolves to
            // the same picture.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void fill(RegisterActivity form, String email) {
        type(form, R.id.edtUserName, "New Player");
        type(form, R.id.edtUserNameTwo, "newbie");
        type(form, R.id.edtUserEmail, email);
        type(form, R.id.edtUserContactNo, "5550199");
        type(form, R.id.edtUserPassword, "secret9");
        type(form, R.id.edtUserRePassword, "secret9");
        type(form, R.id.edtCountry, "Ghana");
    }

    private static void setUpGallery() throws Exception {
        Gallery.picture = File.createTempFile("face", ".png");
        Files.write(Gallery.picture.toPath(), new byte[]{1, 2, 3});
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Registering the same class under "media" routes MediaStore uris, such as the camera's
        // output, to this provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granted up front, so code that checks these permissions finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the photo, picks item (0 gallery, 1 camera) and returns the intent that it starts. */
    private static Intent choose(RegisterActivity form, int item) {
        form.findViewById(R.id.ivProfileImage).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser's list items are 0 for the gallery and 1 for the camera; idling lets the
        // chosen branch start its activity.
        shadowOf(chooser.getListView()).performItemClick(item);
        idle();
        return shadowOf(form).getNextStartedActivity();
    }

    /** Registers the filled form and checks that the server keeps the gallery's picture. */
    private void registersWithThePicture(RegisterActivity form, String email) {
        fill(form, email);
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(form).getComponent().getClassName());
        String id = prefs().getUserId();
        assertEquals("New Player", prefs().getUserName());
        assertEquals(email, server.user(id).get("email").getAsString());
        // The server keeps the upload under images/ with the temporary file's name, which shows
        // that the gallery file was the one sent.
        assertEquals("images/" + Gallery.picture.getName(), server.user(id).get("image").getAsString());
    }

    @Test
    public void registeringWithAGalleryPhotoStoresTheProfileAndOpensHome() throws Exception {
        setUpGallery();
        RegisterActivity form = start(RegisterActivity.class);
        // A picture without a file path does not stop the form; the next pick replaces it.
        shadowOf(form).receiveResult(choose(form, 0), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/2")));
        shadowOf(form).receiveResult(choose(form, 0), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        registersWithThePicture(form, "new@example.com");
    }

    @Test
    public void aCameraPhotoOutlivesTheFormBeingMadeAgain() throws Exception {
        setUpGallery();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, choose(controller.get(), 1).getAction());
        // Building a new activity from the saved bundle drops every in-memory field, so the camera
        // photo must come back through that bundle.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup(state).get();
        // The camera's result is delivered straight to the rebuilt form, with no data intent.
        again.onActivityResult(1010, Activity.RESULT_OK, null);
        registersWithThePicture(again, "cam@example.com");
    }

    @Test
    public void aTakenEmailShowsTheServersMessage() {
        RegisterActivity form = start(RegisterActivity.class);
        fill(form, "user@example.com");
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals("Email already registered", dialogMessage());
        // A failed registration stores no user id.
        assertEquals("", prefs().getUserId());
    }

    @Test
    public void validateChecksTheFieldsInOrder() {
        RegisterActivity form = start(RegisterActivity.class);
        // Each step names the field whose error validate() should report and a value to type next;
        // some values trip a later check. As email, "newbie" fails the format check; "short" (5
        // characters) later fails the six-character minimum; "other" then fails to match
        // "secret9".
        Object[][] steps = {
                {R.id.edtUserName, "Please enter name.", "New Player"},
                {R.id.edtUserNameTwo, "Please enter username.", "newbie"},
                {R.id.edtUserEmail, "Please enter email.", "newbie"},
                {R.id.edtUserEmail, "Please enter valid email.", "new@example.com"},
                {R.id.edtUserContactNo, "Please enter contact no.", "5550199"},
                {R.id.edtUserPassword, "Please enter password.", "short"},
                {R.id.edtUserRePassword, "please enter confirm password.", "other"},
                {R.id.edtUserPassword, "Password must have at least 6 characters.", "secret9"},
                {R.id.edtUserRePassword, "Password and confirm password must be same", "secret9"},
                {R.id.edtCountry, "Please enter country.", "Ghana"},
        };
        for (Object[] step : steps) {
            EditText field = form.findViewById((Integer) step[0]);
            assertTrue(!form.validate());
            assertEquals(step[1], String.valueOf(field.getError()));
            field.setText((String) step[2]);
        }
        assertTrue(form.validate());
        // validate() only checks the fields; it starts no screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
