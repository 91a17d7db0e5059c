/*
 * Shows employees from TABLE_EMP_HEIRARCHY_MASTER for a joint call, with a search box that filters
 * the list and a remarks field. getData runs once from onCreateView and builds the list and its
 * adapter. The first loaded list is also published as Config.alEmpJointCallList. Submit stores
 * non-empty remarks in the static Config.strJointRemarks and opens FragmentDailyActivity; cancel
 * goes back. Because the remarks live in Config, reopening the screen shows the text saved last
 * time.
 */
package com.talroto.anhoxsfa.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterJointCallEmpList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsJointCallEmpRes;

import java.util.ArrayList;

public class FragmentJointCall extends FragmentAnhox implements View.OnClickListener {

    RecyclerView rvFragJointCall;
    Button btnFragJointCallSubmit, btnFragJointCallCancel;
    AdapterJointCallEmpList adapterJointCallEmpList;
    String sqlQuery = "";
    ArrayList<clsJointCallEmpRes.clsJointCallEmp> alclsJointCallEmp;
    /**
     * etFragJointCallCusCode is bound to the view etFragJointCallOther and carries the remarks
     * text, not a search term.
     */
    EditText etFragJointCallCusCode, etFragJointCallSearch;
    ImageView ivFragJointCallCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_joint_call, container, false);
        try {
            rvFragJointCall = v.findViewById(R.id.rvFragJointCall);
            btnFragJointCallSubmit = v.findViewById(R.id.btnFragJointCallSubmit);
            btnFragJointCallCancel = v.findViewById(R.id.btnFragJointCallCancel);
            etFragJointCallCusCode = v.findViewById(R.id.etFragJointCallOther);
            etFragJointCallSearch = v.findViewById(R.id.etFragJointCallSearch);
            ivFragJointCallCancel = v.findViewById(R.id.ivFragJointCallCancel);

            // Restores remarks saved by an earlier submit. With nothing saved the field keeps its
            // layout default.
            if (!TextUtils.isEmpty(Config.strJointRemarks)) {
                etFragJointCallCusCode.setText(Config.strJointRemarks);
            }

            btnFragJointCallSubmit.setOnClickListener(this);
            btnFragJointCallCancel.setOnClickListener(this);

            etFragJointCallSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Before getData sets the adapter, typed text is ignored.
                    if (adapterJointCallEmpList != null) {
                        adapterJointCallEmpList.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Created before getData because getData only appends to it.
            alclsJointCallEmp = new ArrayList<>();

            getData();

        } catch (Exception e) {
            PubFun.writeLog("[FragmentJointCall] *ERROR* IN $onCreateView$ :: error = " + e.toString());
        }
        return v;
    }

    private void getData() {
        try {
            sqlQuery = "";
            // Every row of the table is loaded with no filter, so the list shows all employees
            // stored locally.
            sqlQuery = "select * from " + Config.TABLE_EMP_HEIRARCHY_MASTER;
            PubFun.writeLog("[FragmentJointCall] *sqlQuery* $getData$ for Select data in TBL_DAILYACT_HDR and query is = " + sqlQuery);
            Cursor cs = Config.mainDB.FireQuery(sqlQuery);

            // Rows are read in cursor order, each giving an employee code and name, with missing
            // values taken as "". No rows simply leaves the list empty.
            if (cs != null && cs.getCount() > 0 && cs.moveToFirst()) {
                for (int i = 0; i < cs.getCount(); i++) {
                    clsJointCallEmpRes.clsJointCallEmp model = new clsJointCallEmpRes.clsJointCallEmp();
                    model._EmpCardCode = PubFun.isNULL(cs, "EMP_HEIRARCHY_MASTER_EMP_CODE", "");
                    model._EmpName = PubFun.isNULL(cs, "EMP_HEIRARCHY_MASTER_EMP_NAME", "");
                    alclsJointCallEmp.add(model);
                    cs.moveToNext();
                }
            }
            if (cs != null) {
                cs.close();
            }

            // The static list is only set when it is still null. A later load of this screen
            // leaves the first published list in place, not the new one.
            if (Config.alEmpJointCallList == null) {
                Config.alEmpJointCallList = alclsJointCallEmp;
            }

            // The adapter gets the same list object, so the search filter and
            // Config.alEmpJointCallList work from one shared list after the first load.
            adapterJointCallEmpList = new AdapterJointCallEmpList(alclsJointCallEmp, _activity);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(_activity);
            rvFragJointCall.setLayoutManager(layoutManager);
            rvFragJointCall.setItemAnimator(new DefaultItemAnimator());
            rvFragJointCall.setAdapter(adapterJointCallEmpList);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentJointCall] *ERROR* IN $getData$ :: error = " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnFragJointCallSubmit:
                    saveData();
                    break;
                case R.id.btnFragJointCallCancel:
                    // Cancel does the same as the system back action and saves no remarks.
                    getActivity().onBackPressed();
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[FragmentJointCall] *ERROR* IN $onClick$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }

    private void saveData() {
        try {
            // Empty remarks do not overwrite Config.strJointRemarks, so a previously saved remark
            // is kept.
            if (!TextUtils.isEmpty(etFragJointCallCusCode.getText().toString())) {
                Config.strJointRemarks = etFragJointCallCusCode.getText().toString();
            }
            // No Bundle is passed. The next screen can only read the remarks and employee list
            // through Config.
            _activity.goNext("FragmentDailyActivity", null);
        } catch (Exception e) {
            PubFun.writeLog("[FragmentJointCall] *ERROR* IN $saveData$ :: error = " + e.toString());
            e.printStackTrace();
        }
    }
}
