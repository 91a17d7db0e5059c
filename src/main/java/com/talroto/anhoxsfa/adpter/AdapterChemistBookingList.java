/*
 * Lists chemists with their code, name and last booking date, and starts order booking for a
 * chosen chemist. Before opening FragmentOrderBooking through activityMain.goNext, click handlers
 * write the chemist's code, name and a date into static Config fields. They also blank the stored
 * order header fields and clear the saved item list. Tapping the last-order date of a chemist that
 * has one opens read mode with the shown date; any other tap opens a new booking dated from
 * Config.SERVER_DATE. A search filter narrows the displayed list by name, code or raw last booking
 * date.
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
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterChemistBookingList extends RecyclerView.Adapter<AdapterChemistBookingList.Holder> implements Filterable {
    ActivityMain activityMain;
    /**
     * Full list the filter searches.
     */
    List<clsCustomerMasterRes.clsCustomerMaster> chemistBookingList;
    /**
     * List currently shown; it starts as the same object as chemistBookingList.
     */
    List<clsCustomerMasterRes.clsCustomerMaster>filterlist;

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListChemBookChemistCode;
        TextView tvListChemBookLastOrder;
        TextView tvListChemBookCustomerName;

        public Holder(@NonNull View view) {
            super(view);
            this.tvListChemBookChemistCode = view.findViewById(R.id.tvListChemistBookingChemistCode);
            this.tvListChemBookLastOrder = view.findViewById(R.id.tvListChemistBookingLastOrder);
            this.tvListChemBookCustomerName = view.findViewById(R.id.tvListChemistBookingCustomerName);
        }
    }

    public AdapterChemistBookingList(List<clsCustomerMasterRes.clsCustomerMaster> chemistList, ActivityMain activityMain) {
        this.chemistBookingList = chemistList;
        this.filterlist = chemistList;
        this.activityMain = activityMain;
    }

    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(this.activityMain).inflate(R.layout.list_chemist_booking, viewGroup, false));
    }

    public void onBindViewHolder(@NonNull final Holder holder, int i) {
       final clsCustomerMasterRes.clsCustomerMaster res = this.filterlist.get(i);
        try {
            holder.tvListChemBookChemistCode.setText("Ch. Code: " + PubFun.isNULL(res._CusCode, "N/A"));
            holder.tvListChemBookCustomerName.setText("Chemist Name: " + PubFun.isNULL(res._CusName, "N/A"));
            // Three cases for the date. A missing or empty value goes through PubFun.isNULL with
            // "N/A". A value without a T shows "N/A". Otherwise the part before the first T is
            // reformatted.
            if (res._LastChemistBookDt == null || res._LastChemistBookDt.isEmpty()) {
                holder.tvListChemBookLastOrder.setText(PubFun.isNULL(res._LastChemistBookDt, "N/A"));
            } else if (res._LastChemistBookDt.length() <= 0 || !res._LastChemistBookDt.contains("T")) {
                holder.tvListChemBookLastOrder.setText("N/A");
            } else {
                // Only the text before T is kept and converted from yyyy-MM-dd to dd-MM-yyyy, so a
                // value of the form yyyy-MM-dd, T, then a time shows as day-month-year. "N/A" is
                // passed as the fallback for the parse result.
                holder.tvListChemBookLastOrder.setText(PubFun.isNULL(PubFun.parseDate(res._LastChemistBookDt.substring(0, res._LastChemistBookDt.indexOf('T')).trim(), "yyyy-MM-dd", "dd-MM-yyyy"), "N/A"));
            }
            // The handler checks the stored date, not the displayed text, to choose between read
            // mode and a new booking.
            holder.tvListChemBookLastOrder.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (PubFun.isNULL(res._LastChemistBookDt, "").trim().length() > 0) {
                        Config.ChemistBookingChemistCode = PubFun.isNULL(res._CusCode, "N/A");
                        Config.ChemistBookingChemistName = PubFun.isNULL(res._CusName, "N/A");
                        // Uses the already formatted text from the row, so the booking screen gets
                        // dd-MM-yyyy or "N/A" rather than the stored value.
                        Config.ChemistBookingChemistDate = holder.tvListChemBookLastOrder.getText().toString();
                        Config.chemistOrderBooking._area = "";
                        Config.chemistOrderBooking._contactPerson = "";
                        Config.chemistOrderBooking._mobileNumber = "";
                        Config.chemistOrderBooking._orderRemarks = "";
                        // Read mode is set together with the chemist fields and the cleared items
                        // before navigating. The return keeps the new-booking path below from also
                        // running.
                        Config.isFromChemistBookingReadMode = true;
                        if (Config.alSaveOrderItemList != null) {
                            Config.alSaveOrderItemList.clear();
                        }
                        AdapterChemistBookingList.this.activityMain.goNext("FragmentOrderBooking", null);
                        return;
                    }
                    // With no last booking date, read mode is turned off and a new booking starts.
                    Config.isFromChemistBookingReadMode = false;
                    if (Config.alSaveOrderItemList != null) {
                        Config.alSaveOrderItemList.clear();
                    }
                    AdapterChemistBookingList.this.moveToChemistOrderBooking(res._CusCode, res._CusName, res._LastChemistBookDt);
                }
            });
            // Name and code taps always start a new booking, whatever the last booking date is.
            holder.tvListChemBookCustomerName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Config.isFromChemistBookingReadMode = false;
                    AdapterChemistBookingList.this.moveToChemistOrderBooking(res._CusCode, res._CusName, res._LastChemistBookDt);
                }
            });
            holder.tvListChemBookChemistCode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Config.isFromChemistBookingReadMode = false;
                    AdapterChemistBookingList.this.moveToChemistOrderBooking(res._CusCode, res._CusName, res._LastChemistBookDt);
                }
            });
        } catch (Exception ex) {
            PubFun.writeLog("[AdapterChemistBookingList] *ERROR* IN $onBindViewHolder$ :: error = " + ex.toString());
        }
    }

    /**
     * Prepares a fresh booking. The date comes from Config.SERVER_DATE converted from yyyy-MM-dd
     * to dd-MM-yyyy, and the order header fields and item list are reset so nothing from an
     * earlier order carries over. Read mode is left as the caller set it.
     */
    public void moveToChemistOrderBooking(String chemistcode, String chemistname, String lastorderdate) {
        Config.ChemistBookingChemistCode = PubFun.isNULL(chemistcode, "N/A");
        Config.ChemistBookingChemistName = PubFun.isNULL(chemistname, "N/A");
        Config.ChemistBookingChemistDate = PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy");
        Config.chemistOrderBooking._area = "";
        Config.chemistOrderBooking._contactPerson = "";
        Config.chemistOrderBooking._mobileNumber = "";
        Config.chemistOrderBooking._orderRemarks = "";
        if (Config.alSaveOrderItemList != null) {
            Config.alSaveOrderItemList.clear();
        }
        this.activityMain.goNext("FragmentOrderBooking", null);
    }

    public int getItemCount() {
        if (this.filterlist == null) {
            return 0;
        }
        return this.filterlist.size();
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                // This local list shadows the adapter field of the same name; the field is only
                // replaced in publishResults.
                List filterlist = new ArrayList<clsCustomerMasterRes.clsCustomerMaster>();
                if (charSequence.length() == 0) {
                    // An empty query copies every source row into a new list, so after any
                    // filtering the shown list is no longer the source object.
                    filterlist.addAll(chemistBookingList);
                } else {
                    for (clsCustomerMasterRes.clsCustomerMaster next : chemistBookingList) {
                        // The query is trimmed and lowercased. A row matches if its name, code or
                        // raw stored last booking date contains it. The date is searched in its
                        // stored yyyy-MM-dd form, so a date typed as shown in dd-MM-yyyy matches
                        // only where the two forms happen to overlap.
                        if (next._CusName.toLowerCase().contains(charSequence.toString().trim().toLowerCase()) || next._CusCode.toLowerCase().contains(charSequence.toString().trim().toLowerCase()) || PubFun.isNULL(next._LastChemistBookDt, "").toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                            filterlist.add(next);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filterlist;
                filterResults.count = filterlist.size();
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Inside the anonymous Filter this name refers to the adapter field, which is
                // replaced here on the UI thread before the refresh.
                filterlist = (List) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Every position is its own view type, so holders are only recycled for the same position.
     */
    public int getItemViewType(int i) {
        return i;
    }
}
