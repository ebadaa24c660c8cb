/*
 * Shows a paged list of current-affairs items in a one-column grid, with an AdMob banner, a Vungle
 * banner and a Vungle interstitial shown on every tenth open by a stored counter. When online,
 * onCreate starts two requests: a block-status check that can log the user out, and page 1 of the
 * list, which builds the adapter and reads the total count. A scroll listener then calls loadData
 * for the next page whenever the last item is visible and no request is running. The page fields
 * currentPage, isLoading, isLastPage and pageSize are shared by the listener and both response
 * callbacks, which all run on the main thread.
 */
package com.tallavex.quiz.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Adapter.CurrentAffairsAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseCurrentAffairs;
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

public class CurrentAffairsActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private RecyclerView rvCurrentAffairs;
    private CurrentAffairsAdapter currentAffairsAdapter;
    public List<com.tallavex.quiz.WS.Response.ResponseCurrentAffairs.Current_affair_list> current_affair_list;
    private RelativeLayout progressbar;
    PreferenceUtils preferenceUtils;
    private ViewGroup llVnglBanner;
    /**
     * Set only once a Vungle banner has loaded; onDestroy releases it when it is not null.
     */
    private VungleBanner vungleBanner;
    /**
     * Number of the last page shown; loadData asks for currentPage + 1 and steps this only after
     * that page arrives.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * True while a next-page request is in flight, so repeated scroll events cannot start a second
     * request for the same page.
     */
    private boolean isLoading = false;
    private boolean isFirstPage = false;
    GridLayoutManager layoutManager;
    /**
     * Total item count divided by 10, in whole numbers; for example a Total of 45 gives 4.
     */
    int pageSize;
    int intResponseItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_affairs);

        cc = new CommonClass(CurrentAffairsActivity.this);
        preferenceUtils = new PreferenceUtils(CurrentAffairsActivity.this);

        llVnglBanner = findViewById(R.id.llVnglBanner);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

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

        Banners.loadBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                // The banner is taken only if the SDK reports it playable for this placement and
                // size; otherwise the container stays as it is.
                if (Banners.canPlayAd(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER)) {
                    vungleBanner = Banners.getBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, null);
                    // Clearing the container first keeps it to a single banner if this callback
                    // runs more than once.
                    llVnglBanner.removeAllViews();
                    llVnglBanner.addView(vungleBanner);
                }
            }

            @Override
            public void onError(String id, VungleException e) {
            }
        });


        // The stored counter is shared with DashboardMoreActivity. The open that finds 10 resets
        // it to 1 and shows the interstitial; any other open adds one. Counting from 1, that means
        // an ad on every tenth open across both screens.
        if (preferenceUtils.adCount() == 10) {
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        } else {
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }

        progressbar = findViewById(R.id.progressbar);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.current_affairs));
        ImageView ivBack = findViewById(R.id.ivBack);
        rvCurrentAffairs = findViewById(R.id.rvCurrentAffairs);
        rvCurrentAffairs.setNestedScrollingEnabled(false);
        rvCurrentAffairs.setHasFixedSize(false);
        // A GridLayoutManager with one column; the scroll listener reads its child count and first
        // visible position.
        layoutManager = new GridLayoutManager(this, 1);
        rvCurrentAffairs.setLayoutManager(layoutManager);
        ivBack.setOnClickListener(this);

        // Both requests run only when online. When offline, the list, its adapter and
        // intResponseItemCount are never set. pageSize is set again once the first page has
        // given the count.
        if (cc.isOnline()) {
            getUserBlockStatus();
            getCurrentAffairs();
        } else
            cc.showToast(R.string.msg_no_internet);

        isLoading = false;
        isLastPage = false;
        isFirstPage = false;
        // Retrofit delivers responses later on the main thread, so intResponseItemCount is
        // normally still 0 here. pageSize therefore starts at 0, and the size check in the
        // listener passes for any list length until page 1 sets it.
        pageSize = intResponseItemCount / 10;
        rvCurrentAffairs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                boolean isNotLoadingAndNotLastPage = !isLoading && !isLastPage;
                // For example, with 5 rows visible, the first at position 15 and 20 items in all,
                // 5 + 15 >= 20 holds, so the bottom has been reached.
                boolean isAtLastItem = visibleItemCount + firstVisibleItemPosition >= totalItemCount;
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no row
                // is laid out; this check stops loading before any row exists.
                boolean isAtFirstItem = firstVisibleItemPosition >= 0;
                boolean isTotalMoreThanVisible = totalItemCount >= pageSize;
                boolean shouldLoadMore = isAtFirstItem && isAtLastItem && isTotalMoreThanVisible && isNotLoadingAndNotLastPage;

                if (shouldLoadMore) {
                    loadData(false);
                }
            }
        });

    }

    /**
     * Fetches the page after currentPage and appends it to the adapter that getCurrentAffairs
     * created, so it must only run after page 1 has set currentAffairsAdapter.
     */
    private void loadData(final boolean isFirst) {
        isLoading = true;
        progressbar.setVisibility(View.VISIBLE);
        // The page number advances only when the page arrives; a failed request clears isLoading,
        // so the next scroll asks for that page again.
        RestApi.createAPI().getCurrentAffairs(currentPage + 1).enqueue(new Callback<ResponseCurrentAffairs>() {
            @Override
            public void onResponse(@NonNull Call<ResponseCurrentAffairs> call, @NonNull Response<ResponseCurrentAffairs> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        current_affair_list = response.body().current_affair_list;

                        // A null list returns before isLoading is cleared, so the scroll listener
                        // makes no further requests after such a page.
                        if (current_affair_list == null) {
                            return;
                        }
                        // isFirstPage is set false in onCreate, so here each new page goes through
                        // addItems and is appended after the rows already shown.
                        if (!isFirstPage) {
                            currentAffairsAdapter.addItems(current_affair_list);
                        } else currentAffairsAdapter.setItems(current_affair_list);
                        currentPage++;
                        isLoading = false;

                    } else {
                        isLoading = false;
                        // A non-200 code clears isLoading but keeps currentPage, so the next
                        // scroll asks for the same page again.
                        cc.showAlert(response.body().message);
                    }
                } else {
                    isLoading = false;
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseCurrentAffairs> call, @NonNull Throwable t) {
                isLoading = false;
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });

    }

    /**
     * Asks the server whether the saved user is blocked. Any code other than 200 counts as
     * blocked, and the server's message is shown in a dialog.
     */
    private void getUserBlockStatus() {
        RestApi.createAPI().userBlockStatus(preferenceUtils.getUserId()).enqueue(new Callback<ResponseUserBlockStatus>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUserBlockStatus> call, @NonNull Response<ResponseUserBlockStatus> response) {
                if (response.isSuccessful()) {
                    if (response.body().code != 200) {
                        androidx.appcompat.app.AlertDialog.Builder ab = new androidx.appcompat.app.AlertDialog.Builder(CurrentAffairsActivity.this);
                        ab.setMessage(response.body().message);
                        // The dialog cannot be dismissed by back or by tapping outside, so the
                        // only way out is OK, which logs the user out.
                        ab.setCancelable(false);
                        ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cc.logout();
                                Intent i = new Intent(CurrentAffairsActivity.this, LoginActivity.class);
                                // Clearing the task makes LoginActivity the only screen left, so
                                // back cannot return to this screen after logout.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        });
                        ab.create().show();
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
     * Loads page 1 and sets up the adapter and pageSize that the scroll listener and loadData
     * depend on. It also switches between the list and the no-data text.
     */
    public void getCurrentAffairs() {
        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getCurrentAffairs(1).enqueue(new Callback<ResponseCurrentAffairs>() {
            @Override
            public void onResponse(@NonNull Call<ResponseCurrentAffairs> call, @NonNull Response<ResponseCurrentAffairs> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        current_affair_list = response.body().current_affair_list;
                        // A page with no items may come without the list.
                        if (current_affair_list == null) current_affair_list = new ArrayList<>();
                        if (current_affair_list.size() != 0) {
                            rvCurrentAffairs.setVisibility(View.VISIBLE);
                            findViewById(R.id.tvNoData).setVisibility(View.GONE);
                        } else {
                            rvCurrentAffairs.setVisibility(View.GONE);
                            findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                        }

                        // The adapter is built on the same list object it displays, and later
                        // pages are passed to it through addItems in loadData.
                        currentAffairsAdapter = new CurrentAffairsAdapter(CurrentAffairsActivity.this, current_affair_list);
                        rvCurrentAffairs.setAdapter(currentAffairsAdapter);

                        // The total arrives as a string and is parsed here; it is only used to
                        // work out pageSize.
                        intResponseItemCount = Integer.parseInt(response.body().Total);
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
            public void onFailure(@NonNull Call<ResponseCurrentAffairs> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ivBack is the only view registered with this listener, so back is the only action.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // vungleBanner stays null when no banner was ever added, so the check skips destroyAd in
        // that case.
        if (vungleBanner != null) {
            vungleBanner.destroyAd();
        }
        super.onDestroy();
    }

}
