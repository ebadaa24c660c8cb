/* Stand-in for the chat bubble library: a plain container view. */
package me.himanshusoni.chatmessageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChatMessageView extends LinearLayout {

    /**
     * Ignores the library's bubble attributes.
     */
    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
