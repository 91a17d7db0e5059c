package com.talroto.anhoxsfa.global;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.dialogs.ProgressDialog;

/**
 * Base of the app's fragments. Every fragment is hosted by ActivityMain (through goNext), so the
 * host and a progress dialog on it are set up on attach, before onCreateView.
 */
public abstract class FragmentAnhox extends Fragment {

    protected ActivityMain _activity;
    protected ProgressDialog _ProgressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _activity = (ActivityMain) context;
        _ProgressDialog = new ProgressDialog(context);
    }
}
