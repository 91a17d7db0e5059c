/*
 * Shows GPI item rows with an editable count field and writes each edit straight back into the
 * matching item of the full list, so getitemList returns the counts as entered. Each holder owns
 * one OnTextChangedListener attached at creation, and binding points that watcher at the item's
 * rowPosition before filling the field. A case-insensitive query on type name or ID can narrow the
 * rows without losing entered counts, because counts live on the items in list and not in the
 * views.
 */
package com.talroto.anhoxsfa.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

public class AdapterGPIList extends RecyclerView.Adapter<AdapterGPIList.Holder> implements Filterable {

    List<clsGPIRes.clsGPI> list = new ArrayList<>();
    List<clsGPIRes.clsGPI> filterlist = new ArrayList<>();
    ActivityMain activityMain;
    String selectGroup;
    Context ctx;

    public AdapterGPIList(List<clsGPIRes.clsGPI> list, ActivityMain activityMain, String selectGroup) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.selectGroup = selectGroup;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activityMain).inflate(R.layout.list_gpi_items, parent, false);
        // A fresh watcher for each holder, so no two rows share a position.
        return new Holder(view, new OnTextChangedListener());
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListGPIItemName;
        TextView tvListGPIItemCode;
        EditText etListGPICount;
        LinearLayout llFragGIP;
        TextView tvAvlQty;
        OnTextChangedListener textChangedListener;

        public Holder(@NonNull View itemView, OnTextChangedListener textChangedListener) {
            super(itemView);
            this.textChangedListener = textChangedListener;
            tvListGPIItemName = itemView.findViewById(R.id.tvListGPIItemName);
            tvListGPIItemCode = itemView.findViewById(R.id.tvListGPIItemCode);
            etListGPICount = itemView.findViewById(R.id.etListGPICount);
            // Attached only here and not in onBindViewHolder, so rebinding never stacks watchers
            // on the field.
            etListGPICount.addTextChangedListener(this.textChangedListener);
            llFragGIP = itemView.findViewById(R.id.llFragGIP);
            tvAvlQty = itemView.findViewById(R.id.tvAvlQty);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        try {
            clsGPIRes.clsGPI helper = filterlist.get(position);
            // This has to come before setText below, because setText fires onTextChanged; with a
            // stale position it would write this row's text into the previously bound item.
            // rowPosition is used as an index into list, not filterlist, so it has to equal the
            // item's index in the full list.
            holder.textChangedListener.updatePosition(helper.rowPosition);
            holder.tvListGPIItemName.setText(PubFun.isNULL(helper._ItemTypeName, "N/A"));
            holder.tvListGPIItemCode.setText(PubFun.isNULL(helper._ItemTypeID, "N/A"));
            // A null count shows as empty text, and the watcher then stores "" in TotalCount.
            holder.etListGPICount.setText(PubFun.isNULL(helper.TotalCount, ""));
            holder.tvAvlQty.setText(PubFun.isNULL(helper._AvailableQTY, "0"));

        } catch (Exception e) {
            // Any failure while binding is logged, and the row keeps what it showed before.
            PubFun.writeLog("[AdapterGPIList] *ERROR* IN $onBindViewHolder$ :: error = " + e.toString());
        }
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
                        if (helper._ItemTypeName.toLowerCase().contains(charSequence.toString().toLowerCase()) || helper._ItemTypeID.toLowerCase().contains(charSequence.toString().toLowerCase()))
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
                filterlist = (List<clsGPIRes.clsGPI>) filterResults.values;
                notifyDataSetChanged();
            }

        };
    }

    /**
     * Returns the full list with counts as typed, including items hidden by the current filter.
     */
    public List<clsGPIRes.clsGPI> getitemList() {
        return list;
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


    /**
     * onTextChangeListener
     */
    private class OnTextChangedListener implements TextWatcher {
        /**
         * Index into list of the item this watcher writes to; it is 0 until the first bind.
         */
        private int position = 0;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Stores the trimmed text on every change, so an empty field stores "". For example,
            // typing " 12 " stores "12".
            String qty = charSequence.toString().trim();
            list.get(position).TotalCount = qty;

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
