/*
 * Shows and posts messages for one chat room. The room id and status from the Intent are kept in
 * fields and reused by every request: getMessages fetches the list with them, and sendMessage
 * posts the signed-in user's id, the text and the room id. After a successful send the input is
 * cleared and the whole list is fetched again. The screen therefore shows the server's copy, not a
 * row appended locally. Both calls share one progress overlay, which each callback hides before
 * doing anything else.
 */
package com.tallavex.quiz.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.quiz.Adapter.MessageAdapter;
import com.tallavex.quiz.CommonClass.CommonClass;
import com.tallavex.quiz.CommonClass.PreferenceUtils;
import com.tallavex.quiz.CommonClass.Validate;
import com.tallavex.quiz.R;
import com.tallavex.quiz.WS.Response.ResponseMessage;
import com.tallavex.quiz.WS.Response.ResponseSendMessage;
import com.tallavex.quiz.WS.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One chat room, chosen by the "chatRoomid", "title" and "status" extras: its messages and a box
 * to send one.
 */
public class MessageActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonClass cc;
    private PreferenceUtils preferenceUtils;
    private RecyclerView rvMessage;
    private EditText edtMessage;
    private RelativeLayout progressbar;
    /**
     * Both fields are read once in onCreate. Both network calls depend on them, so they must be
     * set before getMessages or sendMessage runs.
     */
    private String chatRoomid, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        cc = new CommonClass(this);
        preferenceUtils = new PreferenceUtils(this);
        chatRoomid = getIntent().getStringExtra("chatRoomid");
        status = getIntent().getStringExtra("status");
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
        progressbar = findViewById(R.id.progressbar);
        edtMessage = findViewById(R.id.edtMessage);
        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));

        // When offline only a toast appears, and the list stays empty until a later successful
        // send calls getMessages.
        if (cc.isOnline()) {
            getMessages();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }
    }

    private void getMessages() {
        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getMessage(chatRoomid, status).enqueue(new Callback<ResponseMessage>() {
            @Override
            public void onResponse(@NonNull Call<ResponseMessage> call, @NonNull Response<ResponseMessage> response) {
                progressbar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                } else if (response.body().code == 200) {
                    // A new MessageAdapter is built on every load instead of updating the old one,
                    // so each refresh replaces the whole list.
                    rvMessage.setAdapter(new MessageAdapter(MessageActivity.this, response.body().messageList));
                    // Scrolls to the final index so the end of the list is in view; for ten
                    // messages that is position 9.
                    rvMessage.scrollToPosition(response.body().messageList.size() - 1);
                } else {
                    cc.showAlert(response.body().message);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseMessage> call, @NonNull Throwable t) {
                progressbar.setVisibility(View.GONE);
                cc.showAlert(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    private void sendMessage(String message) {
        progressbar.setVisibility(View.VISIBLE);
        RestApi.createAPI().sendMessage(preferenceUtils.getUserId(), message, chatRoomid).enqueue(new Callback<ResponseSendMessage>() {
            @Override
            public void onResponse(@NonNull Call<ResponseSendMessage> call, @NonNull Response<ResponseSendMessage> response) {
                progressbar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    cc.showToast(getString(R.string.msg_something_went_wrong));
                } else if (response.body().code == 200) {
                    // The box is cleared and the list reloaded only on code 200. On a rejected or
                    // failed send the text stays in the box so it can be sent again.
                    edtMessage.setText("");
                    getMessages();
                } else {
                    // This reply type exposes its text as Message, with a capital M, unlike the
                    // message field of ResponseMessage.
                    cc.showAlert(response.body().Message);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseSendMessage> call, @NonNull Throwable t) {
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
            case R.id.btnSend:
                // The trimmed text is what gets sent. A message of only spaces is flagged on the
                // field and no request is made.
                String message = edtMessage.getText().toString().trim();
                if (Validate.isNull(message)) {
                    edtMessage.setError(getString(R.string.enter_message));
                } else if (cc.isOnline()) {
                    sendMessage(message);
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
                break;
        }
    }
}
