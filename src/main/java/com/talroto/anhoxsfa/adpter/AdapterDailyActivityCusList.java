/*
 * Shows customer rows (name, code and, on the daily-activity screen, a visited/total count) in a
 * RecyclerView, with a text filter over name and code. One adapter serves five host screens. Each
 * constructor stores just one host fragment, and binding and the click handler branch on which
 * fragment field is non-null. A tap first stores the customer in Config.clsCustomerMaster. Then,
 * depending on the host, it runs that host's once-per-day call check or resets Config flags, and
 * moves on through activityMain.goNext. The filter replaces filterlist, which drives both binding
 * and the item count, while list stays the full source.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.fragments.FragmentCRMDocList;
import com.talroto.anhoxsfa.fragments.FragmentCRMRegistration;
import com.talroto.anhoxsfa.fragments.FragmentDailyActivityCusList;
import com.talroto.anhoxsfa.fragments.FragmentUnPlanedCall;
import com.talroto.anhoxsfa.fragments.FragmentUpdateCustomer;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;

import java.util.ArrayList;
import java.util.List;

public class AdapterDailyActivityCusList extends RecyclerView.Adapter<AdapterDailyActivityCusList.Holder> implements Filterable {
    /**
     * Full source list, set only in the constructors; the filter always scans this one.
     */
    List<clsCustomerMasterRes.clsCustomerMaster> list;
    /**
     * Rows on screen; it starts as the same reference as list and is replaced by each published
     * filter result.
     */
    List<clsCustomerMasterRes.clsCustomerMaster> filterlist;
    ActivityMain activityMain;
    FragmentDailyActivityCusList fragmentDailyActivityCusList;
    /**
     * The field shares its type's name; in expressions such as
     * FragmentUnPlanedCall.isCusCallValidation the variable takes precedence over the type, so
     * those are instance calls on this field.
     */
    FragmentUnPlanedCall FragmentUnPlanedCall;
    FragmentUpdateCustomer fragmentUpdateCustomer;
    FragmentCRMRegistration fragmentCRMRegistration;
    FragmentCRMDocList fragmentCRMDocList;

    /**
     * Each constructor sets exactly one host field, leaving the others null; the click handler
     * tests them in a fixed order, starting with the unplanned-call host and then the
     * daily-activity host.
     */
    public AdapterDailyActivityCusList(List<clsCustomerMasterRes.clsCustomerMaster> list, ActivityMain activityMain, FragmentDailyActivityCusList fragmentDailyActivityCusList) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.fragmentDailyActivityCusList = fragmentDailyActivityCusList;
    }

    public AdapterDailyActivityCusList(List<clsCustomerMasterRes.clsCustomerMaster> list, ActivityMain activityMain, FragmentUnPlanedCall FragmentUnPlanedCall) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.FragmentUnPlanedCall = FragmentUnPlanedCall;
    }

    public AdapterDailyActivityCusList(List<clsCustomerMasterRes.clsCustomerMaster> list, ActivityMain activityMain, FragmentUpdateCustomer fragmentUpdateCustomer) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.fragmentUpdateCustomer = fragmentUpdateCustomer;
    }

    public AdapterDailyActivityCusList(List<clsCustomerMasterRes.clsCustomerMaster> list, ActivityMain activityMain, FragmentCRMRegistration fragmentCRMRegistration) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.fragmentCRMRegistration = fragmentCRMRegistration;
    }
    public AdapterDailyActivityCusList(List<clsCustomerMasterRes.clsCustomerMaster> list, ActivityMain activityMain, FragmentCRMDocList fragmentCRMDocList) {
        this.list = list;
        this.filterlist = list;
        this.activityMain = activityMain;
        this.fragmentCRMDocList = fragmentCRMDocList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the global Config context; attachToRoot is false because RecyclerView
        // adds the row view itself.
        View view = LayoutInflater.from(Config.globalContext).inflate(R.layout.list_daily_activity_cus_list, parent, false);
        return new AdapterDailyActivityCusList.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position indexes filterlist, so after filtering it is not the row's index in list.
        clsCustomerMasterRes.clsCustomerMaster res = filterlist.get(position);
        holder.tvListDaliyActivityCusName.setText(PubFun.isNULL(res._CusName, "N/A"));
        holder.tvListDaliyActivityCusCode.setText(PubFun.isNULL(res._CusCode, "N/A"));

        if (fragmentDailyActivityCusList != null) {
            // Missing counts fall back to "0"; for example, visited null and total "5" show as
            // "0/5".
            holder.tvListDaliyActivityVisitVsVisited.setText(PubFun.isNULL(res._VisitedCount, "0") + "/" + PubFun.isNULL(res._TotalCount, "0"));
        } else {
            // The host never changes for an adapter, so a row hidden here never needs to be shown
            // again.
            holder.tvListDaliyActivityVisitVsVisited.setVisibility(View.GONE);
        }

        holder.llListDaliyActivityCusList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before any check, so the selected customer is set even when the call is
                // then refused.
                Config.clsCustomerMaster = res;
                if (FragmentUnPlanedCall != null) {
                    // A false result means this customer cannot be called again today, and a toast
                    // is shown instead of loading the visit data.
                    if (FragmentUnPlanedCall.isCusCallValidation(res._CusCode)) {

                        FragmentUnPlanedCall.getLastMeetingAndVisitedCount_HRMS();

                    } else {
                        Toast.makeText(activityMain, "You can't call this same customer again for today", Toast.LENGTH_SHORT).show();
                    }
                } else if (fragmentDailyActivityCusList != null) {
                    if (fragmentDailyActivityCusList.isCusCallValidation(res._CusCode)) {
                        // When validation() fails, the adapter shows nothing itself and no
                        // navigation happens.
                        if (fragmentDailyActivityCusList.validation()) {
                            // The flag is cleared before the date is set and the next screen
                            // opens, marking this as a planned call.
                            Config.isComeFromUnplanedCall = false;
                            fragmentDailyActivityCusList.setDateForDailyActivity();
                            activityMain.goNext("FragmentDailyActivity", null);
                        }
                    } else {
                        Toast.makeText(activityMain, "You can't call this same customer again for today", Toast.LENGTH_SHORT).show();
                    }
                } else if (fragmentUpdateCustomer != null) {
                    // Nulls the cached address and feedback lists and sets the flags that mark
                    // entry from the customer-update menu; all of this is done before the next
                    // screen opens.
                    Config.alCustomerAddress = null;
                    Config.alAddCusFBList = null;
                    Config.arryCustAdd = null;
                    Config.isComeFromCusUpdate = true;
                    Config.isComeFromUpdateCusMenu = true;
                    Config.isComeFromCusAddress = false;
                    activityMain.goNext("FragmentAddUpdateCustomer", null);
                } else if (fragmentCRMRegistration != null) {
                    activityMain.goNext("FragmentCrmProductRegistration", null);
                }
                else if (fragmentCRMDocList != null) {
                    activityMain.goNext("FragmentCRM", null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter does not fail before data arrives.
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
                List<clsCustomerMasterRes.clsCustomerMaster> alNewItemList = new ArrayList<>();
                if (charSequence.length() == 0) {
                    // An empty query returns list itself, the same reference, not a copy.
                    alNewItemList = list;
                } else {
                    for (clsCustomerMasterRes.clsCustomerMaster customerMaster : list) {
                        // Case-insensitive substring match on name or code, skipping null fields;
                        // for example, "ab" matches name "Abc Traders" or code "XAB1".
                        if ((customerMaster._CusName != null && customerMaster._CusName.toLowerCase().contains(charSequence.toString().toLowerCase())) ||
                                (customerMaster._CusCode != null && customerMaster._CusCode.toLowerCase().contains(charSequence.toString().toLowerCase()))) {
                            alNewItemList.add(customerMaster);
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
                // Runs on the main thread; swapping the reference and calling notifyDataSetChanged
                // redraws every row from the new list.
                filterlist = (List<clsCustomerMasterRes.clsCustomerMaster>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so the same customer gets a different id after
        // filtering.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so RecyclerView only reuses a holder for the
        // same position index.
        return position;
    }

    /**
     * Caches the row's views, looked up once when the holder is created.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvListDaliyActivityCusName, tvListDaliyActivityCusCode, tvListDaliyActivityVisitVsVisited;
        LinearLayout llListDaliyActivityCusList;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvListDaliyActivityCusName = itemView.findViewById(R.id.tvListDaliyActivityCusName);
            tvListDaliyActivityCusCode = itemView.findViewById(R.id.tvListDaliyActivityCusCode);
            tvListDaliyActivityVisitVsVisited = itemView.findViewById(R.id.tvListDaliyActivityVisitVsVisited);
            llListDaliyActivityCusList = itemView.findViewById(R.id.llListDaliyActivityCusList);
        }
    }
}
