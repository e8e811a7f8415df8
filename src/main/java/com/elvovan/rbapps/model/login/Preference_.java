/*
 * Same livechat and trackweather mapping as Preference, used by AccountsData. Because the Boolean
 * fields are boxed, a missing key leaves null, and unboxing that into a boolean throws
 * NullPointerException.
 */
package com.elvovan.rbapps.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Preference_ {

    @Expose
    @SerializedName("livechat")
    private Boolean livechat;
    @Expose
    @SerializedName("trackweather")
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
