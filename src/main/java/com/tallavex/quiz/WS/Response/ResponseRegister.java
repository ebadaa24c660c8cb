/*
 * Reply to getRegister: the user's profile fields, including referral code, country and bank
 * details, plus status code and message.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseRegister {

    public String userId;
    public String Name;
    public String username;
    public String userEmail;
    public String userPhone;
    public String userImage;
    public String referral_code;
    public String bankName;
    public String country;
    public String bankHolderName;
    public String bankAccountNumber;

    public int code;
    public String message;

}
