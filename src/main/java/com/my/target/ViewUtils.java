/*
 * Wraps one context to turn dp and sp values into whole pixels for its display, and sets colour or
 * shape backgrounds on views through static helpers that need no context. The pressed and bordered
 * helpers both build a StateListDrawable with the pressed entry first and the empty state set
 * last. The bordered, rounded and button helpers all take their shapes from the one private shape
 * builder.
 */
package com.my.target;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

/**
 * Converts dimensions for one context's display, and builds the backgrounds that the views share.
 */
public final class ViewUtils {
    /**
     * State sets shared by every selector built here; NORMAL is empty, so it matches a view in any
     * state.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};

    private final Context context;

    private ViewUtils(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new wrapper around the given context; nothing is cached.
     */
    public static ViewUtils from(Context context) {
        return new ViewUtils(context);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 28 dp is 73.5 px and becomes 74.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public int spToPx(int sp) {
        // Unlike dp, sp also follows the user's font scale from the same display metrics.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static void setSelectorBackground(View view, int color, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose state set matches, and the empty NORMAL
        // set matches anything, so the pressed entry has to be added before it or the pressed
        // colour would never show.
        drawable.addState(PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(NORMAL, new ColorDrawable(color));
        view.setBackground(drawable);
    }

    public static void setBorderedBackground(View view, int color, int pressedColor, int borderColor, int borderWidth, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, shape(pressedColor, borderColor, borderWidth, radius));
        drawable.addState(NORMAL, shape(color, borderColor, borderWidth, radius));
        view.setBackground(drawable);
    }

    public static void setRoundedBackground(View view, int color, int pressedColor, int radius) {
        // The border takes the fill colour and zero width, so the shape shows only its fill and
        // its corners.
        setBorderedBackground(view, color, pressedColor, color, 0, radius);
    }

    /**
     * Gives a button a flat background of its colour, with a border of the other colour and width.
     */
    public static void applyButtonStyle(Button button, int color, int borderColor, int borderWidth) {
        // One shape with no state list, so the button looks the same when pressed; radius 0 gives
        // square corners.
        button.setBackground(shape(color, borderColor, borderWidth, 0));
    }

    /**
     * Tags a view with a name that UI tests look it up by.
     */
    public static void setTestId(View view, String testId) {
        view.setContentDescription(testId);
    }

    private static GradientDrawable shape(int color, int borderColor, int borderWidth, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(borderWidth, borderColor);
        shape.setCornerRadius(radius);
        return shape;
    }
}
