/*
 * Shows clsDemoLogic items as coloured tiles holding their value, and filters them by the value's
 * digits. list holds every item and filterlist holds the shown ones. Both start as the
 * constructor's list, and publishResults replaces filterlist with each filter result. The Demo
 * activity serves as the context for inflating rows and resolving colours.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.Demo;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsDemoLogic;

import java.util.ArrayList;
import java.util.List;

public class AdapterLogicList extends RecyclerView.Adapter<AdapterLogicList.Holder> implements Filterable {

    List<clsDemoLogic> list;
    List<clsDemoLogic> filterlist;
    Demo activityMain;

    public AdapterLogicList(List<clsDemoLogic> clsGPIList, Demo activityMain) {
        this.list = clsGPIList;
        filterlist = clsGPIList;
        this.activityMain = activityMain;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activityMain).inflate(R.layout.list_logic, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        try {
            // Background rule: value 1 gets colorAccent and any other value gets colorPrimary,
            // then a checked item is repainted colorOrange whatever its value. For example, value
            // 1 with isCheck true ends up orange.
            clsDemoLogic data = filterlist.get(position);
            holder.tvValue.setText(String.valueOf(data.value));
            if (data.value == 1) {
                holder.llLogic.setBackgroundColor(ContextCompat.getColor(activityMain, R.color.colorAccent));
            } else
                holder.llLogic.setBackgroundColor(ContextCompat.getColor(activityMain, R.color.colorPrimary));

            if (data.isCheck) {
                holder.llLogic.setBackgroundColor(ContextCompat.getColor(activityMain, R.color.colorOrange));
            }
        } catch (Exception e) {
            // Errors while binding are logged, and the row keeps whatever it showed before.
            PubFun.writeLog("[AdapterGPIList] *ERROR* IN $onBindViewHolder$ :: error = " + e.toString());
        }
    }


    @Override
    public int getItemCount() {
        // filterlist is null only when the adapter was built with a null list.
        if (filterlist == null) {
            return 0;
        } else return filterlist.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<clsDemoLogic> data = new ArrayList<>();
                // An empty query hands back the full list object itself.
                if (charSequence.length() == 0) {
                    data = list;
                } else {
                    for (clsDemoLogic value : list) {
                        // Matches on the value's decimal text, so the query "1" keeps 1, 10 and
                        // 21.
                        if (String.valueOf(value.value).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            data.add(value);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = data.size();
                filterResults.values = data;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing filterlist and redrawing every row is what applies the filter result.
                filterlist = (List<clsDemoLogic>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the row positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as view type gives each row its own type, so holders are not shared
        // between positions.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvValue;
        LinearLayout llLogic;

        public Holder(@NonNull View view) {
            super(view);
            tvValue = view.findViewById(R.id.tvValue);
            llLogic = view.findViewById(R.id.llLogic);
        }
    }
}
