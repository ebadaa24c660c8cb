/*
 * Runs one timed quiz round: it fetches questions for the chosen difficulty, shuffles each
 * question's options, and shows one question per page. After an answer is picked (announced on the
 * event bus) or the countdown runs out, it moves to the next page, or scores the whole round on
 * the last page. The score is added to a running total kept in preferences, sent to the server,
 * and then the result screen opens. Lifelines (skip, fifty-fifty, computer) each cost 2 coins and
 * work once, tracked through Session. Rewarded video ads add coins, and every coin change is
 * pushed to the server as the new total.
 */
package com.tallavex.quiz.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.tallavex.quiz.Adapter.QuestionAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.Constant;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.CommonClass.Session;
import com.tallavex.quiz.CommonClass.Utility;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseGetQuestionsTesting;
import com.tallavex.quiz.WS.Response.ResponsePointStore;
import com.tallavex.quiz.WS.Response.ResponseStoreScore;
import com.tallavex.quiz.WS.Response.ResponseUserProfile;
import com.tallavex.quiz.WS.RestApi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the lifeline and submit controls and as the connectivity
 * listener, so both callbacks below read and change the same fields: the timer, the page position
 * and the submit flag.
 */
public class QuestionActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectivityListener {
    private PreferenceUtils preferenceUtils;

    /**
     * Countdown for the current question. startTimer replaces it on every page change, and
     * onDestroy and the connectivity handler cancel whichever instance is current.
     */
    CountDownTimer cTimer = null;
    LinearLayout llFiftyFifty;
    LinearLayout llComputer;
    String strTakenTime;

    /**
     * Both totals are in marks, not counts. A right answer adds qMark and a wrong one adds half of
     * qMark, so with qMark 4 they grow in steps of 4 and 2.
     */
    double correctAnswer = 0;
    double wrongAnswer = 0;

    private TextView tvTime;
    private TextView tvTotalQuestion;

    private TextView tvPoints;
    Button btnSubmit;
    Button btnSubmitQuizTimeFinish;
    private ImageView ivPrevious;
    private ImageView ivNext;
    /**
     * The cid, difficulty, mark and time fields come from the launching intent and are passed on
     * unchanged to the result screen. time must be "H:M:S" text, because convert splits it on
     * colons.
     */
    private String cid;
    private CommonClass cc;
    private String difficulty;
    private String mark;
    private String time;
    String ians2;
    String ians3;
    /**
     * Replaced wholesale by the server's list when questions load. Its size is the page count that
     * the last-page checks compare against, and it is cleared once a round is submitted.
     */
    private List<ResponseGetQuestionsTesting.Result> results = new ArrayList<>();
    private ViewPager viewPager;

    private RelativeLayout progressbar;
    private TextView tvFiftyFifty;

    /**
     * This boolean field is separate from the Activity method isFinishing(), which the dialog code
     * below calls. Setting it in onFinish has no effect on those calls.
     */
    private boolean isFinishing = false;
    private boolean isFinishingAlertDlg = false;
    /**
     * Scratch reference for the Question built in each pass of the loading loop, before it is
     * appended to question.
     */
    Question que = null;

    public static boolean isFiftyClicked;

    /**
     * Questions in shuffled option order, handed to the adapter. The scoring loop reads each one's
     * selected flag and chosen answer back from this same list.
     */
    ArrayList<Question> question = new ArrayList<>();
    QuestionAdapter questionAdapter;
    Context context;
    public static InterstitialAd interstitial;

    /**
     * Static so the static loadRewardedVideoAd can reach it. It is created and given its listener
     * in onCreate, before any load call.
     */
    public static RewardedVideoAd rewardedVideoAd;
    public boolean isDialogOpen = false;
    Dialog dialog;
    /**
     * The name reads backwards: true means a submission has already started or is blocked. The
     * submit button, the connectivity handler and the auto-submit paths all set it to true.
     */
    boolean isSubmitBtnClickable = false;
    InternetAvailabilityChecker mInternetAvailabilityChecker;

