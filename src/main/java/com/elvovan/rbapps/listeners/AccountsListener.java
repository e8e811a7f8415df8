/*
 * Callback reporting whether loading accounts succeeded.
 */
package com.elvovan.rbapps.listeners;

public interface AccountsListener {
    void accountLoaded(boolean isSuccess);
}
