/*
 * Reply to getUserProfile: profile and bank fields, with userPoint as an int while userEarning
 * stays a string, plus status code and message.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseUserProfile {

    public String userId;
    public String userName;
    public String userEmail;
    public String userPhone;
    public String userImage;
    public String referrelCode;
    public String bankHolderName;
    public String bankName;
    public String bankAccountNumber;
    public int userPoint;
    public String userEarning;

    public String Name;
    public String Country;
    public int code;
    public String message;
}
