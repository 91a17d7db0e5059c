/*
 * Shows GPI items as read-only rows of type name, type ID and total count, with a text filter over
 * name and ID. The count goes into an EditText that binding disables, so the layout shared with
 * the editable list serves here for display only. Null fields show as "N/A". Publishing a filter
 * result swaps the shown list and redraws every row.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsGPIRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterGPIDisplayList extends RecyclerView.Adapter<AdapterGPIDisplayList.Holder> implements Filterable {

    /**
     * Full item list; filterlist starts as this same object.
     */
    List<clsGPIRes.clsGPI> list = new ArrayList<>();
    List<clsGPIRes.clsGPI> filterlist = new ArrayList<>();
    ActivityMain activityMain;

    public AdapterGPIDisplayList(List<clsGPIRes.clsGPI> list, ActivityMain activityMain) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates list_gpi_items, the same layout that AdapterGPIList uses.
        View view = LayoutInflater.from(activityMain).inflate(R.layout.list_gpi_items, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // position indexes the filtered list.
        clsGPIRes.clsGPI clsGPI = filterlist.get(position);
        holder.etListGPICount.setText(PubFun.isNULL(clsGPI.TotalCount,"N/A"));
        holder.tvListGPIItemName.setText(PubFun.isNULL(clsGPI._ItemTypeName,"N/A"));
        holder.tvListGPIItemCode.setText(PubFun.isNULL(clsGPI._ItemTypeID,"N/A"));
        // Disabling the field keeps the shown count from being edited. No text listener is
        // attached here, so nothing would carry an edit back to the item.
        holder.etListGPICount.setEnabled(false);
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
                List<clsGPIRes.clsGPI> list2 = new ArrayList<>();
                if (charSequence.length() == 0) {
                    // An empty query returns the full list itself rather than a copy.
                    list2 = list;
                } else {
                    for (clsGPIRes.clsGPI helper : list) {
                        // Case-insensitive substring match on type name or type ID. A null field
                        // never matches.
                        if ((helper._ItemTypeName != null && helper._ItemTypeName.toLowerCase().contains(charSequence.toString().toLowerCase())) || (helper._ItemTypeID != null && helper._ItemTypeID.toLowerCase().contains(charSequence.toString().toLowerCase())))
                            list2.add(helper);
                    }
                }
                FilterResults filter = new FilterResults();
                filter.count = list2.size();
                filter.values = list2;
                return filter;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, replaces the shown list and redraws every row.
                filterlist = (List<clsGPIRes.clsGPI>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListGPIItemName;
        TextView tvListGPIItemCode;
        EditText etListGPICount;
        LinearLayout llListGPIItemList;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvListGPIItemName = itemView.findViewById(R.id.tvListGPIItemName);
            tvListGPIItemCode = itemView.findViewById(R.id.tvListGPIItemCode);
            etListGPICount = itemView.findViewById(R.id.etListGPICount);
            llListGPIItemList = itemView.findViewById(R.id.llListGPIItemList);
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
