/*
 * Drives the quiz screens in Robolectric against the server kept by AppTest: the level list with
 * its daily attempt cap, the timed question pager with its scoring and lifelines, and the result
 * screen. Each test starts with user "1" signed in and opens a screen. It waits on the main looper
 * until the data has loaded, then taps views and checks both what the screen shows and what the
 * server stored (attempts per day, score, points). Helpers find a pager page through its fragment
 * tag, read the right answer from the server's own Easy questions and pick a right or wrong option
 * by comparing texts.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.tallavex.quiz.Adapter.CategoryListAdapter;
import com.tallavex.quiz.Activity.MainActivity;
import com.tallavex.quiz.Activity.QuestionActivity;
import com.tallavex.quiz.Activity.QuizCategoryActivity;
import com.tallavex.quiz.Activity.ResultActivity;
import com.tallavex.quiz.Fragment.QuestionFragment;
import com.tallavex.quiz.WS.RestApi;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The timed quiz: levels, questions, lifelines and the result. */
public class QuizTest extends AppTest {

    @Before
    public void signInTestUser() {
        // The server's records are keyed by this id, so attempts, score and points are read back
        // under "1".
        signIn("1", "Test User");
    }

    private RecyclerView levels(QuizCategoryActivity quiz) {
        RecyclerView list = quiz.findViewById(R.id.rvCategoryList);
        // Returns only once the adapter is set and three level cards are laid out; tapLevel relies
        // on this, because view holders exist only for laid-out positions.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        return list;
    }

    private static void tapLevel(RecyclerView list, int position) {
        // The click goes to the card's llQuiz view; a position that is not laid out gives a null
        // view holder and a NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llQuiz).performClick();
    }

