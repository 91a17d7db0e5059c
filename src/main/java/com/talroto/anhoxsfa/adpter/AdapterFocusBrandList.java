/*
 * Shows a customer's focus-brand items as rows of name and code, narrowed by a text query. Binding
 * shows "N/A" for a null name or code. Filtering matches the query against either field without
 * regard to case, and publishing swaps in the result list and redraws every row.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterFocusBrandList extends RecyclerView.Adapter<AdapterFocusBrandList.Holder> implements Filterable {

    /**
     * Full item list; filterlist starts as this same object and goes back to it whenever the query
     * is empty.
     */
    List<clsCustomerMasterRes.clsCustomerMaster.clsItem> fbList = new ArrayList<>();
    List<clsCustomerMasterRes.clsCustomerMaster.clsItem> filterlist = new ArrayList<>();
    ActivityMain activityMain;

    public AdapterFocusBrandList(List<clsCustomerMasterRes.clsCustomerMaster.clsItem> fbList, ActivityMain activityMain) {
        this.fbList = fbList;
        this.filterlist = fbList;
        this.activityMain = activityMain;
    }


    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the shared Config.globalContext rather than the parent's context.
        View view = LayoutInflater.from(Config.globalContext).inflate(R.layout.list_focus_brand, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // position indexes the filtered list, so it counts only visible items.
        clsCustomerMasterRes.clsCustomerMaster.clsItem helper = filterlist.get(position);
        holder.tvListFocuseBrandCusName.setText(PubFun.isNULL(helper._ItemName, "N/A"));
        holder.tvListFocuseBrandCusCode.setText(PubFun.isNULL(helper._ItemCode, "N/A"));
    }

    @Override
    public int getItemCount() {
        return filterlist == null ? 0 : filterlist.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<clsCustomerMasterRes.clsCustomerMaster.clsItem> list2 = new ArrayList<>();
                if (charSequence.length() == 0) {
                    // Returns the full list itself rather than a copy. A non-empty query keeps an
                    // item when either field contains it: query "ab" keeps code "XAB1".
                    list2 = fbList;
                } else {
                    for (clsCustomerMasterRes.clsCustomerMaster.clsItem helper : fbList) {
                        // Filtering skips a null code or name, while binding passes a fallback.
                        if ((helper._ItemCode != null && helper._ItemCode.toLowerCase().contains(charSequence.toString().toLowerCase())) || (helper._ItemName != null && helper._ItemName.toLowerCase().contains(charSequence.toString().toLowerCase()))) {
                            list2.add(helper);
                        }
                    }
                }
                // count and values are taken from the same list, so they always agree.
                FilterResults filter = new FilterResults();
                filter.count = list2.size();
                filter.values = list2;
                return filter;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after filtering ends, then redraws every row.
                filterlist = (List<clsCustomerMasterRes.clsCustomerMaster.clsItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the two text views, looked up once when a row is created.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListFocuseBrandCusName;
        TextView tvListFocuseBrandCusCode;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvListFocuseBrandCusName = itemView.findViewById(R.id.tvListFocuseBrandCusName);
            tvListFocuseBrandCusCode = itemView.findViewById(R.id.tvListFocuseBrandCusCode);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }
}
