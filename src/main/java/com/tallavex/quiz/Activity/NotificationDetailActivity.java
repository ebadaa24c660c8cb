/*
 * Shows one notification whose title and description arrive as the "title" and "description"
 * intent extras, framed by IronSource, AdMob and Vungle ads. onCreate builds and loads the
 * IronSource banner, starts the other ad libraries and advances the shared ad counter. When
 * online, it also checks the user's block status, and any answer code other than 200 forces a
 * logout to LoginActivity. The lifecycle methods forward resume and pause to IronSource and
 * destroy the banner together with the activity. Nothing is fetched for the text itself; it comes
 * only from the intent.
 */
package com.tallavex.quiz.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseUserBlockStatus;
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

public class NotificationDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout progressbar;
    private TextView tvTitleNotification, tvDescription;
    private CommonClass cc;
    private PreferenceUtils preferenceUtils;
    /**
     * Copied from the intent extras in onCreate. Either value is null when its extra is absent.
     */
    private String strTitle, strDescription;
    private ViewGroup llVnglBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        cc = new CommonClass(this);
        preferenceUtils = new PreferenceUtils(this);
        llVnglBanner = findViewById(R.id.llVnglBanner);

        // These keys must match the extras the sending screen puts into the intent.
        strTitle = getIntent().getStringExtra("title");
        strDescription = getIntent().getStringExtra("description");


        final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        // The banner field is declared lower in the class. It is created here, before its listener
        // is set and before IronSource.init and loadBanner run.
        banner = IronSource.createBanner(this, ISBannerSize.BANNER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Inserted at index 0 with full width and wrapped height, so it sits first in the
        // container.
        bannerContainer.addView(banner, 0, params);

        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // banner is loaded and presented to the user
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // banner failed to load - remove it from the container
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                // banner ad clicked by the user
            }

            @Override
            public void onBannerAdScreenPresented() {
                // banner ad presented to the user
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // banner ad dismissed
            }

            @Override
            public void onBannerAdLeftApplication() {
                // user left the application
            }
        });

        // Init covers only the BANNER unit and runs after the listener is attached, just before
        // loadBanner.
        IronSource.init(this, getApplicationContext().getString(R.string.app_key_ironsource), IronSource.AD_UNIT.BANNER);
        IronSource.loadBanner(banner);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Vungle.init(getApplicationContext().getString(R.string.app_id_vungle), getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(VungleException exception) {

            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {

            }
        });

        // Uses the same persisted counter as the notification list. The visit that finds it at 10
        // resets it to 1 and calls showFullAd; every other visit adds one.
        if (preferenceUtils.adCount() == 10) {
            preferenceUtils.setAdCount(1);
            cc.showFullAd();
        } else {
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }

        // Only the block check needs the network. The title and description below are set from the
        // extras even when offline.
        if (cc.isOnline()) {
            getUserBlockStatus();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }
        progressbar = findViewById(R.id.progressbar);
        tvTitleNotification = findViewById(R.id.tvTitleNotification);
        tvDescription = findViewById(R.id.tvDescription);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.notification));
        ImageView ivBack = findViewById(R.id.ivBack);
        tvTitleNotification.setText(strTitle);
        tvDescription.setText(strDescription);
        ivBack.setOnClickListener(this);

    }

    /**
     * Same check as on the notification list. A successful HTTP response whose code is not 200
     * shows the server's message in a dialog that cannot be cancelled, and its OK button logs out
     * and restarts the task at LoginActivity. Other failures only show a message and leave the
     * user on this screen.
     */
    private void getUserBlockStatus() {
        Call<ResponseUserBlockStatus> responseCall = RestApi.createAPI().userBlockStatus(preferenceUtils.getUserId());
        responseCall.enqueue(new Callback<ResponseUserBlockStatus>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUserBlockStatus> call, @NonNull Response<ResponseUserBlockStatus> response) {
                if (response.isSuccessful()) {
                    if (response.body().code != 200) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationDetailActivity.this);
                        builder.setMessage(response.body().message);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                cc.logout();
                                Intent intent = new Intent(NotificationDetailActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                } else {
                    cc.showToast(getString(R.string.msg_something_went_wrong));

                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUserBlockStatus> call, @NonNull Throwable t) {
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

    /**
     * Assigned in onCreate. The lifecycle methods below depend on it being set there.
     */
    IronSourceBannerLayout banner;

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to IronSource together with this activity.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // destroyBanner runs before super.onDestroy, while the banner is still inside this
        // activity's container.
        IronSource.destroyBanner(banner);
        super.onDestroy();
    }
}
