/*
 * Collects a sign-up form with an optional profile picture and posts it to the server as one
 * multipart request. onClick sends the register button through an online check and validate().
 * validate() copies the trimmed field texts into the str fields, and getRegistered() then reads
 * them, so getRegistered must run after a passing validate. The picture comes from a dialog
 * offering gallery or camera, which asks for permissions when needed; the result arrives in
 * onActivityResult, which fills strFileName and requestBody. On a reply with code 200 the returned
 * user data goes into preferences and MainActivity replaces this screen.
 */
package com.tallavex.quiz.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.DateTimeUtils;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.CommonClass.Validate;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseRegister;
import com.tallavex.quiz.WS.RestApi;
import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtUserName, edtUserEmail, edtUserContactNo, edtUserPassword, edtUserRePassword, edtCountry, edtReferCode, edtUserNameTwo;
    private String strUserName, strUserEmail, strUserNameTwo, strUserContactNo, strUserPassword, strUserRePassword, strCountry, strReferCode;
    private CircleImageView ivProfileImage;
    private CommonClass cc;
    /**
     * Holds the target of the last camera capture or the URI of the last gallery pick. It is saved
     * across recreation so that the camera branch of onActivityResult can still locate the photo
     * it asked for.
     */
    private Uri mImageUri;
    /**
     * strFileName and requestBody start as null and are set together in onActivityResult, so
     * either both describe the last picked picture or neither is set.
     */
    private String strFileName;
    /**
     * This is the file body of the chosen picture. getRegistered adds an image part only when it
     * is non-null.
     */
    private RequestBody requestBody;
    private PreferenceUtils preferenceUtils;
    private RelativeLayout progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        cc = new CommonClass(RegisterActivity.this);
        preferenceUtils = new PreferenceUtils(this);
        progressbar = findViewById(R.id.progressbar);
        edtUserName = findViewById(R.id.edtUserName);
        edtUserEmail = findViewById(R.id.edtUserEmail);
        edtUserContactNo = findViewById(R.id.edtUserContactNo);
        edtUserPassword = findViewById(R.id.edtUserPassword);
        edtUserRePassword = findViewById(R.id.edtUserRePassword);
        edtCountry = findViewById(R.id.edtCountry);
        edtReferCode = findViewById(R.id.edtReferCode);
        edtUserNameTwo = findViewById(R.id.edtUserNameTwo);
        ivProfileImage = findViewById(R.id.ivProfileImage);
        Button btnRegister = findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(this);
        ivProfileImage.setOnClickListener(this);
        // A camera capture may outlive this process; its target URI comes back from the state.
        if (savedInstanceState != null) {
            mImageUri = savedInstanceState.getParcelable("mImageUri");
        }

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate, or a pending camera result loses its
        // target.
        outState.putParcelable("mImageUri", mImageUri);
    }

    @Override
    public void onClick(View v) {

        // Register proceeds only when the device is online and every check passes. When offline
        // the form is not validated at all and only the no-internet alert appears.
        switch (v.getId()) {
            case R.id.btnRegister:
                if (cc.isOnline()) {
                    if (validate()) {
                        getRegistered();
                    }
                } else {
                    cc.showAlert(getString(R.string.msg_no_internet));
                }
                break;
            case R.id.ivProfileImage:
                chooseFile();
                break;

        }

    }

    /**
     * Reads all eight fields first, so the str fields are refreshed on every call even when a
     * check fails. It then checks them in screen order and stops at the first failure, marking
     * that field with an error and focusing it. The refer code is never checked and may be empty.
     * Passwords are trimmed as well, so leading or trailing spaces never count toward the minimum.
     * Example: a 5-character password with a matching confirmation fails at the length check
     * before the match is compared.
     */
    public boolean validate() {

        strUserName = edtUserName.getText().toString().trim();
        strUserNameTwo = edtUserNameTwo.getText().toString().trim();
        strUserEmail = edtUserEmail.getText().toString().trim();
        strUserContactNo = edtUserContactNo.getText().toString().trim();
        strUserPassword = edtUserPassword.getText().toString().trim();
        strUserRePassword = edtUserRePassword.getText().toString().trim();
        strCountry = edtCountry.getText().toString().trim();
        strReferCode = edtReferCode.getText().toString().trim();

        if (Validate.isNull(strUserName)) {
            edtUserName.setError("Please enter name.");
            edtUserName.requestFocus();
            return false;
        } else if (Validate.isNull(strUserNameTwo)) {
            edtUserNameTwo.setError("Please enter username.");
            edtUserNameTwo.requestFocus();
            return false;
        } else if (Validate.isNull(strUserEmail)) {
            edtUserEmail.setError("Please enter email.");
            edtUserEmail.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(strUserEmail).matches()) {
            edtUserEmail.setError("Please enter valid email.");
            edtUserEmail.requestFocus();
            return false;
        } else if (Validate.isNull(strUserContactNo)) {
            edtUserContactNo.setError("Please enter contact no.");
            edtUserContactNo.requestFocus();
            return false;
        } else if (Validate.isNull(strUserPassword)) {
            edtUserPassword.setError("Please enter password.");
            edtUserPassword.requestFocus();
            return false;
        } else if (Validate.isNull(strUserRePassword)) {
            edtUserRePassword.setError("please enter confirm password.");
            edtUserRePassword.requestFocus();
            return false;
        } else if (strUserPassword.length() < 6) {
            edtUserPassword.setError("Password must have at least 6 characters.");
            edtUserPassword.requestFocus();
            return false;
        } else if (!strUserPassword.equals(strUserRePassword)) {
            edtUserRePassword.setError("Password and confirm password must be same");
            edtUserRePassword.requestFocus();
            return false;
        } else if (Validate.isNull(strCountry)) {
            edtCountry.setError("Please enter country.");
            edtCountry.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * Wraps each form value as a plain-text part, in the order the API call takes them; the str
     * fields must already hold values from validate. The progress overlay stays visible until one
     * of the two callbacks hides it.
     */
    public void getRegistered() {
        progressbar.setVisibility(View.VISIBLE);
        RequestBody rbName = RequestBody.create(MediaType.parse("text/plain"), strUserName);
        RequestBody rbEmail = RequestBody.create(MediaType.parse("text/plain"), strUserEmail);
        RequestBody rbPassword = RequestBody.create(MediaType.parse("text/plain"), strUserPassword);
        RequestBody rbContactNo = RequestBody.create(MediaType.parse("text/plain"), strUserContactNo);
        RequestBody rbUserName = RequestBody.create(MediaType.parse("text/plain"), strUserNameTwo);
        RequestBody rbCountry = RequestBody.create(MediaType.parse("text/plain"), strCountry);
        RequestBody rbReferCode = RequestBody.create(MediaType.parse("text/plain"), strReferCode);
        // The device's Firebase instance token is sent along with the form fields, empty while
        // none has been made yet.
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), Objects.toString(FirebaseInstanceId.getInstance().getToken(), ""));
        // Without a picked picture imagePart stays null, and the call receives null in place of an
        // image.
        MultipartBody.Part imagePart = null;
        if (requestBody != null) {
            imagePart = MultipartBody.Part.createFormData("image", strFileName, requestBody);
        }
        RestApi.createAPI().getRegister(rbName, rbEmail, rbPassword, rbContactNo, rbUserName, rbCountry, rbReferCode, token, imagePart).enqueue(new Callback<ResponseRegister>() {
            @Override
            public void onResponse(@NonNull Call<ResponseRegister> call, @NonNull Response<ResponseRegister> response) {
                // A successful HTTP status alone does not mean the account was created. The body's
                // code must also be 200; otherwise the server's message is shown and the user
                // stays on the form.
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        // Six user values are stored before navigating, so MainActivity can read
                        // them from preferences at once.
                        preferenceUtils.setUserId(response.body().userId);
                        preferenceUtils.setUserName(response.body().Name);
                        preferenceUtils.setUserEmail(response.body().userEmail);
                        preferenceUtils.setUserImage(response.body().userImage);
                        preferenceUtils.setUserNameSecond(response.body().username);
                        preferenceUtils.setReferralCode(response.body().referral_code);

                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        // finish() removes the form, so Back from MainActivity does not return to
                        // it.
                        finish();
                    } else {
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseRegister> call, @NonNull Throwable t) {
                // A transport failure hides the overlay and shows a generic alert; the form keeps
                // its contents for another try.
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    /**
     * Item 0 is the gallery and item 1 the camera, matched by position in the string array. Each
     * choice opens directly when its permissions are already held. Otherwise it requests them with
     * code 1111 or 1112, and onRequestPermissionsResult opens the same source once they are
     * granted.
     */
    private void chooseFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
        builder.setTitle(R.string.profile_pic_upload_title);
        builder.setItems(R.array.profile_pic_upload_option, new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] permission = new String[1];
                            permission[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                            requestPermissions(permission, 1111);
                        } else {
                            openGallery();
                        }
                        break;
                    case 1:
                        // The camera path needs three permissions. If any one is missing, all
                        // three are requested together.
                        if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            String[] permission = new String[3];
                            permission[0] = Manifest.permission.CAMERA;
                            permission[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                            permission[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            requestPermissions(permission, 1112);
                        }
                        break;
                }
            }
        });
        builder.show();
    }

    @SuppressLint("IntentReset")
    private void openGallery() {
        // Picks from the external image store. The result returns under request code 1011 with the
        // chosen URI in the intent data.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.profile_pic_open_gallary_title)), 1011);
    }

    /**
     * Creates an empty MediaStore entry first and hands its URI to the camera as EXTRA_OUTPUT, so
     * the photo is written there. onActivityResult reads the picture from mImageUri rather than
     * from the result intent, which is why the field is saved in onSaveInstanceState. The title is
     * the app name, then the current date-time text, then .jpg.
     */
    private void openCamera() {
        String imageFileName = getString(R.string.app_name) + DateTimeUtils.getCurrentDateTimeMix() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageFileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image captured by Camera on" + getString(R.string.app_name));
        mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(cameraIntent, 1010);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1111 needs only the storage grant. Code 1112 checks the first two results, camera
        // and read storage, in the order they were requested. A denial, an empty result or any
        // other code falls through to the superclass, and nothing opens.
        if (requestCode == 1111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else if (requestCode == 1112 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the camera result and 1011 the gallery result. Each loads the image into the
        // avatar with Glide, resolves a file path and builds requestBody using the content type
        // the resolver reports; requireNonNull throws if the resolver gives no type. A cancelled
        // result changes nothing, so an earlier picture stays selected.
        switch (requestCode) {
            case 1010:
                // mImageUri here is the entry openCamera created, possibly restored in onCreate
                // after recreation.
                if (resultCode == RESULT_OK) {
                    if (cc.isOnline()) {
                        Glide.with(this).load(mImageUri).into(ivProfileImage);
                        File file = new File(getRealPathFromURI(mImageUri));
                        strFileName = file.getName();
                        requestBody = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(mImageUri))), file);
                    } else {
                        cc.showToast(R.string.msg_no_internet);
                    }
                }
                break;
            case 1011:
                if (resultCode == RESULT_OK) {
                    if (cc.isOnline()) {
                        if (data != null) {
                            // For the gallery, the picked URI replaces mImageUri, so the field no
                            // longer points at any earlier camera entry.
                            mImageUri = data.getData();
                            Glide.with(this).load(mImageUri).into(ivProfileImage);
                            File file = new File(getRealPathFromURI(mImageUri));
                            strFileName = file.getName();
                            requestBody = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(mImageUri))), file);
                        }
                    } else {
                        cc.showToast(R.string.msg_no_internet);
                    }
                }
                break;
        }
    }

    /**
     * Looks up the MediaStore DATA column for a content URI. When the resolver returns no cursor,
     * no row or no such column, it falls back to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
            // Only the first row is read, and the cursor is closed before either outcome is
            // returned.
            cursor.close();
            return path != null ? path : contentUri.getPath();
        }
    }
}
