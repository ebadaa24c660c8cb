/*
 * Loads a quiz's questions for the "difficulty" extra into a swipeable ViewPager, keeps an
 * "n/total" counter and the previous/next arrows in step with the page, and posts the score to the
 * server when the adapter reports one. Loading first asks the database endpoint and falls back to
 * the remote quiz endpoint only when that reply's status is not 0; both paths build the same
 * adapter and listeners. The results list is the state they share: a successful load replaces it,
 * and the arrows, counter and score upload all read it. After the score is stored, a dialog leads
 * on to ResultActivity in a fresh task.
 */
package com.tallavex.quiz.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.tallavex.quiz.Adapter.QuizAdapterNew;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseGetQuizData;
import com.tallavex.quiz.WS.Response.ResponseStoreScore;
import com.tallavex.quiz.WS.RestApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionNewActivity extends AppCompatActivity {

    /**
     * Used for the connectivity check before loading and for every toast and alert this screen
     * shows.
     */
    private CommonClass cc;
    CountDownTimer cTimer = null;
    double correctAnswer = 0.0, wrongAnswer = 0.0;
    private ViewPager viewPager;
    private RelativeLayout progressbar;
    /**
     * Starts empty and is swapped for the server's list by whichever load succeeds; its size is
     * also sent as the question total when the score is stored.
     */
    public List<ResponseGetQuizData.Result> results = new ArrayList<>();
    private String time, qz_id, difficulty;
    private TextView tvTotalQuestion, tvTime;
    private ImageView ivPrevious, ivNext;
    private PreferenceUtils preferenceUtils;
    QuizAdapterNew quizAdapterNew;

    int amount;
    int right = 0, wrong = 0;
    String strTakenTime;
    private boolean isFinishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_new);
        cc = new CommonClass(this);
        preferenceUtils = new PreferenceUtils(this);
        // qz_id is not used to fetch questions; it is only passed on to ResultActivity after the
        // score is saved.
        qz_id = getIntent().getStringExtra("qz_id");
        // Difficulty selects the questions on both endpoints and is also passed on to
        // ResultActivity.
        difficulty = getIntent().getStringExtra("difficulty");
        progressbar = findViewById(R.id.progressbar);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("category_name"));

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Button btnSubmit = findViewById(R.id.btnSubmit);
        tvTotalQuestion = findViewById(R.id.tvTotalQuestion);
        tvTime = findViewById(R.id.tvTime);
        ivPrevious = findViewById(R.id.ivPrevious);
        ivNext = findViewById(R.id.ivNext);
        viewPager = findViewById(R.id.viewPager);
        // Questions are requested only while cc.isOnline() is true; otherwise no adapter is set
        // and results stays empty.
        if (cc.isOnline()) {
            getQuestionsDatabase();
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();

            }
        });
        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both arrow handlers read results, which stays empty until a load succeeds.
                if ((viewPager.getCurrentItem() - 1) == results.size())
                    viewPager.setCurrentItem(0);
                else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 10 questions the last page is index 9, so 9 + 1 == 10 and the tap is
                // ignored rather than moving past the end.
                if ((viewPager.getCurrentItem() + 1) == results.size())
                    return;
                else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    /**
     * Remote source, reached only from getQuestionsDatabase when the database reply carries a
     * non-zero status; unlike that path, it uses every successful body without checking a status.
     */
    public void getQuizDetailList() {
        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getQuizData(difficulty).enqueue(new Callback<ResponseGetQuizData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseGetQuizData> call, @NonNull Response<ResponseGetQuizData> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    // Replacing the field, not its contents, means the listeners below and the
                    // arrow handlers all read this new list through the field.
                    results = response.body().getResults();
                    quizAdapterNew = new QuizAdapterNew(QuestionNewActivity.this, results);
                    viewPager.setAdapter(quizAdapterNew);
                    // An empty list hides the pager, but the counter below still reads "1/0".
                    if (results.size() == 0)
                        viewPager.setVisibility(View.GONE);
                    else
                        viewPager.setVisibility(View.VISIBLE);

                    // A freshly set adapter starts on item 0, so 10 questions show "1/10" until
                    // the first scroll event.
                    tvTotalQuestion.setText((viewPager.getCurrentItem() + 1) + "/" + results.size());

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            // The position passed in is the first page currently shown, so partway
                            // through a swipe from page 2 to page 3 the counter can still read
                            // "3/10".
                            tvTotalQuestion.setText((position + 1) + "/" + results.size());

                            if (position == 0) {
                                ivPrevious.setVisibility(View.GONE);
                            } else {
                                ivPrevious.setVisibility(View.VISIBLE);
                            }
                            // This check reads the pager's current item rather than the scrolled
                            // position, so it follows the settled page; on index 9 of 10 the next
                            // arrow is hidden.
                            if ((viewPager.getCurrentItem() + 1) == results.size()) {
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

                        }
                    });
                    // The adapter decides when a score is final; this activity only forwards that
                    // value to storeScore.
                    quizAdapterNew.setOnDetailClick(new QuizAdapterNew.OnDetailsClick() {
                        @Override
                        public void onDetailClick(int position, double finalScore, int questionId) {

                            storeScore(finalScore);

                        }
                    });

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

    /**
     * Entry point for loading, called once from onCreate while online; a non-zero status hands off
     * to getQuizDetailList, which shows the progress bar again.
     */
    private void getQuestionsDatabase() {
        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getQuizDataFromDatabase(difficulty).enqueue(new Callback<ResponseGetQuizData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseGetQuizData> call, @NonNull Response<ResponseGetQuizData> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    // Status 0 is the only value treated as "database has questions"; every other
                    // value takes the fallback.
                    if (response.body().getStatus() == 0) {
                        results = response.body().getResults();
                        quizAdapterNew = new QuizAdapterNew(QuestionNewActivity.this, results);
                        viewPager.setAdapter(quizAdapterNew);
                        if (results.size() == 0)
                            viewPager.setVisibility(View.GONE);
                        else
                            viewPager.setVisibility(View.VISIBLE);

                        // Same counter set-up as the remote path, so both sources behave the same
                        // once loaded.
                        tvTotalQuestion.setText((viewPager.getCurrentItem() + 1) + "/" + results.size());

                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                tvTotalQuestion.setText((position + 1) + "/" + results.size());

                                if (position == 0) {
                                    ivPrevious.setVisibility(View.GONE);
                                } else {
                                    ivPrevious.setVisibility(View.VISIBLE);
                                }
                                if ((viewPager.getCurrentItem() + 1) == results.size()) {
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

                            }
                        });
                        // Each load registers its own listener on its own new adapter, so scores
                        // always go through storeScore.
                        quizAdapterNew.setOnDetailClick(new QuizAdapterNew.OnDetailsClick() {
                            @Override
                            public void onDetailClick(int position, double finalScore, int questionId) {

                                storeScore(finalScore);
                            }
                        });
                    } else {
                        // Fall back to the remote quiz source when the database has none
                        getQuizDetailList();
                    }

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

    private void submit() {

    }

    /**
     * Posts the score for the user saved in preferences; the progress bar is shown until the
     * server replies or the call fails.
     */
    private void storeScore(double finalScore) {
        progressbar.setVisibility(View.VISIBLE);

        // Values go as strings: a finalScore of 7.0 becomes "7.0" and 10 questions become "10";
        // the fourth argument is always sent as an empty string.
        RestApi.createAPI().storeScore(preferenceUtils.getUserId(), "" + finalScore, "" + results.size(), "").enqueue(new Callback<ResponseStoreScore>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStoreScore> call, @NonNull Response<ResponseStoreScore> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    // The score counts as stored only when the body's code is 200; any other code
                    // shows the server's message and stays on this screen.
                    if (response.body().code == 200) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuestionNewActivity.this);
                        // Not cancelable, so the only way forward is the Ok button, which makes
                        // the user read the server's message before leaving.
                        builder.setCancelable(false);
                        builder.setMessage(response.body().message).setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(QuestionNewActivity.this, ResultActivity.class);
                                        // CLEAR_TASK with NEW_TASK starts ResultActivity as the
                                        // root of a fresh task, so Back cannot return to this
                                        // quiz.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("qz_id", qz_id);
                                        intent.putExtra("difficulty", difficulty);
                                        startActivity(intent);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // The progress bar was already hidden before the code check, so this
                        // branch only needs to show the message.
                        cc.showAlert(response.body().message);
                    }
                } else {

                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStoreScore> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                // Network failures on upload are reported as a connection problem, unlike the load
                // paths, which show a generic error.
                cc.showAlert(getString(R.string.msg_internet_connect_required));
            }
        });
    }

}
