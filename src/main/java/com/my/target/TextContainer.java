/*
 * Builds a vertically centred horizontal row: a white 20sp single-line title followed by a 12sp
 * single-line bordered badge. Callers set text and style through the two getters.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row holding a title and, after it, a small bordered badge. The title takes the room the
 * badge leaves and ends in an ellipsis when it does not fit.
 */
final class TextContainer extends LinearLayout {
    private final TextView textView;
    private final BorderedTextView borderedTextView;

    TextContainer(final Context context) {
        super(context);
        this.textView = new TextView(context);
        this.borderedTextView = new BorderedTextView(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        this.textView.setSingleLine();
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
        // A width of 0 with weight 1 gives the title only the width left after the badge is
        // measured, so a long title is cut with an ellipsis instead of pushing the badge out.
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        this.textView.setLayoutParams(textParams);
        this.borderedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        this.borderedTextView.setSingleLine();
        final LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 4dp gap between title and badge, converted to pixels for the screen density.
        badgeParams.leftMargin = ViewUtils.from(context).dpToPx(4);
        this.borderedTextView.setLayoutParams(badgeParams);
        // The order of adding sets the layout order: title first, badge after it.
        this.addView(this.textView);
        this.addView(this.borderedTextView);
    }

    TextView getTextView() {
        return this.textView;
    }

    BorderedTextView getBorderedTextView() {
        return this.borderedTextView;
    }
}
