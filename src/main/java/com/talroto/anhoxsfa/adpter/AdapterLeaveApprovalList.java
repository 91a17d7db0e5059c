/*
 * Lists leave requests awaiting approval, with a checkbox on each row, a shared select-all
 * checkbox and a text search. leaveList is the caller's list and is what the rows show, while
 * leaveSearchList is a copy of its items taken in the constructor and is the source every search
 * rebuilds leaveList from, so filter changes the caller's list in place. Row checkboxes write
 * isCheck onto the item objects, which both lists share, and getSelectAll keeps cbSelectAll in
 * step with the rows. Tapping a row copies its details into Config.leaveApplicationDetails and
 * opens FragmentLeaveRequest in read mode.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsLeaveApprovalListRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterLeaveApprovalList extends RecyclerView.Adapter<AdapterLeaveApprovalList.Holder> {

    /**
     * leaveSearchList is a separate list holding the same item objects that leaveList held at
     * construction, so a checked flag set on a shown row is seen here too.
     */
    List<clsLeaveApprovalListRes.clsLeaveApprovalList> leaveList, leaveSearchList = new ArrayList<>();
    /**
     * Grows by one for each row checked and shrinks by one for each row unchecked; getSelectAll
     * uses only its size, not which items it holds.
     */
    List<clsLeaveApprovalListRes.clsLeaveApprovalList> leaveSelectAllList = new ArrayList<>();
    ActivityMain activityMain;
    /**
     * Select-all checkbox owned by the screen; the adapter checks and unchecks it as rows change.
     */
    CheckBox cbSelectAll;

    public AdapterLeaveApprovalList(List<clsLeaveApprovalListRes.clsLeaveApprovalList> leaveList, CheckBox cbSelectAll, ActivityMain activityMain) {
        this.leaveList = leaveList;
        this.cbSelectAll = cbSelectAll;
        this.activityMain = activityMain;
        this.leaveSearchList.addAll(leaveList);
        // Config.isFromAllCheck is set to true here, and elsewhere in this adapter it is set just
        // before each change to cbSelectAll: false before checking it, true before unchecking it.
        Config.isFromAllCheck = true;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activityMain).inflate(R.layout.list_leave_approval, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final clsLeaveApprovalListRes.clsLeaveApprovalList data = leaveList.get(position);
        try {
            holder.tvListLeaveAppEmpCode.setText(PubFun.isNULL(data._emp_no, "N/A"));
            holder.tvListLeaveAppEmpName.setText(PubFun.isNULL(data._emp_name, "N/A"));
            holder.tvListLeaveAppLeaveType.setText(data._leave_name);
            holder.tvListLeaveAppDays.setText(data._leave_count);

            // Removing the listener before setChecked keeps the bind itself from firing the
            // previous listener, which would change isCheck and call getSelectAll for a row the
            // user never touched.
            holder.cbLRSelection.setOnCheckedChangeListener(null);
            holder.cbLRSelection.setChecked(data.isCheck);
            holder.cbLRSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is the one captured when this row was bound.
                    leaveList.get(position).isCheck = isChecked;
                    getSelectAll(leaveList.get(position), position);
                }
            });
        } catch (Exception e) {
            // Any failure while binding is logged, and the row keeps whatever fields were set
            // before it.
            PubFun.writeLog("[AdapterLeaveApprovalList] *ERROR* IN $onBindViewHolder$ :: error = " + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void filter(String charText) {
        // The query is lowercased with the device locale, and each field tested below is
        // lowercased the same way, so matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // leaveList is emptied and refilled from leaveSearchList, so the caller's list object
        // changes too.
        leaveList.clear();
        // A blank or all-space query restores every item.
        if (charText.trim().length() == 0) {
            leaveList.addAll(leaveSearchList);
            // Walks the restored rows in order: cbSelectAll is checked while rows are checked and
            // is unchecked at the first unchecked row, which ends the loop. For example, rows
            // checked, checked, unchecked leave it unchecked, and an empty list leaves it as it
            // was.
            for (int i = 0; i < leaveList.size(); i++) {
                if (leaveList.get(i).isCheck) {
                    Config.isFromAllCheck = false;
                    cbSelectAll.setChecked(true);
                } else {
                    Config.isFromAllCheck = true;
                    cbSelectAll.setChecked(false);
                    break;
                }
            }
        } else {
            for (clsLeaveApprovalListRes.clsLeaveApprovalList wp : leaveSearchList) {
                // A row is kept when its leave name, leave count, employee name or employee number
                // contains the query; name and number are tested only when non-null.
                if (wp._leave_name.toLowerCase(Locale.getDefault()).contains(charText)
                        || wp._leave_count.toLowerCase(Locale.getDefault()).contains(charText)
                        || (wp._emp_name != null && wp._emp_name.toLowerCase(Locale.getDefault()).contains(charText))
                        || (wp._emp_no != null && wp._emp_no.toLowerCase(Locale.getDefault()).contains(charText))) {
                    leaveList.add(wp);
                }
            }
        }
        // Redraws all rows after leaveList is rebuilt.
        notifyDataSetChanged();
    }

    public List<clsLeaveApprovalListRes.clsLeaveApprovalList> getCheckItemList() {
        // Returns the full unfiltered list, so callers see every item and its isCheck flag
        // whatever the current search shows.
        return leaveSearchList;
    }

    /**
     * Drives cbSelectAll from the shown rows: once every shown row is checked, select-all is
     * checked. For example, with 3 rows, checking all three checks it. Unchecking
     * any row unchecks select-all and drops the last tracked item, not necessarily this one, since
     * only the count is used.
     */
    private void getSelectAll(clsLeaveApprovalListRes.clsLeaveApprovalList item, int position) {
        try {
            if (item.isCheck) {
                leaveSelectAllList.add(item);
                boolean allChecked = true;
                // Checks only the rows now in leaveList, not the whole leaveSearchList.
                for (clsLeaveApprovalListRes.clsLeaveApprovalList row : leaveList) {
                    if (!row.isCheck) allChecked = false;
                }
                if (allChecked) {
                    Config.isFromAllCheck = false;
                    cbSelectAll.setChecked(true);
                }
            } else {
                Config.isFromAllCheck = true;
                cbSelectAll.setChecked(false);
                leaveSelectAllList.remove(leaveSelectAllList.size() - 1);
                if (leaveSelectAllList.size() == 0)
                    leaveSelectAllList.clear();
            }
        } catch (Exception e) {
            PubFun.writeLog("[AdapterLoading] *ERROR* IN $getSelectAll$ :: error = " + e.toString());
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvListLeaveAppEmpCode, tvListLeaveAppEmpName, tvListLeaveAppLeaveType, tvListLeaveAppDays;
        CheckBox cbLRSelection;
        LinearLayout llFragLeaveAppEmpInfo;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvListLeaveAppEmpCode = itemView.findViewById(R.id.tvListLeaveAppEmpCode);
            tvListLeaveAppEmpName = itemView.findViewById(R.id.tvListLeaveAppEmpName);
            tvListLeaveAppLeaveType = itemView.findViewById(R.id.tvListLeaveAppLeaveType);
            tvListLeaveAppDays = itemView.findViewById(R.id.tvListLeaveAppDays);
            // The field cbLRSelection is bound to the layout id cbListLeaveAppSelection.
            cbLRSelection = itemView.findViewById(R.id.cbListLeaveAppSelection);
            llFragLeaveAppEmpInfo = itemView.findViewById(R.id.llFragLeaveAppEmpInfo);

            // getAdapterPosition is read at click time, so it gives the row's current place in
            // leaveList after any search.
            llFragLeaveAppEmpInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag and details are set before goNext so they are in place when
                    // FragmentLeaveRequest opens; _leave_reason is copied to _leave_remark and
                    // _leave_number to _leave_type.
                    Config.isFromLeaveApplicationReadMode = true;

                    Config.leaveApplicationDetails._emp_no = leaveList.get(getAdapterPosition())._emp_no;
                    Config.leaveApplicationDetails._emp_name = leaveList.get(getAdapterPosition())._emp_name;
                    Config.leaveApplicationDetails._leave_remark = leaveList.get(getAdapterPosition())._leave_reason;
                    Config.leaveApplicationDetails._leave_type = leaveList.get(getAdapterPosition())._leave_number;
                    Config.leaveApplicationDetails._leave_name = leaveList.get(getAdapterPosition())._leave_name;
                    Config.leaveApplicationDetails._total_day = leaveList.get(getAdapterPosition())._leave_count;
                    Config.leaveApplicationDetails._from_date = leaveList.get(getAdapterPosition())._leave_start_date;
                    Config.leaveApplicationDetails._to_date = leaveList.get(getAdapterPosition())._leave_end_date;
                    Config.leaveApplicationDetails._leave_from_type = leaveList.get(getAdapterPosition())._leave_from_type;
                    Config.leaveApplicationDetails._leave_to_type = leaveList.get(getAdapterPosition())._leave_to_type;

                    activityMain.goNext("FragmentLeaveRequest", null);
                }
            });
        }
    }
}
