/*
 * Reply to getUpdateProfile: the profile, with Country and Name capitalised unlike the other keys,
 * plus status.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseUpdateProfile {

    public String userId;
    public String Name;
    public String userName;
    public String userEmail;
    public String userPhone;
    public String userImage;
    public String bankName;
    public String bankHolderName;
    public String Country;
    public String bankAccountNumber;
    public int code;
    public String message;
}
