package com.elvovan.rbapps.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's layout and reports when the soft keyboard appears or disappears. The
 * keyboard counts as shown when the visible part of the window is more than 100 dp shorter than
 * the root view.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final float MIN_KEYBOARD_HEIGHT_DP = 100;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private final View mRootView;
    private final SoftKeyboardToggleListener mCallback;
    private final float mScreenDensity;
    private Boolean mPrevVisible = null;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        mCallback = listener;
        mRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mScreenDensity = activity.getResources().getDisplayMetrics().density;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The listener lives as long as the activity's views; it is told the first state and then
     * each change.
     */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        new KeyboardUtils(activity, listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int heightDiff = mRootView.getRootView().getHeight() - visible.height();
        boolean isVisible = heightDiff / mScreenDensity > MIN_KEYBOARD_HEIGHT_DP;

        if (mPrevVisible == null || isVisible != mPrevVisible) {
            mPrevVisible = isVisible;
            mCallback.onToggleSoftKeyboard(isVisible);
        }
    }
}
