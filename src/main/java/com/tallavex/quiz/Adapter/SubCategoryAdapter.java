/*
 * Turns a quiz's question list into one row per distinct difficulty. The constructor walks the
 * results once and keeps the first question seen for each difficulty as that row's representative.
 * The representative's category and difficulty label the row. When the card is tapped they go to
 * QuestionNewActivity, together with the quiz id passed in.
 */
package com.tallavex.quiz.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Activity.QuestionNewActivity;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseGetQuizData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per practice set: the questions are grouped by difficulty, and a tap plays that set in
 * QuestionNewActivity.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MenuViewHolder> {

    private final Context mContext;
    private final String cid;
    /**
     * Holds only the representatives, in the order each difficulty first appears. It is filled
     * once and never changed, so getItemCount stays fixed.
     */
    private final List<ResponseGetQuizData.Result> sets = new ArrayList<>();

    public SubCategoryAdapter(Context context, String cid, List<ResponseGetQuizData.Result> results) {
        mContext = context;
        this.cid = cid;
        Set<String> difficulties = new HashSet<>();
        for (ResponseGetQuizData.Result result : results) {
            // Set.add returns false for a difficulty already seen, so only the first result per
            // difficulty is kept. Difficulties easy, hard, easy, medium give three rows, in the
            // order easy, hard, medium. A null difficulty counts as one more value, since HashSet
            // accepts null.
            if (difficulties.add(result.getDifficulty())) {
                sets.add(result);
            }
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        final ResponseGetQuizData.Result set = sets.get(position);
        holder.tvTitle.setText(set.getCategory() + " (" + set.getDifficulty() + ")");
        // The set for this position is captured as final, so each card launches with its own
        // difficulty and category. qz_id is the same cid for every row.
        holder.cardView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, QuestionNewActivity.class)
                .putExtra("qz_id", cid)
                .putExtra("difficulty", set.getDifficulty())
                .putExtra("category_name", set.getCategory())));
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        CardView cardView;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}
