/*
 * Logout confirmation dialog with a title, a message and logout/cancel buttons, shown in a
 * title-less, transparent window that fills the display and is set as cancellable. The caller
 * attaches the actions through holder, which is available only once onCreate has run.
 */
package com.talroto.anhoxsfa.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talroto.anhoxsfa.R;

public class DialogLogout extends Dialog {

    public ViewHolder holder;

    public DialogLogout(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_log_out);

        holder = new ViewHolder(getWindow().getDecorView());

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        lp.copyFrom(getWindow().getAttributes());

        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        lp.width = width;
        // Uses the full display size in both directions, as the image picker dialog does.
        lp.height = height;
        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * No listeners are set here; the caller decides what logout and cancel do.
     */
    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvMessage;
        public Button btnDialogLogout;
        public Button btnDialogCancel;

        ViewHolder(View view) {
            this.tvTitle = view.findViewById(R.id.tvDialogTitle);
            this.tvMessage = view.findViewById(R.id.tvDialogMessage);
            this.btnDialogLogout = view.findViewById(R.id.btnDialogLogout);
            this.btnDialogCancel = view.findViewById(R.id.btnDialogCancel);
        }
    }

}
