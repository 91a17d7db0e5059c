/*
 * Lists customers awaiting approval, each with a checkbox, and keeps a shared select-all checkbox
 * in step with the rows. cApprovalList is the caller's list and is what the rows bind to. filter
 * clears and refills it in place from searchList, a snapshot of the rows taken at construction.
 * Both lists hold the same row objects, so a row's isCheck survives filtering. Each programmatic
 * change to cbSelectAll is preceded by writing Config.isFromAllCheck: false before checking it and
 * true before unchecking it.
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
import com.talroto.anhoxsfa.modelresponse.clsCustomerApprovalListRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterCustomerApprovalList extends RecyclerView.Adapter<AdapterCustomerApprovalList.Holder> {

    List<clsCustomerApprovalListRes.clsCustomerApprovalList> cApprovalList;
    ActivityMain activityMain;
    CheckBox cbSelectAll;
    /**
     * Holds references copied at construction. filter restores cApprovalList from it, so rows
     * added to the caller's list afterwards are never restored by filter.
     */
    List<clsCustomerApprovalListRes.clsCustomerApprovalList> searchList = new ArrayList<>();
    /**
     * Grows by one each time a row is checked and shrinks by one each time a row is unchecked.
     */
    List<clsCustomerApprovalListRes.clsCustomerApprovalList> selectAllList = new ArrayList<>();

    public AdapterCustomerApprovalList(ArrayList<clsCustomerApprovalListRes.clsCustomerApprovalList> cApprovalList, ActivityMain activityMain,CheckBox cbSelectAll) {
        this.cApprovalList = cApprovalList;
        searchList.addAll(cApprovalList);
        this.activityMain = activityMain;
        this.cbSelectAll = cbSelectAll;
        Config.isFromAllCheck=true;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activityMain).inflate(R.layout.list_customer_approval, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final clsCustomerApprovalListRes.clsCustomerApprovalList custApprovalList = cApprovalList.get(position);

        try {
            holder.tvListCustomerApprovalCustCode.setText(PubFun.isNULL(custApprovalList.CardCode, "N/A"));
            holder.tvListCustomerApprovalCustName.setText(PubFun.isNULL(custApprovalList.CardName, "N/A"));
            holder.tvListCustomerApprovalCreatedBy.setText(PubFun.isNULL(custApprovalList.SlpName, "N/A"));
            // The listener left from an earlier bind of this holder is removed before setChecked,
            // so it does not see this change.
            holder.cbListCustomerApprovalSelection.setOnCheckedChangeListener(null);
            holder.cbListCustomerApprovalSelection.setChecked(custApprovalList.isCheck);
            holder.cbListCustomerApprovalSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // position was captured at bind time, and the listener writes isCheck on
                    // whatever row sits at that index of cApprovalList now.
                    cApprovalList.get(position).isCheck = isChecked;
                    getSelectAll(cApprovalList.get(position),position);
                }
            });
        } catch (Exception e) {
            PubFun.writeLog("[AdapterCustomerApprovalList] *ERROR* IN $onBindViewHolder$ :: error = " + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return cApprovalList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Changes cApprovalList, the list the caller passed in, rather than working on a copy.
     */
    public void filter(String charText) {
        // The text is lowercased before the empty test, and the test trims it, so a query of only
        // spaces restores the full list.
        charText = charText.toLowerCase(Locale.getDefault());
        cApprovalList.clear();
        if (charText.trim().length() == 0) {
            cApprovalList.addAll(searchList);
            // Turns select-all on for each checked row in turn and stops at the first unchecked
            // row, turning it off there. Rows [checked, unchecked, checked] end with it off,
            // all-checked rows end with it on, and an empty list leaves it as it was.
            for(int i=0; i<cApprovalList.size(); i++){
                if (cApprovalList.get(i).isCheck) {
                   Config.isFromAllCheck = false;
                    cbSelectAll.setChecked(true);
                }else {
                    Config.isFromAllCheck=true;
                    cbSelectAll.setChecked(false);
                    break;
                }
            }
        } else {
            // For a non-empty query, keeps rows whose CardCode or CardName contains the text,
            // skipping null fields. Select-all is not updated on this path.
            for (clsCustomerApprovalListRes.clsCustomerApprovalList cApprovalList : searchList) {
                if ((cApprovalList.CardCode != null && cApprovalList.CardCode.toLowerCase(Locale.getDefault()).contains(charText)) || (cApprovalList.CardName != null && cApprovalList.CardName.toLowerCase(Locale.getDefault()).contains(charText))) {
                    this.cApprovalList.add(cApprovalList);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the size of selectAllList matters. Select-all is checked when every visible row is
     * checked. Unchecking drops the last entry, whichever item it was.
     */
    private void getSelectAll(clsCustomerApprovalListRes.clsCustomerApprovalList customerApprovalList, int position) {
        try{
            if(customerApprovalList.isCheck){
                selectAllList.add(customerApprovalList);
                boolean allChecked = true;
                // Only visible rows are scanned, so under an active filter, checking every shown
                // row turns select-all on.
                for (clsCustomerApprovalListRes.clsCustomerApprovalList item : cApprovalList) {
                    if (!item.isCheck) {
                        allChecked = false;
                        break;
                    }
                }
                // This branch only ever turns select-all on; it is turned off only in the else
                // branch.
                if(allChecked){
                    Config.isFromAllCheck = false;
                    cbSelectAll.setChecked(true);
                }
            }else{
                Config.isFromAllCheck=true;
                cbSelectAll.setChecked(false);
                // With an empty selectAllList this throws IndexOutOfBoundsException, which the
                // catch below logs. cbSelectAll has already been unchecked by then.
                selectAllList.remove(selectAllList.size() - 1);

                if (selectAllList.size() == 0)
                    selectAllList.clear();
            }
        }catch (Exception e){
            PubFun.writeLog("[AdapterLoading] *ERROR* IN $getSelectAll$ :: error = " + e.toString());
        }
    }

    /**
     * Returns the live visible list, not just the checked rows. Callers read isCheck on each
     * entry, and rows hidden by an active filter are left out.
     */
    public List<clsCustomerApprovalListRes.clsCustomerApprovalList> getSelectedCustomerList() {
        return cApprovalList;
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView tvListCustomerApprovalCustCode, tvListCustomerApprovalCustName, tvListCustomerApprovalCreatedBy;
        CheckBox cbListCustomerApprovalSelection;
        LinearLayout llCustomerApprovalCustCode;

        public Holder(@NonNull View v) {
            super(v);
            tvListCustomerApprovalCustCode = v.findViewById(R.id.tvListCustomerApprovalCustCode);
            tvListCustomerApprovalCustName = v.findViewById(R.id.tvListCustomerApprovalCustName);
            tvListCustomerApprovalCreatedBy = v.findViewById(R.id.tvListCustomerApprovalCreatedBy);
            cbListCustomerApprovalSelection = v.findViewById(R.id.cbListCustomerApprovalSelection);
            llCustomerApprovalCustCode = v.findViewById(R.id.llCustomerApprovalCustCode);
            llCustomerApprovalCustCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
