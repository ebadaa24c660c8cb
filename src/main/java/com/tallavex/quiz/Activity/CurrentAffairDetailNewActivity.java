/*
 * Fills a detail screen from the launching Intent's extras: a heading, a date, a description
 * rendered as HTML through Html.fromHtml, and an image that Glide loads from the "image" extra.
 * The toolbar text comes from screenTitle(), which subclasses override to reuse this layout under
 * another heading. The back icon returns to the previous screen.
 */
package com.tallavex.quiz.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.quiz.R;
import com.bumptech.glide.Glide;

/**
 * Shows one item passed in the "title", "date", "discription" and "image" extras.
 */
public class CurrentAffairDetailNewActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_new);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(screenTitle()));
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvHeading)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tvDate)).setText(getIntent().getStringExtra("date"));
        String description = getIntent().getStringExtra("discription");
        ((TextView) findViewById(R.id.tvDescription)).setText(description == null ? null : Html.fromHtml(description));
        Glide.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.ivImage));
    }

    /**
     * Hook for subclasses: it returns the string resource id shown in the toolbar.
     */
    protected int screenTitle() {
        return R.string.current_affairs;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }
}
