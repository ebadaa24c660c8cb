/*
 * Shows a ranked score list, one row per user, with name, total score, a rank taken from list
 * position, and an avatar loaded by Glide. Rows have no click handling. The list is expected in
 * rank order because rank comes only from position. setItems replaces the list and addItems
 * appends to it; both refresh the whole view.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseUserScoreList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Order matters: the row at index i is shown with rank i+1.
     */
    public List<ResponseUserScoreList.User_score_list> user_score_list;

    public LeaderboardAdapter(Context context, List<ResponseUserScoreList.User_score_list> user_score_list) {
        mContext = context;
        this.user_score_list = user_score_list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_leader_board, parent, false);
        return new MenuViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        MenuViewHolder menuHolder = (MenuViewHolder) holder;

        menuHolder.tvTitle.setText(user_score_list.get(position).username);
        menuHolder.tvScore.setText(user_score_list.get(position).total_score);
        // Position 0 shows "1". String.valueOf is needed because setText(int) would treat the
        // number as a string resource id.
        menuHolder.tvRank.setText(String.valueOf(position + 1));

        // The user drawable fills the avatar while the image loads and replaces it when loading
        // fails, so a reused row does not keep the previous user's picture.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.user);
        options.error(R.drawable.user);

        Glide.with(mContext)
                .load(user_score_list.get(position).image)
                .apply(options)
                .into(menuHolder.cIvCategory);

    }

    @Override
    public int getItemCount() {
        return user_score_list.size();
    }

    /**
     * Replaces the list reference; ranks are recomputed from the new order on the next bind.
     */
    public void setItems(List<ResponseUserScoreList.User_score_list> user_score_list) {
        this.user_score_list = user_score_list;
        notifyDataSetChanged();
    }

    /**
     * Appended users get ranks that continue from the current size; for example, 20 existing rows
     * make the first new user rank 21.
     */
    public void addItems(List<ResponseUserScoreList.User_score_list> user_score_list) {
        this.user_score_list.addAll(user_score_list);
        notifyDataSetChanged();
    }

    /**
     * Package-private; List.get throws IndexOutOfBoundsException for an index outside the list.
     */
    ResponseUserScoreList.User_score_list getItem(int position) {
        return user_score_list.get(position);
    }

    /**
     * Caches the rank, name, score, avatar and card views; the card is looked up but not used in
     * binding.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvScore,tvRank;
        CardView cardView;
        CircleImageView cIvCategory;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tvRank);
            cIvCategory = itemView.findViewById(R.id.cIvCategory);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            cardView = itemView.findViewById(R.id.cardView);
            tvScore = itemView.findViewById(R.id.tvScore);
        }

    }
}
