package com.elvovan.rbapps.util;

/**
 * Told when the stored activation state has changed, so an open screen can show it again.
 */
public interface UpdateStatusListener {
    void update();
}
