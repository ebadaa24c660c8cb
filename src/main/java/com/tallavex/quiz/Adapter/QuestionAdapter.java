/*
 * Supplies a pager with one QuestionFragment per Question, and the page count equals the list
 * size. Each fragment gets its Question wrapped with Parceler in a Bundle under the key "example",
 * so the fragment has to read that same key.
 */
package com.tallavex.quiz.Adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tallavex.quiz.Activity.Question;
import com.tallavex.quiz.Fragment.QuestionFragment;

import java.util.ArrayList;

import org.parceler.Parcels;

public class QuestionAdapter extends FragmentPagerAdapter {

    String difficulty;
    ArrayList<Question> question;

    public QuestionAdapter(FragmentManager fm, String difficulty, ArrayList<Question> question) {
        super(fm);
        this.difficulty = difficulty;
        this.question = question;
    }

    @Override
    public int getCount() {
        return question.size();
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment and Bundle are built on every call, and the arguments are attached before
        // the pager adds the fragment.
        Bundle bundle = new Bundle();
        // Parcels.wrap turns the Question into a Parcelable, so it can go into the Bundle as the
        // fragment's argument.
        bundle.putParcelable("example", Parcels.wrap(question.get(position)));

        Log.e("bundle==>", "" + question.get(position).getANSWER());

        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.setArguments(bundle);

        return questionFragment;
    }
}
