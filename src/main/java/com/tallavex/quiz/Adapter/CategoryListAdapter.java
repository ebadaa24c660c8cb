/*
 * Shows one card per difficulty entry, with its name, its mark count and an image loaded by Glide;
 * entries whose status is "0" are dimmed and made unclickable. Tapping a row's quiz area compares
 * the total_attempt limit given at construction with the attempt count stored in PreferenceUtils.
 * When the tap is allowed, it first calls the listener registered through setOnDetailClick and
 * then starts QuestionActivity with the entry's id, name, mark and time as extras. When the limit
 * is used up, it shows an alert through CommonClass instead.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Activity.QuestionActivity;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseCatgoryList;
import com.bumptech.glide.Glide;

import java.util.List;

public class CategoryListAdapter extends  RecyclerView.Adapter {

    private Context mContext;
    /**
     * Read by index in both binding and the click handler; getItemCount reports its size, so
     * positions are indexes into this list.
     */
    public List<ResponseCatgoryList.Difficulty_list> difficulty_list;
    /**
     * Kept as a string and parsed with Integer.parseInt on every tap, so it must hold a decimal
     * integer or the click handler throws NumberFormatException.
     */
    String total_attempt;
    /**
     * Both helpers are rebuilt from mContext on every bind, so a click handler uses whichever
     * instances the most recent bind created.
     */
    PreferenceUtils preferenceUtils;
    CommonClass cc;

    /**
     * Adapter-wide scratch values that are overwritten just before each intent is built; all rows
     * share them.
     */
    String strDifficulty, strMark, strTime;
    String difficulty;

    public CategoryListAdapter(Context context,  List<ResponseCatgoryList.Difficulty_list> difficulty_list, String total_attempt) {
        mContext = context;
        this.difficulty_list = difficulty_list;
        this.total_attempt = total_attempt;
    }

    /**
     * Gets the adapter position of the tapped row before QuestionActivity starts.
     */
    public interface OnDetailsClick {
        void onDetailClick(int pos);
    }

    private OnDetailsClick onDetailClick;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_list, parent, false);
        return new MenuViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final MenuViewHolder menuHolder = (MenuViewHolder) holder;

        // For example, name "Easy" with mark "10" is shown as "Easy (10 Marks)".
        menuHolder.tvCategory.setText(difficulty_list.get(position).difficulty_name + " (" + difficulty_list.get(position).mark + " Marks)");

        preferenceUtils = new PreferenceUtils(mContext);
        cc = new CommonClass(mContext);

        Glide.with(mContext)
                    .load(difficulty_list.get(position).difficulty_image)
                    .into(menuHolder.ivCategory);

        // Status "0" (case-insensitive) dims the card to 20% opacity and disables both the card
        // and the quiz row; any other status restores them, since holders are reused.
        if (difficulty_list.get(position).status.equalsIgnoreCase("0")){
            menuHolder.cvMain.setAlpha(0.2f);
            menuHolder.cvMain.setEnabled(false);
            menuHolder.llQuiz.setEnabled(false);
        } else {
            menuHolder.cvMain.setAlpha(1f);
            menuHolder.cvMain.setEnabled(true);
            menuHolder.llQuiz.setEnabled(true);
        }


        // The anonymous listener captures this bind's position, so a tap reads the entry that was
        // at that index when the row was bound.
        menuHolder.llQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A total of 0 means attempts are unlimited
                int iTotalAttempt = Integer.parseInt(total_attempt);
                // With no limit, the stored attempt count is never read.
                if (iTotalAttempt == 0){
                    onDetailClick.onDetailClick(position);
                    strDifficulty = difficulty_list.get(position).difficulty_name;
                    strMark = difficulty_list.get(position).mark;
                    strTime = difficulty_list.get(position).time;
                    mContext.startActivity(new Intent(mContext, com.tallavex.quiz.Activity.QuestionActivity.class)
                    .putExtra("cid", difficulty_list.get(position).id)
                    .putExtra("title", difficulty_list.get(position).difficulty_name)
                    .putExtra("difficulty", strDifficulty)
                    .putExtra("mark", strMark)
                    .putExtra("time", strTime));

                }else {
                    // With a limit of 3, a stored count of 3 or more shows the alert and a count
                    // of 2 starts the quiz, because the check uses >=.
                    int iUserAttempt = preferenceUtils.getAttempt();
                    if (iUserAttempt >= iTotalAttempt){
                        cc.showAlert("Your Attempt is Over For Today, it Will Be Reset The Next Day");
                    }else {
                        // The listener runs before startActivity in both allowed branches, so its
                        // work happens before the quiz screen opens.
                        onDetailClick.onDetailClick(position);
                        strDifficulty = difficulty_list.get(position).difficulty_name;
                        strMark = difficulty_list.get(position).mark;
                        strTime = difficulty_list.get(position).time;
                        mContext.startActivity(new Intent(mContext, com.tallavex.quiz.Activity.QuestionActivity.class)
                                .putExtra("cid", difficulty_list.get(position).id)
                                .putExtra("title", difficulty_list.get(position).difficulty_name)
                                .putExtra("difficulty", strDifficulty)
                                .putExtra("mark", strMark)
                                .putExtra("time", strTime));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return difficulty_list.size();
    }

    public void setOnDetailClick(OnDetailsClick onDetailClick) {
        this.onDetailClick = onDetailClick;
    }

    /**
     * Looks up the card, image, title and quiz row once per inflated view so that rebinding does
     * not search the layout again.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategory;
        CardView cvMain;
        ImageView ivCategory;
        LinearLayout llQuiz;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            ivCategory = itemView.findViewById(R.id.ivCategory);
            llQuiz = itemView.findViewById(R.id.llQuiz);
            cvMain = itemView.findViewById(R.id.cvMain);
        }

    }
}
