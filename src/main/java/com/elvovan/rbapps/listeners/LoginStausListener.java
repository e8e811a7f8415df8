/*
 * Callback reporting a login result and the error, if any, behind it.
 */
package com.elvovan.rbapps.listeners;

public interface LoginStausListener {

    void updateStatus(boolean isLoggedId,Throwable throwable);
}
