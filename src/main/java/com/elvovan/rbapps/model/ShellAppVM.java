/*
 * Describes one app entry as observable fields and maps it to and from JSON, singly or as lists.
 * fromJsonArray builds one ShellAppVM per array slot, and toJsonArray writes each back through
 * toJsonObject, so lists use the same keys both ways. fullscreen and swipeRefresh keep their false
 * defaults, since neither direction touches them.
 */
package com.elvovan.rbapps.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShellAppVM extends BaseObservable {

    public final ObservableField<String> _id = new ObservableField<String>("");
    public final ObservableField<String> name = new ObservableField<String>("");
    public final ObservableField<String> displayName = new ObservableField<String>("");
    public final ObservableField<String> description = new ObservableField<String>("");
    public final ObservableField<String> iconUrl = new ObservableField<String>("");
    public final ObservableField<String> viewUrl = new ObservableField<String>("");
    public final ObservableField<Boolean> fullscreen = new ObservableField<Boolean>(false);
    public final ObservableField<Boolean> swipeRefresh = new ObservableField<Boolean>(false);

    public ShellAppVM() {
    }

    public ShellAppVM(JSONObject json) {
        this();
        fromJson(json);
    }

    public JSONObject toJsonObject() {
        JSONObject out = new JSONObject();
        try {
            // _id travels under the uuid key, and camel-case fields map to snake-case keys; a null
            // value makes put leave that key out.
            out.put("uuid",_id.get());
            out.put("name",name.get());
            out.put("display_name",displayName.get());
            out.put("description",description.get());
            out.put("icon_url",iconUrl.get());
            out.put("view_url",viewUrl.get());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }

    public void fromJson(JSONObject json) {

        // A null argument is treated as an empty object, which sets every mapped field to null.
        if(json == null)
            json = new JSONObject();

        // Fallback null means a missing key yields null, overwriting the empty-string defaults;
        // for {"uuid":"a"}, _id becomes "a" and the other five become null.
        this._id.set(json.optString("uuid", null));
        this.name.set(json.optString("name", null));
        this.displayName.set(json.optString("display_name", null));
        this.description.set(json.optString("description", null));
        this.iconUrl.set(json.optString("icon_url", null));
        this.viewUrl.set(json.optString("view_url", null));
    }


    public static ArrayList<ShellAppVM> fromJsonArray(JSONArray jsonArray) {
        ArrayList<ShellAppVM> out = new ArrayList<>();
        for(int i = 0 ; i < jsonArray.length(); i++){
            // optJSONObject gives null for a non-object slot, which fromJson turns into an entry
            // whose mapped fields are all null.
            out.add(new ShellAppVM(jsonArray.optJSONObject(i)));
        }
        return out;
    }

    public static JSONArray toJsonArray(ArrayList<ShellAppVM> shellAppVMList) {
        JSONArray out = new JSONArray();
        for(ShellAppVM shellAppVM : shellAppVMList){
            out.put(shellAppVM.toJsonObject());
        }
        return out;
    }
}
