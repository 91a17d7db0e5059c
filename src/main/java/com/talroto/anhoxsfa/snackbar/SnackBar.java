/*
 * Shows a short message bar over the current activity. Callers chain Builder setters and call
 * show. That builds a SnackBar whose constructor assembles a horizontal LinearLayout holding a
 * weighted message and an optional action label. show adds the layout to the activity's
 * android.R.id.content frame, pinned to the bottom, and posts a delayed hide on a main-looper
 * Handler. Both the action tap and the timer end in hide, which clears the handler's pending posts
 * and detaches the bar only while it is still attached. Most Builder fields are read once in the
 * constructor, but the click listener is read from the builder at tap time.
 */
package com.talroto.anhoxsfa.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talroto.anhoxsfa.global.PubFun;

/**
 * Stand-in for the SnackBar library's Builder API (com.github.mrengineer13.snackbar), written
 * from this app's calls only. It shows a bar with the message (and the action text, if any) at
 * the bottom of the activity's content view, then removes it after the duration.
 */
public class SnackBar {

    /**
     * Style only picks the action text colour in actionColor; the bar background comes from
     * backgroundColorId instead.
     */
    public enum Style {DEFAULT, ALERT, CONFIRM, INFO}

    public interface OnMessageClickListener {
        /**
         * The token is always null here, because the action click passes null.
         */
        void onMessageClick(Parcelable token);
    }

    /**
     * Each SnackBar has its own Handler on the main looper, so the delayed hide runs on the UI
     * thread. It also means hide's removeCallbacksAndMessages(null) clears only this bar's timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup parent;
    private View bar;

    private SnackBar(final Builder builder) {
        Activity activity = builder.activity;
        // The content frame is a FrameLayout laid over the activity's views; if it is not found,
        // parent stays null and show does nothing.
        parent = activity.findViewById(android.R.id.content);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels: on a density-2.0 screen this is 32 px, used on all four sides
        // and again as the gap before the action text.
        int padding = dp(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        // A zero id is the int default, meaning no colour was set, so dark grey is used; any other
        // value is resolved as a colour resource.
        layout.setBackgroundColor(builder.backgroundColorId != 0
                ? ContextCompat.getColor(activity, builder.backgroundColorId) : Color.DKGRAY);

        TextView tvMessage = new TextView(activity);
        tvMessage.setText(builder.message);
        tvMessage.setTextColor(Color.WHITE);
        if (builder.typeface != null) {
            tvMessage.setTypeface(builder.typeface);
        }
        // Width 0 with weight 1 lets the message take whatever width the action label leaves, so
        // long text wraps instead of pushing the action off screen.
        layout.addView(tvMessage, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        // A null or empty action message adds no action view, so nothing can be tapped and the bar
        // leaves only on the timer.
        if (builder.actionMessage != null && builder.actionMessage.length() > 0) {
            TextView tvAction = new TextView(activity);
            tvAction.setText(builder.actionMessage);
            tvAction.setTextColor(actionColor(builder.style));
            tvAction.setPadding(padding, 0, 0, 0);
            if (builder.typeface != null) {
                // The bold action text only applies when a typeface was given; otherwise the label
                // keeps the default style.
                tvAction.setTypeface(builder.typeface, Typeface.BOLD);
            }
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hide runs even with no listener, so a tap always closes the bar.
                    if (builder.onClickListener != null) {
                        builder.onClickListener.onMessageClick(null);
                    }
                    hide();
                }
            });
            layout.addView(tvAction, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bar = layout;
    }

    private static int dp(Activity activity, int value) {
        // applyDimension returns a float that the cast truncates, for example 16 dp at density 1.5
        // gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private static int actionColor(Style style) {
        switch (style) {
            case ALERT:
                return Color.rgb(0xFF, 0x80, 0x80);
            case CONFIRM:
                return Color.rgb(0x80, 0xE0, 0x80);
            case INFO:
                return Color.rgb(0x80, 0xC8, 0xFF);
            default:
                return Color.WHITE;
        }
    }

    /**
     * The duration is in milliseconds and is a short, so at most 32767 ms.
     */
    private void show(short duration) {
        if (parent == null) {
            return;
        }
        // Gravity.BOTTOM in the FrameLayout params keeps the bar on the bottom edge, full width
        // and as tall as its content.
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, duration);
    }

    private void hide() {
        try {
            // Clearing the timer first means a tap followed by the pending timeout does not run
            // hide a second time.
            handler.removeCallbacksAndMessages(null);
            // The parent check makes a repeated hide a no-op instead of removing a view that is no
            // longer there.
            if (bar.getParent() != null) {
                parent.removeView(bar);
            }
        } catch (Exception e) {
            PubFun.writeLog("[SnackBar] *ERROR* IN $hide$ :: error = " + e.toString());
        }
    }

    public static class Builder {

        private final Activity activity;
        private String message;
        private String actionMessage;
        private OnMessageClickListener onClickListener;
        private Typeface typeface;
        private Style style = Style.DEFAULT;
        private int backgroundColorId;
        private short duration = 3500;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withOnClickListener(OnMessageClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withActionMessage(String actionMessage) {
            this.actionMessage = actionMessage;
            return this;
        }

        public Builder withTypeFace(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder withStyle(Style style) {
            this.style = style;
            return this;
        }

        /**
         * Takes a colour resource id (R.color.…), not a colour value.
         */
        public Builder withBackgroundColorId(int backgroundColorId) {
            this.backgroundColorId = backgroundColorId;
            return this;
        }

        public Builder withDuration(short duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Each call builds a new SnackBar with its own views, so calling show twice puts two bars
         * on screen.
         */
        public SnackBar show() {
            SnackBar snackBar = new SnackBar(this);
            snackBar.show(duration);
            return snackBar;
        }
    }
}
