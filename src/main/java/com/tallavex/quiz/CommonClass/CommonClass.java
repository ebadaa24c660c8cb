/*
 * Wraps a Context so each screen can create one instance and call these helpers without repeating
 * platform code. isOnline asks ConnectivityManager for the active network. The alert and toast
 * methods show messages, and one alert variant forces a return to QuizCategoryActivity. logout
 * clears both preference stores, and each of the two ad methods loads an interstitial and shows it
 * as soon as it has loaded.
 */
package com.tallavex.quiz.CommonClass;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tallavex.quiz.Activity.QuizCategoryActivity;
import com.tallavex.quiz.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * Helpers every screen shares: connectivity, alerts and toasts, logout and the full-screen ads.
 */
public class CommonClass {

    private final Context context;

    public CommonClass(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and a missing active network both count as offline, so
        // neither throws.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id instead of text; callers pass R.string constants.
     */
    public void showToast(int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An alert that cannot be cancelled; OK leads back to the quiz levels.
     */
    public void showGoToCatgryAlert(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(context, QuizCategoryActivity.class);
                    // CLEAR_TOP returns to a QuizCategoryActivity already in the back stack and
                    // removes the screens above it, instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                })
                .show();
    }

    /**
     * Forgets the signed-in user and everything stored with it.
     */
    public void logout() {
        // Both the user preferences and the lifeline session are cleared, so a later sign-in
        // starts with no saved profile and no used lifelines.
        new PreferenceUtils(context).clear();
        Session.removeSharedPreferencesData(context);
    }

    public void showVungleInterstitialAd() {
        final String placement = context.getString(R.string.interstitial_id_vungle);
        Vungle.loadAd(placement, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                // canPlayAd is checked after loading and before playAd. Load errors are ignored
                // and nothing is shown.
                if (Vungle.canPlayAd(placement)) {
                    Vungle.playAd(placement, null, null);
                }
            }

            @Override
            public void onError(String id, VungleException exception) {
            }
        });
    }

    public void showFullAd() {
        // A new InterstitialAd is created on every call, and its listener shows it as soon as
        // loading completes.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
