/*
 * Full-screen list-picker dialog with a search field, a RecyclerView, an empty-state row, a title,
 * and close and submit views. The caller supplies the adapter, the filtering and the click
 * handling through holder after onCreate has run.
 */
package com.talroto.anhoxsfa.dialogs;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.R;

public class DialogSearchableList extends Dialog {

    public ViewHolder holder;

    public DialogSearchableList(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_searchable_list);

        holder = new ViewHolder(getWindow().getDecorView());

        // Order matters: setCanceledOnTouchOutside(true) also makes a non-cancellable dialog
        // cancellable, so after the next line a back press cancels it as well.
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // MATCH_PARENT in both directions stretches the window to the whole screen instead of
        // measuring the display size as the other dialogs do.
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
    }

    public class ViewHolder {
        public TextView tvDialogSearchableClose;
        public EditText etDialogSearchable;
        public RecyclerView rvDialogSearchableList;
        public LinearLayout llDialogSearchableDataNotFound;
        public TextView tvTitle,tvDialogSearchableSubmit;

        ViewHolder(View view) {
            this.tvDialogSearchableClose = view.findViewById(R.id.tvDialogSearchableClose);
            this.etDialogSearchable = view.findViewById(R.id.etDialogSearchable);
            // The RecyclerView id ends in "1List" while the field name does not, so the layout
            // must keep that id.
            this.rvDialogSearchableList = view.findViewById(R.id.rvDialogSearchable1List);
            this.llDialogSearchableDataNotFound = view.findViewById(R.id.llDialogSearchableDataNotFound);
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tvDialogSearchableSubmit = view.findViewById(R.id.tvDialogSearchableSubmit);
        }
    }

}
