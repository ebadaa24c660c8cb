package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallavex.quiz.Activity.QuestionNewActivity;
import com.tallavex.quiz.Activity.QuizSubCategoryActivity;
import com.tallavex.quiz.Activity.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PracticeTest extends AppTest {

    @Before
    public void signInTestUser() {
        signIn("1", "Test User");
    }

    private static QuestionNewActivity play(String difficulty) {
        return start(new Intent(RuntimeEnvironment.getApplication(), QuestionNewActivity.class)
                .putExtra("difficulty", difficulty).putExtra("category_name", "Practice"));
    }

    private static ViewPager loaded(QuestionNewActivity quiz, int questions) {
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        assertTrue(idleUntil(() -> pager.getAdapter() != null));
        assertEquals(questions, pager.getAdapter().getCount());
        return pager;
    }

    @Test
    public void aPracticeSetIsPlayedAndSubmitted() {
        QuizSubCategoryActivity sets = start(new Intent(RuntimeEnvironment.getApplication(), QuizSubCategoryActivity.class)
                .putExtra("title", "Practice").putExtra("difficulty", ""));
        RecyclerView list = sets.findViewById(R.id.rvSubCategoryList);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3));
        assertEquals("Science (easy)", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        Intent open = nextScreen(sets);
        assertEquals(QuestionNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("easy", open.getStringExtra("difficulty"));

        QuestionNewActivity quiz = start(open);
        ViewPager pager = loaded(quiz, 2);
        assertEquals("1/2", text(quiz, R.id.tvTotalQuestion));
        quiz.findViewById(R.id.ivNext).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE) last = page;
        }
        last.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Your score has been saved", dialogMessage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ResultActivity.class.getName(), nextScreen(quiz).getComponent().getClassName());
    }

    @Test
    public void aLevelMissingFromTheDatabaseFallsBackToTheQuizPool() {
        QuestionNewActivity quiz = play("General");
        loaded(quiz, 2);
    }
}
