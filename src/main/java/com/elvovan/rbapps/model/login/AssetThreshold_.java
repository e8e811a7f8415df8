/*
 * Empty class, so Gson keeps none of AccountsData's asset_threshold contents.
 */
package com.elvovan.rbapps.model.login;

public class AssetThreshold_ {

}
