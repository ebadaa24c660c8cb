/*
 * Shows the app's about-us text fetched from the server, with ad banners around it. onCreate wires
 * the views, places an IronSource banner into bannerContainer and starts loading it, initialises
 * Vungle, loads a Google Mobile Ads banner and advances the shared ad counter. It then calls
 * getAboutUs only when cc reports the device online. getAboutUs queues its request asynchronously
 * and fills tvAboutUs in the callback, hiding the progress bar on every outcome. The lifecycle
 * overrides pass resume and pause events to IronSource and destroy the banner together with the
 * screen.
 */
package com.tallavex.quiz.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseAboutUs;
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

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private TextView tvAboutUs;
    private RelativeLayout progressbar;
    private PreferenceUtils preferenceUtils;

    ViewGroup llVnglBanner;
    IronSourceBannerLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        cc = new CommonClass(this);
        preferenceUtils = new PreferenceUtils(this);
        tvAboutUs = findViewById(R.id.tvAboutUs);
        llVnglBanner = findViewById(R.id.llVnglBanner);

        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        // The banner is kept in a field so that the listener and onDestroy both reach the same
        // instance created here.
        banner = IronSource.createBanner(this, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
        // Index 0 puts the banner first in the container. Full width with wrap-content height lets
        // the ad decide its own height.
        bannerContainer.addView(banner, 0, layoutParams);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                // Views must be changed on the main thread, so the removal goes through
                // runOnUiThread. Emptying the container drops the failed banner from the layout.
                runOnUiThread(new Runnable() {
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
            public void onBannerAdLeftApplication() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }
        });
        // Initialised for the banner ad unit only, using the key from string resources, before the
        // load request on the banner built above.
        IronSource.init(this, getApplicationContext().getString(R.string.app_key_ironsource), IronSource.AD_UNIT.BANNER);

        IronSource.loadBanner(banner);

        Vungle.init(getApplicationContext().getString(R.string.app_id_vungle), getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(VungleException exception) {
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                // Auto-Cache Ad is now available for placementId
            }

        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The ad counter is shared with other screens that call adCount()/setAdCount(). Each
        // opening adds one. The opening that finds 10 shows an interstitial and resets to 1. For
        // example, a stored 9 becomes 10 with no ad, and the next opening shows the ad.
        if(preferenceUtils.adCount() == 10){
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        }else{
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }

        progressbar = findViewById(R.id.progressbar);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.about_us));
        findViewById(R.id.ivBack).setOnClickListener(this);

        // Without a connection no request is made and the text stays empty, and an alert explains
        // why.
        if (cc.isOnline()) {
            getAboutUs();
        } else {
            cc.showAlert(getString(R.string.msg_no_internet));
        }
    }

    /**
     * Shows the progress bar, then queues the request, and each callback branch hides it again.
     * Code 200 in the body renders aboutus_detail.description as HTML. Any other code shows the
     * server's message. An HTTP error or a network failure shows a generic error instead.
     */
    public void getAboutUs() {
        progressbar.setVisibility(View.VISIBLE);
        Call<ResponseAboutUs> call = RestApi.createAPI().getAboutUs();
        call.enqueue(new Callback<ResponseAboutUs>() {
            @Override
            public void onResponse(@NonNull Call<ResponseAboutUs> call, @NonNull Response<ResponseAboutUs> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        // requireNonNull throws if the description is missing rather than handing
                        // null to Html.fromHtml.
                        tvAboutUs.setText(Html.fromHtml(Objects.requireNonNull(response.body().aboutus_detail.description)));
                    } else {
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseAboutUs> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IronSource needs the activity's resume and pause events, and these two calls forward
        // them.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate before the activity itself is torn down.
        IronSource.destroyBanner(banner);
        super.onDestroy();
    }
}
