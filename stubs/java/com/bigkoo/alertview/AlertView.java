// Stand-in for Android-AlertView's AlertView (library not served), written from its callers: a dialog
// built in code (centred for Alert, at the bottom for ActionSheet) with a title, a message, added
// views and one button per item; a tap reports the button's position (cancel is -1) and then closes it.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    private static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancel;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            // This Builder has no setter for destructive, unlike the library's Builder with its
            // setDestructive, so a view built here gets only the others and cancel buttons.
            return new AlertView(title, message, cancel, destructive, others, context, style, listener);
        }
    }

    private final Dialog mDialog;
    private final Style mStyle;
    private final LinearLayout mExtViews;
    private final OnItemClickListener mListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        mStyle = style;
        mListener = listener;
        // Shows through a Dialog, where the library instead adds its view to the activity's
        // content view.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = text(context, title, Color.BLACK);
            titleView.setTypeface(null, Typeface.BOLD);
            root.addView(titleView);
        }
        if (msg != null) {
            root.addView(text(context, msg, Color.DKGRAY));
        }
        mExtViews = new LinearLayout(context);
        mExtViews.setOrientation(LinearLayout.VERTICAL);
        root.addView(mExtViews);
        int position = 0;
        for (String[] items : new String[][]{destructive, others}) {
            for (int i = 0; items != null && i < items.length; i++) {
                root.addView(button(context, items[i], items == destructive ? Color.RED : 0xFF1E88E5, position++));
            }
        }
        if (cancel != null) {
            root.addView(button(context, cancel, Color.GRAY, CANCELPOSITION));
        }
        mDialog.setContentView(root);
    }

    private TextView button(Context context, String text, int color, int position) {
        TextView button = text(context, text, color);
        button.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(this, position);
            }
            mDialog.dismiss();
        });
        return button;
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** Adds a view (e.g. an input) under the title and message. */
    public AlertView addExtView(View extView) {
        mExtViews.addView(extView);
        return this;
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(mStyle == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
