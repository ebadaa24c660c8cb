/*
 * Shows news entries as title-and-image cards, reusing the item_current_affairs layout. Tapping a
 * card opens NewsDetailsNewActivity with the entry's position, title, date, description and image
 * URL as extras. setItems swaps in a new list and addItems appends to the current one. Each calls
 * notifyDataSetChanged, so all visible rows are rebound.
 */
package com.tallavex.quiz.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Activity.NewsDetailsNewActivity;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseNews;
import com.bumptech.glide.Glide;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * addItems appends into this object, so it must be mutable; anything else holding the same
     * list sees the additions.
     */
    public List<ResponseNews.News_list> news_list;

    public NewsAdapter(Context context, List<ResponseNews.News_list > news_list) {
        mContext = context;
        this.news_list = news_list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_current_affairs, parent, false);
        return new MenuViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        MenuViewHolder menuHolder = (MenuViewHolder) holder;

        menuHolder.tvTitle.setText(news_list.get(position).news_title);

        // Glide cancels an earlier request into the same recycled ImageView before loading this
        // entry's image.
        Glide.with(mContext)
                .load(news_list.get(position).news_image)
                .into(menuHolder.IvCategory);

        // Raises the card above its siblings in the shared layout, which decides drawing and touch
        // order where they overlap.
        menuHolder.cardView.bringToFront();

        menuHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsDetailsNewActivity.class);
                // The bound index within this adapter's list, captured when the row was bound.
                intent.putExtra("position",position);
                intent.putExtra("title", news_list.get(position).news_title);
                intent.putExtra("date", news_list.get(position).news_date);
                // The key is spelled "discription" here, so the detail activity must read that
                // exact key.
                intent.putExtra("discription", news_list.get(position).news_desc);
                intent.putExtra("image", news_list.get(position).news_image);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return news_list.size();
    }

    /**
     * Replaces the reference without copying; later addItems calls append into the list passed
     * here.
     */
    public void setItems(List<ResponseNews.News_list> news_list) {
        this.news_list = news_list;
        notifyDataSetChanged();
    }

    /**
     * For example, 8 items plus 4 appended give 12, followed by a full rebind rather than an
     * insert animation.
     */
    public void addItems(List<ResponseNews.News_list> news_list) {
        this.news_list.addAll(news_list);
        notifyDataSetChanged();
    }

    /**
     * Package-private; List.get throws IndexOutOfBoundsException when position is outside the
     * list.
     */
    ResponseNews.News_list getItem(int position) {
        return news_list.get(position);
    }



    /**
     * Caches the views of item_current_affairs; only the title, image and main card are used in
     * binding.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvDate;
        CardView cardView, cardDate;
        ImageView IvCategory;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            IvCategory = itemView.findViewById(R.id.IvCategory);
            cardView = itemView.findViewById(R.id.cardView);
            cardDate = itemView.findViewById(R.id.cardDate);
        }

    }
}
