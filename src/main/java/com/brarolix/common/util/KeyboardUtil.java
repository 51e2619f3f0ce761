package com.brarolix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. The keyboard listener is a global-layout listener on the window's content
 * view, kept as a tag on that view so unregisterSoftInputChangedListener (also reached through
 * com.brarolix.meisi.util.KeyboardUtils) can remove it.
 */
public class KeyboardUtil {

    /** Tag key on the content view; any int whose top byte is 2 or more is a valid key. */
    private static final int TAG_ON_GLOBAL_LAYOUT_LISTENER = -8;

    /** The part of the window hidden without a keyboard (navigation bar), seen last. */
    private static int sDecorViewDelta = 0;

    public interface OnSoftInputChangedListener {
        /** height is the keyboard height in px; more than 0 means it is shown. */
        void onSoftInputChanged(int height);
    }

    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        registerSoftInputChangedListener(activity.getWindow(), listener);
    }

    public static void registerSoftInputChangedListener(final Window window, final OnSoftInputChangedListener listener) {
        View contentView = window.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts from the current gap, so the first layout pass reports nothing unless the
            // height really changed.
            private int lastHeight = getDecorViewInvisibleHeight(window);

            @Override
            public void onGlobalLayout() {
                int height = getDecorViewInvisibleHeight(window);
                // Layout passes happen often; only a changed height reaches the listener.
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // The tag holds one listener. Registering again replaces it, and unregister removes only
        // the one the tag holds.
        contentView.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, onGlobalLayoutListener);
    }

    public static void unregisterSoftInputChangedListener(Window window) {
        View contentView = window.findViewById(android.R.id.content);
        Object tag = contentView.getTag(TAG_ON_GLOBAL_LAYOUT_LISTENER);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            contentView.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, null);
        }
    }

    /**
     * Shows the keyboard for the focused view, or toggles it on when nothing has focus.
     */
    public static void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            showSoftInput(view);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is nothing to show the keyboard for, so it is toggled at
            // window level.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void showSoftInput(View view) {
        // requestFocus does nothing on a view that cannot take focus, so it is made focusable
        // first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * How much of the window the keyboard covers: the decor view's bottom minus the visible
     * frame's bottom. A gap no larger than the status and navigation bars is no keyboard; it is
     * remembered and taken off later heights.
     */
    private static int getDecorViewInvisibleHeight(Window window) {
        View decorView = window.getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        int delta = Math.abs(decorView.getBottom() - outRect.bottom);
        // With a 126px navigation bar and a 63px status bar, a gap of 126 is stored and gives 0. A
        // later gap of 900 then gives 900 - 126 = 774.
        if (delta <= systemDimen("navigation_bar_height") + systemDimen("status_bar_height")) {
            sDecorViewDelta = delta;
            return 0;
        }
        return delta - sDecorViewDelta;
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen; that bar then counts as 0px.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
