/*
 * Static factory for the views of the code-built dialogs. Each call builds fresh views on the
 * given context, with sizes converted from dp or sp and colors taken from app color resources.
 * Dialogs in this package stack the results into a panel, usually title, divider, content,
 * divider, buttons. Nothing is cached or shared between calls.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradafen.iot.R;

/**
 * Builds the views of the dialogs that have no layout file of their own: a white panel, a title,
 * list rows and the cancel / OK button row, in the look of the layout-based dialogs.
 */
final class DialogViews {

    /**
     * Private, so the class is used only through its static methods.
     */
    private DialogViews() {
    }

    static int dp(Context context, float value) {
        // Scales by screen density and truncates: 12dp at density 2.5 is 30px, and 1dp at density
        // 1.5 is 1.5, which becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static int color(Context context, int colorRes) {
        // ContextCompat works on every API level, including those where Resources.getColor takes
        // no theme.
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Vertical white panel; bottom panels round only their top corners.
     */
    static LinearLayout panel(Context context, boolean bottom) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        float r = dp(context, 12);
        if (bottom) {
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the first four values, the top two corners, are non-zero.
            background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        } else {
            background.setCornerRadius(r);
        }
        panel.setBackground(background);
        // MATCH_PARENT width means the panel's actual width depends on the dialog window it is
        // placed in.
        panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    static TextView title(Context context, CharSequence text) {
        TextView title = new TextView(context);
        title.setText(text);
        // Text sizes use sp, so they follow the user's font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(color(context, R.color.text_black));
        title.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        title.setPadding(padding, padding, padding, padding);
        return title;
    }

    static View divider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(color(context, R.color.text_cccccc));
        // Height is 1 pixel, not 1dp, so the line stays one pixel thick at any density.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    /**
     * A tappable text row of a list.
     */
    static TextView row(Context context, CharSequence text, boolean selected) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // selected changes only the text color, from text_black to text_select.
        row.setTextColor(color(context, selected ? R.color.text_select : R.color.text_black));
        row.setGravity(Gravity.CENTER);
        // The 48dp minimum sets the height of short rows, while longer text can still make a row
        // taller.
        row.setMinHeight(dp(context, 48));
        int padding = dp(context, 12);
        // Horizontal padding only; the vertical size comes from the minimum height and the text.
        row.setPadding(padding, 0, padding, 0);
        // Marked clickable so the row reacts to presses even before any listener is set.
        row.setClickable(true);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Cancel and OK side by side; a null text leaves that button out.
     */
    static LinearLayout buttons(Context context, CharSequence cancelText, View.OnClickListener onCancel,
                                CharSequence okText, View.OnClickListener onOk) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // The bar has a fixed height of 50dp whatever buttons it holds.
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 50)));
        if (cancelText != null) {
            // Cancel is drawn in the hint color and OK in the select color.
            TextView cancel = button(context, cancelText, R.color.text_hint);
            cancel.setOnClickListener(onCancel);
            bar.addView(cancel);
        }
        // The 1px separator is added only when both buttons exist, between cancel and OK.
        if (cancelText != null && okText != null) {
            View line = new View(context);
            line.setBackgroundColor(color(context, R.color.text_cccccc));
            bar.addView(line, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (okText != null) {
            TextView ok = button(context, okText, R.color.text_select);
            ok.setOnClickListener(onOk);
            bar.addView(ok);
        }
        return bar;
    }

    private static TextView button(Context context, CharSequence text, int colorRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color(context, colorRes));
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        // Zero width with weight 1: two buttons split the bar in halves around the separator, and
        // a lone button takes the whole bar.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        return button;
    }
}
