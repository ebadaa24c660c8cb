/*
 * Reply to getMessage; each entry in messageList holds a message with its id, time, name, userId
 * and username.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseMessage {
    public int code;
    public String message;

    public List<messageList> messageList;

    public class messageList{
        public String messageId;
        public String message;
        public String time;
        public String name;
        public String userId;
        public String username;
    }
}
