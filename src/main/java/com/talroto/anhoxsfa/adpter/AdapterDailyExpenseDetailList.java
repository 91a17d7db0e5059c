/*
 * Shows DA expense lines for the host expense-detail fragment, each with an amount field that is
 * editable only when the line allows it. The amount is bounded by the line's limit. Rows can be
 * filtered by amount or expense type name. Accepted amounts go into the shared
 * Config.clsCalculateDaExpenseRes.list at the row's index in list, and the host's totalExpense()
 * runs after every edit. Each bind removes the old watcher, sets the text and then attaches a new
 * watcher. In this order, filling the field does not write into another row's slot.
 */
package com.talroto.anhoxsfa.adpter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.fragments.FragmentDailyExpenseDetail;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCalculateDaExpenseRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterDailyExpenseDetailList extends RecyclerView.Adapter<AdapterDailyExpenseDetailList.Holder> implements Filterable {
    /**
     * Source for filtering and for the index each row writes to; filterlist holds the visible
     * subset.
     */
    List<clsCalculateDaExpenseRes.clsCalculateDaExpense> list;
    List<clsCalculateDaExpenseRes.clsCalculateDaExpense> filterlist;
    ActivityMain activityMain;
    /**
     * Host fragment whose totalExpense() is called after each amount change.
     */
    FragmentDailyExpenseDetail fragmentDailyActivityCusList;

    public AdapterDailyExpenseDetailList(List<clsCalculateDaExpenseRes.clsCalculateDaExpense> list, ActivityMain activityMain, FragmentDailyExpenseDetail fragmentDailyActivityCusList) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.fragmentDailyActivityCusList = fragmentDailyActivityCusList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(Config.globalContext).inflate(R.layout.list_daily_expense_detail, parent, false);
        return new AdapterDailyExpenseDetailList.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder,final int position) {
        try {
            // The position is into filterlist, which can differ from list after filtering.
            final clsCalculateDaExpenseRes.clsCalculateDaExpense res = filterlist.get(position);

            holder.tvListDaliyExpenseType.setText(PubFun.isNULL(res._expensetypename, "N/A"));

            // A negative or null rate is read as a number; negatives are reset to "0.0" on the row
            // object, so "-12.5" displays as "0.0".
            if (Double.parseDouble(PubFun.isNULL(res._allowancerate, "0.0")) < 0) {
                res._allowancerate = String.valueOf(0.0);
            }

            // Detaching first matters because setText below would otherwise fire the previous
            // row's watcher and overwrite that row's stored amount.
            if (holder.amtWatcher != null) {
                holder.etListDaliyExpenseAmt.removeTextChangedListener(holder.amtWatcher);
            }
            holder.etListDaliyExpenseAmt.setText(PubFun.isNULL(res._allowancerate, "N/A"));
            // Reset to disabled on every bind and enabled only for _isedit "y", matched
            // case-insensitively.
            holder.etListDaliyExpenseAmt.setEnabled(false);
            if (res._isedit.equalsIgnoreCase("y")) {
                holder.etListDaliyExpenseAmt.setEnabled(true);
            }

            // Edits are stored in Config.clsCalculateDaExpenseRes.list at the line's index in list,
            // so those two lists must line up by index.
            final int fullPosition = list.indexOf(res);
            holder.amtWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    Double expAmt = 0.0;
                    Double getCampareExp;
                    try {
                        // Empty input reads as 0.0; input that cannot be parsed, such as a lone
                        // ".", makes the watcher return without storing.
                        getCampareExp =TextUtils.isEmpty( holder.etListDaliyExpenseAmt.getText().toString().trim())?0.0:Double.parseDouble(holder.etListDaliyExpenseAmt.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The limit is parsed from _limitedallowance on every keystroke; with limit
                    // "300", "250" is stored and "350" is refused.
                    if (getCampareExp <= Double.parseDouble(res._limitedallowance)) {
                        if (!TextUtils.isEmpty(holder.etListDaliyExpenseAmt.getText().toString().trim())) {
                            // Stores the trimmed text itself as the new rate.
                            Config.clsCalculateDaExpenseRes.list.get(fullPosition)._allowancerate = holder.etListDaliyExpenseAmt.getText().toString().trim();
                        } else {
                            Config.clsCalculateDaExpenseRes.list.get(fullPosition)._allowancerate ="0";
                        }
                        fragmentDailyActivityCusList.totalExpense();
                    } else {
                        // Clearing the field triggers this watcher again with empty text, which
                        // stores "0" and recomputes the total when the limit is not negative,
                        // before the refusal steps below run.
                        holder.etListDaliyExpenseAmt.setText("");
                        Config.clsCalculateDaExpenseRes.list.get(fullPosition)._allowancerate = "0";
                        Toast.makeText(activityMain, "you reach your max amt", Toast.LENGTH_SHORT).show();
                        // The total is recomputed after a refused entry as well, so it reflects
                        // the "0" just stored.
                        fragmentDailyActivityCusList.totalExpense();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.etListDaliyExpenseAmt.addTextChangedListener(holder.amtWatcher);
        } catch (Exception e) {
            // Binding errors are only logged; the row can stay partly filled.
            PubFun.writeLog("[AdapterDailyExpenseDetailList] *ERROR* IN $onBindViewHolder$ :: error = " + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        if (filterlist == null) {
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
                List<clsCalculateDaExpenseRes.clsCalculateDaExpense> alNewItemList = new ArrayList<>();
                if (charSequence.length() == 0) {
                    // An empty query gives back list itself rather than a copy.
                    alNewItemList = list;
                } else {
                    for (clsCalculateDaExpenseRes.clsCalculateDaExpense res : list) {
                        // Keeps lines whose rate or type name contains the query, ignoring case;
                        // "tra" matches a type named "Travel".
                        if (res._allowancerate.toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                res._expensetypename.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            alNewItemList.add(res);
                        }
                    }

                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = alNewItemList.size();
                filterResults.values = alNewItemList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Published on the main thread; all rows are rebound from the new filterlist.
                filterlist = (List<clsCalculateDaExpenseRes.clsCalculateDaExpense>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so they are not stable across filtering.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only reused for the same position.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListDaliyExpenseType;
        EditText etListDaliyExpenseAmt;
        /**
         * The watcher attached on the last bind, kept so it can be removed on rebind.
         */
        TextWatcher amtWatcher;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvListDaliyExpenseType = itemView.findViewById(R.id.tvListDaliyExpenseType);
            etListDaliyExpenseAmt = itemView.findViewById(R.id.etListDaliyExpenseAmt);
        }
    }
}
