/*
 * Reply to createChatRoom, carrying only a status code and message.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseCreateChatRoom {
    public int code;
    public String message;
}
