/*
 * Lists call-type change requests for employees. Each row shows the employee name and number, the
 * request date, and old versus new values for call type, HQ, from-HQ, to-HQ, state and station
 * type. Tapping a row passes that row's response object to the owning fragment's openDialog, so
 * whatever follows is handled there and not in the adapter. The full list and the displayed list
 * start as the same object. The filter swaps in a new displayed list holding the rows whose
 * employee number or name contains the query.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.fragments.FragmentChangeCallTypeApprove;
import com.talroto.anhoxsfa.modelresponse.ClsCallTypeChangeEmpListResponse;

import java.util.ArrayList;
import java.util.List;

public class AdapterChangeCallTypeReqEmpList extends RecyclerView.Adapter<AdapterChangeCallTypeReqEmpList.Holder> implements Filterable {

    ActivityMain activityMain;
    /**
     * Owning fragment, used here only as the target of row clicks.
     */
    FragmentChangeCallTypeApprove FragmentChangeCallTypeAppove;
    /**
     * List currently displayed. Binding and counting both read it, and the filter replaces it.
     */
    List<ClsCallTypeChangeEmpListResponse.clsEmpList> filterlist;
    /**
     * Source list the filter searches; the adapter only reads it.
     */
    List<ClsCallTypeChangeEmpListResponse.clsEmpList> list;


    public AdapterChangeCallTypeReqEmpList(List<ClsCallTypeChangeEmpListResponse.clsEmpList> list, ActivityMain activityMain, FragmentChangeCallTypeApprove FragmentChangeCallTypeAppove) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.FragmentChangeCallTypeAppove = FragmentChangeCallTypeAppove;
    }

    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(this.activityMain).inflate(R.layout.list_call_type_change_emp_list, viewGroup, false));
    }

    public void onBindViewHolder(Holder holder, int i) {
        final ClsCallTypeChangeEmpListResponse.clsEmpList response = this.filterlist.get(i);
        TextView textView = holder.tvListCallTypeChangeEmpCusNameAndCode;
        // Name comes first, then number, separated by " # ".
        textView.setText(response.getEmployeename() + " # " + response.getEmployeenumber());
        holder.tvListCallTypeChangeEmpOldCallType.setText(response.getOldcalltypename());
        holder.tvListCallTypeChangeEmpChangeCallType.setText(response.getNewcalltypename());
        holder.tvListCallTypeChangeEmpDate.setText(response.getMtpdate());
        holder.tvListCallTypeChangeEmpOldHQ.setText(response.getOldpool());
        holder.tvListCallTypeChangeEmpChangeHQ.setText(response.getNewpool());
        holder.tvListCallTypeChangeEmpOldFromHQ.setText(response.getOldfromhq());
        holder.tvListCallTypeChangeEmpChangeFromHQ.setText(response.getNewfromhq());
        holder.tvListCallTypeChangeEmpOldToHQ.setText(response.getOldtohq());
        holder.tvListCallTypeChangeEmpChangeToHQ.setText(response.getNewtohq());
        holder.tvListCallTypeChangeEmpOldState.setText(response.getOldstate());
        holder.tvListCallTypeChangeEmpChangeState.setText(response.getNewstate());
        holder.tvListCallTypeChangeEmpOldStationType.setText(response.getOldstationtypename());
        holder.tvListCallTypeChangeEmpChangeStationType.setText(response.getNewstationtypename());

        // The checkbox in the row layout is always hidden here, so the only interaction a row
        // offers is the click set up below.
        holder.cbListCallTypeChangeEmp.setVisibility(View.GONE);

        // The listener captures the response object bound at this moment, so the dialog opens for
        // that item even after a filter shifts positions.
        holder.llListCallTypeChangeEmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentChangeCallTypeAppove.openDialog(response);
            }
        });


    }

    public int getItemCount() {
        if (this.filterlist == null) {
            return 0;
        }
        return this.filterlist.size();
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                List list = new ArrayList();
                // An empty query restores the whole source list by reference, not a copy.
                if (charSequence.length() == 0) {
                    // Qualified with the outer class because the local variable named list shadows
                    // the adapter field inside this method.
                    list = AdapterChangeCallTypeReqEmpList.this.list;
                } else {
                    for (ClsCallTypeChangeEmpListResponse.clsEmpList next : AdapterChangeCallTypeReqEmpList.this.list) {
                        // Substring match ignoring case on employee number or name. For example,
                        // query "12" keeps an employee whose number is "E1203".
                        if (next.getEmployeenumber().toLowerCase().contains(charSequence.toString().toLowerCase()) || next.getEmployeename().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            list.add(next);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = list.size();
                filterResults.values = list;
                return filterResults;
            }

            // Android calls this on the UI thread with the result built in performFiltering, so
            // replacing filterlist and refreshing happen together.
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filterlist = (List) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Item IDs are just positions, so they change whenever the filter changes the list.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every position is its own view type, so a recycled holder is only reused for the same
     * position.
     */
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Holds the row's views, paired as old and new values for each changed attribute, plus the
     * clickable container and the hidden checkbox.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListCallTypeChangeEmpChangeCallType;
        TextView tvListCallTypeChangeEmpCusNameAndCode;
        TextView tvListCallTypeChangeEmpDate;
        TextView tvListCallTypeChangeEmpOldCallType;
        TextView tvListCallTypeChangeEmpChangeStationType;
        TextView tvListCallTypeChangeEmpOldHQ;
        TextView tvListCallTypeChangeEmpChangeHQ;

        TextView tvListCallTypeChangeEmpOldFromHQ;
        TextView tvListCallTypeChangeEmpChangeFromHQ;

        TextView tvListCallTypeChangeEmpOldToHQ;
        TextView tvListCallTypeChangeEmpChangeToHQ;

        TextView tvListCallTypeChangeEmpOldState;
        TextView tvListCallTypeChangeEmpChangeState;
        TextView tvListCallTypeChangeEmpOldStationType;
        LinearLayout llListCallTypeChangeEmp;
        CheckBox cbListCallTypeChangeEmp;

        /**
         * Each view is looked up once per holder, so binding only sets text, visibility and
         * listeners.
         */
        public Holder(View view) {
            super(view);
            this.tvListCallTypeChangeEmpDate = view.findViewById(R.id.tvListCallTypeChangeEmpDate);
            this.tvListCallTypeChangeEmpCusNameAndCode = view.findViewById(R.id.tvListCallTypeChangeEmpCusNameAndCode);
            this.tvListCallTypeChangeEmpOldCallType = view.findViewById(R.id.tvListCallTypeChangeEmpOldCallType);
            this.tvListCallTypeChangeEmpOldStationType = view.findViewById(R.id.tvListCallTypeChangeEmpOldStationType);
            this.tvListCallTypeChangeEmpChangeStationType = view.findViewById(R.id.tvListCallTypeChangeEmpChangeStationType);
            this.tvListCallTypeChangeEmpOldHQ = view.findViewById(R.id.tvListCallTypeChangeEmpOldHQ);
            this.tvListCallTypeChangeEmpChangeHQ = view.findViewById(R.id.tvListCallTypeChangeEmpChangeHQ);
            this.tvListCallTypeChangeEmpOldFromHQ = view.findViewById(R.id.tvListCallTypeChangeEmpOldFromHQ);
            this.tvListCallTypeChangeEmpChangeFromHQ = view.findViewById(R.id.tvListCallTypeChangeEmpChangeFromHQ);
            this.tvListCallTypeChangeEmpOldToHQ = view.findViewById(R.id.tvListCallTypeChangeEmpOldToHQ);
            this.tvListCallTypeChangeEmpChangeToHQ = view.findViewById(R.id.tvListCallTypeChangeEmpChangeToHQ);
            this.tvListCallTypeChangeEmpOldState = view.findViewById(R.id.tvListCallTypeChangeEmpOldState);
            this.tvListCallTypeChangeEmpChangeState = view.findViewById(R.id.tvListCallTypeChangeEmpChangeState);
            this.tvListCallTypeChangeEmpChangeCallType = view.findViewById(R.id.tvListCallTypeChangeEmpChangeCallType);
            this.llListCallTypeChangeEmp = view.findViewById(R.id.llListCallTypeChangeEmp);
            this.cbListCallTypeChangeEmp = view.findViewById(R.id.cbListCallTypeChangeEmp);
        }
    }
}
