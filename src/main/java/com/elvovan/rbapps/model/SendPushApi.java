/*
 * Declares SendPushApi as an interface with no methods.
 */
package com.elvovan.rbapps.model;

public interface SendPushApi {
}
