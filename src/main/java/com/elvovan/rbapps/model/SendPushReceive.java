/*
 * Declares SendPushReceive as a class with no fields or methods.
 */
package com.elvovan.rbapps.model;

public class SendPushReceive {
}
