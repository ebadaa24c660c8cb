/*
 * Plays the fifty_fifty_show animation on a view as tap feedback, loading the animation from
 * resources on every call.
 */
package com.tallavex.quiz.CommonClass;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.tallavex.quiz.R;

public class Utility {

    /**
     * Feedback for a tapped control: it fades back in.
     */
    public static void btnClick(View view, Context context) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fifty_fifty_show));
    }
}
