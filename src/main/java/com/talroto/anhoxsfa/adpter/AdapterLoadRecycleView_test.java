/*
 * Shows a list of strings, one per row in the name view, and narrows them with a text search. list
 * is what the rows show, and filterlist is the source every search rebuilds list from. getFilter
 * clears list in place, so each search changes the first constructor argument.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.fragments.Demo;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterLoadRecycleView_test extends RecyclerView.Adapter<AdapterLoadRecycleView_test.Holder> {
    List<String> list;
    List<String> filterlist;
    ActivityMain activityMain;
    Demo demo;

    /**
     * The first list becomes the shown rows and the second becomes the source for searches.
     */
    public AdapterLoadRecycleView_test(ArrayList<String> clsDailyActivities, ArrayList<String> list_cusCode, ActivityMain activityMain, Demo demo) {
        this.list = clsDailyActivities;
        this.filterlist = list_cusCode;
        this.activityMain = activityMain;
        this.demo = demo;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with Config.globalContext rather than the activity passed in.
        View view = LayoutInflater.from(Config.globalContext).inflate(R.layout.list_daily_activity_cus_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String cusobj = list.get(position);

        // Only the name view is filled; a null string shows "N/A".
        holder.tvListDaliyActivityCusName.setText(PubFun.isNULL(cusobj, "N/A"));
    }

    @Override
    public int getItemCount() {
        // The null test is on filterlist, but the count comes from list.
        if (filterlist == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public void getFilter(String text) {

        // Trims and lowercases with the device locale; for example "  Ram " becomes "ram" and
        // keeps "Ramesh", since each entry is lowercased the same way before the substring test.
        text = text.trim().toLowerCase(Locale.getDefault());
        list.clear();
        // An empty query copies every source entry back into list.
        if (text.trim().length() == 0) {
            list.addAll(filterlist);
        } else {
            for (String cusName : filterlist) {
                if (cusName.toLowerCase(Locale.getDefault()).contains(text)) {
                    list.add(cusName);
                }
            }
        }
        // Redraws all rows after list is rebuilt.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvListDaliyActivityCusName, tvListDaliyActivityCusCode, tvListDaliyActivityVisitVsVisited;
        LinearLayout llListDaliyActivityCusList;

        public Holder(@NonNull View view) {
            super(view);
            tvListDaliyActivityCusName = view.findViewById(R.id.tvListDaliyActivityCusName);
            tvListDaliyActivityCusCode = view.findViewById(R.id.tvListDaliyActivityCusCode);
            tvListDaliyActivityVisitVsVisited = view.findViewById(R.id.tvListDaliyActivityVisitVsVisited);
            llListDaliyActivityCusList = view.findViewById(R.id.llListDaliyActivityCusList);
        }
    }
}
