/*
 * Reply to changePassword, carrying only a status code and message.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseChangePassword {
    public int code;
    public String message;
}
