/*
 * Target type for converting a server error body. Its fields are filled in by the converter, not
 * by the empty constructor.
 */
package com.elvovan.rbapps.retrofit;

import com.google.gson.JsonObject;

public class APIError {

  private int statusCode;
  private String message;
  private String announcement_uuid;
  /**
   * Defaults to true, so an error body without this key, or the fallback empty instance, reports
   * true; statusCode likewise stays 0.
   */
  private boolean agreement=true;
  private JsonObject buffer;

  public APIError() {
  }

  public int status() {
    return statusCode;
  }

  public String message() {
    return message;
  }

  public boolean isAgreement() {
    return agreement;
  }

  public String getAnnouncement_uuid() {
    return announcement_uuid;
  }

  public JsonObject getBuffer() {
    return buffer;
  }
}
