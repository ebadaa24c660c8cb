/*
 * Shows a pager of banner images, one page per banner entry, each loaded with Glide from the
 * entry's benner value. Tapping an image opens the entry's link through an ACTION_VIEW intent.
 * Pages are keyed by their views, which destroyItem removes from the container when the pager
 * releases them.
 */
package com.tallavex.quiz.Adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseBannerList;
import com.bumptech.glide.Glide;

import java.util.List;

public class SliderPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    public List<ResponseBannerList.Benner_list> benner_list;

    public SliderPagerAdapter(Context context, List<ResponseBannerList.Benner_list> benner_list) {
        this.context = context;
        this.benner_list = benner_list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list shows no pages.
        return benner_list.size();
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.slide, container, false);
        ImageView img = view.findViewById(R.id.image);
        // Glide loads asynchronously, so the page is added before the image arrives; the request
        // is tied to the adapter's context.
        Glide.with(context).load(benner_list.get(position).benner).into(img);
        // Adding at index 0 places the new page first among the container's children.
        container.addView(view, 0);

        // The link is read once while the page is built, and the listener captures it.
        final String url = benner_list.get(position).link;
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app handles the parsed link, the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // ActivityNotFoundException is caught and printed, so a link with no handler
                // leaves the pager as it was.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object o) {
        // The page key is the view returned by instantiateItem, so matching is equality with that
        // view.
        return view.equals(o);
    }
}
