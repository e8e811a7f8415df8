/*
 * Holds an account's uuid and name as observable fields for data binding and converts them to and
 * from JSON under the same two keys.
 */
package com.elvovan.rbapps.model;

import androidx.databinding.ObservableField;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountVM {

    public final ObservableField<String> uuid = new ObservableField();
    public final ObservableField<String> name = new ObservableField();

    public AccountVM(){

    }

    public AccountVM(JSONObject jsonObject){
        this();
        fromJson(jsonObject);
    }

    public void fromJson(JSONObject jsonObject){
        // optString without a fallback turns a missing key into an empty string, not null.
        uuid.set(jsonObject.optString("uuid"));
        name.set(jsonObject.optString("name"));
    }

    public JSONObject toJson(){
        JSONObject out = new JSONObject();
        try {
            out.put("uuid",uuid.get());
            out.put("name",name.get());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
}
