/*
 * Shows the latest daily-activity record stored locally for the current customer: the meeting
 * date, remarks, joint-call employees and GPI items, with two tab headers that switch between the
 * joint-call and GPI lists. onCreateView binds the views, fills in the customer code and name from
 * the shared Config.clsCustomerMaster, then calls getData. getData reads one header row, keeps its
 * DA code in strID, and uses it to load the joint-call and GPI rows into their RecyclerViews
 * before selecting the joint-call tab. onClick then toggles between the tabs by calling showGpiTab
 * or showJointCallTab.
 */
package com.talroto.anhoxsfa.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterGPIDisplayList;
import com.talroto.anhoxsfa.adpter.AdapterJointCallEmpList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsGPIRes;
import com.talroto.anhoxsfa.modelresponse.clsJointCallEmpRes;

import java.util.ArrayList;
import java.util.List;

public class FragmentLastMeetingDetailOfCus extends FragmentAnhox implements View.OnClickListener{
    /**
     * Widgets from fragment_last_meeting_detail_of_cus; they are bound in onCreateView and must be
     * set before getData or either tab method touches them.
     */
    TextView tvFragLastMeetingDetailCusName, tvFragLastMeetingDetailCusCode, tvFragLastMeetingDetailLastMeetingDate,
            tvFragLastMeetingDetailRemarks, tvFragLastMeetingDetailJointCall, tvFragLastMeetingDetailGPI, tvFragLastMeetingDetailJointCallRemarks;
    RecyclerView rvFragLastMeetingDetailJointCall, rvFragLastMeetingDetailGPI;
    LinearLayout llLastMeetinDetailofCusJointCall;

    //..Array Declaration..//
    List<clsJointCallEmpRes.clsJointCallEmp> alJointCall;
    /**
     * Built only when the GPI query returns rows; it is otherwise left as it was.
     */
    List<clsGPIRes.clsGPI> alGPI;

