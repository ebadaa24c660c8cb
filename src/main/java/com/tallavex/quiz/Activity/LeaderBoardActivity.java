/*
 * Shows a paged leaderboard of user scores, with a header for the signed-in user's own rank, name,
 * score and picture, plus AdMob and Vungle banners. onCreate starts a store version check, loads
 * ads and counts visits for an interstitial. When online, it asks whether the user is blocked and
 * fetches page 1 through getLeaderBoard, which creates the adapter and sets pageSize from the
 * server's total. A scroll listener then calls loadData to append later pages; the two share
 * currentPage, isLoading, pageSize and the adapter. StoreVersionTask reads the version shown on
 * the store page and, when it differs from the installed one, opens the update dialog built by
 * appUpdate.
 */
package com.tallavex.quiz.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Adapter.LeaderboardAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseUserBlockStatus;
import com.tallavex.quiz.WS.Response.ResponseUserScoreList;
import com.tallavex.quiz.WS.RestApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Only the back arrow is registered with this click listener.
 */
public class LeaderBoardActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private PreferenceUtils preferenceUtils;
    private RecyclerView rvLeaderBoard;
    /**
     * Created by getLeaderBoard from page 1; loadData only adds rows to it.
     */
    LeaderboardAdapter leaderboardAdapter;
    TextView tvUserName, tvRank, tvScore;
    CircleImageView cIvCategory;
    /**
     * Header values for the current user, taken from page 1 only; they stay null when the user
     * isn't among its rows.
     */
    String strIndex,strScore,strName,strImage;
    private RelativeLayout progressbar;
    /**
     * Holds only the rows of the latest response; each page overwrites it.
     */
    public List<ResponseUserScoreList.User_score_list> user_score_list;
    private LinearLayout llVnglBanner;
    /**
     * Number of the last page loaded; page 1 comes from getLeaderBoard, so loadData requests
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Only ever false in this class, so isLoading alone decides whether a scroll load may start.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private boolean isFirstPage = false;
    GridLayoutManager layoutManager;
    /**
     * One tenth of the server's Total; the scroll listener needs at least this many rows before
     * loading more.
     */
    int pageSize;
    /**
     * Parsed from Total in the first-page response; zero until that response arrives.
     */
    int intResponseItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);

        cc = new CommonClass(this);
        preferenceUtils = new PreferenceUtils(this);
        progressbar = findViewById(R.id.progressbar);
        llVnglBanner = findViewById(R.id.llVnglBanner);

        // The version check runs in the background and only acts once onPostExecute compares the
        // versions.
        if (cc.isOnline()) {
            new StoreVersionTask().execute();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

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

        // The banner view is added only after the placement loads and reports it can play, so
        // llVnglBanner stays empty on load errors.
        Banners.loadBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {

                if (Banners.canPlayAd(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER)) {

                    VungleBanner vungleBanner = Banners.getBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, null);

                    llVnglBanner.addView(vungleBanner);
                }
            }

            @Override
            public void onError(String placementId, VungleException e) {

            }
        });

        // The visit counter is kept in preferences and runs from 1 to 10 across openings of this
        // screen. For example, an opening at 9 stores 10 with no ad, and the next opening finds
        // 10, resets it to 1 and shows the interstitial, so the ad appears once per ten openings.
        if (preferenceUtils.adCount()==10){
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        }else {
            preferenceUtils.setAdCount(preferenceUtils.adCount()+1);
        }

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.leader_board));

        ImageView ivBack = findViewById(R.id.ivBack);

        rvLeaderBoard = findViewById(R.id.rvLeaderBoard);

        tvUserName = findViewById(R.id.tvUserName);
        tvRank = findViewById(R.id.tvRank);
        tvScore = findViewById(R.id.tvScore);
        cIvCategory = findViewById(R.id.cIvCategory);

        rvLeaderBoard.setNestedScrollingEnabled(false);
        rvLeaderBoard.setHasFixedSize(false);

        // A grid with one span lays rows out as a single column; the scroll listener reads its
        // counts and positions.
        layoutManager = new GridLayoutManager(LeaderBoardActivity.this, 1);
        rvLeaderBoard.setLayoutManager(layoutManager);

        ivBack.setOnClickListener(this);

        // The block check and the first-page request are sent together, and neither waits for the
        // other.
        if (cc.isOnline()) {

            getUserBlockStatus();

            getLeaderBoard();

        } else {
            cc.showToast(getString(R.string.msg_no_internet));
        }

        isLoading = false;
        isLastPage = false;
        isFirstPage = false;
        // Integer division, so a Total of 95 gives 9. This runs while the first-page request is
        // still in flight; getLeaderBoard sets it again once intResponseItemCount is parsed.
        pageSize = intResponseItemCount / 10;

        rvLeaderBoard.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Blocks a second request while one is in flight. A page answered with code 200 and
                // a non-null list, or a failed or non-200 one, clears isLoading; a page without a
                // list stops all further loading.
                boolean isNotLoadingAndNotLastPage = !isLoading && !isLastPage;
                // True when the last row is on screen; for example, 10 rows with the first visible
                // at 4 and 6 visible gives 4 + 6 >= 10.
                boolean isAtLastItem = visibleItemCount + firstVisibleItemPosition >= totalItemCount;
                // Position is -1 while the list shows no rows, which keeps an empty list from
                // triggering a load.
                boolean isValidFirstItem = firstVisibleItemPosition >= 0;
                // With a Total of 95, pageSize is 9, so at least 9 rows must be present before
                // scroll loads begin.
                boolean totalItemMoreThanPageSize = totalItemCount >= pageSize;
                boolean shouldLoadMore = isValidFirstItem && isAtLastItem && totalItemMoreThanPageSize && isNotLoadingAndNotLastPage;
                if (shouldLoadMore) {
                    loadData(false);
                }
            }
        });

    }

    /**
     * Fetches the next page and adds it to the adapter. isLoading is set before the request is
     * sent, so the scroll listener starts no second request until a response or failure clears it.
     */
    private void loadData(boolean b) {
        progressbar.setVisibility(View.VISIBLE);
        isLoading = true;
        // if not initial load i.e. if page > 1
        progressbar.setVisibility(View.VISIBLE);
        // Increments when the page arrives, so the first scroll load asks for page 2 after
        // getLeaderBoard fetched page 1, and a failed one is asked for again.
        RestApi.createAPI().getLeaderBoardData(currentPage + 1).enqueue(new Callback<ResponseUserScoreList>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUserScoreList> call, @NonNull retrofit2.Response<ResponseUserScoreList> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        user_score_list = response.body().user_score_list;

                        if (user_score_list == null) return;

                        // isFirstPage stays false in this class, so every scroll-loaded page is
                        // appended after the existing rows.
                        if (!isFirstPage)
                            leaderboardAdapter.addItems(user_score_list);
                        else
                            leaderboardAdapter.setItems(user_score_list);

                        // Advances only on a successful page; after page 1 and two appended pages
                        // it is 3, and the next call asks for page 4.
                        currentPage += 1;
                        isLoading = false;

                    } else {
                        isLoading = false;
                        // A non-200 code shows the server's message and clears isLoading, so the
                        // same page is requested again on the next scroll.
                        cc.showAlert(response.body().message);
                    }
                } else {
                    isLoading = false;
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUserScoreList> call, @NonNull Throwable t) {
                isLoading = false;
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    /**
     * Treats any code other than 200 as a blocked account. The dialog can't be cancelled, so its
     * OK button is the only way on; it logs out and returns to LoginActivity.
     */
    private void getUserBlockStatus() {
        RestApi.createAPI().userBlockStatus(preferenceUtils.getUserId()).enqueue(new Callback<ResponseUserBlockStatus>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUserBlockStatus> call, @NonNull retrofit2.Response<ResponseUserBlockStatus> response) {
                if (response.isSuccessful()) {
                    if (response.body().code != 200) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LeaderBoardActivity.this);
                        alertDialog.setMessage(response.body().message);
                        alertDialog.setCancelable(false);

                        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(@NonNull DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                cc.logout();
                                Intent intent = new Intent(LeaderBoardActivity.this, LoginActivity.class);
                                // Clearing the task means Back on the login screen can't return to
                                // screens of the logged-out session.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });

                        AlertDialog alert = alertDialog.create();
                        alert.show();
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
     * Loads page 1, builds the adapter from it, chooses between the list and the empty-data text,
     * sets pageSize from Total, and fills the header from the current user's row.
     */
    private void getLeaderBoard() {
        progressbar.setVisibility(View.VISIBLE);

        RestApi.createAPI().getLeaderBoardData(1).enqueue(new Callback<ResponseUserScoreList>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUserScoreList> call, @NonNull retrofit2.Response<ResponseUserScoreList> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {

                        user_score_list = response.body().user_score_list;
                        // A page with no rows may come without the list.
                        if (user_score_list == null) user_score_list = new ArrayList<>();

                        // An empty first page hides the list and shows tvNoData; the empty adapter
                        // is still attached.
                        if (user_score_list.size() != 0) {
                            rvLeaderBoard.setVisibility(View.VISIBLE);
                            findViewById(R.id.tvNoData).setVisibility(View.GONE);
                        } else {
                            rvLeaderBoard.setVisibility(View.GONE);
                            findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                        }

                        leaderboardAdapter = new LeaderboardAdapter(LeaderBoardActivity.this, user_score_list);
                        rvLeaderBoard.setAdapter(leaderboardAdapter);

                        // Total arrives as text; for example, "95" parses to 95 and gives a
                        // pageSize of 9.
                        intResponseItemCount = Integer.parseInt(response.body().Total);
                        pageSize = intResponseItemCount / 10;

                        // Compares user ids without regard to case. If several rows match, the
                        // last one wins.
                        for (int i = 0; i < user_score_list.size(); i++) {
                            if (preferenceUtils.getUserId().equalsIgnoreCase(user_score_list.get(i).user_id)) {
                                strIndex = user_score_list.get(i).index_no;
                                strScore = user_score_list.get(i).total_score;
                                strName = user_score_list.get(i).username;
                                strImage = user_score_list.get(i).image;
                            }
                        }

                        // When the user had no row on page 1, these fields still hold null, so the
                        // header texts are left empty.
                        tvUserName.setText(strName);
                        tvRank.setText(strIndex);
                        tvScore.setText(strScore);

                        // The default user drawable is shown while the picture loads and when it
                        // can't be loaded.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.user);
                        requestOptions.error(R.drawable.user);

                        Glide.with(LeaderBoardActivity.this).load(strImage).apply(requestOptions).into(cIvCategory);

                    } else {
                        // The progress bar was already hidden above for every successful HTTP
                        // response.
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUserScoreList> call, @NonNull Throwable t) {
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

    /**
     * Builds a custom dialog that neither Back nor an outside touch can close. Update opens this
     * package's store page, and No dismisses the dialog.
     */
    protected void appUpdate() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(LeaderBoardActivity.this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_app_close, null);
        dialog.setView(dialogLayout);

        AppCompatTextView tvMessage = dialogLayout.findViewById(R.id.appTvMsg);
        AppCompatTextView tvYes = dialogLayout.findViewById(R.id.appTvYes);
        AppCompatTextView tvNo = dialogLayout.findViewById(R.id.appTvNo);

        tvMessage.setText("Latest version available");
        tvYes.setText("Update");

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, Update does nothing and the dialog stays open.
                if (cc.isOnline()) {
                    final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it.
                    rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // The market scheme needs an app that can handle it; if starting it throws,
                    // the store's web page is opened in a browser instead.
                    try {
                        startActivity(rateAppIntent);
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Reads the version published on the Play Store and offers an update when it differs
    private class StoreVersionTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Written by doInBackground on a worker thread and read by onPostExecute on the main
         * thread. It stays null if the fetch or the parse fails.
         */
        String liveVersionName;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Waits up to 30000 ms for the store page and sends a desktop browser user agent
                // and a referrer with the request.
                Document doc = Jsoup.connect(RestApi.storeUrl())
                        .timeout(30000) //Timeout of the document recovery
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // Takes the eighth element with class htlgb as the version text. Any exception,
                // including a page with fewer matches, is only logged and leaves liveVersionName
                // null.
                Elements el = doc.select(".htlgb");
                liveVersionName = el.get(7).ownText();
                Log.e("liveVersionName==>>", "" + liveVersionName);
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Reads the installed versionName of this package for comparison with the store
                // value.
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pi.versionName;
                Log.e("version==>>", "" + version);
                // Any case-insensitive difference triggers the dialog, not only a newer store
                // version. When the fetch failed (null), or the screen has been left meanwhile,
                // nothing is shown.
                if (liveVersionName != null && !liveVersionName.equalsIgnoreCase(version) && !isFinishing())
                    appUpdate();
            } catch (PackageManager.NameNotFoundException e) {
                // If the package can't be found, the stack trace is printed and no dialog is
                // shown.
                e.printStackTrace();
            }
        }
    }
}
