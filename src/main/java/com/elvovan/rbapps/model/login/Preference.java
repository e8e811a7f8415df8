/*
 * Gson model for the livechat and trackweather flags. The Boolean fields are boxed and stay null
 * when a key is missing, so callers can tell absent from false but must null-check before
 * unboxing.
 */
package com.elvovan.rbapps.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Preference {

    @SerializedName("livechat")
    @Expose
    private Boolean livechat;
    @SerializedName("trackweather")
    @Expose
    private Boolean trackweather;

    public Boolean getLivechat() {
        return livechat;
    }

    public void setLivechat(Boolean livechat) {
        this.livechat = livechat;
    }

    public Boolean getTrackweather() {
        return trackweather;
    }

    public void setTrackweather(Boolean trackweather) {
        this.trackweather = trackweather;
    }

}
