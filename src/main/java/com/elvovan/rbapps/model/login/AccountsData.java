/*
 * Gson data model for an account's settings JSON, mapping snake_case keys such as
 * custom_shipment_fields onto camelCase fields through @SerializedName. Each field has a plain
 * getter and setter and there is no other logic, so values come out exactly as they were parsed or
 * set. It matches Data key for key but nests AssetThreshold_ and Preference_ instead of
 * AssetThreshold and Preference.
 */
package com.elvovan.rbapps.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountsData {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The list fields start as null, so a response without the key leaves them null rather than
     * empty, and callers must check before iterating.
     */
    @SerializedName("custom_shipment_fields")
    @Expose
    private List<String> customShipmentFields = null;
    @SerializedName("custom_asset_fields")
    @Expose
    private List<String> customAssetFields = null;
    @SerializedName("category")
    @Expose
    private List<String> category = null;
    /**
     * Nested JSON objects are parsed into these typed classes; AssetThreshold_ declares no fields,
     * so its contents are not kept.
     */
    @SerializedName("asset_threshold")
    @Expose
    private AssetThreshold_ assetThreshold;
    @SerializedName("preference")
    @Expose
    private Preference_ preference;
    @SerializedName("audit_actions")
    @Expose
    private String auditActions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getCustomShipmentFields() {
        return customShipmentFields;
    }

    public void setCustomShipmentFields(List<String> customShipmentFields) {
        this.customShipmentFields = customShipmentFields;
    }

    public List<String> getCustomAssetFields() {
        return customAssetFields;
    }

    public void setCustomAssetFields(List<String> customAssetFields) {
        this.customAssetFields = customAssetFields;
    }

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public AssetThreshold_ getAssetThreshold() {
        return assetThreshold;
    }

    public void setAssetThreshold(AssetThreshold_ assetThreshold) {
        this.assetThreshold = assetThreshold;
    }

    public Preference_ getPreference() {
        return preference;
    }

    public void setPreference(Preference_ preference) {
        this.preference = preference;
    }

    public String getAuditActions() {
        return auditActions;
    }

    public void setAuditActions(String auditActions) {
        this.auditActions = auditActions;
    }

}
