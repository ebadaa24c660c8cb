/*
 * Lists the quiz questions fetched for one difficulty level in a single-column grid, under a title
 * taken from the launching Intent. onCreate requests an AdMob banner, initialises the Vungle SDK
 * and asks for a Vungle banner that is added to llVnglBanner only once it has loaded. It then
 * advances the same interstitial counter used by QuizCategoryActivity. The Intent extras "title",
 * "cid" and "difficulty" are read once: difficulty selects the data requested, and cid is only
 * passed through to SubCategoryAdapter.
 */
package com.tallavex.quiz.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Adapter.SubCategoryAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseGetQuizData;
import com.tallavex.quiz.WS.RestApi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizSubCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private RecyclerView rvSubCategoryList;
    private RelativeLayout progressbar;
    /**
     * Latest quiz data for the requested difficulty; replaced on every successful response.
     */
    public List<ResponseGetQuizData.Result> results;
    /**
     * Category id from the launching Intent; it is not sent in the request, only forwarded to
     * SubCategoryAdapter.
     */
    public String cid;
    String difficulty;
    private TextView tvNoData;
    private PreferenceUtils preferenceUtils;
    private LinearLayout llVnglBanner;
    int amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_sub_category);
        cc = new CommonClass(this);
        preferenceUtils = new PreferenceUtils(this);

        llVnglBanner = findViewById(R.id.llVnglBanner);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // All three init callbacks are empty, so an init failure is not reported and the screen
        // carries on without Vungle.
        Vungle.init(getApplicationContext().getString(R.string.app_id_vungle), getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(VungleException e) {
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });

        // The banner view is added only when a placement has loaded and canPlayAd confirms it. A
        // load error is ignored, and llVnglBanner stays empty.
        final LoadAdCallback loadAdCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(final String placementId) {
                if (Banners.canPlayAd(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER)) {
                    VungleBanner vungleBanner = Banners.getBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, null);
                    llVnglBanner.addView(vungleBanner);
                }
            }

            @Override
            public void onError(String placementId, VungleException exception) {
            }
        };

        Banners.loadBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, loadAdCallback);


        // Same counter rule as QuizCategoryActivity: a value of 10 is reset to 1 with an
        // interstitial shown, and anything else is raised by one.
        if (preferenceUtils.adCount() == 10) {
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        } else {
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }

        progressbar = findViewById(R.id.progressbar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("title"));

        ImageView ivBack = findViewById(R.id.ivBack);

        // getStringExtra returns null when the launching Intent lacks the key, and difficulty goes
        // into the request as it is.
        cid = getIntent().getStringExtra("cid");
        difficulty = getIntent().getStringExtra("difficulty");
        tvNoData = findViewById(R.id.tvNoData);
        rvSubCategoryList = findViewById(R.id.rvSubCategoryList);

        // Span count 1 makes the grid a single-column list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rvSubCategoryList.setLayoutManager(manager);

        ivBack.setOnClickListener(this);

        // Offline, nothing is requested and no message appears, so neither the list nor tvNoData
        // is filled in.
        if (cc.isOnline()) {
            getSubCategoryList();
        }
    }

    /**
     * Requests quiz data for difficulty and shows it through SubCategoryAdapter, showing either
     * the list or tvNoData.
     */
    public void getSubCategoryList() {
        progressbar.setVisibility(View.VISIBLE);
        Call<ResponseGetQuizData> call = RestApi.createAPI().getQuizData(difficulty);
        call.enqueue(new Callback<ResponseGetQuizData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseGetQuizData> call, @NonNull Response<ResponseGetQuizData> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    // Unlike the requests in QuizCategoryActivity, no code field is checked: any
                    // HTTP success is taken as data, and both the body and its results must be
                    // non-null.
                    results = response.body().getResults();
                    if (results.size() == 0) {
                        rvSubCategoryList.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        rvSubCategoryList.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    }
                    // The adapter is set even for an empty result, so the grid always reflects the
                    // latest response.
                    rvSubCategoryList.setAdapter(new SubCategoryAdapter(QuizSubCategoryActivity.this, cid, results));
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseGetQuizData> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
