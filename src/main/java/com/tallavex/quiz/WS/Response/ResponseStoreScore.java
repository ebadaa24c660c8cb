/*
 * Reply to storeScore, carrying only a status code and message.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseStoreScore {
    public int code;
    public String message;
}
