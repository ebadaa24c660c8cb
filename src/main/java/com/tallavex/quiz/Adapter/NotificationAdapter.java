/*
 * Shows notifications as a list of cards, each card showing its title. Tapping a card opens
 * NotificationDetailActivity with that notification's title and description as the "title" and
 * "description" extras. Binding, item count and getItem all index the same list. setItems replaces
 * that list and addItems appends to it, and both then refresh every row.
 */
package com.tallavex.quiz.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Activity.NotificationDetailActivity;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseNotificationList;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Public and held by reference, so changes made through this field are seen by the adapter.
     * Rows shown on screen only update after a refresh call such as setItems or addItems.
     */
    public List<ResponseNotificationList.Notification_list> notification_list;

    public NotificationAdapter(Context mContext, List<ResponseNotificationList.Notification_list> notification_list) {
        this.mContext = mContext;
        this.notification_list = notification_list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_notification_list, parent, false);
        // Every holder is a MenuViewHolder, which is why onBindViewHolder can cast without
        // checking.
        return new MenuViewHolder(v);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;

        // The title is the only text bound here; the description travels only in the click intent.
        menuViewHolder.tvTitle.setText(notification_list.get(position).notification_title);

        // The listener captures the bound position. If the list changes without a rebind, a tap
        // reads whichever item now sits at that index.
        menuViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NotificationDetailActivity.class);
                intent.putExtra("title",notification_list.get(position).notification_title);
                intent.putExtra("description",notification_list.get(position).description);
                mContext.startActivity(intent);
            }
        });
    }

    public void setItems(List<ResponseNotificationList.Notification_list> notification_list) {
        this.notification_list = notification_list;
        notifyDataSetChanged();
    }

    public void addItems(List<ResponseNotificationList.Notification_list> notification_list) {
        // Appends into the list already held, so that list must accept additions; new items follow
        // the existing ones in the order given.
        this.notification_list.addAll(notification_list);
        notifyDataSetChanged();
    }

    ResponseNotificationList.Notification_list getItem(int position) {
        return notification_list.get(position);
    }

    @Override
    public int getItemCount() {
        return notification_list.size();
    }

    /**
     * Looks up the item layout's views once, so binding does not search the view tree again.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDesc;
        CardView cardView;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}
