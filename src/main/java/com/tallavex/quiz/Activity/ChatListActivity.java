/*
 * Lists chat rooms from the server and lets the user create a new one by topic. onCreate sets up
 * the Google and Vungle banners and advances the shared interstitial counter. When online, it
 * starts two independent requests: a status check for the stored user id and the room list fetch.
 * Any non-200 status code forces a logout back to LoginActivity. The floating button opens a
 * dialog whose submit calls createChatRoom, and a successful creation calls getChatList again so
 * the list is rebuilt from the server.
 */
package com.tallavex.quiz.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Adapter.ChatListAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.CommonClass.Validate;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseCreateChatRoom;
import com.tallavex.quiz.WS.Response.ResponseGetChatRoom;
import com.tallavex.quiz.WS.Response.ResponseUserBlockStatus;
import com.tallavex.quiz.WS.RestApi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatListActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private RelativeLayout progressbar;
    private PreferenceUtils preferenceUtils;
    private FloatingActionButton createChatRoom;
    private RecyclerView rvChatList;
    private ChatListAdapter chatListAdapter;
    private LinearLayout llVnglBanner;
    /**
     * Starts empty and is replaced wholesale by each successful list response, then handed to a
     * new adapter.
     */
    private List<ResponseGetChatRoom.chatRoom> chatRooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        cc = new CommonClass(this);
        preferenceUtils = new PreferenceUtils(this);
        llVnglBanner = findViewById(R.id.llVnglBanner);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Vungle.init(getApplicationContext().getString(R.string.app_id_vungle), getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(VungleException exception) {
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                // Auto-Cache Ad is now available for placementId
            }

        });

        // Requests a Vungle banner for the placement id in resources. Once it loads, canPlayAd is
        // checked before the banner is fetched and added to llVnglBanner. A load error leaves the
        // container empty.
        Banners.loadBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                if (Banners.canPlayAd(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER)) {
                    VungleBanner vungleBanner = Banners.getBanner(getApplicationContext().getString(R.string.banner_id_vungle), AdConfig.AdSize.BANNER, null);
                    llVnglBanner.addView(vungleBanner);
                }
            }

            @Override
            public void onError(String id, VungleException e) {
            }
        });

        // Shares the count stored in PreferenceUtils with the about screen, so openings of either
        // screen advance the same count toward the interstitial.
        if(preferenceUtils.adCount() == 10){
            preferenceUtils.setAdCount(1);
            cc.showVungleInterstitialAd();
        }else{
            preferenceUtils.setAdCount(preferenceUtils.adCount() + 1);
        }

        progressbar = findViewById(R.id.progressbar);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.Chat_room));
        ImageView ivBack = findViewById(R.id.ivBack);
        createChatRoom = findViewById(R.id.createChatRoom);
        rvChatList = findViewById(R.id.rvChatList);

        // A one-span grid below lays the rooms out as a single column. setHasFixedSize(false) lets
        // the view resize as its content changes.
        rvChatList.setNestedScrollingEnabled(false);
        rvChatList.setHasFixedSize(false);
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rvChatList.setLayoutManager(manager);

        ivBack.setOnClickListener(this);
        createChatRoom.setOnClickListener(this);

        // The two calls run concurrently with no ordering, so the list can load while the status
        // check is still pending. Offline, neither runs and only a toast is shown.
        if (cc.isOnline()) {
            getUserBlockStatus();
            getChatList();
        } else {
            cc.showToast(getString(R.string.msg_no_internet));
        }
    }

    /**
     * Asks the server about the stored user id. Code 200 does nothing. Any other code opens a
     * dialog with the server message, and OK logs the user out and restarts at the login screen.
     * HTTP errors show a toast and network failures show an alert, and neither logs out.
     */
    private void getUserBlockStatus() {
        Call<ResponseUserBlockStatus> call = RestApi.createAPI().userBlockStatus(preferenceUtils.getUserId());
        call.enqueue(new Callback<ResponseUserBlockStatus>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUserBlockStatus> call, @NonNull Response<ResponseUserBlockStatus> response) {
                if (response.isSuccessful()) {
                    if (response.body().code != 200) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatListActivity.this);
                        builder.setMessage(response.body().message);
                        // Not cancelable, so back or an outside touch cannot dismiss it without
                        // going through the logout button.
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(@NonNull DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        cc.logout();
                                        Intent logout = new Intent(ChatListActivity.this, LoginActivity.class);
                                        // CLEAR_TASK with NEW_TASK makes the login screen the only
                                        // activity in a fresh task, so back cannot return to this
                                        // list.
                                        logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(logout);
                                        finish();
                                    }
                                });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUserBlockStatus> call, @NonNull Throwable t) {
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    /**
     * Shows the progress bar and fetches all rooms, and each callback branch hides it. On code 200
     * the field takes the new list, the empty-state text is toggled against it and a fresh adapter
     * is set. Other codes show the server's message.
     */
    public void getChatList() {
        progressbar.setVisibility(View.VISIBLE);
        Call<ResponseGetChatRoom> call = RestApi.createAPI().getChatRoom();
        call.enqueue(new Callback<ResponseGetChatRoom>() {
            @Override
            public void onResponse(@NonNull Call<ResponseGetChatRoom> call, @NonNull Response<ResponseGetChatRoom> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    Log.e("codee==>>>", "" + response.body().code);
                    // This logs the size of the list held before this response, because the
                    // assignment comes on a later line.
                    Log.e("getChatRooms==>>>", "" + chatRooms.size());
                    if (response.body().code == 200) {
                        chatRooms = response.body().chatroom;
                        // For example, zero rooms hides the RecyclerView and shows only tvNoData,
                        // while three rooms shows the list and hides tvNoData.
                        if (chatRooms.size() != 0) {
                            rvChatList.setVisibility(View.VISIBLE);
                            findViewById(R.id.tvNoData).setVisibility(View.GONE);
                        } else {
                            rvChatList.setVisibility(View.GONE);
                            findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                        }
                        chatListAdapter = new ChatListAdapter(ChatListActivity.this, chatRooms);
                        rvChatList.setAdapter(chatListAdapter);
                    } else {
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseGetChatRoom> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    /**
     * Sends the stored user id and the topic. Code 200 shows the server's message and reloads the
     * list, so the new room appears as the server returns it. Errors leave the current list
     * unchanged.
     */
    public void createChatRoom(String topic) {
        progressbar.setVisibility(View.VISIBLE);
        Call<ResponseCreateChatRoom> call = RestApi.createAPI().createChatRoom(preferenceUtils.getUserId(), topic);
        call.enqueue(new Callback<ResponseCreateChatRoom>() {
            @Override
            public void onResponse(@NonNull Call<ResponseCreateChatRoom> call, @NonNull Response<ResponseCreateChatRoom> response) {
                if (response.isSuccessful()) {
                    progressbar.setVisibility(View.GONE);
                    if (response.body().code == 200) {
                        cc.showToast(response.body().message);
                        // getChatList shows the progress bar again, right after it was hidden,
                        // until the refresh ends.
                        getChatList();
                    } else {
                        cc.showAlert(response.body().message);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseCreateChatRoom> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.createChatRoom:
                createChatRoomDialog();
                break;
        }
    }

    /**
     * Builds a new dialog on every tap and sets its window to full width with wrap-content height.
     */
    public void createChatRoomDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_create_chat_room);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText edtTopic = dialog.findViewById(R.id.edtTopic);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed before validation and before the topic is sent.
                String topic = edtTopic.getText().toString().trim();
                // The dialog closes only when Validate.isNotNull accepts the topic. Otherwise it
                // stays open with an error on the field so the user can correct it.
                if (Validate.isNotNull(topic)) {
                    createChatRoom(topic);
                    dialog.dismiss();
                } else {
                    edtTopic.setError(getString(R.string.enter_topic));
                }
            }
        });
        dialog.show();
    }
}
