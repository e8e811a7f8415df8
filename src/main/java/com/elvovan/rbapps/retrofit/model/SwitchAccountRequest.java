package com.elvovan.rbapps.retrofit.model;

/**
 * Body of the switch_account call: the chosen account id and the push token, under the keys aid
 * and fcm_token.
 */
public class SwitchAccountRequest {
    private String aid;
    private String fcm_token;
}
