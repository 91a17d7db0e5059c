/*
 * Shows one row per employee entry of the MTP approval list, with a text filter over it. The
 * adapter keeps the full entries in list and the rows on screen in filterlist. Both start as the
 * same object, and the filter only ever replaces filterlist, so binding and counting follow the
 * last published result. Tapping a row copies that entry's month, year, name and code into static
 * Config fields, then asks ActivityMain to open "FragmentMTPApproval".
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
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsMTPApprovalEmpListRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterMTPApprovalEmpList extends RecyclerView.Adapter<AdapterMTPApprovalEmpList.Holder> implements Filterable {
    /**
     * Full, unfiltered entries; performFiltering always searches this list.
     */
    List<clsMTPApprovalEmpListRes.clsMTPApprovalEmpList> list;
    ActivityMain activityMain;
    /**
     * Entries currently shown; positions passed to onBindViewHolder index into this list, not into
     * list.
     */
    List<clsMTPApprovalEmpListRes.clsMTPApprovalEmpList> filterlist;


    public AdapterMTPApprovalEmpList(List<clsMTPApprovalEmpListRes.clsMTPApprovalEmpList> list, ActivityMain activityMain) {

        this.list=list;
        this.filterlist=list;
        this.activityMain=activityMain;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(Config.globalContext).inflate(R.layout.list_mtp_approval_emp_list,viewGroup,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        final clsMTPApprovalEmpListRes.clsMTPApprovalEmpList info = filterlist.get(i);

        holder.tvListMTPApprovalEmpNameAndCode.setText(info._employeecode+" # "+info._employeename);
        // _month must parse as an integer, e.g. "4", or parseInt throws; the year is appended
        // after a single space.
        holder.tvListMTPApprovalMonthAndYear.setText(PubFun.MonthInString(Integer.parseInt(info._month))+ " "+ info._year);

        holder.llListMtpApprovalEmpList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four Config fields are written before goNext, so they are already set when
                // the next screen is opened.
                Config.strMTPApprovalMonth = info._month;
                Config.strMTPApprovalYear = info._year;
                Config.strMTPApprovalEMPNAME = info._employeename;
                Config.strMTPApprovalEMPCode = info._employeecode;
                activityMain.goNext("FragmentMTPApproval",null);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null filterlist shows no rows instead of throwing.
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
                List<clsMTPApprovalEmpListRes.clsMTPApprovalEmpList> filteredList=new ArrayList<>();
                // An empty query publishes list itself, which brings every entry back.
                if(charSequence.length()==0){
                    filteredList=list;
                } else {

                    for (clsMTPApprovalEmpListRes.clsMTPApprovalEmpList row : list) {
                        // Case-insensitive substring match on code, name, year or month; e.g. the
                        // query "ab" keeps a row whose code is "AB12".
                        if (row._employeecode.toLowerCase().contains(charSequence.toString().toLowerCase())
                        || row._employeename.toLowerCase().contains(charSequence.toString().toLowerCase())
                                || row._year.toLowerCase().contains(charSequence.toString().toLowerCase())
                                || row._month.toLowerCase().contains(charSequence.toString().toLowerCase())
                        ){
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
                // Filter calls this on the main thread after performFiltering; swapping filterlist
                // and then calling notifyDataSetChanged redraws from the new rows.
                filterlist=(List<clsMTPApprovalEmpListRes.clsMTPApprovalEmpList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListMTPApprovalEmpNameAndCode, tvListMTPApprovalMonthAndYear;
        LinearLayout llListMtpApprovalEmpList;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvListMTPApprovalEmpNameAndCode = itemView.findViewById(R.id.tvListMTPApprovalEmpNameAndCode);
            tvListMTPApprovalMonthAndYear = itemView.findViewById(R.id.tvListMTPApprovalMonthAndYear);
            llListMtpApprovalEmpList = itemView.findViewById(R.id.llListMtpApprovalEmpList);
        }
    }
}
