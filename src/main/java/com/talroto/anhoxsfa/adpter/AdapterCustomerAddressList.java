/*
 * Shows customer addresses in a RecyclerView and lets the user narrow them with a text filter.
 * addressList keeps the full set, while filterlist is what the adapter binds and counts. Both
 * start as the same list, and publishResults later points filterlist at the filter's output.
 * Tapping a row stores that address and its position in Config, calls tempSaveData on the owning
 * fragment, and then navigates to the address details screen.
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
import com.talroto.anhoxsfa.fragments.FragmentAddUpdateCustomer;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelrequest.clsCustomerAddressRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterCustomerAddressList extends RecyclerView.Adapter<AdapterCustomerAddressList.Holder> implements Filterable{

    /**
     * addressList is only read and never changed here; filterlist supplies the indexes that the
     * rows use.
     */
    List<clsCustomerAddressRes> addressList,filterlist;
    ActivityMain activityMain;
    FragmentAddUpdateCustomer fragAddUpdateCust;

    public AdapterCustomerAddressList(List<clsCustomerAddressRes> addressList, ActivityMain activityMain, FragmentAddUpdateCustomer fragAddUpdateCust) {
            this.addressList = addressList;
        this.filterlist = addressList;
            this.activityMain = activityMain;
            this.fragAddUpdateCust = fragAddUpdateCust;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activityMain).inflate(R.layout.list_customer_address_list, parent, false);
        Holder holder = new Holder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final clsCustomerAddressRes res = filterlist.get(position);

        holder.tvCustAddressName.setText(PubFun.isNULL(res.Add1,"N/A"));
        holder.tvCustAddressCode.setText(PubFun.isNULL(res.Code,"N/A"));

        holder.llAddUpdateCustAddressListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.clsCustomerAddressRes = res;
                // position is the index in filterlist, so it equals the index in addressList only
                // while no filter text is active.
                Config.pos = position;
                fragAddUpdateCust.tempSaveData();
                activityMain.goNext("FragmentCustomerAddAddressDetails", null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // filterlist is null when the constructor was given a null list, and the count is then 0
        // instead of throwing.
        if (filterlist == null)
            return 0;
        return filterlist.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the row positions in filterlist.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position and creates one for each new position.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvCustAddressCode, tvCustAddressName;
        LinearLayout llAddUpdateCustAddressListItem;

        public Holder(View v) {
            super(v);
            tvCustAddressCode = v.findViewById(R.id.tvListCustAddressCode);
            tvCustAddressName = v.findViewById(R.id.tvListCustAddressName);
            llAddUpdateCustAddressListItem = v.findViewById(R.id.llAddUpdateCustAddressListItem);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<clsCustomerAddressRes> filterList = new ArrayList<>();
                if (charSequence.length() == 0) {
                    // An empty query returns addressList itself, not a copy, so filterlist becomes
                    // the full list again.
                    filterList = addressList;
                } else {
                    for (clsCustomerAddressRes address : addressList) {
                        // Case-insensitive substring test on Add1 or Code, using the default
                        // locale. For example, "ma" matches an Add1 of "Main Street" and also a
                        // Code of "MA01".
                        if (PubFun.isNULL(address.Add1, "").toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                PubFun.isNULL(address.Code, "").toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filterList.add(address);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filterList;
                results.count = filterList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the bound list and redraws every row. addressList is left untouched, so
                // later queries still search the full set.
                filterlist = (List<clsCustomerAddressRes>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
