/*
 * Shows customer-master items as RecyclerView rows with code, name and an editable quantity, and
 * supports text search over code and name. Two list references are kept: chemistBookingList is the
 * full list and filterlist is what is displayed. They start as the same list, and getFilter later
 * replaces filterlist with a new filtered list. Each item carries pos, its index in the full list,
 * so quantities typed while a filtered view is shown go back to the right entry of the full list.
 * isEdit is fixed at construction and decides whether the quantity fields accept input.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterCRMList extends RecyclerView.Adapter<AdapterCRMList.Holder> implements Filterable {

    /**
     * Items currently displayed; publishResults replaces this list, so positions given to
     * onBindViewHolder index it and not the full list.
     */
    List<clsCustomerMasterRes.clsCustomerMaster.clsItem> filterlist;
    List<clsCustomerMasterRes.clsCustomerMaster.clsItem> chemistBookingList;
    ActivityMain activityMain;
    boolean isEdit;

    /**
     * crmList is kept by reference, not copied, so quantity edits land in the caller's list.
     */
    public AdapterCRMList(List<clsCustomerMasterRes.clsCustomerMaster.clsItem> crmList, ActivityMain context, boolean isEdi) {
        this.chemistBookingList = crmList;
        this.filterlist = this.chemistBookingList;
        this.activityMain = context;
        this.isEdit = isEdi;
    }

    @Override
    public AdapterCRMList.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activityMain);
        View listItem = layoutInflater.inflate(R.layout.list_crm_items, parent, false);
        AdapterCRMList.Holder vh = new AdapterCRMList.Holder(listItem);
        return vh;
    }


    @Override
    public void onBindViewHolder(final AdapterCRMList.Holder holder, final int position) {
        final clsCustomerMasterRes.clsCustomerMaster.clsItem res = filterlist.get(position);
        try {
            holder.tvlistCRMItemCode.setText(PubFun.isNULL(res._ItemCode, "N/A"));
            holder.tvlistCRMItemName.setText(PubFun.isNULL(res._ItemName, "N/A"));
            // Quantity is read from the full list through res.pos, so each item's pos must equal
            // its index in chemistBookingList; a qty of 0 shows an empty field instead of "0".
            holder.etListCRMCount.setText(chemistBookingList.get(res.pos).qty != 0 ? "" + chemistBookingList.get(res.pos).qty : "");
            if (isEdit) {
                holder.etListCRMCount.setEnabled(true);
            } else {
                holder.etListCRMCount.setEnabled(false);
            }

            // Fires on both gaining and losing focus and stores the parsed field text as the
            // item's qty in the full list; text that is not a whole number is logged and leaves
            // qty as it was.
            holder.etListCRMCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    try {
                        chemistBookingList.get(res.pos).qty = Integer.parseInt(PubFun.isNULL(holder.etListCRMCount.getText().toString(), "0"));
                    } catch (NumberFormatException Ex) {
                        PubFun.writeLog("[AdapterChemistBookingList] *ERROR* IN $onFocusChange$ :: error = " + Ex.toString());
                    }
                }
            });
        } catch (Exception Ex) {
            PubFun.writeLog("[AdapterChemistBookingList] *ERROR* IN $onBindViewHolder$ :: error = " + Ex.toString());
        }
    }

    @Override
    public int getItemCount() {
        if (filterlist == null) {
            return 0;
        }
        return filterlist.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<clsCustomerMasterRes.clsCustomerMaster.clsItem> filteredList = new ArrayList<>();

                if (charSequence.length() == 0) {
                    filteredList.addAll(chemistBookingList);
                } else {
                    for (clsCustomerMasterRes.clsCustomerMaster.clsItem res : chemistBookingList) {
                        if (res._ItemCode.toLowerCase().contains(charSequence.toString().trim().toLowerCase()
                        ) || res._ItemName.toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                            filteredList.add(res);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the UI thread; swapping the shown list and calling notifyDataSetChanged
                // redraws every row, and the full list is left untouched.
                filterlist = (List<clsCustomerMasterRes.clsCustomerMaster.clsItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tvlistCRMItemCode, tvlistCRMItemName;
        EditText etListCRMCount;

        public Holder(View itemView) {
            super(itemView);
            this.tvlistCRMItemName = itemView.findViewById(R.id.tvlistCRMItemName);
            this.tvlistCRMItemCode = itemView.findViewById(R.id.tvlistCRMItemCode);
            this.etListCRMCount = itemView.findViewById(R.id.etListCRMCount);
        }
    }
}
