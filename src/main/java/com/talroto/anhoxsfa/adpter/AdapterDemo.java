/*
 * Shows a checkable list of named items that a text query can narrow, while check state lives on
 * the items of the full list so it survives filtering. Rows are drawn from filterlist, but each
 * row finds its backing item in list by case-insensitive name and writes checkbox changes there.
 * After each user toggle the adapter tells demo whether every item in the full list is checked.
 * selectall and Unselectall set all items at once and redraw.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.fragments.Demo;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityCusList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsDemo;

import java.util.ArrayList;
import java.util.List;

public class AdapterDemo extends RecyclerView.Adapter<AdapterDemo.Holder> implements Filterable {

    /**
     * Full item list; it holds the check state and is what every filter pass searches. The
     * constructor makes filterlist the same list object.
     */
    List<clsDemo> list = new ArrayList<>();
    /**
     * Items currently shown; publishResults replaces it wholesale.
     */
    List<clsDemo> filterlist = new ArrayList<>();
    ActivityMain activityMain;
    Demo demo;
    FragmentDailyActivityCusList fragmentDailyActivityCusList;

    public AdapterDemo(List<clsDemo> list, ActivityMain activityMain, Demo demo) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.demo = demo;

    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the app-wide Config.globalContext rather than the parent's context.
        View view = LayoutInflater.from(Config.globalContext).inflate(R.layout.list_demo, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A one-element array, so the anonymous listener below can read an index that is set after
        // the listener captures it.
        final int[] finalPos = new int[1];
        clsDemo helper = filterlist.get(position);
        holder.tvListDaliyActivityCusName.setText(PubFun.isNULL(helper.name, "N/A"));
        // Detaching the listener first stops setChecked below from firing the previous binding's
        // listener and writing into another item.
        holder.cbList.setOnCheckedChangeListener(null);
        // The loop does not stop at the first hit, so with duplicate names the last match in list
        // supplies both the checked state and finalPos. If no name matches, the box keeps its
        // prior state and finalPos stays 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.equalsIgnoreCase(helper.name)) {
                holder.cbList.setChecked(list.get(i).isChecked);
                finalPos[0] = i;
            }
        }
        holder.cbList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the full list by index, so the state holds when the filter later
                // changes.
                list.get(finalPos[0]).isChecked = isChecked;
                isCheckedAll();
            }
        });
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
                List<clsDemo> list2 = new ArrayList<>();
                // An empty query returns the full list object itself, so filterlist and list
                // become one list again. Otherwise the match ignores case: query "ab" keeps
                // "Cable" and "ABC" but drops "Xyz".
                if (charSequence.length() == 0) {
                    list2 = list;
                } else {
                    for (clsDemo helper : list) {
                        if (helper.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            list2.add(helper);
                        }
                    }
                }
                FilterResults filter = new FilterResults();
                filter.count = list2.size();
                filter.values = list2;
                return filter;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering has finished on a worker thread.
                filterlist = (List<clsDemo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListDaliyActivityCusName;
        CheckBox cbList;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvListDaliyActivityCusName = itemView.findViewById(R.id.tvListDaliyActivityCusName);
            cbList = itemView.findViewById(R.id.cbList);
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

    /**
     * Marks every item in the full list, including rows hidden by the filter; demo is not notified
     * here.
     */
    public void selectall() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isChecked = true;
        }
        notifyDataSetChanged();
    }

    public void Unselectall() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isChecked = false;
        }
        notifyDataSetChanged();

    }

    /**
     * Reports false to demo at the first unchecked item and true only when none is unchecked, so
     * an empty list reports true.
     */
    private void isCheckedAll() {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isChecked) {
                demo.isCheck(false);
                return;
            }
        }
        demo.isCheck(true);
    }

}
