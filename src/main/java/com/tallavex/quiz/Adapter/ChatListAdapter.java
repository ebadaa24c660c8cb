/*
 * Lists chat rooms by topic, one card per room. Tapping a card checks the room's status string.
 * "1" (case-insensitive) opens MessageActivity with the room id, topic and status as extras. Any
 * other value shows a dialog that only its OK button can close. The list reference passed to the
 * constructor is used as is; this adapter offers no method to replace or extend it.
 */
package com.tallavex.quiz.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Activity.MessageActivity;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseGetChatRoom;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ResponseGetChatRoom.chatRoom> chatRooms;

    public ChatListAdapter(Context context, List<ResponseGetChatRoom.chatRoom> chatRooms) {
        mContext = context;
        this.chatRooms = chatRooms;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_list, parent, false);
        return new MenuViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final MenuViewHolder menuHolder = (MenuViewHolder) holder;

        // Only the topic text is filled in; the holder's date view is looked up but not set here.
        menuHolder.tvTitle.setText(chatRooms.get(position).topic);
        // Draws the card above its sibling views within the same parent, which affects overlap and
        // touch order in the item layout.
        menuHolder.cardView.bringToFront();

        // The listener captures the bound position and reads that room's status at tap time, not
        // at bind time.
        menuHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" counts as open; "0", any other string and differently cased variants of
                // other values all lead to the dialog.
                if (chatRooms.get(position).status.equalsIgnoreCase("1")){
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    intent.putExtra("chatRoomid", chatRooms.get(position).chatRoomid);
                    intent.putExtra("title", chatRooms.get(position).topic);
                    intent.putExtra("status", chatRooms.get(position).status);
                    mContext.startActivity(intent);
                }else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Chatroom is disable");
                    // Because it is not cancelable, back presses and touches outside do not close
                    // the dialog, so the OK button is the only way out.
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return chatRooms.size();
    }

    /**
     * Holds the title, date and card views, found once per inflated item view.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvDate;
        CardView cardView;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            cardView = itemView.findViewById(R.id.cardView);
        }

    }
}
