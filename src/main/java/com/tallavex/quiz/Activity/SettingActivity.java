/*
 * Settings menu with two actions besides back: opening AboutUsActivity, and logging out. Logout
 * wipes both the user preferences and the lifeline session through CommonClass.logout. It then
 * starts LoginActivity in a fresh task, so no screen from the signed-in session stays on the back
 * stack.
 */
package com.tallavex.quiz.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.setting));
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.llAboutUs).setOnClickListener(this);
        findViewById(R.id.llLogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llAboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.llLogout:
                new CommonClass(this).logout();
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the existing task before LoginActivity
                // starts, so back cannot reach MainActivity. The stored user id is now cleared, so
                // LoginActivity shows its form instead of forwarding.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
