/*
 * Lists a month's expenses, one row per expense type with its total amount, and filters them by
 * text. list holds every entry and filterlist the entries on screen. Both begin as the same list,
 * and a published filter result replaces only filterlist, which binding and the item count read.
 * Rows have no click handling.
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
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityCusList;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsExpenceMonthRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterMonthlyExpenceReviewList extends RecyclerView.Adapter<AdapterMonthlyExpenceReviewList.Holder> implements Filterable {

    List<clsExpenceMonthRes.clsExpence> list;
    List<clsExpenceMonthRes.clsExpence> filterlist;
    ActivityMain activityMain;
    FragmentDailyActivityCusList fragmentDailyActivityCusList;


    /**
     * filterlist shares the caller's list until the first filter result is published.
     */
    public AdapterMonthlyExpenceReviewList(List<clsExpenceMonthRes.clsExpence> list, ActivityMain activityMain) {
        this.list = list;
        this.filterlist=list;
        this.activityMain = activityMain;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(Config.globalContext).inflate(R.layout.list_expence_list, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {

        final clsExpenceMonthRes.clsExpence customer = filterlist.get(i);
        // The type name and amount each go through PubFun.isNULL with "N/A" as the fallback text.
        holder.tvListDaliyActivityCusName.setText(PubFun.isNULL(customer.expensetypename,"N/A"));
        holder.tvListDaliyActivityCusCode.setText(PubFun.isNULL(customer.totalamount,"N/A"));

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // A view type per position keeps holders from being reused across positions.
        return position;
    }

    @Override
    public int getItemCount() {
        if(filterlist==null){
            return 0;
        } else {
            return filterlist.size();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<clsExpenceMonthRes.clsExpence> filteredList=new ArrayList<>();
                // An empty query publishes the full list object back unchanged.
                if(charSequence.length()==0){
                    filteredList=list;
                } else {

                    for (clsExpenceMonthRes.clsExpence row : list) {
                        // Keeps rows whose type name or amount text contains the query, ignoring
                        // case; e.g. "50" keeps an amount of "1500".
                        if (row.expensetypename.toLowerCase().contains(charSequence.toString().toLowerCase())
                        || row.totalamount.toLowerCase().contains(charSequence.toString().toLowerCase())){
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults results=new FilterResults();
                results.count=filteredList.size();
                results.values=filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only filterlist is replaced and list stays intact, so a later empty query brings
                // every row back.
                filterlist=(List<clsExpenceMonthRes.clsExpence>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Holder extends RecyclerView.ViewHolder {

        TextView tvListDaliyActivityCusName, tvListDaliyActivityCusCode;


        public Holder(@NonNull View itemView) {
            super(itemView);

            // Whatever the field names say, these two fields hold the expense name and amount
            // views of list_expence_list.
            tvListDaliyActivityCusName = itemView.findViewById(R.id.tvListExpenceName);
            tvListDaliyActivityCusCode = itemView.findViewById(R.id.tvListExpenceAmount);
        }


    }
}
