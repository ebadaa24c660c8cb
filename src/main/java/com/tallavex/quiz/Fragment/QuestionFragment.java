/*
 * Shows one multiple-choice question taken from the fragment arguments, records the option the
 * user taps on that question object, and colours the options to mark the correct answer and a
 * wrong pick. onCreateView binds the question text and up to four options, hides the empty ones,
 * and restores the colouring when the question already carries an answer. Each tap posts an
 * "OptionSelect" event on the default EventBus and, on a first pick, calls handleButtonClick to
 * lock and colour the options. Between onStart and onStop the fragment also listens on that bus.
 * The "ComputerLifeline" and "Lifeline" strings store the correct option's position in btnPosition
 * and then show random audience percentages or remove two wrong options, while any other event
 * replays the show animation and hides the percentages.
 */
package com.tallavex.quiz.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tallavex.quiz.Activity.Question;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class QuestionFragment extends Fragment {
    private TextView tvQuestion , tvOptionA , tvOptionB , tvOptionC , tvOptionD,tvOptionE;
    private RelativeLayout progressbar;
    Question question;
    private CommonClass cc;
    private PreferenceUtils preferenceUtils;
    private String difficulty;
    String yourAnswer, correctAnswer;
    int arraySize;
    double correctAnswer_digit = 0, wrongAnswer = 0, totalMarks;
    /**
     * Position of the correct option, where 1 to 4 stand for A to D and 0 means no option text
     * matched. onEvent resets and sets it, and audienceWithoutE and fiftyFiftyWithoutE only read
     * it, so it must be set before either of them runs.
     */
    public  int btnPosition=0;
    /**
     * Audience percentage labels for options A to D. They are hidden when the view is built and
     * whenever a non-lifeline event arrives, and shown only by audienceWithoutE.
     */
    private TextView percentA,percentB,percentC,percentD;
    RelativeLayout rtlOptA,rtlOptB,rtlOptC,rtlOptD;
    /**
     * fifty_fifty_anim is played on the containers of the options that the fifty-fifty lifeline
     * removes. fifty_fifty_show is played on all four containers when the view is built and when
     * the lifeline effects are reset.
     */
    public Animation fifty_fifty_anim,fifty_fifty_show;
    ImageView ivQuestions;

    Button btnSubmit;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question, container, false);

        cc = new CommonClass(getContext());
        preferenceUtils = new PreferenceUtils(getContext());

        // The arguments must be set before the view is created, because the bundle is dereferenced
        // without a check. A missing "difficulty" key gives null, and a missing "ArraySize" key
        // gives 0.
        Bundle bundle = this.getArguments();
        difficulty = bundle.getString("difficulty");
        arraySize = bundle.getInt("ArraySize");
        question = Parcels.unwrap(getArguments().getParcelable("example"));
        fifty_fifty_anim = AnimationUtils.loadAnimation(getContext(),R.anim.fifty_fifty);
        fifty_fifty_show = AnimationUtils.loadAnimation(getContext(),R.anim.fifty_fifty_show);

        tvQuestion = view.findViewById(R.id.tvQuestion);
        ivQuestions = view.findViewById(R.id.ivQuestions);

        btnSubmit = view.findViewById(R.id.btnSubmit);

        progressbar = view.findViewById(R.id.progressbar);
        tvOptionA = view.findViewById(R.id.tvOptionA);
        tvOptionB = view.findViewById(R.id.tvOptionB);
        tvOptionC = view.findViewById(R.id.tvOptionC);
        tvOptionD = view.findViewById(R.id.tvOptionD);
        tvOptionE = view.findViewById(R.id.tvOptionE);

        percentA = view.findViewById(R.id.percentA);
        percentB = view.findViewById(R.id.percentB);
        percentC = view.findViewById(R.id.percentC);
        percentD = view.findViewById(R.id.percentD);

        rtlOptA = view.findViewById(R.id.rtlOptA);
        rtlOptB = view.findViewById(R.id.rtlOptB);
        rtlOptC = view.findViewById(R.id.rtlOptC);
        rtlOptD = view.findViewById(R.id.rtlOptD);

        percentA.setVisibility(View.GONE);
        percentB.setVisibility(View.GONE);
        percentC.setVisibility(View.GONE);
        percentD.setVisibility(View.GONE);


        rtlOptA.startAnimation(fifty_fifty_show);
        rtlOptB.startAnimation(fifty_fifty_show);
        rtlOptC.startAnimation(fifty_fifty_show);
        rtlOptD.startAnimation(fifty_fifty_show);


        // Html.fromHtml(...).toString() reduces each text to plain characters. Every later answer
        // check decodes getANSWER() the same way, so an option only matches the answer when both
        // decode to the same string.
        tvQuestion.setText(Html.fromHtml(question.getQUESTION()).toString());
        tvOptionA.setText(Html.fromHtml(question.getOPTA()).toString());
        tvOptionB.setText(Html.fromHtml(question.getOPTB()).toString());
        tvOptionC.setText(Html.fromHtml(question.getOPTC()).toString());
        tvOptionD.setText(Html.fromHtml(question.getoPTD()).toString());

        // An isSelected value of 1 means an earlier tap recorded an answer on this Question
        // object. answerSelect then repaints the correct option green and a wrong choice red when
        // the view is rebuilt.
        if (question.getIsSelected()==1) {
           answerSelect(question.getYourAnswer(), Html.fromHtml(question.getANSWER()).toString());
        }

        if (yourAnswer != null) {
            if (tvOptionA.getText().toString().equals(yourAnswer)) {
                tvOptionA.setBackgroundColor(Color.GREEN);
                Log.e("yourAnswer==>>",""+yourAnswer);
            }else {
                tvOptionA.setBackgroundColor(Color.RED);
            }

            if (tvOptionB.getText().toString().equals(yourAnswer)) {
                tvOptionB.setBackgroundColor(Color.GREEN);
            }else {
                tvOptionB.setBackgroundColor(Color.RED);
            }
            if (tvOptionC.getText().toString().equals(yourAnswer)) {
                tvOptionC.setBackgroundColor(Color.GREEN);
            }else {
                tvOptionC.setBackgroundColor(Color.RED);
            }

            if (tvOptionD.getText().toString().equals(yourAnswer)) {
                tvOptionD.setBackgroundColor(Color.GREEN);
            }else {
                tvOptionD.setBackgroundColor(Color.RED);
            }
        }

        // An option whose decoded text is empty is taken off the screen, so questions with fewer
        // than four options show only the filled ones.
        if (tvOptionA.getText().toString().equals("")){
            tvOptionA.setVisibility(View.GONE);
        }else {
            tvOptionA.setVisibility(View.VISIBLE);
        }
        if (tvOptionB.getText().toString().equals("")){
            tvOptionB.setVisibility(View.GONE);
        }else {
            tvOptionB.setVisibility(View.VISIBLE);
        }
        if (tvOptionC.getText().toString().equals("")){
            tvOptionC.setVisibility(View.GONE);
        }else {
            tvOptionC.setVisibility(View.VISIBLE);
        }
        if (tvOptionD.getText().toString().equals("")){
            tvOptionD.setVisibility(View.GONE);
        }else {
            tvOptionD.setVisibility(View.VISIBLE);
        }

        // All four options start enabled here. handleButtonClick disables them after the first
        // pick, and a disabled view does not deliver taps to its click listener.
        tvOptionA.setEnabled(true);
        tvOptionB.setEnabled(true);
        tvOptionC.setEnabled(true);
        tvOptionD.setEnabled(true);
        // The listeners for B, C and D repeat this one with positions 2, 3 and 4. A tap always
        // records the tapped text as the answer and sets isSelected to 1.
        tvOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Opt_A==>>>","Opt_A");
                // EventBus hands the string to every registered subscriber of Object, this
                // fragment included, so each tap also runs the last branch of onEvent. That branch
                // replays the show animation and hides any audience percentages.
                EventBus.getDefault().post("OptionSelect");

                // A second tap on the option that is already activated clears the activation of
                // all four. It keeps this option as the recorded answer and does not call
                // handleButtonClick again.
                if (tvOptionA.isActivated()){

                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                    question.setYourAnswer(tvOptionA.getText().toString());
                    question.setIsSelected(1);
                }else {

                    tvOptionA.setActivated(true);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                    question.setYourAnswer(tvOptionA.getText().toString());
                    question.setIsSelected(1);
                    // Any exception thrown while colouring is discarded. The answer has already
                    // been written to the question, so it stays recorded even if the colouring
                    // does not finish.
                    try{
                        handleButtonClick(1);
                    }catch(Exception e){

                    }
                }


            }
        });
        tvOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Opt_B==>>>","Opt_B");
                EventBus.getDefault().post("OptionSelect");

                if (tvOptionB.isActivated()) {
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);

                    question.setYourAnswer(tvOptionB.getText().toString());
                    question.setIsSelected(1);
                }else {

                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(true);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                    question.setYourAnswer(tvOptionB.getText().toString());
                    question.setIsSelected(1);

                    try{
                        handleButtonClick(2);
                    }catch(Exception e){

                    }

                }

            }
        });
        tvOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Opt_C==>>>","Opt_C");
                EventBus.getDefault().post("OptionSelect");

                if (tvOptionC.isActivated()) {
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                    question.setYourAnswer(tvOptionC.getText().toString());
                    question.setIsSelected(1);
                }else {

                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(true);
                    tvOptionD.setActivated(false);
                    question.setYourAnswer(tvOptionC.getText().toString());
                    question.setIsSelected(1);

                    try{
                        handleButtonClick(3);
                    }catch(Exception e){

                    }
                }

            }
        });
        tvOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Opt_D==>>>","Opt_D");
                EventBus.getDefault().post("OptionSelect");

                if (tvOptionD.isActivated()) {
                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                    question.setYourAnswer(tvOptionD.getText().toString());
                    question.setIsSelected(1);
                }else {

                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(true);
                    question.setYourAnswer(tvOptionD.getText().toString());
                    question.setIsSelected(1);

                    try{
                        handleButtonClick(4);
                    }catch(Exception e){

                    }
                }


            }
        });
        // Option E only clears the activation of A to D, and it does so in both branches. It
        // records no answer and does not colour anything, but it still posts "OptionSelect".
        tvOptionE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post("OptionSelect");
                if (tvOptionE.isActivated()) {

                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                }else {

                    tvOptionA.setActivated(false);
                    tvOptionB.setActivated(false);
                    tvOptionC.setActivated(false);
                    tvOptionD.setActivated(false);
                }


            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws when the same subscriber is registered twice. That exception is
        // swallowed here, so a repeated onStart does not crash.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Registration is limited to the started period. Lifeline events posted while the fragment
        // is stopped do not reach it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every object posted on the default bus and compares it with the two lifeline
     * strings. Anything else, including the "OptionSelect" string posted by the option taps, falls
     * into the reset branch. Every started instance of this fragment gets the same event.
     */
    @Subscribe
    public void onEvent(Object event) {

        // Both lifeline branches first find the correct option's position, because
        // audienceWithoutE and fiftyFiftyWithoutE read only btnPosition.
        if(event.equals("ComputerLifeline")){

            btnPosition = 0;
            Log.e("ComputerLifeline",""+event);
            String answer = Html.fromHtml(question.getANSWER()).toString();

            // The trimmed option text is compared, ignoring case, with getANSWER() HTML-decoded
            // the same way the option texts were set. Later matches overwrite earlier ones, so if
            // two options match, the later letter wins.
            if(tvOptionA.getText().toString().trim().equalsIgnoreCase(answer))
            {
                btnPosition = 1;

            }
            if(tvOptionB.getText().toString().trim().equalsIgnoreCase(answer))
            {
                btnPosition = 2;

            }
            if(tvOptionC.getText().toString().trim().equalsIgnoreCase(answer))
            {
                btnPosition = 3;

            }
            if(tvOptionD.getText().toString().trim().equalsIgnoreCase(answer))
            {
                btnPosition = 4;

            }

            audienceWithoutE();
        } else if (event.equals("Lifeline")) {

            btnPosition = 0;
            Log.e("Lifeline",""+event);
            String answer = Html.fromHtml(question.getANSWER()).toString();
            if(tvOptionA.getText().toString().trim().equalsIgnoreCase(answer))
            {
                btnPosition = 1;

            }
            if(tvOptionB.getText().toString().trim().equalsIgnoreCase(answer))
            {
                btnPosition = 2;

            }
            if(tvOptionC.getText().toString().trim().equalsIgnoreCase(answer))
            {
                btnPosition = 3;

            }
            if(tvOptionD.getText().toString().trim().equalsIgnoreCase(answer))
            {
                btnPosition = 4;

            }
            // When no option matched the answer, btnPosition stays 0 and fiftyFiftyWithoutE
            // changes nothing.
            fiftyFiftyWithoutE();
        } else {
            // This branch does not restore the clickability that fiftyFiftyWithoutE removed. It
            // only replays the show animation and hides the percentages.
            rtlOptA.startAnimation(fifty_fifty_show);
            rtlOptB.startAnimation(fifty_fifty_show);
            rtlOptC.startAnimation(fifty_fifty_show);
            rtlOptD.startAnimation(fifty_fifty_show);
            percentA.setVisibility(View.GONE);
            percentB.setVisibility(View.GONE);
            percentC.setVisibility(View.GONE);
            percentD.setVisibility(View.GONE);
        }
    }

    /**
     * Draws four random integer shares and writes the correct option's share, along with the other
     * three, into the percentage labels.
     */
    private void audienceWithoutE(){

        Random aRandom = new Random();

        int range = 26;

        int minCorrectShare = 45;

        // nextInt(26) returns a value from 0 to 25.
        int a1 = aRandom.nextInt(range);

        // share of the correct answer: 45..70
        final int correctShare = a1 + minCorrectShare;

        // With correctShare between 45 and 70, this remainder lies between 30 and 55.
        int restAfterCorrect = (100 -correctShare);

        // nextInt(n - 10 + 1) returns 0..n-10, so b1 leaves at least 10 points for the last two
        // shares. With correctShare between 45 and 70, the bound is 21..46 and never reaches zero,
        // so nextInt cannot throw here.
        final int b1 = aRandom.nextInt(restAfterCorrect - 10 + 1);

        final int sumToB1 = correctShare + b1;

        // This equals restAfterCorrect minus b1, so it is at least 10.
        final int restAfterB1 = (100 - correctShare - b1);

        // Since restAfterB1 is at least 10, c1 is 0..restAfterB1-5 and leaves d1 at least 5.
        // For example, a1=10 gives correctShare=55, b1 can be 0..35 (say 20), c1 can be 0..20
        // (say 12), and d1=13, which totals 55+20+12+13=100.
        int c1 = aRandom.nextInt(restAfterB1 - 5 + 1);

        int sumToC1 = sumToB1 + c1;

        // the last share makes the total 100
        int d1 = 100- sumToC1;

        // After the labels are shown, those whose option text is blank are hidden again. The
        // hidden labels still receive their share in the branches below.
        percentA.setVisibility(View.VISIBLE);
        percentB.setVisibility(View.VISIBLE);
        percentC.setVisibility(View.VISIBLE);
        percentD.setVisibility(View.VISIBLE);

        if (tvOptionA.getText().toString().trim().equalsIgnoreCase("")){

            percentA.setVisibility(View.GONE);
        }
        if (tvOptionB.getText().toString().trim().equalsIgnoreCase("")){

            percentB.setVisibility(View.GONE);
        }
        if (tvOptionC.getText().toString().trim().equalsIgnoreCase("")){

            percentC.setVisibility(View.GONE);
        }
        if (tvOptionD.getText().toString().trim().equalsIgnoreCase("")){

            percentD.setVisibility(View.GONE);
        }

        // In every branch the correct option gets correctShare and the other three labels get b1,
        // c1 and d1, so the four shown values always add to 100. When btnPosition is 0, no branch
        // runs and the labels become visible without new text.
        if (btnPosition==1) {

            percentA.setText(correctShare+"%");
            percentB.setText(b1+"%");
            percentC.setText(c1+"%");
            percentD.setText(d1+"%");
        } else if (btnPosition==2) {

            // For the other positions, A always gets b1, and the remaining two labels get c1 and
            // d1 in letter order. For example, with btnPosition 3, correctShare 60, b1 15, c1 20
            // and d1 5, the labels read A 15%, B 20%, C 60% and D 5%.
            percentB.setText(correctShare+"%");
            percentC.setText(c1+"%");
            percentD.setText(d1+"%");
            percentA.setText(b1+"%");
        }else if (btnPosition==3){
            percentC.setText(correctShare+"%");
            percentB.setText(c1+"%");
            percentD.setText(d1+"%");
            percentA.setText(b1+"%");
        }else if (btnPosition==4){

            percentD.setText(correctShare+"%");
            percentB.setText(c1+"%");
            percentC.setText(d1+"%");
            percentA.setText(b1+"%");
        }
    }

    // hides two wrong options depending on the correct one
    private void fiftyFiftyWithoutE(){

        // The two options that follow the correct one, wrapping from D back to A, are removed. The
        // option just before the correct one stays. For example, a correct option C removes D and
        // A and leaves B.
        if (btnPosition==1) {

            rtlOptB.startAnimation(fifty_fifty_anim);
            rtlOptC.startAnimation(fifty_fifty_anim);
            // A view that is not clickable does not run its click listener, so the removed options
            // can no longer be picked.
            tvOptionB.setClickable(false);
            tvOptionC.setClickable(false);
        } else if (btnPosition==2) {
            rtlOptC.startAnimation(fifty_fifty_anim);
            rtlOptD.startAnimation(fifty_fifty_anim);
            tvOptionC.setClickable(false);
            tvOptionD.setClickable(false);
        } else if (btnPosition==3){
            rtlOptD.startAnimation(fifty_fifty_anim);
            rtlOptA.startAnimation(fifty_fifty_anim);
            tvOptionD.setClickable(false);
            tvOptionA.setClickable(false);
        } else if (btnPosition==4){
            rtlOptA.startAnimation(fifty_fifty_anim);
            rtlOptB.startAnimation(fifty_fifty_anim);
            tvOptionA.setClickable(false);
            tvOptionB.setClickable(false);
        }
    }
    /**
     * Repaints the options for a question that already has a recorded answer. The option texts are
     * compared exactly with the decoded answer and with the recorded choice.
     */
    @SuppressLint("ResourceAsColor")
    private void answerSelect(String selectedItem,String answer) {
        // All four options are reset to the base colour, then the correct option is recoloured
        // green and the chosen one, when it is wrong, red.
        tvOptionA.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorOption));
        tvOptionB.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorOption));
        tvOptionC.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorOption));
        tvOptionD.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorOption));

        for (TextView option : new TextView[]{tvOptionA, tvOptionB, tvOptionC, tvOptionD}) {
            // The answer check comes first, so a correct choice stays green. When selectedItem is
            // null, no option turns red.
            if (option.getText().toString().equals(answer)) {
                option.setBackgroundResource(R.color.colorGreenOptn);
            } else if (option.getText().toString().equals(selectedItem)) {
                option.setBackgroundResource(R.color.colorRedOptn);
            }
        }



    }

    /**
     * Locks all four options and paints the option whose text exactly equals the decoded answer
     * green. The tapped option, given as 1 to 4 for A to D, is painted red when it is not the
     * answer.
     */
    private void handleButtonClick(int option) {

        tvOptionA.setEnabled(false);
        tvOptionB.setEnabled(false);
        tvOptionC.setEnabled(false);
        tvOptionD.setEnabled(false);
        // This check uses exact equality without trimming or ignoring case, unlike the lookup in
        // onEvent.
        if (tvOptionA.getText().toString().equals(Html.fromHtml(question.getANSWER()).toString())) {
            tvOptionA.setBackgroundResource(R.color.colorGreenOptn);
        }
        if (tvOptionB.getText().toString().equals(Html.fromHtml(question.getANSWER()).toString())) {
            tvOptionB.setBackgroundResource(R.color.colorGreenOptn);
        }
        if (tvOptionC.getText().toString().equals(Html.fromHtml(question.getANSWER()).toString())) {
            tvOptionC.setBackgroundResource(R.color.colorGreenOptn);
        }
        if (tvOptionD.getText().toString().equals(Html.fromHtml(question.getANSWER()).toString())) {
            tvOptionD.setBackgroundResource(R.color.colorGreenOptn);
        }

        // The red check comes after the green pass, so a wrong pick is painted red over its base
        // colour. For example, if C is correct and option 2 was tapped, C ends green and B ends
        // red.
        if (option==1){
            if (tvOptionA.getText().toString().equals(Html.fromHtml(question.getANSWER()).toString())){
                Log.e("cAnswerA==>", "" + question.getANSWER());
            }else {
                tvOptionA.setBackgroundResource(R.color.colorRedOptn);
            }
        }
        if (option==2){
            if (tvOptionB.getText().toString().equals(Html.fromHtml(question.getANSWER()).toString())){
                Log.e("cAnswerB==>", "" + question.getANSWER());
            }else {
                tvOptionB.setBackgroundResource(R.color.colorRedOptn);
            }
        }
        if (option==3){
            if (tvOptionC.getText().toString().equals(Html.fromHtml(question.getANSWER()).toString())){
                Log.e("cAnswerC==>", "" + question.getANSWER());
            }else {
                tvOptionC.setBackgroundResource(R.color.colorRedOptn);
            }
        }

        if (option==4){
            if (tvOptionD.getText().toString().equals(Html.fromHtml(question.getANSWER()).toString())){
                Log.e("cAnswerD==>", "" + question.getANSWER());
            }else {
                tvOptionD.setBackgroundResource(R.color.colorRedOptn);
            }
        }
    }

}