    @Test
    public void levelsShowAttemptsAndBannersAndATapStartsTheQuiz() {
        QuizCategoryActivity quiz = start(QuizCategoryActivity.class);
        RecyclerView list = levels(quiz);
        // A fresh user has used none of the three daily attempts.
        assertEquals("Attempt : 0 / 3", text(quiz, R.id.tvAttempt));
        assertEquals("Easy (2 Marks)", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCategory)).getText().toString());
        ViewPager banners = quiz.findViewById(R.id.viewPager);
        assertEquals(2, banners.getAdapter().getCount());
        // No app here opens a banner's link: the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves throws, so this
        // click passes only if no such exception escapes the app.
        banners.getChildAt(0).findViewById(R.id.image).performClick();

        tapLevel(list, 0);
        Intent started = nextScreen(quiz);
        assertEquals(QuestionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Easy", started.getStringExtra("difficulty"));
        assertEquals("00:01:00", started.getStringExtra("time"));
        // The attempt reaches the server asynchronously, hence the wait; today's count goes from 0
        // to 1.
        assertTrue(idleUntil(() -> server.attempts.containsKey("1")));
        assertEquals(Integer.valueOf(1), server.attempts.get("1").get(LocalDate.now()));

        // Reordered levels rebind the cards: the one that showed the closed level now shows an open one.
        CategoryListAdapter adapter = (CategoryListAdapter) list.getAdapter();
        Collections.reverse(adapter.difficulty_list);
        adapter.notifyDataSetChanged();
        idle();
        for (int i = 0; i < 3; i++) {
            // The expected alpha is worked out per item after the reverse: a level with status "0"
            // is dimmed to 0.2, any other is fully opaque, and the comparison is exact.
            float alpha = "0".equals(adapter.difficulty_list.get(i).status) ? 0.2f : 1f;
            assertEquals(alpha, list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cvMain).getAlpha(), 0);
        }
    }

    @Test
    public void leavingTheLevelsStopsTheBannerSwipes() throws InterruptedException {
        // The snapshot is taken before the activity exists, so Timer threads left by earlier tests
        // are excluded.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<QuizCategoryActivity> controller = Robolectric.buildActivity(QuizCategoryActivity.class).setup();
        ViewPager banners = controller.get().findViewById(R.id.viewPager);
        assertTrue(idleUntil(() -> banners.getAdapter() != null));
        // get() fails the test if no new thread with a java.util.Timer style name was started by
        // the time the banners have an adapter.
        Thread swipes = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        controller.pause().stop().destroy();
        // Waits at most five seconds; the thread ends only if its timer was cancelled when the
        // activity was destroyed.
        swipes.join(5000);
        assertFalse(swipes.isAlive());
    }

    @Test
    public void theDailyCapStopsTheQuizAndZeroMeansUnlimited() {
        // Three attempts today equals the cap of three. The map is wrapped in a HashMap so it
        // stays changeable, unlike the one Map.of returns.
        server.attempts.put("1", new HashMap<>(Map.of(LocalDate.now(), 3)));
        QuizCategoryActivity quiz = start(QuizCategoryActivity.class);
        RecyclerView list = levels(quiz);
        assertEquals("Attempt : 3 / 3", text(quiz, R.id.tvAttempt));
        tapLevel(list, 0);
        // At the cap the tap shows this dialog and starts no question screen.
        assertEquals("Your Attempt is Over For Today, it Will Be Reset The Next Day", dialogMessage());
        assertNull(shadowOf(quiz).getNextStartedActivity());

        // A total_attempt of "0" lifts the cap: a screen started after the change shows the limit
        // as ∞ and lets the tap through, even with three attempts already used.
        server.data.addProperty("total_attempt", "0");
        QuizCategoryActivity unlimited = start(QuizCategoryActivity.class);
        RecyclerView all = levels(unlimited);
        assertEquals("Attempt : 3 / \u221E", text(unlimited, R.id.tvAttempt));
        tapLevel(all, 0);
        assertEquals(QuestionActivity.class.getName(), nextScreen(unlimited).getComponent().getClassName());
    }

    private static Intent level(String difficulty, String mark) {
        // Builds the extras that a level tap hands to the question screen, with a one-minute time.
        return new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("cid", "1").putExtra("title", difficulty).putExtra("difficulty", difficulty)
                .putExtra("mark", mark).putExtra("time", "00:01:00");
    }

    private QuestionActivity startLevel(String difficulty, String mark) {
        QuestionActivity activity = start(level(difficulty, mark));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Returns when either a dialog has appeared (a failed or empty load) or the points have
        // loaded and the pager has its adapter; the points check cannot pass for a user holding 0
        // points.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || (!"0".equals(text(activity, R.id.tvPoints)) && pager.getAdapter() != null));
        return activity;
    }

    private static View page(QuestionActivity activity, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". Only
        // pages within the pager's offscreen limit have a fragment, so any other position gives
        // null and a NullPointerException here.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return fragment.getView();
    }

    private String answerOf(View page) {
        String question = ((TextView) page.findViewById(R.id.tvQuestion)).getText().toString();
        // Only the Easy questions are searched, so this helper works only on Easy levels and fails
        // on a question text it cannot find.
        for (JsonElement q : server.data.getAsJsonObject("questions").getAsJsonArray("Easy")) {
            if (q.getAsJsonObject().get("question").getAsString().equals(question)) {
                return q.getAsJsonObject().get("correct_answer").getAsString();
            }
        }
        throw new AssertionError("unknown question " + question);
    }

    private TextView option(View page, boolean right) {
        String answer = answerOf(page);
        for (int id : OPTION_VIEWS) {
            TextView option = page.findViewById(id);
            // Returns the first option whose text matches the answer when right is true, or the
            // first that does not match when right is false.
            if (option.getText().toString().equals(answer) == right) return option;
        }
        throw new AssertionError();
    }

    @Test
    public void aTimedQuizScoresRightAndWrongAnswersAndShowsTheResult() {
        // The stored score starts at 20, so the quiz's score must be added to it.
        prefs().setScoreCount("20");
        QuestionActivity quiz = startLevel("Easy", "2");
        assertEquals("Easy", text(quiz, R.id.tvTitle));
        assertEquals("1/3", text(quiz, R.id.tvTotalQuestion));
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        boolean[] answers = {true, false, true};
        for (int i = 0; i < answers.length; i++) {
            TextView chosen = option(page(quiz, i), answers[i]);
            chosen.performClick();
            assertTrue(chosen.isActivated());
            // After a choice the pager moves on by itself; 1300 ms is enough for that, as the next
            // line checks, and after the last answer the result screen opens instead.
            wait(1300);
            if (i < answers.length - 1) assertEquals(i + 1, pager.getCurrentItem());
        }
        Intent result = nextScreen(quiz);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // 2 right answers at 2 marks, one wrong at -1: 3, added to the stored 20
        assertEquals("3.0", result.getStringExtra("totalMarksRecent"));
        // 20 + 3 = 23, stored both on the server and in the preferences.
        assertEquals(23.0, server.user("1").get("score").getAsDouble(), 0);
        assertEquals("23.0", prefs().getScoreCount());
    }

    @Test
    public void anAnsweredQuestionSeenAgainShowsTheAnswerAndTheWrongChoice() {
        QuestionActivity quiz = startLevel("Easy", "2");
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        String answer = answerOf(page(quiz, 0));
        TextView wrong = option(page(quiz, 0), false);
        String chosen = wrong.getText().toString();
        wrong.performClick();
        wait(1300);
        // On page 2, page 0 falls outside the offscreen limit, so going back to page 1 rebuilds
        // its view; the colours checked below come from the rebuilt page, not from the view that
        // was clicked.
        pager.setCurrentItem(2);
        idle();
        pager.setCurrentItem(1);
        idle();
        View again = page(quiz, 0);
        for (int id : OPTION_VIEWS) {
            TextView option = again.findViewById(id);
            String text = option.getText().toString();
            // Expected colour per option: the right answer green, the chosen wrong one red, the
            // rest the plain #654785. The background must be a ColorDrawable, or the cast fails.
            int colour = text.equals(answer) ? R.color.colorGreenOptn : text.equals(chosen) ? R.color.colorRedOptn : 0;
            int expected = colour == 0 ? Color.parseColor("#654785") : quiz.getColor(colour);
            assertEquals(text, expected, ((ColorDrawable) option.getBackground()).getColor());
        }
    }

    @Test
    public void leavingTheQuizLetsGoOfTheBusAndTheTimer() {
        ActivityController<QuestionActivity> controller = Robolectric.buildActivity(QuestionActivity.class, level("Easy", "2")).setup();
        QuestionActivity quiz = controller.get();
        // Two fragments means the first page and its offscreen neighbour have been created.
        assertTrue(idleUntil(() -> quiz.getSupportFragmentManager().getFragments().size() == 2));
        // A copy is kept so that the same fragment objects can be checked once the activity is
        // destroyed.
        List<Fragment> pages = new ArrayList<>(quiz.getSupportFragmentManager().getFragments());
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(quiz));
        for (Fragment page : pages) assertFalse(EventBus.getDefault().isRegistered(page));
        String time = text(quiz, R.id.tvTime);
        // The clock text must not change over three seconds once the activity is gone, which shows
        // the countdown has stopped.
        wait(3000);
        assertEquals(time, text(quiz, R.id.tvTime));
    }

    @Test
    public void aFailedQuestionLoadShowsAMessageAndTheTimerRunsOut() {
        // Nothing listens on port 1 of the loopback address, so every request fails to connect.
        System.setProperty(RestApi.BASE_URL, "http://127.0.0.1:1/");
        QuestionActivity quiz = startLevel("Easy", "2");
        // Waits past the level's one-minute time.
        wait(61_000);
        assertEquals(quiz.getString(R.string.msg_something_went_wrong), dialogMessage());
    }

    @Test
    public void aLevelWithoutQuestionsShowsTheServersMessage() {
        // Medium has no questions on the server, which answers with this message instead.
        startLevel("Medium", "4");
        assertEquals("No questions in this level yet.", dialogMessage());
    }

    private static int percent(View page, int id) {
        // Strips the "%" sign; any other non-digit text throws NumberFormatException.
        return Integer.parseInt(((TextView) page.findViewById(id)).getText().toString().replace("%", ""));
    }

    /** The options that 50-50 hid on the page. */
    private static List<String> hidden(QuestionActivity quiz, View page) {
        // Uses the manager's first fragment as the page's. Animations are compared by identity
        // with its fifty_fifty_anim, so only rows given that exact object count as hidden.
        QuestionFragment fragment = (QuestionFragment) quiz.getSupportFragmentManager().getFragments().get(0);
        int[] rows = {R.id.rtlOptA, R.id.rtlOptB, R.id.rtlOptC, R.id.rtlOptD};
        List<String> hidden = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (page.findViewById(rows[i]).getAnimation() == fragment.fifty_fifty_anim) {
                hidden.add(((TextView) page.findViewById(OPTION_VIEWS[i])).getText().toString());
            }
        }
        return hidden;
    }

    /** The option the audience poll gives most, once its percentages sum to 100. */
    private static String mostVoted(View page) {
        int[] percents = {R.id.percentA, R.id.percentB, R.id.percentC, R.id.percentD};
        int sum = 0, best = -1, bestOption = 0;
        for (int i = 0; i < 4; i++) {
            int p = percent(page, percents[i]);
            sum += p;
            // The strict greater-than keeps the earlier option on a tie; for 10%, 70%, 15% and 5%,
            // the option in the second view wins.
            if (p > best) {
                best = p;
                bestOption = OPTION_VIEWS[i];
            }
        }
        assertEquals(100, sum);
        return ((TextView) page.findViewById(bestOption)).getText().toString();
    }

    @Test
    public void lifelinesCostTwoCoinsOnceAndNeedTheCoins() {
        QuestionActivity quiz = startLevel("Easy", "2");
        // The user starts with 10 coins.
        assertEquals("10", text(quiz, R.id.tvPoints));
        View first = page(quiz, 0);
        String answer = answerOf(first);

        quiz.findViewById(R.id.llFiftyFifty).performClick();
        idle();
        List<String> hidden = hidden(quiz, first);
        assertEquals(2, hidden.size());
        assertFalse(hidden.contains(answer));
        // 50-50 costs 2: 10 - 2 = 8, and the server catches up asynchronously.
        assertEquals("8", text(quiz, R.id.tvPoints));
        assertTrue(idleUntil(() -> server.user("1").get("points").getAsInt() == 8));

        quiz.findViewById(R.id.llComputer).performClick();
        idle();
        // The poll's top option must be the right answer.
        assertEquals(answer, mostVoted(first));

        quiz.findViewById(R.id.ivNext).performClick();
        idle();
        assertEquals(1, ((ViewPager) quiz.findViewById(R.id.viewPager)).getCurrentItem());
        // The poll and the move to the next question cost 2 each: 8 - 2 - 2 = 4.
        assertEquals("4", text(quiz, R.id.tvPoints));
        assertTrue(idleUntil(() -> server.user("1").get("points").getAsInt() == 4));

        quiz.findViewById(R.id.ivNext).performClick();
        // The same lifeline used a second time opens a dialog with an ok button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }

    @Test
    public void lifelinesFindAnAnswerWrittenInHtml() {
        // The expected answer is the text the option views display; answerOf cannot be used here
        // because it reads only Easy questions.
        QuestionActivity quiz = startLevel("Hard", "6");
        View first = page(quiz, 0);
        quiz.findViewById(R.id.llFiftyFifty).performClick();
        idle();
        List<String> hidden = hidden(quiz, first);
        assertEquals(2, hidden.size());
        assertFalse(hidden.contains("Simon & Garfunkel"));
        quiz.findViewById(R.id.llComputer).performClick();
        idle();
        assertEquals("Simon & Garfunkel", mostVoted(first));
    }

    @Test
    public void underTwoCoinsALifelineOffersAnAd() {
        // One coin is below the lifeline cost of two.
        server.user("1").addProperty("points", 1);
        QuestionActivity quiz = startLevel("Easy", "2");
        assertEquals("1", text(quiz, R.id.tvPoints));
        quiz.findViewById(R.id.llFiftyFifty).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.watch_now));
        // Offering the ad charges nothing: the points stay at 1.
        assertEquals("1", text(quiz, R.id.tvPoints));
    }

    private static Intent result() {
        return new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("difficulty", "Easy").putExtra("mark", "2").putExtra("totalMarksRecent", "3.0").putExtra("time", "00:01:00");
    }

    @Test
    public void theResultShowsScoreAndRankAndItsButtonsLeadOn() {
        ResultActivity result = start(result());
        assertTrue(idleUntil(() -> !text(result, R.id.tvScore).isEmpty()));
        assertEquals("Test User", text(result, R.id.tvUserName));
        // Score and rank come from the server (20, ninth of 11 users), while the recent score is
        // the intent's 3.0.
        assertEquals("20", text(result, R.id.tvScore));
        assertEquals("9/11", text(result, R.id.tvRank));
        assertEquals("3.0", text(result, R.id.tvRecentScore));

        // Raising the stored score to 100 and refreshing moves the user to first of 11.
        server.user("1").addProperty("score", 100);
        result.findViewById(R.id.btnRefresh).performClick();
        assertTrue(idleUntil(() -> "100".equals(text(result, R.id.tvScore))));
        assertEquals("1/11", text(result, R.id.tvRank));

        result.findViewById(R.id.btnReAttempt).performClick();
        assertEquals(QuizCategoryActivity.class.getName(), nextScreen(result).getComponent().getClassName());
        result.findViewById(R.id.btnGoToHome).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(result).getComponent().getClassName());
    }

    @Test
    public void reAttemptLeadsOnWhenTheScoreCouldNotBeRead() {
        // With the server unreachable the score never loads, yet the re-attempt button still opens
        // the levels and passes the time extra on.
        System.setProperty(RestApi.BASE_URL, "http://127.0.0.1:1/");
        ResultActivity result = start(result());
        result.findViewById(R.id.btnReAttempt).performClick();
        Intent levels = nextScreen(result);
        assertEquals(QuizCategoryActivity.class.getName(), levels.getComponent().getClassName());
        assertEquals("00:01:00", levels.getStringExtra("time"));
    }
}
