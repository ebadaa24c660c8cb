/*
 * Decides at start whether a user is already signed in by checking the user id stored in
 * PreferenceUtils. If one is found it forwards to MainActivity and closes itself before any layout
 * is set. Otherwise it shows an email and password form and checks it locally. Only when online
 * does it post the credentials, with the Firebase instance token, through RestApi. A reply with
 * code 200 saves the returned profile fields in PreferenceUtils and moves on to MainActivity; any
 * other code shows the server's message.
 */
package com.tallavex.quiz.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.CommonClass.Validate;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseLogin;
import com.tallavex.quiz.WS.RestApi;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. A stored user id goes straight on to MainActivity; otherwise the login form is shown.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private PreferenceUtils preferenceUtils;
    private EditText edtEmail, edtPassword;
    private RelativeLayout progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceUtils = new PreferenceUtils(this);
        // Validate.isNotNull treats the stored empty default and blank ids as signed out, so only
        // a non-blank id skips the form.
        if (Validate.isNotNull(preferenceUtils.getUserId())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here stops the rest of onCreate, including setContentView, from running in
            // an Activity that is already finishing. The fields stay null, but no listener is
            // wired that could use them.
            return;
        }
        setContentView(R.layout.activity_login);
        cc = new CommonClass(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.login));
        findViewById(R.id.ivBack).setVisibility(View.GONE);
        progressbar = findViewById(R.id.progressbar);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                if (validate()) {
                    if (cc.isOnline()) {
                        getLogin();
                    } else {
                        cc.showAlert(getString(R.string.msg_no_internet));
                    }
                }
                break;
            case R.id.btnRegister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, marking and focusing only that field.
     * For example, "  " fails the empty check, "abc" fails the email pattern, and a valid email
     * with an empty password fails the third check. The password is not trimmed here, but a blank
     * one still fails because Validate.isNull trims.
     */
    private boolean validate() {
        String email = edtEmail.getText().toString().trim();
        if (Validate.isNull(email)) {
            edtEmail.setError("Please enter email.");
            edtEmail.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            edtEmail.setError("Please enter valid email.");
            edtEmail.requestFocus();
            return false;
        } else if (Validate.isNull(edtPassword.getText().toString())) {
            edtPassword.setError("Please enter password.");
            edtPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The progress overlay is shown before the asynchronous call and hidden first in both
     * callbacks, so every outcome clears it. Email and password are trimmed again when sent, so
     * the request matches what was validated.
     */
    private void getLogin() {
        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getLogin(edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim(),
                FirebaseInstanceId.getInstance().getToken()).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(@NonNull Call<ResponseLogin> call, @NonNull Response<ResponseLogin> response) {
                progressbar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ResponseLogin login = response.body();
                    // The HTTP status and the body's code are separate checks: an HTTP success
                    // whose code is not 200 is a rejected login, and the server supplies the
                    // message.
                    if (login.code == 200) {
                        preferenceUtils.setUserId(login.userId);
                        preferenceUtils.setUserName(login.userName);
                        preferenceUtils.setUserEmail(login.userEmail);
                        preferenceUtils.setUserImage(login.userImage);
                        preferenceUtils.setReferralCode(login.referrelCode);
                        // The profile fields are written before MainActivity starts. finish()
                        // removes the login screen so that back does not return to it.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        cc.showAlert(login.message);
                    }
                } else {
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseLogin> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }
}
