/*
 * Lists employees' monthly expense records for approval, filters them by employee code or name,
 * and opens a record when its row is tapped. Binding also keeps the shared Config.alclsMERApproval
 * list in step with the screen: each bound row registers its employee code together with the live
 * checkbox view that shows it, so other code can read selections from that list. The constructor
 * empties that shared list, so it has to run before any row binds. A row tap stores the record and
 * a flag in Config, then hands navigation to the fragment's goToMER.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.fragments.FragmentMonthlyExpenseApproval;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsMERApporval;
import com.talroto.anhoxsfa.modelresponse.clsMonthlyExpenseApprovalRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdapterExpenseApprovalEmpList extends RecyclerView.Adapter<AdapterExpenseApprovalEmpList.Holder> implements Filterable {

    /**
     * Full record list that filtering searches; filterlist starts as this same list object.
     */
    List<clsMonthlyExpenseApprovalRes.clsmonthlyExpenseApporval> list = new ArrayList<>();
    List<clsMonthlyExpenseApprovalRes.clsmonthlyExpenseApporval> filterlist = new ArrayList<>();
    ActivityMain activityMain;
    FragmentMonthlyExpenseApproval fragmentMERApproval;

    public AdapterExpenseApprovalEmpList(List<clsMonthlyExpenseApprovalRes.clsmonthlyExpenseApporval> list, ActivityMain activityMain, FragmentMonthlyExpenseApproval fragmentMERApproval) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.fragmentMERApproval = fragmentMERApproval;
        // Replaces the shared registry with a new empty list, discarding entries left by any
        // earlier adapter.
        Config.alclsMERApproval = new ArrayList<>();
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activityMain).inflate(R.layout.list_monthly_expense_approval_emp_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        clsMonthlyExpenseApprovalRes.clsmonthlyExpenseApporval helper = filterlist.get(position);
        // Every bind first drops entries that hold this holder's checkbox or the same Emp_Code,
        // then appends one entry, so rebinding a row keeps a single entry per row.
        for (Iterator<clsMERApporval> it = Config.alclsMERApproval.iterator(); it.hasNext(); ) {
            clsMERApporval old = it.next();
            if (old.checkBox == holder.cbListExpenseApprovalEmp || (helper._employeecode != null && helper._employeecode.equals(old.Emp_Code))) {
                it.remove();
            }
        }
        // New registry entry that pairs this row's employee code with its checkbox view.
        clsMERApporval clsMERApporval = new clsMERApporval();
        clsMERApporval.Emp_Code = helper._employeecode;
        holder.tvListExpenseApprovalEmpCusName.setText(helper._employeename);
        holder.tvListExpenseApprovalEmpCusCode.setText(helper._employeecode);
        // _month has to be numeric text, because Integer.parseInt throws on anything else.
        // PubFun.MonthInString turns the number into a month name, which is followed by a space
        // and _year.
        holder.tvListExpenseApprovalEmpMonthYear.setText(PubFun.MonthInString(Integer.parseInt(helper._month)) + " " + helper._year);
        holder.tvListExpenseApprovalEmpAMT.setText(helper._totalamount);
        // Stores the checkbox view rather than a checked value, so readers of the registry see the
        // box's state at the moment they read it.
        clsMERApporval.checkBox = holder.cbListExpenseApprovalEmp;
        Config.alclsMERApproval.add(clsMERApporval);

        holder.llListExpenseApprovalEmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both globals are set before goToMER runs, so they already describe this row when
                // it does. helper is captured per binding, so a reused holder opens the record it
                // was last bound to.
                Config.clsmonthlyExpenseApporval = helper;
                Config.isComeFromMEApproval = true;
                fragmentMERApproval.goToMER();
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
                List<clsMonthlyExpenseApprovalRes.clsmonthlyExpenseApporval> list2 = new ArrayList<>();
                // An empty query returns the full list object itself. Otherwise a record is kept
                // when its code or its name contains the query, ignoring case; for example code
                // "AB12" matches the query "b1".
                if (charSequence.length() == 0) {
                    list2 = list;
                } else {
                    for (clsMonthlyExpenseApprovalRes.clsmonthlyExpenseApporval helper : list) {
                        if (helper._employeecode.toLowerCase().contains(charSequence.toString().toLowerCase()) || helper._employeename.toLowerCase().contains(charSequence.toString().toLowerCase())) {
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
                // Runs on the UI thread. Redrawing rebinds every visible row, which re-registers
                // each of them in Config.alclsMERApproval.
                filterlist = (List<clsMonthlyExpenseApprovalRes.clsmonthlyExpenseApporval>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListExpenseApprovalEmpCusName;
        TextView tvListExpenseApprovalEmpCusCode;
        TextView tvListExpenseApprovalEmpMonthYear;
        TextView tvListExpenseApprovalEmpAMT;
        LinearLayout llListExpenseApprovalEmp;
        CheckBox cbListExpenseApprovalEmp;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvListExpenseApprovalEmpCusName = itemView.findViewById(R.id.tvListExpenseApprovalEmpCusName);
            tvListExpenseApprovalEmpCusCode = itemView.findViewById(R.id.tvListExpenseApprovalEmpCusCode);
            tvListExpenseApprovalEmpMonthYear = itemView.findViewById(R.id.tvListExpenseApprovalEmpMonthYear);
            tvListExpenseApprovalEmpAMT = itemView.findViewById(R.id.tvListExpenseApprovalEmpAMT);
            llListExpenseApprovalEmp = itemView.findViewById(R.id.llListExpenseApprovalEmp);
            cbListExpenseApprovalEmp = itemView.findViewById(R.id.cbListExpenseApprovalEmp);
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
