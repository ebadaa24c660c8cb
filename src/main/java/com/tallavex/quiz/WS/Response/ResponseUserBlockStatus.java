/*
 * Reply to userBlockStatus: the userId and its block status as a string.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseUserBlockStatus {
   public String userId;
   public String user_block_status;
   public int code;
   public String message;
}
