/*
 * Reply to getAboutUs: status code and message, with the text nested in aboutus_detail.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseAboutUs {

    public AboutusDetail aboutus_detail;
    public int code;
    public String message;

    public class AboutusDetail {
        public String description;
    }
}
