/*
 * Holds the single username value that Gson writes under the JSON key "username"; it can be set
 * but has no getter.
 */
package com.elvovan.rbapps.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the check-username call.
 */
public class SSOCheckRequest {

    @SerializedName("username")
    @Expose
    private String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
