/*
 * Checks the paged lists against the server's data: each list first shows ten rows, appends page 2
 * once scrolled to its last row, and a row tap opens a detail screen filled from the intent.
 * Helpers wait for page 1, trigger page 2, read a row and tap a row. The current affairs test also
 * removes that list's data mid-run so the server refuses a page, checks the error, restores the
 * data and shows the page is asked for again.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.tallavex.quiz.Activity.CurrentAffairDetailNewActivity;
import com.tallavex.quiz.Activity.CurrentAffairsActivity;
import com.tallavex.quiz.Activity.LeaderBoardActivity;
import com.tallavex.quiz.Activity.NewsDetailsNewActivity;
import com.tallavex.quiz.Activity.NewsListActivity;
import com.tallavex.quiz.Activity.NotificationActivity;
import com.tallavex.quiz.Activity.NotificationDetailActivity;

import org.junit.Before;
import org.junit.Test;

/** The paged lists and their detail screens. */
public class ListsTest extends AppTest {

    @Before
    public void signInTestUser() {
        signIn("1", "Test User");
    }

    /** Waits for page 1's ten rows. */
    private static RecyclerView pageOne(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // The adapter count is checked, not the child count, so rows below the visible area still
        // count.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        return list;
    }

    /** Waits for page 1, scrolls to its last row and waits for page 2 to be appended. */
    private static RecyclerView pageTwo(Activity activity, int listId, int total) {
        RecyclerView list = pageOne(activity, listId);
        // Position 9 is page 1's last row; bringing it into view is what makes the list ask for
        // page 2, and total is the row count once it has been appended.
        list.scrollToPosition(9);
        assertTrue("page 2 appended", idleUntil(() -> list.getAdapter().getItemCount() == total));
        return list;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Rows off screen have no view holder, so each read scrolls first and idles so the row is
        // laid out.
        list.scrollToPosition(position);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static Intent tapRow(Activity activity, RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // The cardView is the view a row's tap goes to.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
        return nextScreen(activity);
    }

    @Test
    public void theLeaderboardRanksRowsShowsTheUsersRowAndPages() {
        LeaderBoardActivity board = start(LeaderBoardActivity.class);
        // 11 rows: page 2 adds one row to the first ten.
        RecyclerView list = pageTwo(board, R.id.rvLeaderBoard, 11);
        // The header's name comes from the server's reply, not the stored name Test User.
        assertEquals("tester", text(board, R.id.tvUserName));
        assertEquals("9", text(board, R.id.tvRank));
        assertEquals("20", text(board, R.id.tvScore));
        assertEquals("ada", rowText(list, 0, R.id.tvTitle));
        // Row ranks count from 1 by position and carry across the page boundary: position 10 shows
        // 11.
        assertEquals("1", rowText(list, 0, R.id.tvRank));
        assertEquals("jun", rowText(list, 10, R.id.tvTitle));
        assertEquals("11", rowText(list, 10, R.id.tvRank));
    }

    @Test
    public void notificationsPageAndATapShowsTheNotice() {
        NotificationActivity notices = start(NotificationActivity.class);
        // 12 rows, so row 11, the one tapped, comes from page 2.
        RecyclerView list = pageTwo(notices, R.id.rvNotification, 12);
        Intent detail = tapRow(notices, list, 11);
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        NotificationDetailActivity screen = start(detail);
        assertEquals("Notice 12", text(screen, R.id.tvTitleNotification));
        assertEquals("Twelfth notice.", text(screen, R.id.tvDescription));
    }

    @Test
    public void currentAffairsPageAndATapShowsTheItem() {
        CurrentAffairsActivity affairs = start(CurrentAffairsActivity.class);
        // A page that the server refuses is asked for again on the next scroll to the end.
        RecyclerView first = pageOne(affairs, R.id.rvCurrentAffairs);
        JsonElement rows;
        // server.data is read by the server's threads while the app runs, so edits are made under
        // the server's lock.
        synchronized (server) {
            // Without this key the server refuses the list request; the removed rows are kept to
            // be put back.
            rows = server.data.remove("current_affair_list");
        }
        first.scrollToPosition(9);
        // Only the start of the error message is checked.
        assertTrue(dialogMessage().startsWith("Bad request"));
        synchronized (server) {
            server.data.add("current_affair_list", rows);
        }
        // Back to the top, so pageTwo's scroll to position 9 reaches the end again and the list
        // asks for page 2 a second time.
        first.scrollToPosition(0);
        idle();
        RecyclerView list = pageTwo(affairs, R.id.rvCurrentAffairs, 11);
        Intent detail = tapRow(affairs, list, 10);
        assertEquals(CurrentAffairDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        CurrentAffairDetailNewActivity screen = start(detail);
        assertEquals("Affair 11", text(screen, R.id.tvHeading));
        assertEquals("2026-07-11", text(screen, R.id.tvDate));
        assertEquals("Affair eleven.", text(screen, R.id.tvDescription).trim());
        // The image extra is a full address made of the server's base URL and the image path.
        assertEquals(server.url() + "images/affair11.png", detail.getStringExtra("image"));
    }

    @Test
    public void noCurrentAffairsShowsTheEmptyText() {
        // An empty array set before the screen starts gives a first page with no rows.
        server.data.add("current_affair_list", new JsonArray());
        CurrentAffairsActivity affairs = start(CurrentAffairsActivity.class);
        assertTrue(idleUntil(() -> affairs.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE));
    }

    @Test
    public void newsPagesAndATapShowsTheStory() {
        NewsListActivity news = start(NewsListActivity.class);
        RecyclerView list = pageTwo(news, R.id.rvNews, 12);
        Intent detail = tapRow(news, list, 11);
        assertEquals(NewsDetailsNewActivity.class.getName(), detail.getComponent().getClassName());
        NewsDetailsNewActivity screen = start(detail);
        // The title is the fixed section name, while tvHeading carries the story's own title.
        assertEquals("News", text(screen, R.id.tvTitle));
        assertEquals("News 12", text(screen, R.id.tvHeading));
        assertEquals("2026-08-12", text(screen, R.id.tvDate));
        assertEquals("Story twelve.", text(screen, R.id.tvDescription).trim());
    }
}
