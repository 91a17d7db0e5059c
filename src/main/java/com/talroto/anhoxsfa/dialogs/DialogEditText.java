/*
 * Text-input dialog: a cancellable, title-less window as wide as the display over a transparent
 * background. Its views are exposed through a public holder for the caller to fill in and wire up.
 * The holder is created in onCreate, so it is null until the dialog has been created, which Dialog
 * does on first show.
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
import android.widget.TextView;

import com.talroto.anhoxsfa.R;

public class DialogEditText extends Dialog {

    public ViewHolder holder;

    public DialogEditText(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_text);

        holder = new ViewHolder(getWindow().getDecorView());

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        lp.copyFrom(getWindow().getAttributes());

        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int width = size.x;
        // Sets the width only; the height keeps the value copied from the current window
        // attributes.
        lp.width = width;
        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Looks up the layout's title, message, input field and two buttons by id; click handling is
     * left to the caller.
     */
    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvMessage;
        public EditText etEditText;
        public Button btnDialogOk;
        public Button btnDialogCancel;

        ViewHolder(View view) {
            this.tvTitle = view.findViewById(R.id.tvDialogEditTextTitle);
            this.tvMessage = view.findViewById(R.id.tvDialogEditTextMessage);
            this.etEditText = view.findViewById(R.id.etDialogEditTextRemarks);
            this.btnDialogOk = view.findViewById(R.id.btnDialogEditTextOk);
            this.btnDialogCancel = view.findViewById(R.id.btnDialogEditTextCancel);
        }
    }

}
