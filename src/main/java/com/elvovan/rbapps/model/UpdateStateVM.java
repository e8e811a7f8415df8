/*
 * Carries the texts and link for an update prompt as observable fields, filled from and written
 * back to JSON under matching camel-case keys. Whether the dismiss button shows depends only on
 * state.
 */
package com.elvovan.rbapps.model;

import androidx.databinding.ObservableField;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStateVM {

    public final ObservableField<String> state = new ObservableField<>();
    public final ObservableField<String> activityTitle = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> message = new ObservableField<>();
    public final ObservableField<String> updateButtonText = new ObservableField<>();
    public final ObservableField<String> dismissButtonText = new ObservableField<>();
    public final ObservableField<String> updateLink = new ObservableField<>();

    public UpdateStateVM(){

    }

    public UpdateStateVM(JSONObject jsonObject){
        this();
        fromJson(jsonObject);
    }

    public void fromJson(JSONObject jsonObject){
        // Missing keys become empty strings, since optString without a fallback never returns
        // null.
        state.set(jsonObject.optString("state"));
        activityTitle.set(jsonObject.optString("activityTitle"));
        title.set(jsonObject.optString("title"));
        message.set(jsonObject.optString("message"));
        updateButtonText.set(jsonObject.optString("updateButtonText"));
        dismissButtonText.set(jsonObject.optString("dismissButtonText"));
        updateLink.set(jsonObject.optString("updateLink"));
    }

    public JSONObject toJson(){
        JSONObject out = new JSONObject();
        try {
            out.put("state",state.get());
            out.put("activityTitle",activityTitle.get());
            out.put("title",title.get());
            out.put("message",message.get());
            out.put("updateButtonText",updateButtonText.get());
            out.put("dismissButtonText",dismissButtonText.get());
            out.put("updateLink",updateLink.get());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Returns false only when state is exactly force; a null state or any other value shows the
     * button.
     */
    public boolean getDismissVisible(){
        return !"force".equals(state.get());
    }
    /**
     * The setter stores nothing, so visibility can only change through state, which the getter
     * reads on each call.
     */
    public void setDismissVisible(boolean visible){

    }
}