    /**
     * Marks per question, parsed from the mark extra. A wrong answer costs half of this.
     */
    double qMark;
    /**
     * Score of this round only (correct minus wrong), without the stored total. It is sent to the
     * result screen as totalMarksRecent.
     */
    double totalMarksRecent;
    /**
     * Set to true only when the user agrees to watch an ad, so that onPause does not finish the
     * quiz while the ad is in front. Nothing shown resets it.
     */
    boolean isLifeLineClicked = false;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // The listener is removed again in onDestroy, so connectivity changes only reach this
        // screen while it exists.
        mInternetAvailabilityChecker = InternetAvailabilityChecker.init(this);
        mInternetAvailabilityChecker.addInternetConnectivityListener(this);
        cc = new CommonClass(this);
        preferenceUtils=new PreferenceUtils(this);
        // This only gets the default bus. Registration happens in onResume and unregistration in
        // onPause.
        EventBus.getDefault();
        cid = getIntent().getStringExtra("cid");
        difficulty = getIntent().getStringExtra("difficulty");
        mark = getIntent().getStringExtra("mark");
        time = getIntent().getStringExtra("time");
        // Throws NumberFormatException if the mark extra is missing or not numeric, because
        // parseDouble rejects null and non-numbers.
        qMark=Double.parseDouble(mark);


