/*
 * Lists CRM products as rows with code, name and a selection checkbox, with search over code and
 * name. chemistBookingList holds every product and filterlist the shown subset; both are public
 * and begin as the same list. Each product's pos indexes the full list, so ticking a box in a
 * filtered view sets isSelect on the matching entry of the full list. Callers can read the
 * selection from that list after the user is done.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCRMProductRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterCRMProductList extends RecyclerView.Adapter<AdapterCRMProductList.Holder> implements Filterable {

    /**
     * Shown subset, replaced by publishResults; bound positions index this list.
     */
    public List<clsCRMProductRes.clsCRMProduct> filterlist;
    public List<clsCRMProductRes.clsCRMProduct> chemistBookingList;
    ActivityMain activityMain;

    /**
     * The list is kept by reference, so isSelect changes are visible in the caller's list.
     */
    public AdapterCRMProductList(List<clsCRMProductRes.clsCRMProduct> crmList, ActivityMain context) {
        this.chemistBookingList = crmList;
        this.filterlist = this.chemistBookingList;
        this.activityMain = context;
    }

    @Override
    public AdapterCRMProductList.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activityMain);
        View listItem = layoutInflater.inflate(R.layout.list_crm_product_items, parent, false);
        AdapterCRMProductList.Holder vh = new AdapterCRMProductList.Holder(listItem);
        return vh;
    }


    @Override
    public void onBindViewHolder(final AdapterCRMProductList.Holder holder, final int position) {
        final clsCRMProductRes.clsCRMProduct res = filterlist.get(position);
        try {
            // Detaches the listener left by the previous bind before restoring the checkbox;
            // otherwise setChecked would fire that old listener and write this state into the
            // product the holder showed before.
            holder.cbListCRMProduct.setOnCheckedChangeListener(null);
            // Checked state comes from the full list via res.pos, which must be the product's
            // index in chemistBookingList.
            holder.cbListCRMProduct.setChecked(chemistBookingList.get(res.pos).isSelect);
            holder.tvlistCRMProductItemCode.setText(PubFun.isNULL(res.ITEMCODE, "N/A"));
            holder.tvlistCRMProductItemName.setText(PubFun.isNULL(res.ITEMNAME, "N/A"));

            holder.cbListCRMProduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecking) {
                    // Writes straight into the full list; no notify is needed because the checkbox
                    // already shows the new state.
                    chemistBookingList.get(res.pos).isSelect = isChecking;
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
        // Every position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<clsCRMProductRes.clsCRMProduct> filteredList = new ArrayList<>();

                if (charSequence.length() == 0) {
                    filteredList.addAll(chemistBookingList);
                } else {
                    for (clsCRMProductRes.clsCRMProduct res : chemistBookingList) {
                        if ((res.ITEMCODE != null && res.ITEMCODE.toLowerCase().contains(charSequence.toString().trim().toLowerCase())
                        ) || (res.ITEMNAME != null && res.ITEMNAME.toLowerCase().contains(charSequence.toString().trim().toLowerCase()))) {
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

                // Runs on the UI thread; replaces only the shown list and redraws all rows.
                filterlist = (List<clsCRMProductRes.clsCRMProduct>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tvlistCRMProductItemCode, tvlistCRMProductItemName;
        CheckBox cbListCRMProduct;
        LinearLayout lllistCRMProductItemList;

        public Holder(View itemView) {
            super(itemView);
            this.tvlistCRMProductItemName = itemView.findViewById(R.id.tvlistCRMProductItemName);
            this.tvlistCRMProductItemCode = itemView.findViewById(R.id.tvlistCRMProductItemCode);
            this.cbListCRMProduct = itemView.findViewById(R.id.cbListCRMProduct);
            this.lllistCRMProductItemList = itemView.findViewById(R.id.lllistCRMProductItemList);
        }
    }
}
