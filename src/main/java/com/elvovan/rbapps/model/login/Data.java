/*
 * Gson data model mapping the same keys as AccountsData onto fields with matching getters and
 * setters: title, the custom field lists, category, asset threshold, preference flags and audit
 * actions. Its only difference from AccountsData is that it nests AssetThreshold and Preference.
 */
package com.elvovan.rbapps.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Starts as null, and Gson leaves it null when custom_shipment_fields is missing, while a
     * present but empty JSON array gives an empty list.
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
     * AssetThreshold has no fields, so whatever the asset_threshold object contains is ignored.
     * Only an empty instance is kept, or null when the key is absent.
     */
    @SerializedName("asset_threshold")
    @Expose
    private AssetThreshold assetThreshold;
    @SerializedName("preference")
    @Expose
    private Preference preference;
    /**
     * Kept as a single string, not a list like the fields above.
     */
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

    public AssetThreshold getAssetThreshold() {
        return assetThreshold;
    }

    public void setAssetThreshold(AssetThreshold assetThreshold) {
        this.assetThreshold = assetThreshold;
    }

    public Preference getPreference() {
        return preference;
    }

    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    public String getAuditActions() {
        return auditActions;
    }

    public void setAuditActions(String auditActions) {
        this.auditActions = auditActions;
    }

}
