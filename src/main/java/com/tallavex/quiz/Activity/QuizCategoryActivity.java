/*
 * Shows the quiz difficulty levels in a two-column grid under an auto-swiping banner slider, and
 * keeps an attempt counter in step with the server. onCreate binds the views, loads an AdMob
 * banner, and advances an interstitial counter kept through PreferenceUtils. It also starts a
 * background scrape of the store listing and, when online, enqueues three Retrofit requests: block
 * status, category list and banners. Their callbacks run on the main thread and fill the views,
 * and a block-status code other than 200 forces a logout. onResume repeats the block-status and
 * category requests, so the attempt label is reloaded whenever the screen returns to the front.
 */
package com.tallavex.quiz.Activity;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallavex.quiz.Adapter.CategoryListAdapter;
import com.tallavex.quiz.Adapter.SliderPagerAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseAttemptCount;
import com.tallavex.quiz.WS.Response.ResponseBannerList;
import com.tallavex.quiz.WS.Response.ResponseCatgoryList;
import com.tallavex.quiz.WS.Response.ResponseUserBlockStatus;
import com.tallavex.quiz.WS.RestApi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private RecyclerView rvCategoryList;
    private RelativeLayout progressbar;
    /**
     * Only the Timer created by the latest successful banner response is kept here, and onDestroy
     * cancels that one.
     */
    Timer timer;
    private ViewPager viewPager;
    TextView tvAttempt;

    private String dbScore;
    CategoryListAdapter categoryListAdapter;
    /**
     * Set from each category response and handed to CategoryListAdapter; its size decides whether
     * the grid or tvNoData is shown.
     */
    public List<ResponseCatgoryList.Difficulty_list> difficulty_list;
    private PreferenceUtils preferenceUtils;
    /**
     * Total attempt limit as the server sends it. The string "0" is shown as unlimited (∞), and
     * the same string is passed into CategoryListAdapter.
     */
    private String attempt;
    /**
     * Seeded from the server's remaining_attempt and raised by one on every detail click before
     * insertAttempt posts it, so it counts upward. For example, a server value of 2 is sent as 3
     * after the first click.
     */
    int remainingAttempt;
    SliderPagerAdapter sliderPagerAdapter;
    /**
     * Read by the swipe task on each tick to know when to wrap back to the first page.
     */
    public List<ResponseBannerList.Benner_list> benner_list;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_category);
        cc = new CommonClass(this);
        preferenceUtils=new PreferenceUtils(this);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Every screen entry advances the counter. When it reads 10 it is reset to 1 and an
        // interstitial is shown, so starting from 1 the ad appears on every tenth entry.
        // QuizSubCategoryActivity runs the same logic through the same PreferenceUtils calls.
        if (preferenceUtils.adCount() == 10) {
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        } else {
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }

        progressbar = findViewById(R.id.progressbar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.quiz));

        ImageView ivBack = findViewById(R.id.ivBack);
        viewPager=findViewById(R.id.viewPager);
        rvCategoryList = findViewById(R.id.rvCategoryList);
        tvAttempt=findViewById(R.id.tvAttempt);

        rvCategoryList.setNestedScrollingEnabled(false);
        rvCategoryList.setHasFixedSize(false);
        // Span count 2 places two difficulty cards per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvCategoryList.setLayoutManager(manager);

        ivBack.setOnClickListener(this);

        // Compare the installed version with the one listed on the store
        if (cc.isOnline()) {
            // The scrape runs off the main thread; the comparison and any update dialog happen in
            // onPostExecute, back on the main thread.
            new StoreVersionTask().execute();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        // These three requests finish in any order. The banner and category calls both show the
        // shared progressbar and each hides it when done, so the first to finish hides it while
        // the other may still be loading.
        if (cc.isOnline()) {
            getUserBlockStatus();
            getCategoryList();
            getBannerList();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }
    }

    /**
     * Asks the server whether this user is blocked. No progress indicator is shown, and a 200 code
     * leaves the screen as it is.
     */
    private void getUserBlockStatus() {
        Call<ResponseUserBlockStatus> call = RestApi.createAPI().userBlockStatus(preferenceUtils.getUserId());
        call.enqueue(new Callback<ResponseUserBlockStatus>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUserBlockStatus> call, @NonNull Response<ResponseUserBlockStatus> response) {
                if (response.isSuccessful()) {
                    // Assumes a non-null body on a successful response. Any code other than 200 is
                    // treated as blocked, and the server's message is shown.
                    if (response.body().code == 200) {
                       //user in active
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuizCategoryActivity.this);
                        builder.setMessage(response.body().message);
                        // The dialog cannot be dismissed with Back or an outside tap, so OK, which
                        // logs out, is the only way forward.
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            cc.logout();
                            Intent intent = new Intent(QuizCategoryActivity.this, LoginActivity.class);
                            // These flags clear the existing task, so Back from the login screen
                            // cannot return to this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        });
                        AlertDialog alert1 = builder.create();
                        alert1.show();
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
     * Loads banners into the ViewPager through SliderPagerAdapter and starts the auto-swipe timer
     * once they arrive.
     */
    private void getBannerList() {
        progressbar.setVisibility(View.VISIBLE);
        Call<ResponseBannerList> call = RestApi.createAPI().getBannerList();
        call.enqueue(new Callback<ResponseBannerList>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBannerList> call, @NonNull Response<ResponseBannerList> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);

                    if (response.body().code == 200) {
                        benner_list = response.body().benner_list;
                        sliderPagerAdapter = new SliderPagerAdapter(QuizCategoryActivity.this, benner_list);
                        viewPager.setAdapter(sliderPagerAdapter);

                        TimerTask swipeTimer = new TimerTask() {
                            @Override
                            public void run() {

                                // TimerTask.run executes on the Timer's own thread, so the page
                                // change is posted to the ViewPager to run on the main thread,
                                // where views may be touched.
                                viewPager.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Wraps at the last page: with three banners the pages go
                                        // 0, 1, 2, then back to 0.
                                        if (viewPager.getCurrentItem() + 1 == benner_list.size()) {
                                            viewPager.setCurrentItem(0);
                                        } else {
                                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                        }
                                    }
                                });

                            }
                        };
                        timer = new Timer();
                        // The first swipe comes after 3 s, then one every 3 s, until onDestroy
                        // cancels it. A new Timer is created on every successful banner response.
                        timer.schedule(swipeTimer, 3000, 3000);
                    } else {
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBannerList> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }


    /**
     * Fetches the difficulty list plus the user's score and attempt figures. It stores the figures
     * through PreferenceUtils and rebuilds the grid adapter on every call, including each call
     * from onResume.
     */
    public void getCategoryList() {
        progressbar.setVisibility(View.VISIBLE);
        Call<ResponseCatgoryList> call = RestApi.createAPI().getCategoryList(preferenceUtils.getUserId());
        call.enqueue(new Callback<ResponseCatgoryList>() {
            @Override
            public void onResponse(@NonNull Call<ResponseCatgoryList> call, @NonNull Response<ResponseCatgoryList> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        dbScore=response.body().score;
                        attempt=response.body().total_attempt;
                        // remaining_attempt must be a decimal integer string; Integer.parseInt
                        // throws NumberFormatException on anything else, including null.
                        remainingAttempt=Integer.parseInt(response.body().remaining_attempt);

                        difficulty_list=response.body().difficulty_list;
                        categoryListAdapter=new CategoryListAdapter(QuizCategoryActivity.this,difficulty_list,attempt);
                        rvCategoryList.setAdapter(categoryListAdapter);
                        // The label below reads the attempt count back from PreferenceUtils rather
                        // than from the local field, so it shows the value just stored.
                        preferenceUtils.setScoreCount(dbScore);
                        preferenceUtils.setAttempt(remainingAttempt);
                        // For example, a stored count of 3 with total_attempt "5" shows "Attempt :
                        // 3 / 5", while total_attempt "0" shows "Attempt : 3 / ∞".
                        if (attempt.equalsIgnoreCase("0")){
                            tvAttempt.setText("Attempt : "+preferenceUtils.getAttempt()+" / \u221E");
                        }else {
                            tvAttempt.setText("Attempt : "+preferenceUtils.getAttempt()+" / "+attempt);
                        }
                        // Each detail click bumps the local counter and posts it. The label is not
                        // touched here and only changes when the next category response is
                        // displayed, such as the one onResume triggers.
                        categoryListAdapter.setOnDetailClick(new CategoryListAdapter.OnDetailsClick() {
                            @Override
                            public void onDetailClick(int position) {
                                remainingAttempt++;
                                insertAttempt(remainingAttempt);
                            }
                        });

                        // An empty list hides the grid and shows tvNoData instead; a null list
                        // would throw here.
                        if (difficulty_list.size()!=0){
                            rvCategoryList.setVisibility(View.VISIBLE);
                            findViewById(R.id.tvNoData).setVisibility(View.GONE);
                        }else{
                            rvCategoryList.setVisibility(View.GONE);
                            findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                        }
                    } else {
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseCatgoryList> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }


    /**
     * Posts the new attempt count for this user. Inside this method the int parameter hides the
     * String field attempt, and it is sent as its decimal string.
     */
    private void insertAttempt(int attempt) {
        progressbar.setVisibility(View.VISIBLE);
        Call<ResponseAttemptCount> call = RestApi.createAPI().addAttemptCount(preferenceUtils.getUserId(), String.valueOf(attempt));
        call.enqueue(new Callback<ResponseAttemptCount>() {
            @Override
            public void onResponse(@NonNull Call<ResponseAttemptCount> call, @NonNull Response<ResponseAttemptCount> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    // A 200 code needs no feedback. Other codes show the server's message, and the
                    // local counter is not rolled back.
                    if (response.body().code == 200) {

                    } else {
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseAttemptCount> call, @NonNull Throwable t) {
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
     * Runs after onCreate as well, so on first launch the block-status and category requests are
     * each sent twice. Banners are not reloaded here, so no extra swipe Timer is started on
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cc.isOnline()) {
            getUserBlockStatus();
            getCategoryList();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

    }

    /**
     * Stops the swipe Timer so its task no longer posts page changes after the activity is gone.
     * timer is null when no banner response has succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Shows a non-cancellable update prompt built from dialog_app_close. "Update" opens the store
     * listing for this package, and the "No" button is the only control that closes the dialog.
     */
    protected void appUpdate() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_app_close, null);
        alertDialog.setView(dialogView);
        AppCompatTextView appTvMsg = dialogView.findViewById(R.id.appTvMsg);
        AppCompatTextView appTvYes = dialogView.findViewById(R.id.appTvYes);
        AppCompatTextView appTvNo = dialogView.findViewById(R.id.appTvNo);
        appTvMsg.setText("Latest version available");
        appTvYes.setText("Update");
        appTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the tap does nothing and the dialog stays open; it is also left
                // open after the store opens.
                if (cc.isOnline()) {
                    final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    final Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // If no app handles the market scheme, startActivity throws
                    // ActivityNotFoundException, and the web listing is opened in a browser
                    // instead.
                    try {
                        startActivity(goMarket);
                    } catch (Exception exception) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getPackageName())));
                    }
                }
            }
        });
        appTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Scrapes the store listing page for the live version name in doInBackground and compares it
     * with the installed versionName in onPostExecute.
     */
    private class StoreVersionTask extends AsyncTask<Void, Void, Void> {
        String liveVersionName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request waits at most 30000 ms; a timeout or any other failure is caught
                // below and leaves liveVersionName null.
                Document doc = Jsoup.connect(RestApi.storeUrl())
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // Takes the text of the eighth element with class htlgb. A page with fewer such
                // elements makes get(7) throw, which the catch also turns into a null result.
                liveVersionName = doc.select(".htlgb").get(7).ownText(); //Android Version
                Log.e("liveVersionName==>>", "" + liveVersionName);
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Reads the installed versionName; if the package lookup fails, the comparison is
                // skipped and only the stack trace is printed.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = info.versionName;
                Log.e("version==>>", "" + version);
                // This is a plain case-insensitive string comparison, not a version ordering. Any
                // difference shows the prompt, including an installed "1.10" against a store
                // "1.9". A null name, left by any scrape failure, never prompts, and neither does
                // a screen that has been left meanwhile.
                if (liveVersionName != null && !liveVersionName.equalsIgnoreCase(version) && !isFinishing()) {
                    appUpdate();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


}
