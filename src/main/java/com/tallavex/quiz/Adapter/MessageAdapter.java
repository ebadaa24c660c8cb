/*
 * Shows chat messages, using the same row layout for both senders. Each bind makes one of the two
 * bubble views visible according to who sent the message. A message whose userId matches the
 * stored user id (case-insensitive) goes in one bubble with text and time. Any other message goes
 * in the second bubble, which also shows the sender's username. The message's time field is cut
 * down to its time-of-day part and reformatted to a 12-hour clock.
 */
package com.tallavex.quiz.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import me.himanshusoni.chatmessageview.ChatMessageView;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ResponseMessage.messageList> messageLists;
    /**
     * Created once in the constructor and read on every bind for the current user id.
     */
    private PreferenceUtils preferenceUtils;


    public MessageAdapter(Context context, List<ResponseMessage.messageList> messageLists) {
        mContext = context;
        this.messageLists = messageLists;
        preferenceUtils = new PreferenceUtils(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_list, parent, false);
        return new MenuViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final MenuViewHolder menuHolder = (MenuViewHolder) holder;

        // The timestamp is "date time"; skip the date and keep the time part
        StringTokenizer stringTokenizer = new StringTokenizer(messageLists.get(position).time);
        // StringTokenizer splits on whitespace, so "<date> 14:05:09" gives the date and then
        // "14:05:09"; a value with fewer than two tokens throws NoSuchElementException.
        stringTokenizer.nextToken();
        String strTime = stringTokenizer.nextToken();

        // "HH" is the 24-hour field, so "14:05:09" becomes "02:05 PM" and "12:05:09" "12:05 PM".
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        // The AM/PM marker text comes from the device's default locale, because no Locale is
        // given.
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        Date time = null;
        // A ParseException is printed and not rethrown; time then stays null.
        try {
            time = inputFormat.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }



        // Both bubbles have their visibility set on every bind because holders are reused; without
        // resetting, a recycled row could show both bubbles or the wrong one.
        if (preferenceUtils.getUserId().equalsIgnoreCase(messageLists.get(position).userId)){
            menuHolder.YoutMsg.setVisibility(View.VISIBLE);
            menuHolder.UserMsg.setVisibility(View.GONE);
            menuHolder.tvYoutMsg.setText(messageLists.get(position).message);
            menuHolder.tvYoutTime.setText(outputFormat.format(time));
        }else{
            // Messages from others also show the sender's username, which the own-message bubble
            // leaves out.
            menuHolder.YoutMsg.setVisibility(View.GONE);
            menuHolder.UserMsg.setVisibility(View.VISIBLE);
            menuHolder.tvUserMsg.setText(messageLists.get(position).message);
            menuHolder.tvUserMsgName.setText(messageLists.get(position).username);
            menuHolder.tvUserTime.setText(outputFormat.format(time));
        }
    }

    @Override
    public int getItemCount() {
        return messageLists.size();
    }

    /**
     * Holds the two bubble containers and the text views inside each; binding shows one container
     * and hides the other.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {

        ChatMessageView UserMsg, YoutMsg;
        TextView tvYoutMsg,tvUserMsg,tvUserMsgName,tvUserTime,tvYoutTime;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            UserMsg = itemView.findViewById(R.id.UserMsg);
            YoutMsg = itemView.findViewById(R.id.YoutMsg);
            tvYoutMsg = itemView.findViewById(R.id.tvYoutMsg);
            tvUserMsg = itemView.findViewById(R.id.tvUserMsg);
            tvUserMsgName = itemView.findViewById(R.id.tvUserMsgName);
            tvUserTime = itemView.findViewById(R.id.tvUserTime);
            tvYoutTime = itemView.findViewById(R.id.tvYoutTime);
        }
    }
}
