package com.elvovan.rbapps.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the check-username call: whether the user signs in through SSO, and then the
 * identity page to open. A missing sso key counts as false.
 */
public class SSOCheckResponse {

    @SerializedName("sso")
    @Expose
    private boolean sso;
    @SerializedName("uri")
    @Expose
    private String uri;

    public boolean getSso() {
        return sso;
    }

    public String getUri() {
        return uri;
    }
}
