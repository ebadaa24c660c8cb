/*
 * Pages through news from RestApi into a single-column grid. The first page is requested in
 * onCreate when online. A scroll listener then asks for currentPage + 1 whenever the last item is
 * visible and no request is in flight. isLoading prevents overlapping requests. currentPage
 * advances only when a later page arrives with items, so the next scroll asks for a failed page
 * again.
 */
package com.tallavex.quiz.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Adapter.NewsAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseNews;
import com.tallavex.quiz.WS.RestApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists news one page at a time; the next page loads when the last row is on screen.
 */
public class NewsListActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private RecyclerView rvNews;
    private NewsAdapter newsAdapter;
    private RelativeLayout progressbar;
    private GridLayoutManager layoutManager;
    /**
     * Holds the last page appended to the adapter. Page 1 is loaded directly and is never stored
     * here, so the value stays 1 until page 2 arrives.
     */
    private int currentPage = 1;
    /**
     * Set when a request starts and cleared when its reply is handled. The scroll listener checks
     * it so the same page is not sent twice.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        cc = new CommonClass(this);
        progressbar = findViewById(R.id.progressbar);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.news));
        findViewById(R.id.ivBack).setOnClickListener(this);
        rvNews = findViewById(R.id.rvNews);
        // A grid with one column lays out like a list. The scroll listener needs this manager's
        // findFirstVisibleItemPosition and its counts.
        layoutManager = new GridLayoutManager(this, 1);
        rvNews.setLayoutManager(layoutManager);

        if (cc.isOnline()) {
            getNews(1);
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        rvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The last item is on screen when the visible child count plus the first visible
                // position reaches the item count. For example, 10 items with first visible 6 and
                // 4 children gives 10 >= 10.
                boolean isAtLastItem = layoutManager.getChildCount() + firstVisibleItemPosition >= layoutManager.getItemCount();
                // A null newsAdapter means page 1 has not arrived, so scrolling cannot request
                // page 2 first. A position of -1, meaning no items are laid out, is also excluded.
                if (!isLoading && newsAdapter != null && firstVisibleItemPosition >= 0 && isAtLastItem) {
                    getNews(currentPage + 1);
                }
            }
        });
    }

    /**
     * Page 1 creates the adapter; later pages are appended to it. A page that comes back empty
     * leaves isLoading set, so no further page is asked for; a failed one is asked for again.
     */
    private void getNews(final int page) {
        isLoading = true;
        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getNews(page).enqueue(new Callback<ResponseNews>() {
            @Override
            public void onResponse(@NonNull Call<ResponseNews> call, @NonNull Response<ResponseNews> response) {
                progressbar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    isLoading = false;
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                } else if (response.body().code != 200) {
                    isLoading = false;
                    cc.showAlert(response.body().message);
                } else if (page == 1) {
                    // A missing list is replaced by an empty one, so the adapter and the empty
                    // check below always have a list to work with.
                    if (response.body().news_list == null) response.body().news_list = new ArrayList<>();
                    boolean empty = response.body().news_list.isEmpty();
                    // With no items, the list is hidden and tvNoData is shown in its place.
                    rvNews.setVisibility(empty ? View.GONE : View.VISIBLE);
                    findViewById(R.id.tvNoData).setVisibility(empty ? View.VISIBLE : View.GONE);
                    newsAdapter = new NewsAdapter(NewsListActivity.this, response.body().news_list);
                    rvNews.setAdapter(newsAdapter);
                    isLoading = false;
                } else if (response.body().news_list != null && !response.body().news_list.isEmpty()) {
                    // The page number is stored only here, after its items arrive, so currentPage
                    // always names the last page actually appended.
                    currentPage = page;
                    newsAdapter.addItems(response.body().news_list);
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseNews> call, @NonNull Throwable t) {
                isLoading = false;
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }
}
