/*
 * Reply to sendMessage; the status text is in Message, separate from the message field.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseSendMessage {

    public String chatroomId;
    public String userId;
    public String message;

    public int code;
    public String Message;
}