    //..Variable Declaration..//
    String strLastMeetingDate, strID, sqlQuery = "";
    /**
     * Any exception while binding or loading is logged and swallowed, so the inflated view is
     * still returned even if it is only partly filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_meeting_detail_of_cus, container, false);
        try{
            tvFragLastMeetingDetailCusName = view.findViewById(R.id.tvFragLastMeetingDetailCusName);
            tvFragLastMeetingDetailCusCode = view.findViewById(R.id.tvFragLastMeetingDetailCusCode);
            tvFragLastMeetingDetailLastMeetingDate = view.findViewById(R.id.tvFragLastMeetingDetailLastMeetingDate);
            tvFragLastMeetingDetailJointCall = view.findViewById(R.id.tvFragLastMeetingDetailJointCall);
            tvFragLastMeetingDetailGPI = view.findViewById(R.id.tvFragLastMeetingDetailGPI);
            tvFragLastMeetingDetailRemarks = view.findViewById(R.id.tvFragLastMeetingDetailRemarks);
            tvFragLastMeetingDetailJointCallRemarks = view.findViewById(R.id.tvFragLastMeetingDetailJointCallRemarks);
            llLastMeetinDetailofCusJointCall = view.findViewById(R.id.llLastMeetinDetailofCusJointCall);

            rvFragLastMeetingDetailJointCall = view.findViewById(R.id.rvFragLastMeetingDetailJointCall);
            rvFragLastMeetingDetailGPI = view.findViewById(R.id.rvFragLastMeetingDetailGPI);

            tvFragLastMeetingDetailJointCall.setOnClickListener(this);
            tvFragLastMeetingDetailGPI.setOnClickListener(this);

            // The customer comes from the shared Config.clsCustomerMaster rather than from
            // fragment arguments, so whichever customer is stored there when the view is created
            // is the one shown.
            tvFragLastMeetingDetailCusCode.setText(Config.clsCustomerMaster._CusCode);
            tvFragLastMeetingDetailCusName.setText(Config.clsCustomerMaster._CusName);

            // This must run after all findViewById calls, because getData writes into these views
            // and ends by choosing the initial tab.
            getData();
        }catch (Exception e){
            PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *ERROR* IN $onCreateView$ :: error = "+e.toString());
        }
        return view;
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String sqlEscape(String value){
        // A null value passes through as null; for example, O'Neil becomes O''Neil, so the
        // apostrophe does not end the quoted SQL literal.
        return value == null ? null : value.replace("'", "''");
    }

    private void getData(){
        try{
            sqlQuery = "";
            // The row with the highest TBL_DAILYACT_HDR_ID for this customer is treated as the
            // last meeting.
            sqlQuery = "select * from "+Config.TABLE_TBL_DAILYACT_HDR+" where TBL_DAILYACT_HDR_CUST_CODE = '"+sqlEscape(Config.clsCustomerMaster._CusCode)+"' order by TBL_DAILYACT_HDR_ID desc limit 1";
            PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *sqlQuery* $getData$ for Select data in "+Config.TABLE_TBL_DAILYACT_HDR+" and query is = "+sqlQuery);
            Cursor cursor = Config.mainDB.FireQuery(sqlQuery);
            // The count is checked before moveToFirst, so an empty result skips straight to the
            // fallback branch.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // strID holds the header's DA code, which is the key that links the joint-call
                    // and GPI rows read below; isNULL returns "" for a missing value.
                    strLastMeetingDate = PubFun.isNULL(cursor, "TBL_DAILYACT_HDR_DA_DATE", "");
                    strID = PubFun.isNULL(cursor, "TBL_DAILYACT_HDR_DA_CODE", "");

                    tvFragLastMeetingDetailLastMeetingDate.setText(strLastMeetingDate);
                    tvFragLastMeetingDetailRemarks.setText(PubFun.isNULL(cursor, "TBL_DAILYACT_HDR_RMK_X", ""));
                    tvFragLastMeetingDetailJointCallRemarks.setText(PubFun.isNULL(cursor, "TBL_DAILYACT_HDR_JOINT_CALL_REMARKS", ""));
                }
            }
            else{
                // This branch runs when the first cursor is null or empty. It filters on status
                // 'L' with no ordering, and unlike the branch above it leaves the joint-call
                // remarks view untouched.
                sqlQuery = "";
                sqlQuery = "select * from "+Config.TABLE_TBL_DAILYACT_HDR+" where TBL_DAILYACT_HDR_CUST_CODE = '"+sqlEscape(Config.clsCustomerMaster._CusCode)+"' and TBL_DAILYACT_HDR_STATUS = 'L' limit 1";
                PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *sqlQuery* $getData$ for Select data in "+Config.TABLE_TBL_DAILYACT_HDR+" and query is = "+sqlQuery);
                Cursor cursor1 = Config.mainDB.FireQuery(sqlQuery);
                if (cursor1 != null && cursor1.getCount() > 0) {
                    if (cursor1.moveToFirst()) {
                        strLastMeetingDate = PubFun.isNULL(cursor1, "TBL_DAILYACT_HDR_DA_DATE", "");
                        strID = PubFun.isNULL(cursor1, "TBL_DAILYACT_HDR_DA_CODE", "");

                        tvFragLastMeetingDetailLastMeetingDate.setText(strLastMeetingDate);
                        tvFragLastMeetingDetailRemarks.setText(PubFun.isNULL(cursor1, "TBL_DAILYACT_HDR_RMK_X", ""));
                    }
                }
                // Each cursor is closed once its values have been copied into fields and views.
                if (cursor1 != null) cursor1.close();
            }
            if (cursor != null) cursor.close();
            sqlQuery = "";
            // The comma join with the code-equality condition acts as an inner join, so a
            // joint-call employee code with no matching EMP_HEIRARCHY_MASTER row is left out of
            // the list.
            sqlQuery = "select a.TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N,b.EMP_HEIRARCHY_MASTER_EMP_NAME from "+Config.TABLE_TBL_DAILYACT_JOINT_CALL+" as a ,"+Config.TABLE_EMP_HEIRARCHY_MASTER+" as b " +
                    "where a.TBL_DAILYACT_JOINT_CALL_DA_CODE = '"+sqlEscape(strID)+"' and a.TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N = b.EMP_HEIRARCHY_MASTER_EMP_CODE";
            PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *sqlQuery* $getData$ for Select data in "+Config.TABLE_TBL_DAILYACT_JOINT_CALL+", "+Config.TABLE_EMP_HEIRARCHY_MASTER+" and query is = "+sqlQuery);
            Cursor cursor1 = Config.mainDB.FireQuery(sqlQuery);
            if (cursor1 != null && cursor1.getCount() > 0) {
                if (cursor1.moveToFirst()) {
                    alJointCall = new ArrayList<>();
                    // The loop runs getCount times, reading the current row and then advancing. It
                    // depends on the moveToFirst call above having placed the cursor on row zero.
                    for (int i = 0; i < cursor1.getCount(); i++) {
                        clsJointCallEmpRes.clsJointCallEmp jointcall = new clsJointCallEmpRes.clsJointCallEmp();
                        jointcall._EmpName = PubFun.isNULL(cursor1, "EMP_HEIRARCHY_MASTER_EMP_NAME", "");
                        jointcall._EmpCardCode = PubFun.isNULL(cursor1,"TBL_DAILYACT_JOINT_CALL_JOINT_EMP_N","");

                        alJointCall.add(jointcall);
                        cursor1.moveToNext();
                    }
                    // The adapter and layout manager are attached only when at least one row was
                    // read. With no rows, the RecyclerView is left with whatever adapter it
                    // already had, which is none on first load.
                    AdapterJointCallEmpList adapterJointCallEmpList = new AdapterJointCallEmpList(alJointCall, _activity);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(_activity);
                    rvFragLastMeetingDetailJointCall.setLayoutManager(mLayoutManager);
                    rvFragLastMeetingDetailJointCall.setItemAnimator(new DefaultItemAnimator());
                    rvFragLastMeetingDetailJointCall.setAdapter(adapterJointCallEmpList);
                }
            }
            if (cursor1 != null) cursor1.close();
            sqlQuery = "";
            // The same strID selects the GPI items for that activity; if no header was found, this
            // query runs with whatever strID holds at that point.
            sqlQuery = "select TBL_DAILYACT_GPI_ITEM_NAME,TBL_DAILYACT_GPI_ITEM_CODE,TBL_DAILYACT_GPI_QTY from "+Config.TABLE_TBL_DAILYACT_GPI+" where TBL_DAILYACT_GPI_DA_CODE = '"+sqlEscape(strID)+"'";
            PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *sqlQuery* $getData$ for Select data in "+Config.TABLE_TBL_DAILYACT_GPI+" and query is = "+sqlQuery);
            Cursor cursor2 = Config.mainDB.FireQuery(sqlQuery);
            if (cursor2 != null && cursor2.getCount() > 0) {
                if (cursor2.moveToFirst()) {
                    alGPI = new ArrayList<>();
                    for (int i = 0; i < cursor2.getCount(); i++) {
                        clsGPIRes.clsGPI gpi = new clsGPIRes.clsGPI();
                        gpi._ItemTypeName = PubFun.isNULL(cursor2, "TBL_DAILYACT_GPI_ITEM_NAME", "");
                        gpi._ItemTypeID = PubFun.isNULL(cursor2, "TBL_DAILYACT_GPI_ITEM_CODE", "");
                        // The quantity is kept as text in TotalCount, with "" when the column is
                        // null.
                        gpi.TotalCount = PubFun.isNULL(cursor2,"TBL_DAILYACT_GPI_QTY","");
                        alGPI.add(gpi);
                        cursor2.moveToNext();
                    }
                    AdapterGPIDisplayList adapterGPIDisplayList = new AdapterGPIDisplayList(alGPI, _activity);
                    RecyclerView.LayoutManager mLayoutManage = new LinearLayoutManager(_activity);
                    rvFragLastMeetingDetailGPI.setLayoutManager(mLayoutManage);
                    rvFragLastMeetingDetailGPI.setItemAnimator(new DefaultItemAnimator());
                    rvFragLastMeetingDetailGPI.setAdapter(adapterGPIDisplayList);
                }
            }
            if (cursor2 != null) cursor2.close();
            // The joint-call tab is selected once loading finishes, so it is the default view,
            // even when both lists are empty.
            showJointCallTab();
        }catch (Exception e){
            PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *ERROR* IN $getData$ :: error = "+e.toString());
            e.printStackTrace();
        }
    }
    /**
     * The switch dispatches on view id. Only the two tab headers register this listener in
     * onCreateView, so any other id falls through and does nothing.
     */
    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()){
                case R.id.tvFragLastMeetingDetailGPI:
                    showGpiTab();
                    break;
                case R.id.tvFragLastMeetingDetailJointCall:
                    showJointCallTab();
                    break;
            }
        }catch (Exception e){
            PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *ERROR* IN $onClick$ :: error = "+e.toString());
        }
    }
    /**
     * The selected tab gets white text on colorPrimaryDark, and the other tab takes the inverse
     * colors. Showing GPI hides the whole joint-call container, which includes its remarks, as
     * well as the joint-call list.
     */
    private void showGpiTab(){
        try{
            tvFragLastMeetingDetailGPI.setTextColor(ContextCompat.getColor(_activity,R.color.colorWhite));
            tvFragLastMeetingDetailGPI.setBackgroundColor(ContextCompat.getColor(_activity,R.color.colorPrimaryDark));
            tvFragLastMeetingDetailJointCall.setTextColor(ContextCompat.getColor(_activity,R.color.colorPrimaryDark));
            tvFragLastMeetingDetailJointCall.setBackgroundColor(ContextCompat.getColor(_activity,R.color.colorWhite));
            llLastMeetinDetailofCusJointCall.setVisibility(View.GONE);
            rvFragLastMeetingDetailGPI.setVisibility(View.VISIBLE);
            rvFragLastMeetingDetailJointCall.setVisibility(View.GONE);
        }catch (Exception e){
            PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *ERROR* IN $showGpiTab$ :: error = "+e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Selects the joint-call tab, mirroring showGpiTab(). The joint-call layout and list are shown, and
     * the GPI list is hidden.
     */
    private void showJointCallTab(){
        try{
            tvFragLastMeetingDetailGPI.setTextColor(ContextCompat.getColor(_activity,R.color.colorPrimaryDark));
            tvFragLastMeetingDetailGPI.setBackgroundColor(ContextCompat.getColor(_activity,R.color.colorWhite));
            tvFragLastMeetingDetailJointCall.setTextColor(ContextCompat.getColor(_activity,R.color.colorWhite));
            tvFragLastMeetingDetailJointCall.setBackgroundColor(ContextCompat.getColor(_activity,R.color.colorPrimaryDark));
            llLastMeetinDetailofCusJointCall.setVisibility(View.VISIBLE);
            rvFragLastMeetingDetailGPI.setVisibility(View.GONE);
            rvFragLastMeetingDetailJointCall.setVisibility(View.VISIBLE);
        }catch (Exception e){
            PubFun.writeLog("[FragmentLastMeetingDetailOfCus] *ERROR* IN $showJointCallTab$ :: error = "+e.toString());
            e.printStackTrace();
        }
    }
}
