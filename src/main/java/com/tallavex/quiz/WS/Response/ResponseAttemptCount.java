/*
 * Reply to addAttemptCount: status fields plus the attempt_count string.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseAttemptCount {
    public String attempt_count;
    public int code;
    public String message;
}
