/*
 * Puts the platform's close/cancel icon at the end of an auto-complete field and turns a finger
 * lifted over that icon into a call to the registered listener. Each constructor runs init to
 * place the icon. onTouchEvent asks isOnClearIcon, which compares the touch position with the
 * icon's width and the view's padding on the side where the icon sits.
 */
package com.elvovan.rbapps.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

/**
 * An AutoCompleteTextView with a clear icon at its end; a tap on the icon runs the
 * DrawableClickListener instead of the view's own touch handling.
 */
public class ClearableAutoCompleteTextview extends AppCompatAutoCompleteTextView {

    public interface DrawableClickListener {
        void onClick();
    }

    /**
     * Stays null until set, and while it is null the icon area behaves like the rest of the field.
     */
    private DrawableClickListener mDrawableClickListener;

    public ClearableAutoCompleteTextview(Context context) {
        super(context);
        init();
    }

    public ClearableAutoCompleteTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableAutoCompleteTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon goes in the end slot with its intrinsic size, so its bounds width is what the
        // hit test reads.
        Drawable clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clearIcon, null);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        mDrawableClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting is intercepted. Down and move events still reach the superclass,
        // and a lift over the icon with no listener set is handled as a normal tap.
        if (event.getAction() == MotionEvent.ACTION_UP && mDrawableClickListener != null && isOnClearIcon(event.getX())) {
            mDrawableClickListener.onClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The icon sits at the right in left-to-right layouts and at the left otherwise.
     */
    private boolean isOnClearIcon(float x) {
        // Index 2 of the relative drawables is the end slot that init filled; if that icon has
        // been removed, no touch counts as a tap on it.
        Drawable icon = getCompoundDrawablesRelative()[2];
        if (icon == null) {
            return false;
        }
        int iconWidth = icon.getBounds().width();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + iconWidth;
        }
        // Example: with width 400, right padding 16 and an icon 48 wide, x from 336 to the right
        // edge is a hit.
        return x >= getWidth() - getPaddingRight() - iconWidth;
    }
}
