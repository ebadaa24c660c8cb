/*
 * Reads and writes one private SharedPreferences file, quiz_preferences, through a typed getter
 * and setter for each key. Every write uses apply(), so it finishes in the background but later
 * reads through the same preferences see it at once. Missing strings come back as an empty
 * default, the attempt count defaults to 0 and the ad count to 1. clear() removes every key at
 * once, and CommonClass.logout relies on it.
 */
package com.tallavex.quiz.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's profile and the app's counters, kept in SharedPreferences.
 */
public class PreferenceUtils {

    private static final String PREF_NAME = "quiz_preferences";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_IMAGE = "user_image";
    private static final String USER_NAME_SECOND = "user_name_second";
    private static final String REFERRAL_CODE = "referral_code";
    private static final String SCORE_COUNT = "score_count";
    private static final String ATTEMPT = "attempt";
    private static final String AD_COUNT = "ad_count";

    private final SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every string setter goes through this method, and each call commits its one key on its own.
     */
    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        put(USER_NAME, userName);
    }

    public void setUserEmail(String userEmail) {
        put(USER_EMAIL, userEmail);
    }

    public void setUserImage(String userImage) {
        put(USER_IMAGE, userImage);
    }

    public void setUserNameSecond(String userName) {
        put(USER_NAME_SECOND, userName);
    }

    public void setReferralCode(String referralCode) {
        put(REFERRAL_CODE, referralCode);
    }

    /**
     * The score is stored as a String, not an int, so callers must convert it themselves.
     */
    public String getScoreCount() {
        return preferences.getString(SCORE_COUNT, "");
    }

    public void setScoreCount(String scoreCount) {
        put(SCORE_COUNT, scoreCount);
    }

    public int getAttempt() {
        return preferences.getInt(ATTEMPT, 0);
    }

    public void setAttempt(int attempt) {
        preferences.edit().putInt(ATTEMPT, attempt).apply();
    }

    /**
     * Screen opens counted towards the next interstitial; the count starts at 1.
     */
    public int adCount() {
        return preferences.getInt(AD_COUNT, 1);
    }

    /**
     * Callers store the updated count themselves. Nothing here increments or resets it except
     * clear(), after which adCount reads 1 again.
     */
    public void setAdCount(int adCount) {
        preferences.edit().putInt(AD_COUNT, adCount).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
