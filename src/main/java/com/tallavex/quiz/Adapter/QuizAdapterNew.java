/*
 * Builds one multiple-choice page per quiz result. instantiateItem shuffles the correct answer
 * among the incorrect ones into a Question, fills up to four option views, hides empty ones and
 * wires the taps. handleButtonClick stores each tapped option's text in chosen and paints a
 * mismatching option red. The Submit button on the last page scores every result against chosen
 * and reports through OnDetailsClick. Because pages share adapter fields, what an option tap sees
 * depends on which page was built last.
 */
package com.tallavex.quiz.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tallavex.quiz.Activity.Question;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseGetQuizData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One quiz page per Result. Each page inflates its own view and its listeners act on that view;
 * ians1 to ians3, currentQ and que are adapter fields that hold whatever the most recently
 * instantiated page set. chosen keeps the option text each page has active, by position.
 */
public class QuizAdapterNew extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    public List<ResponseGetQuizData.Result> results;

    private QuizAdapterNew.OnDetailsClick onDetailClick;

    public QuizAdapterNew(Context context, List<ResponseGetQuizData.Result> results) {
        this.context = context;
        this.results = results;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; chosen and question keep their entries. A page built again
        // therefore starts with no option activated, while its earlier choice still counts at
        // Submit.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    /**
     * Replaces any earlier listener; the Submit handler calls whichever one is set at tap time.
     */
    public void setOnDetailClick(QuizAdapterNew.OnDetailsClick onDetailClick) {
        this.onDetailClick = onDetailClick;
    }

    Question que = null;
    /**
     * question gains one entry per instantiateItem call, in call order rather than pager position.
     */
    ArrayList<Question> question = new ArrayList<>();

    /**
     * Keys are pager positions and values are option texts. A position missing from the map scores
     * as wrong at Submit, because equalsIgnoreCase returns false for null.
     */
    HashMap<Integer, String> chosen = new HashMap<>();
    Question currentQ;
    /**
     * Counts the pages built so far and indexes question, the two growing together.
     */
    int qid = 0;
    /**
     * Set to false once any built page has an empty option; nothing here sets it back to true.
     */
    boolean qtype = true;
    double correctAnswer_digit = 0;
    double wrongAnswer = 0;
    int right = 0;
    int wrong = 0;


    String ians1, ians2, ians3;
    int pos;

    /**
     * Holds the net score from the most recent Submit.
     */
    double totalMarks;

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {

        // Each call inflates a fresh view, and the final locals let this page's listeners reach
        // this page's own views.
        final View view = inflater.inflate(R.layout.item_question_new_list, container, false);

        pos = position;

        final TextView tvQuestion = view.findViewById(R.id.tvQuestion);
        final TextView tvOptionA = view.findViewById(R.id.tvOptionA);
        final TextView tvOptionB = view.findViewById(R.id.tvOptionB);
        final TextView tvOptionC = view.findViewById(R.id.tvOptionC);
        final TextView tvOptionD = view.findViewById(R.id.tvOptionD);
        final Button btnSubmit = view.findViewById(R.id.btnSubmit);

        // Only the final page shows Submit; for example, with 10 results only position 9 does.
        if (position == results.size() - 1) {
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }

        List<String> incorrectAnswer = results.get(position).getIncorrectAnswers();
        // Reads are done through a JSONArray, so an index past the end throws JSONException, which
        // is caught. The ians field then keeps the value left by the previous page, or null before
        // any page has set it.
        JSONArray jsonArray = new JSONArray(incorrectAnswer);

        try {
            ians1 = jsonArray.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A correct answer of "True" or "False", in any case, marks a true/false question: only
        // the first incorrect answer is used, and the other two slots are blanked to "".
        if (results.get(position).getCorrectAnswer().equalsIgnoreCase("True") || results.get(position).getCorrectAnswer().equalsIgnoreCase("False")) {
            ians2 = "";
            ians3 = "";
        } else {
            try {
                ians2 = jsonArray.getString(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                ians3 = jsonArray.getString(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        final Random rand = new Random();

        // Put the correct answer into a random option slot
        switch (rand.nextInt(4) + 1) {
            // Each case puts the correct answer at a different one of the four option arguments
            // and moves a distractor into the freed slot. The last argument is always the correct
            // answer.
            case 1:
                que = new Question(results.get(position).getQuestion(), ians1, ians2, ians3, results.get(position).getCorrectAnswer(), results.get(position).getCorrectAnswer());
                break;
            case 2:
                que = new Question(results.get(position).getQuestion(), ians1, ians2, results.get(position).getCorrectAnswer(), ians3, results.get(position).getCorrectAnswer());
                break;
            case 3:
                que = new Question(results.get(position).getQuestion(), ians1, results.get(position).getCorrectAnswer(), ians3, ians2, results.get(position).getCorrectAnswer());
                break;
            case 4:
                que = new Question(results.get(position).getQuestion(), results.get(position).getCorrectAnswer(), ians2, ians3, ians1, results.get(position).getCorrectAnswer());
                break;
        }

        // The Question is appended in build order, which keeps it in step with qid.
        question.add(que);


        // When both extra distractors are blank, as on a true/false page, D is hidden at this
        // point.
        if (ians2.equals("") && ians3.equals("")) {
            tvOptionD.setVisibility(View.GONE);
        } else {
            tvOptionC.setVisibility(View.VISIBLE);
            tvOptionD.setVisibility(View.VISIBLE);
            tvOptionC.setText(ians2);
            tvOptionD.setText(ians3);
        }

        // The list and qid grow by one per call, so index qid here is the entry this call just
        // added.
        currentQ = question.get(qid);

        Log.e("quue==>", "" + que.getQUESTION());
        Log.e("anss==>", "" + que.getANSWER());
        Log.e("rsizee==>", "" + results.size());

        // These texts replace the C and D texts set above.
        tvQuestion.setText(currentQ.getQUESTION());
        tvOptionA.setText(currentQ.getOPTA());
        tvOptionB.setText(currentQ.getOPTB());
        tvOptionC.setText(currentQ.getOPTC());
        tvOptionD.setText(currentQ.getoPTD());

        // Any option with empty text is hidden. On a true/false page this leaves the two non-blank
        // options visible, in whatever slots the shuffle gave them.
        if (tvOptionA.getText().toString().equals("")) {
            tvOptionA.setVisibility(View.GONE);
            qtype = false;
        } else {
            tvOptionA.setVisibility(View.VISIBLE);
        }

        if (tvOptionB.getText().toString().equals("")) {
            tvOptionB.setVisibility(View.GONE);
            qtype = false;
        } else {
            tvOptionB.setVisibility(View.VISIBLE);
        }

        if (tvOptionC.getText().toString().equals("")) {
            qtype = false;
            tvOptionC.setVisibility(View.GONE);
        } else {
            tvOptionC.setVisibility(View.VISIBLE);
        }

        if (tvOptionD.getText().toString().equals("")) {
            qtype = false;
            tvOptionD.setVisibility(View.GONE);
        } else {
            tvOptionD.setVisibility(View.VISIBLE);
        }

        // This is advanced after the page is built, so the next page reads its own entry.
        qid++;


        // Tapping the active option clears all four and the page's choice. Tapping another
        // activates only that one and grades it, and any exception from grading is dropped.
        tvOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activated state works as the toggle: a second tap on the same option clears
                // the choice without grading.
                if (tvOptionA.isActivated()) {
                    chosen.remove(position);
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                } else {
                    tvOptionA.setActivated(true);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                    try {
                        // Button number 1 selects option A's branch in handleButtonClick.
                        handleButtonClick(1, position, tvOptionA, tvOptionB, tvOptionC, tvOptionD);
                    } catch (Exception e) {

                    }
                }

            }
        });

        // Same toggle as option A, passing 2 for B.
        tvOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tvOptionB.isActivated()) {
                    chosen.remove(position);
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                } else {
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(true);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                    try {
                        handleButtonClick(2, position, tvOptionA, tvOptionB, tvOptionC, tvOptionD);
                    } catch (Exception e) {

                    }
                }
            }
        });

        // Same toggle, passing 3 for C.
        tvOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvOptionC.isActivated()) {
                    chosen.remove(position);
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                } else {
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(true);
                    tvOptionD.setActivated(false);
                    try {
                        handleButtonClick(3, position, tvOptionA, tvOptionB, tvOptionC, tvOptionD);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Same toggle, passing 4 for D.
        tvOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvOptionD.isActivated()) {
                    chosen.remove(position);
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                } else {
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(true);
                    try {
                        handleButtonClick(4, position, tvOptionA, tvOptionB, tvOptionC, tvOptionD);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Each result adds 1.0 when the option chosen on its page matches its correct answer,
        // ignoring case; otherwise 0.5 is added to the penalty. For example, 10 results with 7
        // matches give 7.0 − 1.5 = 5.5. The counters start again on every Submit.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                correctAnswer_digit = 0;
                wrongAnswer = 0;
                right = 0;
                wrong = 0;
                // Loops over every result, not only the pages that were built. For example, 3
                // results with only page 0 answered correctly give 1.0 − 1.0 = 0.0.
                for (int i = 0; i < results.size(); i++) {
                    Log.e("resultt==>>", "" + que.isSelected);
                    Log.e("resultt123==>>", "" + que.getIsSelected());
                    System.out.println("tag" + que.isSelected);
                    System.out.println("tag123" + que.getIsSelected());
                    if (results.get(i).getCorrectAnswer().equalsIgnoreCase(chosen.get(i))) {
                        correctAnswer_digit += 1.0;
                        Log.e("correctAnswer_digit==>>", "" + correctAnswer_digit);
                        right++;
                    } else {
                        wrongAnswer += 0.5;
                        Log.e("wrongAnswer==>>", "" + wrongAnswer);
                        wrong++;
                    }
                }

                // Can go negative; for example, 1 right out of 4 gives 1.0 − 1.5 = −0.5.
                totalMarks = correctAnswer_digit - wrongAnswer;
                // This passes this page's position, the net marks and the count of right answers.
                // setOnDetailClick must have been called before submit, or this throws
                // NullPointerException.
                onDetailClick.onDetailClick(position, totalMarks, right);
            }
        });
        // The returned view serves as the page key that isViewFromObject and destroyItem receive.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key object is the page view itself, so matching is equality with that view.
        return view.equals(o);
    }

    /**
     * Keeps the tapped option as the page's choice and compares its text with the correct answer
     * of the page at position; a miss paints the option red. Clearing and re-tapping an option
     * grades it again.
     */
    private void handleButtonClick(int buttonNumber, int position, TextView tvOptionA, TextView tvOptionB, TextView tvOptionC, TextView tvOptionD) {

        if (buttonNumber == 1) {
            // Stored before the comparison, so Submit sees the choice even when it does not match.
            chosen.put(position, tvOptionA.getText().toString());
            // This comparison is case-sensitive with equals, while Submit compares with
            // equalsIgnoreCase.
            if (tvOptionA.getText().toString().equals(results.get(position).getCorrectAnswer())) {
                // Both branches rebuild que the same way from currentQ and the ians fields, which
                // hold what the last built page set, with an empty final argument.
                que = new Question(currentQ.getQUESTION(), ians1, ians2, ians3, currentQ.getANSWER(), "");
            } else {
                // Nothing in this adapter resets the background, so the red stays on this view for
                // as long as the page lives, even after the option is cleared.
                tvOptionA.setBackgroundColor(Color.RED);

                que = new Question(currentQ.getQUESTION(), ians1, ians2, ians3, currentQ.getANSWER(), "");

            }
            Log.e("score00==>>", "" + chosen);
        }

        if (buttonNumber == 2) {
            // Same store and compare as option A, for option B.
            chosen.put(position, tvOptionB.getText().toString());
            if (tvOptionB.getText().toString().equals(results.get(position).getCorrectAnswer())) {
                que = new Question(currentQ.getQUESTION(), ians1, ians2, currentQ.getANSWER(), ians3, "");
            } else {
                que = new Question(currentQ.getQUESTION(), ians1, ians2, currentQ.getANSWER(), ians3, "");
                tvOptionB.setBackgroundColor(Color.RED);
            }
            Log.e("score11==>>", "" + chosen);
        }


        if (buttonNumber == 3) {
            // Same store and compare, for option C.
            chosen.put(position, tvOptionC.getText().toString());
            if (tvOptionC.getText().toString().equals(results.get(position).getCorrectAnswer())) {
                que = new Question(currentQ.getQUESTION(), ians1, currentQ.getANSWER(), ians3, ians2, "");
            } else {
                que = new Question(currentQ.getQUESTION(), ians1, currentQ.getANSWER(), ians3, ians2, "");
                tvOptionC.setBackgroundColor(Color.RED);
            }
            Log.e("score2==>>", "" + chosen);
        }

        if (buttonNumber == 4) {
            // Same store and compare, for option D.
            chosen.put(position, tvOptionD.getText().toString());
            if (tvOptionD.getText().toString().equals(results.get(position).getCorrectAnswer())) {
                que = new Question(currentQ.getQUESTION(), currentQ.getANSWER(), ians2, ians3, ians1, "");
            } else {
                que = new Question(currentQ.getQUESTION(), currentQ.getANSWER(), ians2, ians3, ians1, "");
                tvOptionD.setBackgroundColor(Color.RED);
            }

            Log.e("score3==>>", "" + chosen);
        }

    }

    /**
     * Receives the page position, net marks and the count of right answers.
     */
    public interface OnDetailsClick {
        public void onDetailClick(int position, double marks, int rightAnswers);
    }
}
