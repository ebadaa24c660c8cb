/*
 * Reply to getLogin: the user's id, name, email, phone, image and referral code, plus status.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseLogin {

    public String userId;
    public String userName;
    public String userEmail;
    public String userPhone;
    public String userImage;
    public String referrelCode;
    public int code;
    public String message;
}