        progressbar = findViewById(R.id.progressbar);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("title"));

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSubmit = findViewById(R.id.btnSubmit);
        tvTotalQuestion = findViewById(R.id.tvTotalQuestion);
        tvPoints = findViewById(R.id.tvPoints);

        ivPrevious = findViewById(R.id.ivPrevious);
        ivNext = findViewById(R.id.ivNext);

        llFiftyFifty = findViewById(R.id.llFiftyFifty);
        tvFiftyFifty = findViewById(R.id.tvFiftyFifty);

        llComputer = findViewById(R.id.llComputer);

        tvTime = findViewById(R.id.tvTime);
        // Shows the raw time extra until the first tick replaces it with the h:m:s countdown.
        tvTime.setText(time);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setCurrentItem(0);

        Log.e("viewPager==>", "" + viewPager.getCurrentItem());

        // The countdown starts before the questions arrive, so the first question's time begins
        // while the request is still in flight.
        startTimer(convert(time));

        // Runs before any lifeline can be tapped, so the Session checks in onClick start from what
        // this call leaves behind.
        Session.removeSharedPreferencesData(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        // The listener must be in place before any load, so that reward and close callbacks reach
        // this activity.
        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);

        // The init callbacks do nothing. loadRewardedVungleVideoAd instead checks
        // Vungle.isInitialized() and returns quietly when init has not finished.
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

        llFiftyFifty.setOnClickListener(this);
        llComputer.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        // The questions and the coin balance load in parallel. With no connection neither loads,
        // and the pager stays without an adapter.
        if (cc.isOnline()) {
            getQuestionsDatabase();
            getProfile();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In every other case this goes back one page. ViewPager clamps the index, so on
                // page 0 a request for -1 stays on 0.
                if ( (viewPager.getCurrentItem()-1 ) == results.size() ) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
    }

    /**
     * AdMob rewarded-video callbacks. Only close and reward do anything: close reloads an ad, and
     * reward adds coins.
     */
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

          }

        @Override
        public void onRewardedVideoAdClosed() {

            // Loads the next ad after one is closed. loadRewardedVideoAd skips the request if an
            // ad is already loaded.
            loadRewardedVideoAd(QuestionActivity.this);

        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.e("onReward==>", "" + rewardItem);
            // A reward adds 2 coins, the same price as one lifeline. The view is updated first,
            // because onClick reads the balance back from tvPoints.
            Constant.TOTAL_COINS = Constant.TOTAL_COINS + 2;
            tvPoints.setText(String.valueOf(Constant.TOTAL_COINS));


            // The server is sent the new absolute total, not the +2 change.
            if (cc.isOnline()){
                getStorePoints(String.valueOf(Constant.TOTAL_COINS));
            }else {
                cc.showToast(R.string.msg_no_internet);
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

            cc.isOnline();
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // EventBus throws if this object is already registered. The catch swallows that, so a
            // repeated onResume cannot crash the screen.
            EventBus.getDefault().register(this);
Log.e("xyzzzz123==>>","abs");
        } catch (Exception localException) {
        }
    }

    /**
     * Subscribes to Object, so every event posted on the default bus arrives here, including the
     * "Lifeline" and "ComputerLifeline" strings this class posts itself. Only "OptionSelect" is
     * acted on.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event.equals("OptionSelect")){
            // The 1200 ms delay leaves the picked answer on screen briefly before the page
            // changes. By the time it runs, the page may already have moved.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("viewPagerGetCurrentItem", "" + viewPager.getCurrentItem());
                    Log.e("results.size()", ""  + results.size());
                    // On the last page the round is scored. For 10 questions, page index 9 plus 1
                    // equals 10. Any other page just moves forward one.
                    if ( (viewPager.getCurrentItem() + 1 ) ==  results.size()) {
                        if (cc.isOnline()) {
                            scoreDataSubmit();
                            isSubmitBtnClickable = true;
                        } else {
                            cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                            isSubmitBtnClickable = true;
                        }
                        // storeScore reads results.size() while building its request, which
                        // happens synchronously inside scoreDataSubmit before this clear. The
                        // question count sent is therefore the full list's.
                        results.clear();
                    } else {
                        Log.e("viewPagerGetCurrentEls", "" + viewPager.getCurrentItem());
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            }, 1200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Leaving the screen ends the quiz unless an ad was started from the coin dialog, so the
        // user cannot pause the timer by switching apps.
        if (!isLifeLineClicked) {
            finish();
        }
    }

    /**
     * Each call builds a new timer with a 1 s tick for the given number of milliseconds. Callers
     * cancel the old cTimer first, or the old one keeps ticking.
     */
    public void startTimer(long time) {
        cTimer = new CountDownTimer(time, 1000) {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            public void onTick(long millisUntilFinished) {
                // Breaks the remaining time into parts without zero padding. 3725000 ms gives 1
                // hour, leaving 125000, then 2 minutes, leaving 5000, then 5 seconds, shown as
                // "1:2:5".
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                tvTime.setText(hours + ":" + minutes + ":" + seconds);
            }

            // On timeout the quiz moves on as if answered. The page change fires
            // onPageScrollStateChanged, which restarts the timer, so each question gets the full
            // time. On the last page the round is scored instead.
            public void onFinish() {
                isFinishing = true;
                if ( (viewPager.getCurrentItem() + 1 ) ==  results.size() ) {
                    if (cc.isOnline()) {
                        scoreDataSubmit();
                        isSubmitBtnClickable = true;
                    } else {
                        cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                        isSubmitBtnClickable = true;
                    }
                    results.clear();
                }else{
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 );
                }
            }
        };
        cTimer.start();
    }

    private void submitTimerFinishScore(){
        for (int i = 0; i <question.size() ; i++) {
            if (question.get(i).getIsSelected()==1){
                if (question.get(i).getANSWER().equalsIgnoreCase(question.get(i).getYourAnswer())){
                    correctAnswer += qMark;
                }else{
                    wrongAnswer+=(qMark*50)/100;
                }
            }else{
                wrongAnswer+=(qMark*50)/100;
            }
        }

        totalMarksRecent = correctAnswer - wrongAnswer;

        if (preferenceUtils.getScoreCount().equals("") || preferenceUtils.getScoreCount().equals("0")){

            if ((correctAnswer-wrongAnswer) > 0){
                double totalMarks = correctAnswer-wrongAnswer;
                preferenceUtils.setScoreCount(String.valueOf(totalMarks));
                if (cc.isOnline()) {
                    storeScore(totalMarks);
                } else {
                    cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                }
            }else{
                if (cc.isOnline()) {
                    storeScore(0.0);
                } else {
                    cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                }
            }
        }else{
            if ((correctAnswer-wrongAnswer)>0){
                double totalMarks = correctAnswer-wrongAnswer;
                double preValue= Double.parseDouble(preferenceUtils.getScoreCount());
                totalMarks=totalMarks+preValue;
                if (cc.isOnline()) {
                    storeScore(totalMarks);
                } else {
                    cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                }
                preferenceUtils.setScoreCount(String.valueOf(totalMarks));
            }else {
                double preValue= Double.parseDouble(preferenceUtils.getScoreCount());
                double totalMarks=0.0;
                totalMarks=totalMarks+preValue;
                if (cc.isOnline()) {
                    storeScore(totalMarks);
                } else {
                    cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                }
            }
        }

    }

    /**
     * Turns "H:M:S" into milliseconds. "00:01:30" gives 30*1000 + 1*60000 + 0 = 90000. Fewer than
     * three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    private long convert(String hhmmss) {
        String[] stringArray = hhmmss.split(":");
        return Integer.parseInt(stringArray[2]) * 1000
                + Integer.parseInt(stringArray[1]) * 60000
                + Integer.parseInt(stringArray[0]) * 3600000;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getQuestionsDatabase() {

        progressbar.setVisibility(View.VISIBLE);
        // Requests questions for the difficulty. The progress bar is hidden on every outcome
        // except a successful reply whose status is not 0, where nothing else happens either.
        RestApi.createAPI().getQuizQuestions(difficulty).enqueue(new Callback<ResponseGetQuestionsTesting>() {
            @Override
            public void onResponse(@NonNull Call<ResponseGetQuestionsTesting> call, @NonNull Response<ResponseGetQuestionsTesting> response) {
                if (response.isSuccessful()) {


                    progressbar.setVisibility(View.GONE);

                    // Questions are used only when both status and responseCode are 0. A nonzero
                    // responseCode shows the server message and stops the timer.
                    if (response.body().getStatus()==0) {
                        if (response.body().getResponseCode()==0) {
                            // The server list replaces results, so its size is what all later
                            // last-page checks use.
                            results = response.body().getResults();
                            for (int i = 0; i < response.body().getResults().size() ; i++) {
                                Log.e("crAnswers",""+results.get(i).getCorrectAnswer());
                                // Rotate the options by a random offset
                                int randomPicker = new Random().nextInt(4)+1;
                                // randomPicker is 1 to 4 and rotates A,B,C,D: case 1 gives
                                // D,A,B,C, case 2 gives C,D,A,B, case 3 gives B,C,D,A, and case 4
                                // keeps A,B,C,D. The correct answer is passed through unchanged in
                                // every case, and scoring compares it with the chosen answer as
                                // text, ignoring case.
                                switch (randomPicker){
                                    case 1:
                                        que = new Question(
                                                results.get(i).getQuestion(),
                                                results.get(i).getD(),
                                                results.get(i).getA(),
                                                results.get(i).getB(),
                                                results.get(i).getC(),
                                                results.get(i).getCorrectAnswer()

                                        );
                                        break;
                                    case 2:
                                        que = new Question(
                                                results.get(i).getQuestion(),
                                                results.get(i).getC(),
                                                results.get(i).getD(),
                                                results.get(i).getA(),
                                                results.get(i).getB(),
                                                results.get(i).getCorrectAnswer()

                                        );
                                        break;
                                    case 3:
                                        que = new Question(
                                                results.get(i).getQuestion(),
                                                results.get(i).getB(),
                                                results.get(i).getC(),
                                                results.get(i).getD(),
                                                results.get(i).getA(),
                                                results.get(i).getCorrectAnswer()

                                        );
                                        break;
                                    case 4:
                                        que = new Question(
                                                results.get(i).getQuestion(),
                                                results.get(i).getA(),
                                                results.get(i).getB(),
                                                results.get(i).getC(),
                                                results.get(i).getD(),
                                                results.get(i).getCorrectAnswer()

                                        );
                                        break;
                                }
                                // One Question per result in the same order, so page i of the
                                // pager matches results.get(i).
                                question.add(que);
                                Log.e("crAnswers1",""+question.get(i).getANSWER());
                            }
                            // The adapter is created once per load, with the shuffled list. The
                            // scoring loop later reads answers back from that same list.
                            questionAdapter = new QuestionAdapter(getSupportFragmentManager(), difficulty, question);
                            viewPager.setAdapter(questionAdapter);

                            // An empty list hides the pager, so none of the page-based submission
                            // paths can run.
                            if (results.size() == 0) {
                                viewPager.setVisibility(View.GONE);
                            } else {
                                viewPager.setVisibility(View.VISIBLE);
                            }

                            // Before any scrolling this shows "1/N", for example "1/10".
                            tvTotalQuestion.setText((viewPager.getCurrentItem() + 1) + "/" + results.size());

                            // Keeps the counter and arrow visibility in step with the page, and
                            // restarts the countdown whenever a swipe or programmatic move changes
                            // the scroll state.
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    if (position == results.size() - 1) {
                                        btnSubmit.setVisibility(View.GONE);
                                    } else {
                                        btnSubmit.setVisibility(View.GONE);
                                    }

                                    // position is zero-based, so the counter shows position + 1,
                                    // for example "3/10" on index 2.
                                    tvTotalQuestion.setText((position + 1) + "/" + results.size());
                                    if (position == 0) {
                                        ivPrevious.setVisibility(View.GONE);
                                    }

                                    // The next arrow is hidden on the last page, where a skip has
                                    // nowhere to go.
                                    if ((viewPager.getCurrentItem() + 1 ) == results.size()) {
                                        ivNext.setVisibility(View.GONE);
                                    } else {
                                        ivNext.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onPageSelected(int position) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    // A scroll-state change fires several times per move
                                    // (dragging, settling, idle), and each one starts a fresh
                                    // full-length timer from the time extra. Time limits are
                                    // therefore per question, not per quiz.
                                    cTimer.cancel();
                                    startTimer(convert(time));

                                }
                            });
                        }else{
                            cc.showGoToCatgryAlert(response.body().getMessage());
                            cTimer.cancel();
                        }
                    }
                } else {
                    // An HTTP error only gets a toast. The timer keeps running with no pages
                    // loaded.
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }


            }

            @Override
            public void onFailure(@NonNull Call<ResponseGetQuestionsTesting> call, @NonNull Throwable e) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    /**
     * Sends the user id, the score as text (18.0 becomes "18.0"), the question count and an empty
     * fourth value. On code 200 it opens the result screen.
     */
    public void storeScore(double totalMarks) {

        // results.size() is read now, when the call is built. The callers clear results only after
        // this returns.
        RestApi.createAPI().storeScore(preferenceUtils.getUserId(),totalMarks+"",results.size()+"","").enqueue(new Callback<ResponseStoreScore>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStoreScore> call, @NonNull Response<ResponseStoreScore> response) {
                if (response.isSuccessful()) {
                    ResponseStoreScore bm=response.body();
                    // The result screen opens only on code 200 while still online. Otherwise the
                    // server message is shown through the go-to-category alert.
                    if (bm.code==200){
                        if (cc.isOnline()) {
                            // The clear-task flags remove the quiz from the back stack, so Back
                            // from the result screen cannot return to a finished round.
                            Intent intent1 = new Intent(QuestionActivity.this, ResultActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("cid", cid);
                            intent1.putExtra("difficulty", difficulty);
                            intent1.putExtra("mark", mark);
                            // The result screen gets this round's score only, not the cumulative
                            // total that was stored.
                            intent1.putExtra("totalMarksRecent",String.valueOf(totalMarksRecent));
                            intent1.putExtra("time", time);

                            startActivity(intent1);
                            finish();
                        } else {
                            cc.showGoToCatgryAlert(bm.message);
                        }
                    }else{
                        cc.showAlert(bm.message);
                    }
                } else {
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            // A network failure shows the connection-required alert, and the user stays on this
            // screen.
            @Override
            public void onFailure(@NonNull Call<ResponseStoreScore> call, @NonNull Throwable e) {

                progressbar.setVisibility(View.GONE);
                cc.showGoToCatgryAlert(getString(R.string.msg_internet_connect_required));

            }
        });
    }

    /**
     * Every lifeline follows the same rule: it works once (Session flag), it costs 2 coins, and a
     * balance below 2 offers an ad instead.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivNext: {
                Utility.btnClick(v, this);
                // The balance is re-read from the view, so tvPoints text is the source of truth
                // and must hold a plain integer.
                Constant.TOTAL_COINS = Integer.parseInt(tvPoints.getText().toString());

                // The skip is marked used right after charging. A second tap shows the
                // already-used dialog instead of charging again.
                if (!Session.isSkipUsed(QuestionActivity.this)) {
                    if (Constant.TOTAL_COINS >= 2) {
                        Constant.TOTAL_COINS = Constant.TOTAL_COINS - 2;
                        tvPoints.setText(String.valueOf(Constant.TOTAL_COINS));
                        Session.setSkip(QuestionActivity.this);

                        if (cc.isOnline()) {
                            getStorePoints(String.valueOf(Constant.TOTAL_COINS));
                        }else {
                            cc.showToast(R.string.msg_no_internet);
                        }

                        // On the last question the coins are spent and the flag is set, but the
                        // page does not change.
                        if (viewPager.getCurrentItem() + 1 == results.size()) {
                            // last index
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    } else {
                        dialogShowAd();
                    }
                } else {
                    alreadyUsed();
                }
                break;
            }
            // The computer lifeline only posts "ComputerLifeline" on the bus. Whatever receives it
            // handles the actual help.
            case R.id.llComputer: {
                Utility.btnClick(v, this);
                Constant.TOTAL_COINS = Integer.parseInt(tvPoints.getText().toString());

                if (!Session.isAudiencePollUsed(QuestionActivity.this)) {
                    if (Constant.TOTAL_COINS >= 2) {
                        Constant.TOTAL_COINS = Constant.TOTAL_COINS - 2;
                        tvPoints.setText(String.valueOf(Constant.TOTAL_COINS));
                        // Posted before the flag is saved, so the receiver gets the event even if
                        // the Session write fails.
                        EventBus.getDefault().post("ComputerLifeline");
                        Session.setAudiencePoll(QuestionActivity.this);

                        if (cc.isOnline()) {
                            getStorePoints(String.valueOf(Constant.TOTAL_COINS));
                        }
                        else {
                            cc.showToast(R.string.msg_no_internet);
                        }
                    } else {
                        dialogShowAd();
                    }

                } else {
                    alreadyUsed();
                }
                break;

            }
            // The button hides itself at once. The first press scores the round, and any later
            // press shows a dialog that goes back to the category screen.
            case R.id.btnSubmit: {
                btnSubmit.setVisibility(View.GONE);
                if (!isSubmitBtnClickable) {
                    if (cc.isOnline()) {
                        scoreDataSubmit();
                        isSubmitBtnClickable = true;

                    } else {
                        cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                        isSubmitBtnClickable = true;
                    }
                } else {
                    // This path is reached whenever a submission has already happened, whether
                    // from this button, the auto-advance or the connectivity handler.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuestionActivity.this);
                    alertDialogBuilder.setMessage("You can use submit button only once ");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull final DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent i1 = new Intent(QuestionActivity.this, QuizCategoryActivity.class);
                            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i1);
                        }
                    });

                    AlertDialog alert = alertDialogBuilder.create();
                    if (!isFinishing()) {
                        alert.show();
                    }
                }
                // Set on every path, so at most one press ever reaches scoreDataSubmit.
                isSubmitBtnClickable = true;
            }
            break;
            // The fifty-fifty posts "Lifeline" on the bus for the question page to act on. It
            // charges coins and sets the flag like the other lifelines.
            case R.id.llFiftyFifty: {
                Utility.btnClick(v, this);

                Constant.TOTAL_COINS = Integer.parseInt(tvPoints.getText().toString());

                if (!Session.isFiftyFiftyUsed(QuestionActivity.this)) {
                    if (Constant.TOTAL_COINS >= 2) {
                        Constant.TOTAL_COINS = Constant.TOTAL_COINS - 2;
                        tvPoints.setText(String.valueOf(Constant.TOTAL_COINS));
                        EventBus.getDefault().post("Lifeline");
                        if (cc.isOnline()) {
                            getStorePoints(String.valueOf(Constant.TOTAL_COINS));
                        }else {
                            cc.showToast(R.string.msg_no_internet);
                        }

                        Session.setFiftyFifty(QuestionActivity.this);
                    } else {
                        dialogShowAd();
                    }
                } else {
                    alreadyUsed();
                }
            }
        }
    }

    /**
     * Scores every question, then adds the round's score to the stored running total only if it is
     * positive. The total is sent through storeScore, which opens the result screen.
     */
    private void scoreDataSubmit() {

        // With qMark 4, 3 right, 2 wrong and 1 unanswered, correct becomes 12 and wrong becomes
        // 2*2 = 4, so the round is worth 8. Unanswered questions cost nothing here.
        for (int i = 0; i <question.size() ; i++) {
            if (question.get(i).getIsSelected()==1){
                if (question.get(i).getANSWER().equalsIgnoreCase(question.get(i).getYourAnswer())){
                    correctAnswer = correctAnswer + qMark;
                }else{
                    wrongAnswer = wrongAnswer+((qMark*50)/100);
                }
            }else{
                Log.e("wrongAnswerSkip==>>",""+wrongAnswer);
            }

        }

        // Taken before any clamping, so the result screen can show a negative round score even
        // when 0 is stored.
        totalMarksRecent = correctAnswer - wrongAnswer;

        // An empty or "0" stored value counts as no previous total. Values saved here come from
        // String.valueOf(double), such as "8.0".
        if (preferenceUtils.getScoreCount().equals("") || preferenceUtils.getScoreCount().equals("0")){

            if ((correctAnswer-wrongAnswer) > 0){
                double totalMarks = correctAnswer-wrongAnswer;
                // For a first positive round the stored total becomes the round score, for example
                // "8.0".
                preferenceUtils.setScoreCount(String.valueOf(totalMarks));
                if (cc.isOnline()) {
                    storeScore(totalMarks);
                } else {
                    cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                }
            }else{
                if (cc.isOnline()) {
                    storeScore(0.0);
                } else {
                    cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                }
            }
        }else{
            // With a previous total, a positive round adds to it: "10.0" plus 8 sends 18.0 and
            // stores "18.0".
            if ((correctAnswer-wrongAnswer)>0){
                double totalMarks = correctAnswer-wrongAnswer;
                double preValue= Double.parseDouble(preferenceUtils.getScoreCount());
                totalMarks=totalMarks+preValue;
                if (cc.isOnline()) {
                    storeScore(totalMarks);
                } else {
                    cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                }
                preferenceUtils.setScoreCount(String.valueOf(totalMarks));
            }else {
                double preValue= Double.parseDouble(preferenceUtils.getScoreCount());
                double totalMarks=0.0;
                totalMarks=totalMarks+preValue;
                if (cc.isOnline()) {
                    storeScore(totalMarks);
                } else {
                    cc.showGoToCatgryAlert("No internet, please try after internet connectivity");
                }
            }
        }

    }

    /**
     * Shown when a lifeline's Session flag is already set. It can only be closed with its OK
     * button.
     */
    private void alreadyUsed() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.lifeline_dialog);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tvOk = dialog.findViewById(R.id.ok);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Set after show(), so until this line a back press could still cancel the dialog.
        dialog.setCancelable(false);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Offered when the balance is under 2 coins. Skip just closes it. Watch starts a Vungle ad,
     * which can add 2 coins through onAdRewarded.
     */
    private void dialogShowAd() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_alert_coin);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tvSkip = dialog.findViewById(R.id.skip);
        TextView tvWatchNow = dialog.findViewById(R.id.watch_now);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(false);

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isDialogOpen = false;

            }
        });

        tvWatchNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before the ad takes the foreground, or onPause would finish the quiz
                // as soon as the ad opens.
                isLifeLineClicked = true;
                    showRewardedVideo();
                dialog.dismiss();
                isDialogOpen = false;

            }
        });
    }

    private void showRewardedVideo() {
        loadRewardedVungleVideoAd(this);
    }

    /**
     * Loads and then plays the rewarded placement. It does nothing if Vungle has not finished
     * initialising, and load or play errors are ignored.
     */
    private void loadRewardedVungleVideoAd(Context ctx) {
        if (!Vungle.isInitialized()) {
            return;
        }


        Vungle.loadAd(getApplicationContext().getString(R.string.rewarded_id_vungle), new LoadAdCallback() {

            @Override
            public void onAdLoad(String id) {
                // canPlayAd is checked again after loading, so playAd runs only once the placement
                // is ready.
                if (Vungle.canPlayAd(getApplicationContext().getString(R.string.rewarded_id_vungle))) {
                    Vungle.playAd(getApplicationContext().getString(R.string.rewarded_id_vungle),
                            null, new PlayAdCallback() {
                                @Override
                                public void onAdStart(String id) {
                                    // The question timer stops while the ad plays, so ad time does
                                    // not use up the question's time.
                                    cTimer.cancel();
                                }

                                @Override
                                public void onAdEnd(String id) {
                                    // CountDownTimer.start() begins again from the full duration,
                                    // so after an ad the current question gets its whole time
                                    // back.
                                    cTimer.start();
                                }

                                @Override
                                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                                }

                                @Override
                                public void onAdClick(String s)
                                {

                                }

                                @Override
                                public void onAdLeftApplication(String id) {

                                }

                                @Override
                                public void onAdRewarded(String id) {

                                    // Same reward as the AdMob path: 2 coins, shown in tvPoints
                                    // and then sent to the server as the new total.
                                    Constant.TOTAL_COINS = Constant.TOTAL_COINS + 2;
                                    tvPoints.setText(String.valueOf(Constant.TOTAL_COINS));

                                    if (cc.isOnline()){
                                        getStorePoints(String.valueOf(Constant.TOTAL_COINS));
                                    }else {
                                        cc.showToast(R.string.msg_no_internet);
                                    }

                                }

                                @Override
                                public void onError(String id, VungleException exception) {

                                }

                                @Override
                                public void onAdViewed(String s) {

                                }

                            });
                }
            }

            @Override
            public void onError(String id, VungleException exception) {

            }
        });
    }

    /**
     * Starts a load only when no ad is already loaded, so repeated calls do not overlap.
     */
    public static void loadRewardedVideoAd(Context context) {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(context.getResources().getString(R.string.admob_Rewarded_Video_Ads),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Sends the user's new absolute coin total. The progress bar covers the request. A non-200
     * code shows the server's message, while the local balance stays as already changed.
     */
    private void getStorePoints(String point) {

        progressbar.setVisibility(View.VISIBLE);


        RestApi.createAPI().storePoints(
                preferenceUtils.getUserId(),
                point).enqueue(new Callback<ResponsePointStore>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResponse(@NonNull Call<ResponsePointStore> call, @NonNull Response<ResponsePointStore> response) {
                if (response.isSuccessful()) {

                    progressbar.setVisibility(View.GONE);
                    ResponsePointStore rpp=response.body();
                    // A successful HTTP reply can still be refused by the server. Only code 200 is
                    // treated as accepted.
                    if (rpp.code!=200){
                        cc.showToast(rpp.message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePointStore> call, @NonNull Throwable e) {
                progressbar.setVisibility(View.GONE);
                cc.showToast(getString(R.string.msg_something_went_wrong));
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads the server's coin balance into Constant.TOTAL_COINS and tvPoints. Lifeline taps read
     * their balance from tvPoints, so they depend on this having run.
     */
    public void getProfile() {

        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getUserProfile(
                preferenceUtils.getUserId()).enqueue(new Callback<ResponseUserProfile>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResponse(@NonNull Call<ResponseUserProfile> call, @NonNull Response<ResponseUserProfile> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    ResponseUserProfile userProfile=response.body();
                    if (userProfile.code==200){
                        // The server value overwrites any local balance, including coins changed
                        // before this reply arrived.
                        Constant.TOTAL_COINS=userProfile.userPoint;
                        tvPoints.setText(String.valueOf(Constant.TOTAL_COINS));

                    }else{
                        cc.showToast(userProfile.message);
                    }

                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUserProfile> call, @NonNull Throwable e) {
                progressbar.setVisibility(View.GONE);
                cc.showToast(getString(R.string.msg_something_went_wrong));
                e.printStackTrace();
            }
        });
    }

    /**
     * Stops the current countdown so onFinish cannot run on a destroyed screen, and clears the
     * questions and the connectivity listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cTimer.cancel();
        viewPager.setCurrentItem(0);
        question.clear();
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    /**
     * Losing the connection stops the timer and shows an exit-only dialog that leads back to the
     * category screen. The timer is not restarted here when the connection returns.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected) {
            // Choosing exit also sets isSubmitBtnClickable, so the submit button cannot score a
            // round that was interrupted offline.
            isFinishingAlertDlg = true;
            btnSubmit.setEnabled(true);
            cTimer.cancel();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuestionActivity.this);
            alertDialogBuilder.setMessage("No internet, please try after internet connectivity.");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull final DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    btnSubmit.setEnabled(false);
                    ivNext.setEnabled(false);
                    isSubmitBtnClickable = true;
                    Intent i1 = new Intent(QuestionActivity.this, QuizCategoryActivity.class);
                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i1);
                }
            });

            AlertDialog alert = alertDialogBuilder.create();
            if (!isFinishing()) {
                alert.show();
            }
        } else {
            // When the connection returns, skipping is allowed again only if the round has not
            // been submitted or abandoned. Otherwise an alert is shown and the next arrow stays
            // disabled.
            if (!isSubmitBtnClickable) {
                ivNext.setEnabled(true);

            } else {
                cc.showGoToCatgryAlert("You can not next");
                ivNext.setEnabled(false);
                isSubmitBtnClickable = true;
            }
        }
    }
}
