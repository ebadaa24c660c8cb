/*
 * Overrides only screenTitle; the layout, extras and back handling all come from
 * CurrentAffairDetailNewActivity.
 */
package com.tallavex.quiz.Activity;

import com.tallavex.quiz.R;

/**
 * A news item: the same extras and screen as a current affair, under its own title.
 */
public class NewsDetailsNewActivity extends CurrentAffairDetailNewActivity {

    @Override
    protected int screenTitle() {
        return R.string.news;
    }
}
