/*
 * Request body for delegateApi in RetrofitApiInterface, carrying an email, an account UUID and an
 * FCM token with getters and setters. It has no @SerializedName, so a Gson converter uses the
 * field names exactly as written, such as account_uuid, as the JSON keys.
 */
package com.elvovan.rbapps.model.login;

public class DelegateBody {
    private String email;
    private String account_uuid;
    private String fcm_token;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }


}
