/*
 * Home screen that only routes: each of five buttons opens another Activity, and nothing is
 * fetched or stored here. The practice entry reuses QuizSubCategoryActivity and passes its own
 * title and an empty difficulty. The quiz entry goes to QuizCategoryActivity with no extras. The
 * shared toolbar's back icon is hidden, since LoginActivity finishes itself after starting this
 * screen.
 */
package com.tallavex.quiz.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.quiz.R;

/**
 * Home: one entry each for the quiz, practice, leaderboard, notifications and the More menu.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.app_name));
        findViewById(R.id.ivBack).setVisibility(View.GONE);
        findViewById(R.id.btnQuiz).setOnClickListener(this);
        findViewById(R.id.btnPractice).setOnClickListener(this);
        findViewById(R.id.btnLeaderBoard).setOnClickListener(this);
        findViewById(R.id.btnNotification).setOnClickListener(this);
        findViewById(R.id.btnMore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five buttons registered in onCreate reach this switch; views with any other id
        // fall through and nothing happens.
        switch (v.getId()) {
            case R.id.btnQuiz:
                startActivity(new Intent(this, QuizCategoryActivity.class));
                break;
            case R.id.btnPractice:
                // No difficulty filter: every practice set is listed.
                startActivity(new Intent(this, QuizSubCategoryActivity.class)
                        .putExtra("title", getString(R.string.practice))
                        .putExtra("difficulty", ""));
                break;
            case R.id.btnLeaderBoard:
                startActivity(new Intent(this, LeaderBoardActivity.class));
                break;
            case R.id.btnNotification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.btnMore:
                startActivity(new Intent(this, DashboardMoreActivity.class));
                break;
        }
    }
}
