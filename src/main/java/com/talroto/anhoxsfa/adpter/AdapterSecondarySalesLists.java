/*
 * Shows stockist rows with customer code, name and last secondary-sale date in a searchable
 * RecyclerView, and sends taps to the secondary sales tracking screen. The constructor points
 * filterlist and secondarySalesList at the same list. getFilter later replaces filterlist with a
 * new filtered list, while secondarySalesList stays the full source. Binding reads from
 * filterlist, so positions always refer to the rows currently shown. Each tap first writes the
 * chosen stockist's code, name, date and the read-mode flag into static Config fields, then calls
 * activityMain.goNext, so those fields are set before navigation.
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
import com.talroto.anhoxsfa.fragments.FragmentSecondarySales;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes.clsCustomerMaster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdapterSecondarySalesLists extends RecyclerView.Adapter<AdapterSecondarySalesLists.Holder> implements Filterable {

    /**
     * Rows currently shown; getItemCount and onBindViewHolder read this list, and publishResults
     * replaces it.
     */
    List<clsCustomerMaster> filterlist;
    ActivityMain activityMain;
    FragmentSecondarySales fragSecondarySales;
    /**
     * Full unfiltered list; performFiltering always searches this one, so clearing the search
     * brings every row back.
     */
    List<clsCustomerMaster> secondarySalesList;

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListSecondarySalesLastSecondary,tvListSecondarySalesStockiestCode,tvListSecondarySalesStockiestName;

        public Holder(View view) {
            super(view);
            tvListSecondarySalesStockiestCode = view.findViewById(R.id.tvListSecondarySalesStockiestCode);
            tvListSecondarySalesLastSecondary = view.findViewById(R.id.tvListSecondarySalesLastSecondary);
            tvListSecondarySalesStockiestName = view.findViewById(R.id.tvListSecondarySalesStockiestName);
        }
    }

    public AdapterSecondarySalesLists(List<clsCustomerMaster> secondarySalesList,ActivityMain activityMain,FragmentSecondarySales fragSecondarySales) {
        this.secondarySalesList = secondarySalesList;
        // Both fields share one list object until the first filter result is published.
        this.filterlist = secondarySalesList;
        this.activityMain = activityMain;
        this.fragSecondarySales = fragSecondarySales;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activityMain).inflate(R.layout.list_secondary_sales, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // Captured as final so the click listeners below act on the customer of this bind; the
        // listeners are set again on every bind because holders are reused.
        final clsCustomerMaster customer = filterlist.get(position);

        try {
            //Stockiest Code :
            holder.tvListSecondarySalesStockiestCode.setText("St. Code: " + PubFun.isNULL(customer._CusCode,"N/A"));

            //Stockiest Name :
            holder.tvListSecondarySalesStockiestName.setText("Stockiest Name: " + PubFun.isNULL(customer._CusName,"N/A"));

            //Last Secondary :

            if (!customer._LastSecondaryDt.equalsIgnoreCase("")) {
                //convert the date part before 'T' from ("yyyy-MM-dd") to ("dd-MM-yyyy")
                if (customer._LastSecondaryDt.trim().length() > 0 && customer._LastSecondaryDt.trim().contains("T")) {
                    // Everything from the 'T' on, such as a time part, is dropped, and only the
                    // date before it is reformatted.
                    int end_position = customer._LastSecondaryDt.indexOf('T');
                    String earlier_format = customer._LastSecondaryDt.substring(0, end_position).trim();
                    String later_format = PubFun.parseDate(earlier_format, "yyyy-MM-dd", "dd-MM-yyyy");
                    holder.tvListSecondarySalesLastSecondary.setText(PubFun.isNULL(later_format,"N/A"));
                } else {
                    holder.tvListSecondarySalesLastSecondary.setText("N/A");
                }
            } else {
                holder.tvListSecondarySalesLastSecondary.setText(PubFun.isNULL(customer._LastSecondaryDt,"N/A"));
            }

            //last secondary date (read mode when a date exists, otherwise new entry)
            holder.tvListSecondarySalesLastSecondary.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A non-blank last date opens tracking in read mode for that date; a blank one
                    // falls through to a new entry with the blank date.
                    if (customer._LastSecondaryDt.trim().length() > 0) {
                        Config.SecondarySalesTrackingStockiestCode = PubFun.isNULL(customer._CusCode,"N/A");
                        Config.SecondarySalesTrackingStockiestName = PubFun.isNULL(customer._CusName,"N/A");
                        Config.SecondarySalesTrackingStockiestDate = customer._LastSecondaryDt;
                        Config.isFromSecondaryTrackingReadMode = true;

                        // The second argument is null, so the tracking screen gets its values only
                        // through the Config fields set above.
                        activityMain.goNext("FragmentSecondarySalesTracking", null);

                    } else
                    {
                        Config.isFromSecondaryTrackingReadMode = false;
                        moveToSecondarySalesTrackingForNew(customer._CusCode,customer._CusName,customer._LastSecondaryDt);
                    }
                }
            });

            //Secondary Sales Tracking First Column
            holder.tvListSecondarySalesStockiestCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Code and name taps always start a new entry, even when a last date exists;
                    // only the date column leads to read mode.
                    Config.isFromSecondaryTrackingReadMode = false;
                    moveToSecondarySalesTrackingForNew(customer._CusCode,customer._CusName,customer._LastSecondaryDt);
                }
            });

            //Secondary Sales Tracking Second Column
            holder.tvListSecondarySalesStockiestName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Config.isFromSecondaryTrackingReadMode = false;
                    moveToSecondarySalesTrackingForNew(customer._CusCode,customer._CusName,customer._LastSecondaryDt);
                }
            });


        }
        catch(Exception error)
        {
            // Any exception while binding is only logged, so the row keeps whatever text and
            // listeners this reused holder already had.
            PubFun.writeLog("[AdapterSecondarySalesList] *ERROR* IN $onBindViewHolder$ :: error = " + error.toString());
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an item's id changes when the filter changes the rows.
        return i;
    }

    @Override
    public int getItemCount() {
        if (filterlist == null) {
            return 0;
        }
        return filterlist.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List list=new ArrayList();
                // A blank or all-space query copies every customer. Otherwise the query is
                // trimmed, lowercased and matched as a substring of the code or name. For example,
                // " ab " keeps a customer with code "AB12", because the lowercase code contains
                // "ab".
                if(charSequence.toString().trim().length()==0)
                {
                    list.addAll(secondarySalesList);
                }else {
                    Iterator it=secondarySalesList.iterator();
                    while (it.hasNext())
                    {
                        clsCustomerMaster cmr=(clsCustomerMaster)it.next();
                        if (cmr._CusCode.toLowerCase().contains(charSequence.toString().trim().toLowerCase())
                                ||cmr._CusName.toLowerCase().contains(charSequence.toString().trim().toLowerCase()))
                        {
                            list.add(cmr);
                        }
                    }
                }
                FilterResults filterResults=new FilterResults();
                filterResults.values=list;
                filterResults.count=list.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list replaces filterlist outright and secondarySalesList is left as
                // it was; notifyDataSetChanged then rebinds every visible row.
                filterlist= (List) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Stores the code and name, with "N/A" for a null value, and passes the date on as given. It
     * then clears read mode and opens the tracking screen.
     */
    public void moveToSecondarySalesTrackingForNew(String stockiestcode,String stockiestname,String secondarydate)
    {
        Config.SecondarySalesTrackingStockiestCode = PubFun.isNULL(stockiestcode,"N/A");
        Config.SecondarySalesTrackingStockiestName = PubFun.isNULL(stockiestname,"N/A");
        Config.SecondarySalesTrackingStockiestDate = secondarydate;

        // Callers clear this flag before calling, but setting it here keeps new-entry mode for any
        // caller.
        Config.isFromSecondaryTrackingReadMode = false;

        activityMain.goNext("FragmentSecondarySalesTracking", null);
    }
}
