/*
 * Lists DA expense lines, each with an amount field capped at that line's limit, plus a text
 * filter over amount and type name. An accepted edit is written into the shared
 * Config.clsCalculateDaExpenseRes.list, not into the adapter's row object. After each edit,
 * accepted or refused, the host fragment's totalExpense() runs. Each bind removes the holder's
 * earlier watcher before setting the field text and attaches a new one afterwards. Because of that
 * order, the programmatic setText does not write into the slot of the row the holder showed
 * before.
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
import com.talroto.anhoxsfa.fragments.FragmentDailyExpenseDetailForAddNewExpense;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCalculateDaExpenseRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterDailyExpenseDetailForNewExpenseList extends RecyclerView.Adapter<AdapterDailyExpenseDetailForNewExpenseList.Holder> implements Filterable {
    /**
     * Full list; indexOf on it gives the slot each row writes to.
     */
    List<clsCalculateDaExpenseRes.clsCalculateDaExpense> list;
    List<clsCalculateDaExpenseRes.clsCalculateDaExpense> filterlist;
    ActivityMain activityMain;
    FragmentDailyExpenseDetailForAddNewExpense fragmentDailyExpenseDetailForAddNewExpense;

    public AdapterDailyExpenseDetailForNewExpenseList(List<clsCalculateDaExpenseRes.clsCalculateDaExpense> list, ActivityMain activityMain, FragmentDailyExpenseDetailForAddNewExpense fragmentDailyExpenseDetailForAddNewExpense) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.fragmentDailyExpenseDetailForAddNewExpense = fragmentDailyExpenseDetailForAddNewExpense;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(Config.globalContext).inflate(R.layout.list_daily_expense_detail, parent, false);
        return new AdapterDailyExpenseDetailForNewExpenseList.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        try {
            final clsCalculateDaExpenseRes.clsCalculateDaExpense res = filterlist.get(position);
            // Computed once per bind and captured by the watcher, so a row shown in filtered order
            // still writes to its full-list slot.
            final int listPosition = list.indexOf(res);

            holder.tvListDaliyExpenseType.setText(PubFun.isNULL(res._expensetypename, "N/A"));

            // A null rate is read as "0.0", and a negative rate is clamped in the row object; for
            // example, "-5" becomes "0.0".
            if (Double.parseDouble(PubFun.isNULL(res._allowancerate, "0.0")) < 0) {
                res._allowancerate = String.valueOf(0.0);
            }

            if (holder.textWatcher != null) {
                holder.etListDaliyExpenseAmt.removeTextChangedListener(holder.textWatcher);
            }
            // Shows "N/A" only when the rate is null, since a negative value was already reset
            // above.
            holder.etListDaliyExpenseAmt.setText(PubFun.isNULL(res._allowancerate, "N/A"));
            // Disabled first so a reused holder does not keep an earlier row's enabled state; it
            // is enabled only when _isedit is "y" in any case.
            holder.etListDaliyExpenseAmt.setEnabled(false);
            if (res._isedit.equalsIgnoreCase("y")) {
                holder.etListDaliyExpenseAmt.setEnabled(true);
            }

            // Writes go by the line's position in list into the shared Config list. That position
            // must index the same entry there as in list.
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // expAmt is never read; the parsed entry goes into getCampareExp.
                    Double expAmt = 0.0;
                    Double getCampareExp;
                    try {
                        // Blank or whitespace-only text counts as 0.0; text that does not parse
                        // returns early and leaves the stored value unchanged.
                        getCampareExp = TextUtils.isEmpty(holder.etListDaliyExpenseAmt.getText().toString().trim()) ? 0.0 : Double.parseDouble(holder.etListDaliyExpenseAmt.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // With limit "500", typing "450" stores "450" and updates the total, while
                    // "600" clears the field and stores "0".
                    if (getCampareExp <= Double.parseDouble(res._limitedallowance)) {
                        if (!TextUtils.isEmpty(holder.etListDaliyExpenseAmt.getText().toString().trim())) {
                            // Stores the trimmed text as typed, not the parsed number.
                            Config.clsCalculateDaExpenseRes.list.get(listPosition)._allowancerate = holder.etListDaliyExpenseAmt.getText().toString().trim();
                        } else {
                            Config.clsCalculateDaExpenseRes.list.get(listPosition)._allowancerate = "0";
                        }
                        fragmentDailyExpenseDetailForAddNewExpense.totalExpense();
                    } else {
                        // Clearing fires this same watcher again with empty text, which takes the
                        // branch above and stores "0" when the limit is not negative; the lines
                        // below then store "0" again and show the toast.
                        holder.etListDaliyExpenseAmt.setText("");
                        Config.clsCalculateDaExpenseRes.list.get(listPosition)._allowancerate = "0";
                        Toast.makeText(activityMain, "you reach your max amt", Toast.LENGTH_SHORT).show();
                        fragmentDailyExpenseDetailForAddNewExpense.totalExpense();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.etListDaliyExpenseAmt.addTextChangedListener(holder.textWatcher);
        } catch (Exception e) {
            // Any exception during binding is logged, and the row may be left partly bound.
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
                // An empty query returns the full list reference; otherwise rate and type name are
                // matched as case-insensitive substrings.
                if (charSequence.length() == 0) {
                    alNewItemList = list;
                } else {
                    for (clsCalculateDaExpenseRes.clsCalculateDaExpense res : list) {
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
                // Replacing filterlist changes which entries the positions point to, which is why
                // binding looks up each row's slot in list.
                filterlist = (List<clsCalculateDaExpenseRes.clsCalculateDaExpense>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when the filter changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are only reused for the same position.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListDaliyExpenseType;
        EditText etListDaliyExpenseAmt;
        /**
         * Kept so the next bind can detach it before setting new text.
         */
        TextWatcher textWatcher;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvListDaliyExpenseType = itemView.findViewById(R.id.tvListDaliyExpenseType);
            etListDaliyExpenseAmt = itemView.findViewById(R.id.etListDaliyExpenseAmt);
        }
    }
}
