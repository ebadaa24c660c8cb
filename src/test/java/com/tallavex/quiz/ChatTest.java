/*
 * Checks the chat screens against the server's data: a new room needs a non-blank topic and then
 * joins the list, a disabled room shows a message instead of opening, and an open room lists its
 * message and sends new ones. As the tests read it, the server holds two rooms, the second
 * disabled, and one message in the first.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Activity.ChatListActivity;
import com.tallavex.quiz.Activity.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChatTest extends AppTest {

    /**
     * Every screen here reads the stored user, so each test starts signed in as user 1.
     */
    @Before
    public void signInTestUser() {
        signIn("1", "Test User");
    }

    /**
     * Waits for both the adapter count and the laid-out child count, so
     * findViewHolderForAdapterPosition finds a holder for every row.
     */
    private static RecyclerView rooms(ChatListActivity chat, int count) {
        RecyclerView list = chat.findViewById(R.id.rvChatList);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count));
        return list;
    }

    private static void tapRoom(RecyclerView list, int position) {
        // Taps the row's cardView, the view that opens a room.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
    }

    @Test
    public void aNewRoomNeedsATopicAndIsListed() {
        ChatListActivity chat = start(ChatListActivity.class);
        rooms(chat, 2);
        chat.findViewById(R.id.createChatRoom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText topic = dialog.findViewById(R.id.edtTopic);
        // Spaces only: the topic is refused just as an empty one is, and the dialog stays open.
        topic.setText("   ");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter topic.", String.valueOf(topic.getError()));
        assertTrue(dialog.isShowing());

        topic.setText("Maths");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertFalse(dialog.isShowing());
        // The new room is appended at position 2, after the server's two.
        RecyclerView list = rooms(chat, 3);
        assertEquals("Maths", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aDisabledRoomDoesNotOpen() {
        ChatListActivity chat = start(ChatListActivity.class);
        tapRoom(rooms(chat, 2), 1);
        assertEquals("Chatroom is disable", dialogMessage());
        // Only the message dialog shows; no screen was started for the disabled room.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void anOpenRoomListsAndSendsMessages() {
        ChatListActivity chat = start(ChatListActivity.class);
        tapRoom(rooms(chat, 2), 0);
        Intent open = nextScreen(chat);
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        MessageActivity room = start(open);
        assertEquals("General talk", text(room, R.id.tvTitle));
        RecyclerView messages = room.findViewById(R.id.rvMessage);
        // The server supplies one message for this room; its text and formatted time are checked
        // below.
        assertTrue(idleUntil(() -> messages.getChildCount() == 1));
        View first = messages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hello all", ((TextView) first.findViewById(R.id.tvUserMsg)).getText().toString());
        assertEquals("12:15 PM", ((TextView) first.findViewById(R.id.tvUserTime)).getText().toString());

        EditText box = room.findViewById(R.id.edtMessage);
        // An empty box is refused on the device: the server still holds exactly one message
        // afterwards.
        room.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter message.", String.valueOf(box.getError()));
        assertEquals(1, server.data.getAsJsonArray("messages").size());

        box.setText("Hi there");
        room.findViewById(R.id.btnSend).performClick();
        assertTrue(idleUntil(() -> messages.getChildCount() == 2));
        // The sent message shows in tvYoutMsg, unlike the server's message, which showed in
        // tvUserMsg.
        TextView mine = messages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvYoutMsg);
        assertEquals("Hi there", mine.getText().toString());
        // The box is emptied once the send succeeds.
        assertEquals("", box.getText().toString());
    }
}
