/*
 * Shows call-wise report rows in a RecyclerView, each with customer code and name and employee ID
 * and name joined by " # ". The constructor points both the full list and the displayed list at
 * the caller's list. getFilter replaces the displayed list with the matching rows and refreshes
 * the view. onBindViewHolder and getItemCount read only the displayed list. Rows whose customer
 * type differs from the type passed in stay in the list but are collapsed, so the item count still
 * includes them.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.fragments.FragmentCallWiseReport;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCallWiseReportRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterCallWiseReprotList extends RecyclerView.Adapter<AdapterCallWiseReprotList.Holder> implements Filterable {
    ActivityMain activityMain;
    List<clsCallWiseReportRes.clsCallWise> addressList;
    List<clsCallWiseReportRes.clsCallWise> filterlist;
    FragmentCallWiseReport fragmentCallWiseReport;
    /**
     * Customer type to show, compared ignoring case against each row's cust_TYPE when binding.
     */
    String selectedType;

    public AdapterCallWiseReprotList(List<clsCallWiseReportRes.clsCallWise> list, ActivityMain activityMain, FragmentCallWiseReport fragmentCallWiseReport, String type) {
        this.addressList = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.fragmentCallWiseReport = fragmentCallWiseReport;
        this.selectedType = type;
    }

    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(this.activityMain).inflate(R.layout.list_call_wise_report, viewGroup, false));
    }

    public void onBindViewHolder(Holder holder, int i) {
        final clsCallWiseReportRes.clsCallWise wise = this.filterlist.get(i);
        // Non-matching rows are set GONE rather than removed, so positions still line up with
        // filterlist. The else branch is needed because holders are reused and must be made
        // visible again.
        if (!wise.cust_TYPE.equalsIgnoreCase(this.selectedType)) {
            holder.llListCallWiseReportItem.setVisibility(View.GONE);
        } else {
            holder.llListCallWiseReportItem.setVisibility(View.VISIBLE);
        }
        holder.tvListCallWiseReportCusName.setText(PubFun.isNULL(wise.CUS_CODE, "N/A") + " # " + PubFun.isNULL(wise.CUS_NAME, "N/A"));
        holder.tvListCallWiseReportEmpName.setText(PubFun.isNULL(wise.EMP_ID, "N/A") + " # " + PubFun.isNULL(wise.EMP_NAME, "N/A"));

        // The employee line is hidden when the row's employee ID equals Config.EMP_CARD_CODE
        // ignoring case. A missing ID is compared as an empty string.
        if (PubFun.isNULL(wise.EMP_ID,"").equalsIgnoreCase(Config.EMP_CARD_CODE)) {
            holder.llListCallWiseReportEmpName.setVisibility(View.GONE);
        } else {
            holder.llListCallWiseReportEmpName.setVisibility(View.VISIBLE);
        }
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
                // An empty query hands back the full source list itself, not a copy, so filterlist
                // and addressList become the same object again.
                if (charSequence.length() == 0) {
                    list = addressList;
                } else {
                    for (clsCallWiseReportRes.clsCallWise wise : addressList) {
                        // A row matches when the lowercased query appears anywhere in any of these
                        // five fields, with missing fields compared as empty strings. For example,
                        // query "ra" keeps a row whose CUS_NAME is "Ram Stores".
                        if (PubFun.isNULL(wise.CUS_CODE, "").toLowerCase().contains(charSequence.toString().toLowerCase()) || PubFun.isNULL(wise.CUS_NAME, "").toLowerCase().contains(charSequence.toString().toLowerCase()) || PubFun.isNULL(wise.EMP_ID, "").toLowerCase().contains(charSequence.toString().toLowerCase()) || PubFun.isNULL(wise.EMP_NAME, "").toLowerCase().contains(charSequence.toString().toLowerCase()) || PubFun.isNULL(wise.STATUS, "").toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            list.add(wise);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = list;
                filterResults.count = list.size();
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Android runs performFiltering on a worker thread and this method on the UI
                // thread. Swapping the list and calling notifyDataSetChanged together keeps the
                // count and the bound rows consistent.
                filterlist = (List) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    public int getItemViewType(int i) {
        return i;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListCallWiseReportCusName;
        TextView tvListCallWiseReportEmpName;
        TextView tvListCallWiseReportEmpNameLable;
        LinearLayout llListCallWiseReportItem;
        LinearLayout llListCallWiseReportEmpName;

        public Holder(View view) {
            super(view);
            this.tvListCallWiseReportCusName = view.findViewById(R.id.tvListCallWiseReportCusName);
            this.tvListCallWiseReportEmpNameLable = view.findViewById(R.id.tvListCallWiseReportEmpNameLable);
            this.tvListCallWiseReportEmpName = view.findViewById(R.id.tvListCallWiseReportEmpName);
            this.llListCallWiseReportItem = view.findViewById(R.id.llListCallWiseReportItem);
            this.llListCallWiseReportEmpName = view.findViewById(R.id.llListCallWiseReportEmpName);
        }
    }
}
