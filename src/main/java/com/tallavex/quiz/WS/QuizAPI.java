/*
 * Declares the app's calls to one server script, api.php, for Retrofit to implement; each method
 * returns an unstarted Call that the caller must execute or enqueue. The action is picked by a key
 * in the query string. It is either fixed in the path, such as login, or given as the name of a
 * @Query argument on the bare api.php? paths. Form methods send plain fields, multipart methods
 * send text parts plus an image file, and each reply is parsed into the matching Response class.
 */
package com.tallavex.quiz.WS;

import com.tallavex.quiz.WS.Response.ResponseAboutUs;
import com.tallavex.quiz.WS.Response.ResponseAttemptCount;
import com.tallavex.quiz.WS.Response.ResponseBannerList;
import com.tallavex.quiz.WS.Response.ResponseCatgoryList;
import com.tallavex.quiz.WS.Response.ResponseChangePassword;
import com.tallavex.quiz.WS.Response.ResponseContactUs;
import com.tallavex.quiz.WS.Response.ResponseCreateChatRoom;
import com.tallavex.quiz.WS.Response.ResponseCurrentAffairs;
import com.tallavex.quiz.WS.Response.ResponseFbRegister;
import com.tallavex.quiz.WS.Response.ResponseForgotPassword;
import com.tallavex.quiz.WS.Response.ResponseGetAllResult;
import com.tallavex.quiz.WS.Response.ResponseGetChatRoom;
import com.tallavex.quiz.WS.Response.ResponseGetQuestionsTesting;
import com.tallavex.quiz.WS.Response.ResponseGetQuizData;
import com.tallavex.quiz.WS.Response.ResponseGetScore;
import com.tallavex.quiz.WS.Response.ResponseInstruction;
import com.tallavex.quiz.WS.Response.ResponseLogin;
import com.tallavex.quiz.WS.Response.ResponseMessage;
import com.tallavex.quiz.WS.Response.ResponseNews;
import com.tallavex.quiz.WS.Response.ResponseNotificationList;
import com.tallavex.quiz.WS.Response.ResponsePointStore;
import com.tallavex.quiz.WS.Response.ResponsePopupDashBoard;
import com.tallavex.quiz.WS.Response.ResponseRegister;
import com.tallavex.quiz.WS.Response.ResponseSendMessage;
import com.tallavex.quiz.WS.Response.ResponseStoreScore;
import com.tallavex.quiz.WS.Response.ResponseSubCatgoryDetails;
import com.tallavex.quiz.WS.Response.ResponseUpdateProfile;
import com.tallavex.quiz.WS.Response.ResponseUserBlockStatus;
import com.tallavex.quiz.WS.Response.ResponseUserProfile;
import com.tallavex.quiz.WS.Response.ResponseUserScoreList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface QuizAPI {

    /**
     * Sent as a POST with no parameters, so Retrofit supplies an empty body.
     */
    @POST("api.php?benner_list")
    Call<ResponseBannerList> getBannerList();

    @GET("api.php?instruction_detail")
    Call<ResponseInstruction> getInstruction();

    /**
     * The argument becomes the value of the quiz_data_get key, which also names the action.
     */
    @GET("api.php?")
    Call<ResponseGetQuizData> getQuizData(@Query("quiz_data_get") String quiz_data_get);

    @GET("api.php?aboutus_detail")
    Call<ResponseAboutUs> getAboutUs();

    @GET("api.php?contactus_detail")
    Call<ResponseContactUs> getContactUs();

    /**
     * Same reply type as getQuizData, but the getQuestion key selects a different action.
     */
    @GET("api.php?")
    Call<ResponseGetQuizData> getQuizDataFromDatabase(@Query("getQuestion") String getQuestion);

    /**
     * Each named RequestBody becomes one text part. The image part has no name here because a
     * MultipartBody.Part must carry its own form name, set where it is built.
     */
    @Multipart
    @POST("api.php?registerUser")
    Call<ResponseRegister> getRegister(@Part("name") RequestBody name,
                                                 @Part("email") RequestBody email,
                                                 @Part("password") RequestBody password,
                                                 @Part("phone") RequestBody phone,
                                                 @Part("username") RequestBody username,
                                                 @Part("country") RequestBody country,
                                                 @Part("code") RequestBody code,
                                                 @Part("token")RequestBody token,
                                                 @Part MultipartBody.Part image);

    /**
     * Form encoding needs at least one field; the device parameter is sent under the token key.
     */
    @FormUrlEncoded
    @POST("api.php?login")
    Call<ResponseLogin> getLogin(@Field("email") String email,
                                 @Field("password") String password,
                                 @Field("token") String device);

    @FormUrlEncoded
    @POST("api.php?fb_register")
    Call<ResponseFbRegister> getFbRegister(@Field("name") String name,
                                           @Field("email") String email,
                                           @Field("phone") String phone,
                                           @Field("fb_id") String fb_id,
                                           @Field("image") String image);

    /**
     * Score values travel as strings, so callers format the numbers themselves.
     */
    @FormUrlEncoded
    @POST("api.php?score_store")
    Call<ResponseStoreScore> storeScore(@Field("user_id") String userId,
                                        @Field("score") String score,
                                        @Field("total_score") String totalScore,
                                        @Field("total_time") String totalTime);

    @FormUrlEncoded
    @POST("api.php?get_score_detail")
    Call<ResponseGetScore> getScore(@Field("user_id") String user_id);

    /**
     * The page argument is appended after the valueless news_list key, giving a query such as
     * news_list&page=2; the three list calls below follow the same pattern.
     */
    @GET("api.php?news_list")
    Call<ResponseNews> getNews(@Query("page") int page);

    @GET("api.php?current_affair_list")
    Call<ResponseCurrentAffairs> getCurrentAffairs(@Query("page") int page);

    @GET("api.php?user_score_list")
    Call<ResponseUserScoreList> getLeaderBoardData(@Query("page") int page);

    @GET("api.php?notification_list")
    Call<ResponseNotificationList> getNotification(@Query("page") int page);

    /**
     * The difficulty_list argument both names the action and carries its value.
     */
    @GET("api.php?")
    Call<ResponseCatgoryList> getCategoryList(@Query("difficulty_list") String difficulty_list);

    @FormUrlEncoded
    @POST("api.php?point_store")
    Call<ResponsePointStore> storePoints(@Field("id") String id,
                                        @Field("point") String point);

    /**
     * Same layout as getRegister, but adds id and bank fields and drops password, code and token.
     */
    @Multipart
    @POST("api.php?update_profile")
    Call<ResponseUpdateProfile> getUpdateProfile(@Part("id") RequestBody id,
                                           @Part("name") RequestBody name,
                                           @Part("email") RequestBody email,
                                           @Part("phone") RequestBody phone,
                                           @Part("username")RequestBody username,
                                           @Part("country") RequestBody country,
                                           @Part("bank_holder_name") RequestBody bank_holder_name,
                                           @Part("bank_name") RequestBody bank_name,
                                           @Part("bank_account_number") RequestBody bank_account_number,
                                           @Part MultipartBody.Part image);

    /**
     * The profile is looked up by the value sent in the user_profile field.
     */
    @FormUrlEncoded
    @POST("api.php?user_profile")
    Call<ResponseUserProfile> getUserProfile(@Field("user_profile") String user_profile);

    /**
     * Only amount is sent; no action key is fixed in the path.
     */
    @GET("api.php?")
    Call<ResponseGetAllResult> getAllResult(@Query("amount") int amount);

    @FormUrlEncoded
    @POST("api.php?get_sub_cat_list")
    Call<ResponseSubCatgoryDetails> getSubCategoryDetails(@Field("sub_category_list")String sub_category_list);

    @GET("api.php?")
    Call<ResponseGetQuestionsTesting> getQuizQuestions(@Query("Question") String question);

    /**
     * Another bodyless POST; the popup text and its status come back in ResponsePopupDashBoard.
     */
    @POST("api.php?homePopup")
    Call<ResponsePopupDashBoard> getPopupText();

    /**
     * The chatroomMessage value and status are both sent as form fields, alongside the
     * chatroomMessage action key in the path.
     */
    @FormUrlEncoded
    @POST("api.php?chatroomMessage")
    Call<ResponseMessage> getMessage(@Field("chatroomMessage") String chatroomMessage,
                                     @Field("status") String status);


    /**
     * Bodyless POST; the rooms come back as a list.
     */
    @POST("api.php?chatRoom")
    Call<ResponseGetChatRoom> getChatRoom();



    /**
     * Field keys are case-sensitive on the wire, so chatRoomtitle must keep its exact spelling.
     */
    @FormUrlEncoded
    @POST("api.php?chatroomCreate")
    Call<ResponseCreateChatRoom> createChatRoom(@Field("userId") String userId,
                                                @Field("chatRoomtitle") String chatRoomtitle);

    /**
     * chatRoomid uses the same key spelling as the room id in ResponseGetChatRoom.
     */
    @FormUrlEncoded
    @POST("api.php?message")
    Call<ResponseSendMessage> sendMessage(@Field("userId") String userId,
                                          @Field("message") String message,
                                          @Field("chatRoomid") String chatRoomid);


    /**
     * Only userId is sent, in camel case, unlike the user_id key used by the score calls.
     */
    @FormUrlEncoded
    @POST("api.php?user_block_status")
    Call<ResponseUserBlockStatus> userBlockStatus(@Field("userId") String userId);

    /**
     * The count travels as a string under the attempt_count key.
     */
    @FormUrlEncoded
    @POST("api.php?attempt_count")
    Call<ResponseAttemptCount> addAttemptCount(@Field("user_id") String user_id,
                                               @Field("attempt_count") String attemptCount);

    /**
     * Only the email is sent.
     */
    @FormUrlEncoded
    @POST("api.php?forgot_password")
    Call<ResponseForgotPassword> forgotPassword(@Field("email") String email);

    /**
     * Both passwords go as form fields in the POST body, not in the query string, with the user id
     * under id.
     */
    @FormUrlEncoded
    @POST("api.php?change_password")
    Call<ResponseChangePassword> changePassword(@Field("old_password") String oldPassword,
                                                @Field("new_password") String newPassword,
                                                @Field("id") String id);

}
