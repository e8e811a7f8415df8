/*
 * Empty class, so Gson keeps none of the asset_threshold contents that Data maps into it.
 */
package com.elvovan.rbapps.model.login;

public class AssetThreshold {

}
