package com.elvovan.rbapps.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the captcha call: the captcha's id and its image as SVG text.
 */
public class RecieveCaptcha {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("captcha")
    @Expose
    private String captcha;

    public String getUuid() {
        return uuid;
    }

    public String getCaptcha() {
        return captcha;
    }
}
