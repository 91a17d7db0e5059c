/*
 * Shows employees for a joint call as rows with a name, a card code and a checkbox, and narrows
 * the rows with a text filter. Two references back the adapter: list holds every employee, and
 * filterlist holds the rows on screen. Both start as the same list, and publishResults swaps
 * filterlist for each filter result. Checkbox state lives in Config.alEmpJointCallList, which is
 * read and written at an employee's index in list, so that list has to stay aligned with list by
 * position.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsJointCallEmpRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterJointCallEmpList extends RecyclerView.Adapter<AdapterJointCallEmpList.Holder> implements Filterable {

    /**
     * Full employee list, never narrowed; its indices key into Config.alEmpJointCallList.
     */
    List<clsJointCallEmpRes.clsJointCallEmp> list;
    /**
     * Rows currently shown; this is either list itself or a new list built by the filter.
     */
    List<clsJointCallEmpRes.clsJointCallEmp> filterlist;
    ActivityMain activityMain;

    public AdapterJointCallEmpList(List<clsJointCallEmpRes.clsJointCallEmp> list, ActivityMain activityMain) {
        this.list = list;
        filterlist = list;
        this.activityMain = activityMain;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activityMain).inflate(R.layout.list_joint_call_emp_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Positions count rows in filterlist, so the employee is mapped back to its place in the
        // full list with indexOf; e.g. if filtering leaves only the third employee, position 0
        // yields index 2.
        clsJointCallEmpRes.clsJointCallEmp _emp = filterlist.get(position);
        final int index = list.indexOf(_emp);
        // Clearing the old listener first stops setChecked below from firing a listener left from
        // an earlier bind, which would write this row's state into another employee's slot.
        holder.cbListJointCall.setOnCheckedChangeListener(null);
        // The checkbox is shown only when Config.alEmpJointCallList exists. Its checked state is
        // read from that list at the employee's index in the full list, not from _emp.
        if (Config.alEmpJointCallList != null) {
            holder.cbListJointCall.setVisibility(View.VISIBLE);
            holder.cbListJointCall.setChecked(Config.alEmpJointCallList.get(index).isSelect);
        } else
            holder.cbListJointCall.setVisibility(View.GONE);

        holder.tvListJointCallCusName.setText(PubFun.isNULL(_emp._EmpName, "N/A"));
        holder.tvListJointCallCusCode.setText(PubFun.isNULL(_emp._EmpCardCode, "N/A"));
        // Each bind replaces the listener. The checked flag is written to
        // Config.alEmpJointCallList at the employee's index in the full list.
        holder.cbListJointCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Config.alEmpJointCallList.get(index).isSelect = isChecked;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before any filter result is published, filterlist is the constructor's list, so null
        // here means the adapter was built with null.
        if (filterlist == null) {
            return 0;
        } else {
            return filterlist.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the row positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<clsJointCallEmpRes.clsJointCallEmp> filteredlist = new ArrayList<clsJointCallEmpRes.clsJointCallEmp>();
                // An empty query restores the full list object itself rather than a copy.
                if (charSequence.length() == 0) {
                    filteredlist = list;
                } else {
                    for (clsJointCallEmpRes.clsJointCallEmp data : list) {
                        // Matching is a case-insensitive substring test on card code or name; for
                        // example "ab" keeps an employee named "Abel", since both sides are
                        // lowercased.
                        if (data._EmpCardCode.toLowerCase().contains(charSequence.toString().toLowerCase())
                                || data._EmpName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredlist.add(data);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredlist.size();
                filterResults.values = filteredlist;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering; replacing filterlist and
                // redrawing every row is what shows the result.
                filterlist = (List<clsJointCallEmpRes.clsJointCallEmp>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListJointCallCusName, tvListJointCallCusCode;
        LinearLayout llListJointCallCusList;
        CheckBox cbListJointCall;

        /**
         * Looks up the row's views once so each bind can reuse them.
         */
        public Holder(@NonNull View view) {
            super(view);
            tvListJointCallCusName = view.findViewById(R.id.tvListJointCallCusName);
            tvListJointCallCusCode = view.findViewById(R.id.tvListJointCallCusCode);
            llListJointCallCusList = view.findViewById(R.id.llListJointCallCusList);
            cbListJointCall = view.findViewById(R.id.cbListJointCall);
        }
    }
}
