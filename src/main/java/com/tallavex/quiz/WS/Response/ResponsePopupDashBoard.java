/*
 * Reply to getPopupText: status fields plus the popup text and its status.
 */
package com.tallavex.quiz.WS.Response;

public class ResponsePopupDashBoard {
    public int code;
    public String message;
    public String status;
    public String popup;
}
