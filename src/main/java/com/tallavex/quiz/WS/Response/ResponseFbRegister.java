/*
 * Reply to getFbRegister: the user's id, name, email, phone and image, plus status.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseFbRegister {
    public String userId;
    public String userName;
    public String userEmail;
    public String userPhone;
    public String userImage;


    public int code;
    public String message;

}
