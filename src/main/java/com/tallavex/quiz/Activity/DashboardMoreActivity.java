/*
 * Shows a dashboard menu whose four entries open the current affairs, news, chat list and settings
 * screens, plus a back button. onCreate places an IronSource banner in a container, then
 * initialises IronSource and loads the banner. If loading fails, the container is emptied. It also
 * initialises Vungle and steps the interstitial counter it shares with CurrentAffairsActivity. The
 * lifecycle methods pass resume and pause on to IronSource and destroy the banner when the screen
 * is destroyed.
 */
package com.tallavex.quiz.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class DashboardMoreActivity extends AppCompatActivity implements View.OnClickListener {
    private CommonClass cc;
    private PreferenceUtils preferenceUtils;
    /**
     * Created in onCreate and kept as a field so that the listener, and onDestroy, can reach the
     * same instance.
     */
    IronSourceBannerLayout banner;
    private ViewGroup llVnglBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_more);
        cc = new CommonClass(DashboardMoreActivity.this);
        preferenceUtils = new PreferenceUtils(this);

        llVnglBanner = findViewById(R.id.llVnglBanner);

        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.dashboard));
        LinearLayout llCurrentAffairs = findViewById(R.id.llCurrentAffairs);
        LinearLayout llNews = findViewById(R.id.llNews);
        LinearLayout llChatRoom = findViewById(R.id.llChatRoom);
        LinearLayout llSetting = findViewById(R.id.llSetting);
        ImageView ivBack = findViewById(R.id.ivBack);

        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        // create the banner to be used
        banner = IronSource.createBanner(this, ISBannerSize.BANNER);
        // set the bannerView into the layout
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The banner is added at index 0 with full width and content height, before any ad has
        // loaded; onBannerAdLoaded makes it visible.
        bannerContainer.addView(banner, 0, layoutParams);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                banner.setVisibility(View.VISIBLE);
                Log.e("onLoad===>", "onloaddd");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                Log.e("errorIronsrc===>", "" + ironSourceError);
                // The view change is posted with runOnUiThread, because views may only be changed
                // on the UI thread and removing all views from the container takes the banner out
                // of the layout.
                DashboardMoreActivity.this.runOnUiThread(new Runnable() {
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

        // The SDK is initialised for the banner unit before loadBanner; the listener was attached
        // beforehand, so it is in place for the load result.
        IronSource.init(this, getApplicationContext().getString(R.string.app_key_ironsource), IronSource.AD_UNIT.BANNER);
        IronSource.loadBanner(banner);

        Vungle.init(getApplicationContext().getString(R.string.app_id_vungle), getApplicationContext(), new InitCallback() {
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

        // This counter is the same one CurrentAffairsActivity reads. When it is at 10 it is reset
        // to 1 and the interstitial is shown; otherwise it goes up by one. Counting from 1, that
        // gives an ad on every tenth open across the two screens.
        if (preferenceUtils.adCount() == 10) {
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        } else {
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }

        llCurrentAffairs.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llNews.setOnClickListener(this);
        llChatRoom.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each menu entry starts its screen on top of this one without finishing it, so back
        // returns here.
        switch (v.getId()) {
            case R.id.llCurrentAffairs:
                startActivity(new Intent(DashboardMoreActivity.this, CurrentAffairsActivity.class));
                break;
            case R.id.llNews:
                startActivity(new Intent(DashboardMoreActivity.this, NewsListActivity.class));
                break;
            case R.id.llChatRoom:
                startActivity(new Intent(DashboardMoreActivity.this, ChatListActivity.class));
                break;
            case R.id.llSetting:
                startActivity(new Intent(DashboardMoreActivity.this, SettingActivity.class));
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // IronSource is told when the screen resumes and pauses, so its state matches this
        // activity's lifecycle.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The banner created in onCreate is destroyed before super.onDestroy, while the activity
        // is still being torn down.
        IronSource.destroyBanner(banner);
        super.onDestroy();
    }
}
