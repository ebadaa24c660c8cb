/*
 * Keeps three lifeline flags in a separate preferences file, quiz_session, so they can be wiped
 * without touching the user profile. Each flag reads false until its setter marks it true. Only
 * removeSharedPreferencesData sets all three back to false, and CommonClass.logout calls it as
 * well. Every method takes a Context and reopens the preferences, so no instance is needed.
 */
package com.tallavex.quiz.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which lifelines the running quiz has used. QuestionActivity clears them when a quiz starts.
 */
public class Session {

    private static final String PREF_NAME = "quiz_session";
    private static final String SKIP = "skip";
    private static final String FIFTY_FIFTY = "fifty_fifty";
    private static final String AUDIENCE_POLL = "audience_poll";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void removeSharedPreferencesData(Context context) {
        preferences(context).edit().clear().apply();
    }

    public static boolean isSkipUsed(Context context) {
        return preferences(context).getBoolean(SKIP, false);
    }

    /**
     * The setters only mark flags true; no setter puts a single flag back to false.
     */
    public static void setSkip(Context context) {
        preferences(context).edit().putBoolean(SKIP, true).apply();
    }

    public static boolean isFiftyFiftyUsed(Context context) {
        return preferences(context).getBoolean(FIFTY_FIFTY, false);
    }

    public static void setFiftyFifty(Context context) {
        preferences(context).edit().putBoolean(FIFTY_FIFTY, true).apply();
    }

    public static boolean isAudiencePollUsed(Context context) {
        return preferences(context).getBoolean(AUDIENCE_POLL, false);
    }

    public static void setAudiencePoll(Context context) {
        preferences(context).edit().putBoolean(AUDIENCE_POLL, true).apply();
    }
}
