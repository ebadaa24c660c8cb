/*
 * Shows the user's score and rank after a quiz and offers refresh, solution, retry and home
 * navigation. onCreate reads the quiz context from the launching intent. It sets up an IronSource
 * banner and a Google Mobile Ads banner, initialises Vungle and advances a stored ad counter, then
 * fetches the score when online. getScore fills the text views and stores rankList, which the
 * solution and retry buttons read. The IronSource banner follows the activity through onResume,
 * onPause and onDestroy.
 */
package com.tallavex.quiz.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseGetScore;
import com.tallavex.quiz.WS.RestApi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {
    private PreferenceUtils preferenceUtils;
    /**
     * cid, time and qz_id are copied from the launching intent, and each is null if the sender
     * left it out. qz_id and time are passed on unchanged when the quiz is opened again.
     */
    private String cid, time, qz_id;
    private CommonClass cc;
    private RelativeLayout progressbar;
    private String difficulty, mark, totalMarksRecent;
    private TextView tvUserName, tvScore, tvTime, tvRank, tvTotalQtn, tvRecentScore;
    /**
     * Holds the last score result from the server. It is null until getScore succeeds.
     */
    private ResponseGetScore.rankList rankList;
    private LinearLayout llVnglBanner;
    IronSourceBannerLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        cc = new CommonClass(ResultActivity.this);
        preferenceUtils = new PreferenceUtils(this);
        llVnglBanner = findViewById(R.id.llVnglBanner);

        difficulty = getIntent().getStringExtra("difficulty");
        cid = getIntent().getStringExtra("cid");
        mark = getIntent().getStringExtra("mark");
        totalMarksRecent = getIntent().getStringExtra("totalMarksRecent");
        time = getIntent().getStringExtra("time");
        qz_id = getIntent().getStringExtra("qz_id");
        final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        // The banner is added to its container before the listener, init and load are set up. On a
        // failed load the container is emptied, with the removal posted to the UI thread because
        // views may only be changed there.
        banner = IronSource.createBanner(this, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(banner, 0, layoutParams);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // The banner is made visible only once an ad has actually loaded.
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(final IronSourceError error) {
                ResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });

        IronSource.init(this, getApplicationContext().
                getString(R.string.app_key_ironsource), IronSource.AD_UNIT.BANNER);

        IronSource.loadBanner(banner);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        mAdView.loadAd(adRequest);


        final String appId = getApplicationContext().getString(R.string.app_id_vungle);
        Vungle.init(appId, getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(VungleException throwable) {

            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
        // Show an interstitial every tenth visit
        if (preferenceUtils.adCount() == 10) {
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        } else {
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }

        progressbar = findViewById(R.id.progressbar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.result));
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvUserName = findViewById(R.id.tvUserName);
        tvScore = findViewById(R.id.tvScore);
        tvTime = findViewById(R.id.tvTime);
        tvRank = findViewById(R.id.tvRank);
        tvTotalQtn = findViewById(R.id.tvTotalQtn);
        tvRecentScore = findViewById(R.id.tvRecentScore);

        // The recent total comes straight from the intent and appears before any network reply.
        tvRecentScore.setText(totalMarksRecent);

        Button btnRefresh = findViewById(R.id.btnRefresh);
        Button btnSolution = findViewById(R.id.btnSolution);
        Button btnReAttempt = findViewById(R.id.btnReAttempt);
        Button btnGoToHome = findViewById(R.id.btnGoToHome);
        btnRefresh.setOnClickListener(this);
        btnSolution.setOnClickListener(this);
        btnReAttempt.setOnClickListener(this);
        btnGoToHome.setOnClickListener(this);

        // When offline at start the score is never fetched, and the user is pointed back to the
        // categories.
        if (cc.isOnline()) {
            getScore();
        } else {
            cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
        }


    }

    /**
     * Requests the stored user's score. On code 200 it shows the name from preferences, the score,
     * the rank as rank/count (rank 3 of 40 shows 3/40) and the total score. A network failure
     * shows the same no-internet prompt as onCreate rather than a plain error.
     */
    public void getScore() {
        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getScore(preferenceUtils.getUserId()).enqueue(new Callback<ResponseGetScore>() {
            @Override
            public void onResponse(@NonNull Call<ResponseGetScore> call, @NonNull Response<ResponseGetScore> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        rankList = response.body().rank_list;
                        tvUserName.setText(preferenceUtils.getUserName());
                        tvScore.setText(response.body().rank_list.score);
                        // rank and count are joined as text, so each is shown exactly as the
                        // server sent it.
                        tvRank.setText(response.body().rank_list.rank + "/" + response.body().rank_list.count);
                        tvTotalQtn.setText(response.body().rank_list.total_score);
                    } else {
                        cc.showAlert(response.body().message);

                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseGetScore> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showGoToCatgryAlert("No internet, please try after internet connectivity");

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivBack:
                intent = new Intent(ResultActivity.this, MainActivity.class);
                // The three flags start a fresh task with MainActivity as its only screen, so Back
                // cannot return to this result.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btnRefresh:
                if (cc.isOnline()) {
                    // Refresh repeats the same request and overwrites the views and rankList with
                    // the newer reply.
                    getScore();
                } else {
                    cc.showAlert(getString(R.string.msg_no_internet));
                }
                break;
            case R.id.btnSolution:
            // Both buttons take the same path. rankList is assigned only after a successful
            // getScore, so it is null until one completes and its time is then left out. The
            // second "time" extra replaces the first, so the value received by this screen is the
            // one passed on.
            case R.id.btnReAttempt:
                intent = new Intent(ResultActivity.this, QuizCategoryActivity.class);
                // Uses the same flags as the back button, so the category screen starts a new task
                // and this result is cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("qz_id", qz_id);
                if (rankList != null) intent.putExtra("time", rankList.quiz_time);
                intent.putExtra("difficulty", difficulty);
                intent.putExtra("mark", mark);
                intent.putExtra("time", time);
                startActivity(intent);
                break;
            case R.id.btnGoToHome:
                intent = new Intent(ResultActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IronSource is told of each resume and pause, keeping it in step with this activity's
        // lifecycle.
        IronSource.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner that onCreate created for this activity.
        IronSource.destroyBanner(banner);
        super.onDestroy();
    }
}
