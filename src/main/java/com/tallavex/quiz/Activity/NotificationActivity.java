/*
 * Shows the server's notifications as a paged single-column list, surrounded by ad banners and
 * guarded by a user block check. onCreate sets up the ads, the list and a scroll listener. When
 * the device is online, it then sends the block-status request and calls getNotification, which
 * loads page 1 and creates the adapter. Scrolling to the end calls loadData, which fetches the
 * next page and appends it to that same adapter. The fields currentPage, isLoading and pageSize
 * carry the paging state between these asynchronous callbacks, and Retrofit delivers those
 * callbacks on the main thread.
 */
package com.tallavex.quiz.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Adapter.NotificationAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseNotificationList;
import com.tallavex.quiz.WS.Response.ResponseUserBlockStatus;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own back button: onClick is registered only on ivBack.
 */
public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private RecyclerView rvNotification;
    private RelativeLayout progressbar;
    private PreferenceUtils preferenceUtils;
    private NotificationAdapter notificationAdapter;
    /**
     * Highest page number loaded so far. It starts at 1 because getNotification always loads page
     * 1.
     */
    private int currentPage = 1;

    GridLayoutManager layoutManager;
    private boolean isLastPage = false;
    /**
     * True from the moment loadData sends a request until its response or failure is handled. The
     * scroll listener checks it, so a burst of scroll events sends only one page request.
     */
    private boolean isLoading = false;
    /**
     * Set from the page-1 total divided by 10. The scroll listener asks for another page only when
     * the adapter already holds at least this many rows.
     */
    int pageSize;
    /**
     * Selects append (false) or replace (true) in loadData. It is set only to false in this class.
     */
    private boolean isFirstPage = false;
    /**
     * Overwritten by every page response, whether page 1 or a later page, so it holds only the
     * most recent page's rows.
     */
    public List<ResponseNotificationList.Notification_list> notification_list;
    /**
     * Receives the Vungle banner view once the placement reports that it can play.
     */
    private LinearLayout llVnglBanner;

    /**
     * Parsed from the Total field of the page-1 response. It stays 0 until that response arrives.
     */
    int intResponseItemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        cc = new CommonClass(this);
        preferenceUtils = new PreferenceUtils(this);

        llVnglBanner = findViewById(R.id.llVnglBanner);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The AdMob banner loads from an empty request, independently of the list.
        adView.loadAd(adRequest);

        // All three init callbacks are empty, so an init error changes nothing on this screen.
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

        // Load the Vungle banner placement and show it once it can be played
        Banners.loadBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                // The banner is attached only when the placement can play, so an ad that loads but
                // cannot play leaves the container empty.
                if (Banners.canPlayAd(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER)) {

                    VungleBanner banner = Banners.getBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, null);
                    llVnglBanner.addView(banner);
                }
            }

            @Override
            public void onError(String id, VungleException exception) {
            }
        });


        // Persisted ad counter. A visit that finds it at 10 resets it to 1 and shows an
        // interstitial; any other visit adds one. Starting from 1, nine visits raise it to 10 and
        // the tenth visit shows the ad. NotificationDetailActivity advances the same counter.
        if (preferenceUtils.adCount() == 10) {
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        } else {
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }
        progressbar = findViewById(R.id.progressbar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.notification));
        ImageView ivBack = findViewById(R.id.ivBack);
        rvNotification = findViewById(R.id.rvNotification);
        rvNotification.setNestedScrollingEnabled(false);
        rvNotification.setHasFixedSize(false);
        // A one-column GridLayoutManager lays rows out as a vertical list. The scroll listener
        // reads its counts.
        layoutManager = new GridLayoutManager(NotificationActivity.this, 1);
        rvNotification.setLayoutManager(layoutManager);
        ivBack.setOnClickListener(this);


        // When offline, the list never gets an adapter. findFirstVisibleItemPosition then returns
        // -1, so the scroll listener never calls loadData.
        if (cc.isOnline()) {
            getUserBlockStatus();
            getNotification();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        isLoading = false;
        isLastPage = false;
        isFirstPage = false;
        // This runs while the getNotification request is still pending, so getNotification sets
        // it again from the count it reads. Integer division applies: a total of 45 gives 4.
        pageSize = intResponseItemCount / 10;
        rvNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child count is the number of rows currently on screen, item count is the number
                // of rows in the adapter, and first visible position is -1 when no row is shown.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


                // The next page loads once the last row is on screen, and not while a page is
                // loading.
                if (!isLoading && !isLastPage) {
                    // Example: with 10 rows and 4 visible starting at position 6, 4 + 6 >= 10
                    // holds. With pageSize 4, 10 >= 4 also holds, so loadData(false) runs.
                    if (firstVisibleItemPosition >= 0 && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                            && totalItemCount >= pageSize) {
                        loadData(false);
                    }
                }
            }
        });
    }

    /**
     * Fetches the page after currentPage and appends its rows to the adapter that getNotification
     * created, so getNotification's response must arrive before this runs.
     */
    private void loadData(boolean isPullRefresh) {

        progressbar.setVisibility(View.VISIBLE);
        isLoading = true;
        progressbar.setVisibility(View.VISIBLE);

        // The page number advances when the page arrives. The first call asks for page 2, and a
        // failed call clears isLoading, so that page is asked for again.
        Call<ResponseNotificationList> responseCall = RestApi.createAPI().getNotification(currentPage + 1);
        responseCall.enqueue(new Callback<ResponseNotificationList>() {

            @Override
            public void onResponse(@NonNull Call<ResponseNotificationList> call, @NonNull Response<ResponseNotificationList> response) {
                // A non-2xx HTTP status goes to the outer else branch. A 2xx status with an app
                // code other than 200 shows the server's message instead.
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        notification_list = response.body().notification_list;

                        if (notification_list == null) {
                            return;
                        }

                        // isFirstPage stays false, so every page goes through addItems and lands
                        // after the rows already shown.
                        if (!isFirstPage) {
                            notificationAdapter.addItems(notification_list);
                        } else {
                            notificationAdapter.setItems(notification_list);
                        }
                        // currentPage advances only after rows are added. Example: after page 1,
                        // this response was page 2, currentPage becomes 2, and the next scroll
                        // requests page 3.
                        currentPage = currentPage + 1;
                        isLoading = false;
                    } else {
                        isLoading = false;
                        // currentPage is left unchanged here, so a later scroll asks for the same
                        // page again.
                        cc.showAlert(response.body().message);
                    }
                } else {
                    isLoading = false;
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseNotificationList> call, @NonNull Throwable t) {
                // Clearing isLoading lets the next scroll retry the same page, because currentPage
                // did not move.
                isLoading = false;
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    /**
     * Asks the server about the stored user id. On a successful HTTP response with any code other
     * than 200, it shows the server's message in a dialog that the back button cannot close. The
     * dialog's OK button logs out and restarts at LoginActivity. HTTP or network failures only
     * show a message.
     */
    private void getUserBlockStatus() {
        Call<ResponseUserBlockStatus> responseCall = RestApi.createAPI().userBlockStatus(preferenceUtils.getUserId());
        responseCall.enqueue(new Callback<ResponseUserBlockStatus>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUserBlockStatus> call, @NonNull Response<ResponseUserBlockStatus> response) {
                if (response.isSuccessful()) {
                    if (response.body().code != 200) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this);
                        builder.setMessage(response.body().message);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                cc.logout();
                                Intent intent = new Intent(NotificationActivity.this, LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK empties the current task, so
                                // back from the login screen does not return to these screens.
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

    /**
     * Loads page 1, toggles tvNoData for an empty list, and replaces the adapter that loadData
     * later appends to. A code of 200 without a list counts as no rows.
     */
    public void getNotification() {
        progressbar.setVisibility(View.VISIBLE);
        // Always requests page 1, whatever the value of currentPage.
        Call<ResponseNotificationList> responseCall = RestApi.createAPI().getNotification(1);
        responseCall.enqueue(new Callback<ResponseNotificationList>() {
            @Override
            public void onResponse(@NonNull Call<ResponseNotificationList> call, @NonNull Response<ResponseNotificationList> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        notification_list = response.body().notification_list;
                        // A page with no items may come without the list.
                        if (notification_list == null) notification_list = new ArrayList<>();
                        if (notification_list.size() != 0) {
                            rvNotification.setVisibility(View.VISIBLE);
                            findViewById(R.id.tvNoData).setVisibility(View.GONE);
                        } else {
                            rvNotification.setVisibility(View.GONE);
                            findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                        }

                        // A new adapter replaces any earlier one, so a repeated call resets the
                        // list to page 1's rows.
                        notificationAdapter = new NotificationAdapter(NotificationActivity.this, notification_list);
                        rvNotification.setAdapter(notificationAdapter);

                        // Total arrives as text. A value that is not a plain integer makes
                        // parseInt throw NumberFormatException inside this callback.
                        intResponseItemCount = Integer.parseInt(response.body().Total);
                        // Example: Total "23" gives pageSize 2, so paging can start once at least
                        // 2 rows are present.
                        pageSize = intResponseItemCount / 10;

                    } else {
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseNotificationList> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));


            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only ivBack has this listener, so the switch needs just one case.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
