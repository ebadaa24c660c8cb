/*
 * Plays practice quizzes against the server's question data. A set is chosen from the sub-category
 * list, its questions load into a ViewPager whose pages each show the right and wrong answers in
 * four option views, and submitting sends a score the server stores. Helpers find a page by its
 * question text, pick the right or a wrong option, and compare each page's sorted options with
 * OPTIONS, so the order a page shows them in does not matter. Two more tests cover a failed load
 * and a difficulty that is not one of the sets'.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallavex.quiz.Activity.QuestionNewActivity;
import com.tallavex.quiz.Activity.QuizSubCategoryActivity;
import com.tallavex.quiz.Activity.ResultActivity;
import com.tallavex.quiz.WS.RestApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PracticeTest extends AppTest {

    @Before
    public void signInTestUser() {
        signIn("1", "Test User");
    }

    /**
     * Opens the question screen directly, skipping the list, with the given difficulty and a fixed
     * category name.
     */
    private static QuestionNewActivity play(String difficulty) {
        return start(new Intent(RuntimeEnvironment.getApplication(), QuestionNewActivity.class)
                .putExtra("difficulty", difficulty).putExtra("category_name", "Practice"));
    }

    /** Each practice question's answer and wrong answers in stubs/server data.json, sorted. */
    private static final Map<String, List<String>> OPTIONS = Map.of(
            "What planet is known as the red planet?", List.of("Jupiter", "Mars", "Saturn", "Venus"),
            "What gas do plants take in?", List.of("Carbon dioxide", "Helium", "Neon", "Oxygen"),
            "How many continents are there?", List.of("5", "6", "7", "8"),
            "Which ocean is the largest?", List.of("Arctic", "Atlantic", "Indian", "Pacific"));

    /** The easy set's questions in the server's order, each with its answer. */
    private static final String[][] EASY = {
            {"What planet is known as the red planet?", "Mars"},
            {"What gas do plants take in?", "Carbon dioxide"}};

    /** The pager's page for the easy set's question at position. */
    private static View page(ViewPager pager, int position) {
        // Pages are matched by question text rather than child index, since the pager's children
        // need not be in page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (EASY[position][0].equals(((TextView) page.findViewById(R.id.tvQuestion)).getText().toString())) return page;
        }
        throw new AssertionError("no page " + position);
    }

    private static TextView option(View page, String answer, boolean right) {
        for (int id : OPTION_VIEWS) {
            TextView option = page.findViewById(id);
            // With right true this returns the option showing answer; with false, the first option
            // that does not, a wrong answer.
            if (option.getText().toString().equals(answer) == right) return option;
        }
        throw new AssertionError();
    }

    /** Waits for the set and checks that every page shows its answer and wrong answers once each. */
    private static ViewPager loaded(QuestionNewActivity quiz, int questions) {
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        // Waits until every page exists as a child, so all of them can be checked, not only the
        // first.
        assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == questions));
        assertEquals(questions, pager.getAdapter().getCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            List<String> shown = new ArrayList<>();
            for (int option : OPTION_VIEWS) {
                shown.add(((TextView) page.findViewById(option)).getText().toString());
            }
            Collections.sort(shown);
            // A question missing from OPTIONS gives null, which fails the comparison.
            assertEquals(OPTIONS.get(((TextView) page.findViewById(R.id.tvQuestion)).getText().toString()), shown);
        }
        return pager;
    }

    @Test
    public void aPracticeSetIsPlayedAndSubmitted() {
        QuizSubCategoryActivity sets = start(new Intent(RuntimeEnvironment.getApplication(), QuizSubCategoryActivity.class)
                .putExtra("title", "Practice").putExtra("difficulty", ""));
        RecyclerView list = sets.findViewById(R.id.rvSubCategoryList);
        // Three sets are listed; the first is the easy one.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3));
        assertEquals("Science (easy)", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        Intent open = nextScreen(sets);
        assertEquals(QuestionNewActivity.class.getName(), open.getComponent().getClassName());
        // The set's difficulty reaches the question screen as an extra.
        assertEquals("easy", open.getStringExtra("difficulty"));

        QuestionNewActivity quiz = start(open);
        ViewPager pager = loaded(quiz, 2);
        // The counter shows the current page, counted from 1, over the total.
        assertEquals("1/2", text(quiz, R.id.tvTotalQuestion));
        // The first page, shown while the second is already built: right, cleared, right again.
        TextView right = option(page(pager, 0), EASY[0][1], true);
        right.performClick();
        right.performClick();
        right.performClick();
        // Three taps leave it chosen: activated, with a background that is not a plain
        // ColorDrawable.
        assertTrue(right.isActivated());
        assertFalse(right.getBackground() instanceof ColorDrawable);
        // ivNext moves the pager on; idle lets the page change settle before the item is checked.
        quiz.findViewById(R.id.ivNext).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        option(page(pager, 1), EASY[1][1], false).performClick();
        View submit = page(pager, 1).findViewById(R.id.btnSubmit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // One right (+1) and one wrong (-0.5).
        server.user("1").addProperty("score", 99);
        submit.performClick();
        assertTrue(idleUntil(() -> server.user("1").get("score").getAsDouble() != 99));
        // The stored score is the set's 0.5, replacing 99 rather than being added to it.
        assertEquals(0.5, server.user("1").get("score").getAsDouble(), 0);
        assertEquals("Your score has been saved", dialogMessage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ResultActivity.class.getName(), nextScreen(quiz).getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsAMessageAndTheArrowsStayPut() {
        // Set after the server starts, so this screen's requests go to an address where the load
        // fails.
        System.setProperty(RestApi.BASE_URL, "http://127.0.0.1:1/");
        QuestionNewActivity quiz = play("easy");
        assertEquals(quiz.getString(R.string.msg_something_went_wrong), dialogMessage());
        // With nothing loaded the arrows change nothing and the pager stays on item 0.
        quiz.findViewById(R.id.ivNext).performClick();
        quiz.findViewById(R.id.ivPrevious).performClick();
        assertEquals(0, ((ViewPager) quiz.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aLevelMissingFromTheDatabaseFallsBackToTheQuizPool() {
        // General is not one of the listed set difficulties, yet two questions still load, each
        // with options from OPTIONS.
        QuestionNewActivity quiz = play("General");
        loaded(quiz, 2);
    }
}
