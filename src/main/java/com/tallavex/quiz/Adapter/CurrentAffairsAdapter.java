/*
 * Shows current-affair entries as cards that pair a title with an image loaded by Glide. Tapping a
 * card opens CurrentAffairDetailNewActivity and passes the entry's position, name, date,
 * description and image URL as extras, so the detail screen needs no further lookup. setItems
 * swaps in a new list and addItems appends to the current one; each then calls
 * notifyDataSetChanged, so every visible row is rebound. It uses the same item_current_affairs
 * layout as NewsAdapter.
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

import com.tallavex.quiz.Activity.CurrentAffairDetailNewActivity;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseCurrentAffairs;
import com.bumptech.glide.Glide;

import java.util.List;

public class CurrentAffairsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * addItems appends into this list object, so it must be a mutable list, and any other holder
     * of the same reference sees the appended items.
     */
    public List<ResponseCurrentAffairs.Current_affair_list> current_affair_list;

    public CurrentAffairsAdapter(Context context, List<ResponseCurrentAffairs.Current_affair_list> current_affair_list) {
        mContext = context;
        this.current_affair_list = current_affair_list;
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

        menuHolder.tvTitle.setText(current_affair_list.get(position).current_affair_name);

        // Glide ties the request to mContext's lifecycle and clears an earlier load into the same
        // reused ImageView before starting this one.
        Glide.with(mContext)
                .load(current_affair_list.get(position).current_affair_image)
                .into(menuHolder.IvCategory);

        menuHolder.cardView.bringToFront();

        menuHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CurrentAffairDetailNewActivity.class);
                // This is the index within this adapter's list at bind time, passed as an int
                // extra.
                intent.putExtra("position", position);
                intent.putExtra("title", current_affair_list.get(position).current_affair_name);
                intent.putExtra("date", current_affair_list.get(position).current_affair_date);
                // The receiving activity must read the key with the same spelling, "discription",
                // or it gets no value.
                intent.putExtra("discription", current_affair_list.get(position).current_affair_desc);
                intent.putExtra("image", current_affair_list.get(position).current_affair_image);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return current_affair_list.size();
    }

    /**
     * Replaces the reference rather than copying; later addItems calls append into the list given
     * here.
     */
    public void setItems(List<ResponseCurrentAffairs.Current_affair_list> current_affair_list) {
        this.current_affair_list = current_affair_list;
        notifyDataSetChanged();
    }

    /**
     * For example, 10 shown items plus 5 new ones leave 15, and the full refresh rebinds all
     * visible rows instead of animating an insert.
     */
    public void addItems(List<ResponseCurrentAffairs.Current_affair_list> current_affair_list) {
        this.current_affair_list.addAll(current_affair_list);
        notifyDataSetChanged();
    }

    /**
     * Package-private direct lookup; an index outside 0..size-1 throws IndexOutOfBoundsException
     * from List.get.
     */
    ResponseCurrentAffairs.Current_affair_list getItem(int position) {
        return current_affair_list.get(position);
    }



    /**
     * Caches the title, date, image and both card views; only the title, image and main card are
     * used in binding.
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
