/*
 * Dialog with two URL input fields and set/cancel buttons, set up like the other dialogs here: no
 * title, full display width and a transparent window background. It can be cancelled by back press
 * or an outside touch. The caller reads and wires the views through holder, which exists only
 * after onCreate has run on first show.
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
import android.widget.EditText;

import com.talroto.anhoxsfa.R;

public class DialogEditaServerURL extends Dialog {

    public ViewHolder holder;

    public DialogEditaServerURL(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_server_url);

        holder = new ViewHolder(getWindow().getDecorView());

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Copies the window's current attributes first, so only the width changes when they are
        // written back.
        lp.copyFrom(getWindow().getAttributes());

        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int width = size.x;
        lp.width = width;
        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Holds the two URL fields and two buttons; no listeners are set here, so the caller supplies
     * them.
     */
    public class ViewHolder {
        public EditText etDialogServerSAPUrl;
        public EditText etDialogServerHrmsUrl;
        public Button btnDialogSetUrl;
        public Button btnDialogCancel;

        ViewHolder(View view) {
            this.etDialogServerSAPUrl = view.findViewById(R.id.etDialogServerSAPUrl);
            this.etDialogServerHrmsUrl = view.findViewById(R.id.etDialogServerHrmsUrl);
            this.btnDialogSetUrl = view.findViewById(R.id.btnDialogSetUrl);
            this.btnDialogCancel = view.findViewById(R.id.btnDialogCancel);
        }
    }

}
