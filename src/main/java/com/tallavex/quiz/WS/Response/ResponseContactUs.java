/*
 * Reply to getContactUs, with the text nested in contactus_detail plus status fields.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseContactUs {

    public Contactus_detail contactus_detail;
    public int code;
    public String message;

    public class Contactus_detail{
        public String description;
    }
}
