/*
 * Retrofit service interface declaring the account, login, logout, delegate, user and announcement
 * endpoints the app calls. Paths that begin with a slash resolve from the host root, while the
 * others are appended to the base URL's path. Changing the base URL's path therefore affects only
 * the relative ones.
 */
package com.elvovan.rbapps.retrofit;

import com.google.gson.JsonObject;
import com.elvovan.rbapps.model.login.DelegateBody;
import com.elvovan.rbapps.model.login.RecieveCaptcha;
import com.elvovan.rbapps.model.login.SSOCheckRequest;
import com.elvovan.rbapps.model.login.SSOCheckResponse;
import com.elvovan.rbapps.retrofit.model.SwitchAccountRequest;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitApiInterface {


    @GET("accounts")
    Call<JsonObject> getAllAccounts(@Query("quick_view") boolean quickView,@Query("all") boolean all);

    @POST("/services/account/switch_account")

    Call<JsonObject> switchAccount(@Body SwitchAccountRequest body);

    /**
     * The timestamp is sent as the query parameter _, which gives each captcha request a different
     * URL.
     */
    @GET("services/auth/captcha")
    Call<RecieveCaptcha> fetchCaptcha(@Query("_") long timestamp);

    /**
     * Sends the five fields as an application/x-www-form-urlencoded body rather than as JSON.
     */
    @FormUrlEncoded
    @POST("/services/auth/login")
    Call<JsonObject> getLogin(@Field("email") String email, @Field("password") String password, @Field("fcm_token") String fcm_token, @Field("captcha_text") String captcha_text, @Field("captcha_uuid") String captcha_uuid);

    @POST("admin/delegate")
    Call<JsonObject> delegateApi(@Body DelegateBody body);

    @FormUrlEncoded
    @POST("auth/logout")
    Call<JsonObject> getLogout(@Field("fcm_token") String fcm_token);
    @POST("services/auth/check-username")
    Call<SSOCheckResponse> checkSSOUser(@Body SSOCheckRequest request);

    /**
     * A POST with no parameters and no body.
     */
    @POST("/services/user/me")
    Call<JsonObject> userMe();
    @FormUrlEncoded
    @POST("/services/user/acknowledge_announcement")
    Call<JsonObject> userAcknowledge(@Field("announcement_uuid") String announcement_uuid);
    /**
     * user_uuid fills the path segment and the other two become query parameters, as in
     * /services/user/{id}/check_announcement?account_uuid=...&type=....
     */
    @GET("/services/user/{user_uuid}/check_announcement")
    Call<JSONObject> check_announcement(@Path("user_uuid") String user_uuid, @Query("account_uuid") String account_uuid, @Query("type") String type);
    @GET("/services/shellapp/user_shell_apps")
    Call<JSONObject> getUserShell(@Query("user_uuid") String user_uuid);

}
