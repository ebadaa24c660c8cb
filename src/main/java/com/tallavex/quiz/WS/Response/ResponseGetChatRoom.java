/*
 * Reply to getChatRoom; each room in chatroom carries a status, a topic and a chatRoomid.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseGetChatRoom {

    public int code;
    public String message;

    public List<chatRoom> chatroom;

    public class chatRoom{
        public String status;
        public String topic;
        public String chatRoomid;
    }
}
