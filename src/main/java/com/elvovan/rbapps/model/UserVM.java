/*
 * Models the signed-in user with observable fields and a nested AccountVM, parsed from a JSON
 * string. The parsed object is kept in _rawJson. toJson writes the five mapped fields back into
 * that same object and returns it, so keys the model does not map survive a round trip.
 */
package com.elvovan.rbapps.model;

import androidx.databinding.ObservableField;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVM {

    public final ObservableField<String> uuid = new ObservableField<>();
    public final ObservableField<String> email = new ObservableField<>();
    public final ObservableField<String> firstName = new ObservableField<>();
    public final ObservableField<String> lastName = new ObservableField<>();
    public final ObservableField<AccountVM> account = new ObservableField<>();

    /**
     * Starts as an empty object, so toJson on a default instance builds fresh JSON.
     */
    public JSONObject _rawJson = null;

    public UserVM(){
        _rawJson = new JSONObject();
    }

    public UserVM(String jsonStr){
        this();
        fromJson(jsonStr);
    }

    public void fromJson(String jsonStr){

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        _rawJson = jsonObject;

        uuid.set(jsonObject.optString("uuid"));
        email.set(_rawJson.optString("email"));
        firstName.set(_rawJson.optString("first_name"));
        lastName.set(_rawJson.optString("last_name"));
        account.set(new AccountVM(_rawJson.optJSONObject("account")));
    }

    public JSONObject toJson(){

        try {
            _rawJson.put("uuid",uuid.get());
            _rawJson.put("email",email.get());
            _rawJson.put("first_name",firstName.get());
            _rawJson.put("last_name",lastName.get());
            // A null field value removes its key from _rawJson, since put drops null mappings; the
            // account is nested through AccountVM.toJson.
            _rawJson.put("account",account.get().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _rawJson;
    }
}
