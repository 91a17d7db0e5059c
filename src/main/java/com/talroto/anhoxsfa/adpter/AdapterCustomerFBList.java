/*
 * Lists focus brands with a checkbox each, allows at most six checked rows at a time, and keeps a
 * shared select-all checkbox in step. fbList is the caller's list and is what the rows bind to.
 * filter clears and refills it in place from fbsearchlist, a snapshot of the starting rows. Each
 * check change is written both to the row in fbList and to the matching entry in
 * Config.alAddCusFBList. getSelectedFBList then replaces Config.alAddCusFBList with a new list of
 * the rows currently in fbList.
 */
package com.talroto.anhoxsfa.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCustFocusBrandListRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterCustomerFBList extends RecyclerView.Adapter<AdapterCustomerFBList.Holder> {

    List<clsCustFocusBrandListRes.clsCustFocusBrandList> fbList;
    /**
     * Holds the same row objects fbList had at construction. srcPos indexes into it.
     */
    List<clsCustFocusBrandListRes.clsCustFocusBrandList> fbsearchlist = new ArrayList<>();
    /**
     * Only its size is used. It grows by one per accepted check and shrinks by one per uncheck.
     */
    List<clsCustFocusBrandListRes.clsCustFocusBrandList> selectAllList = new ArrayList<>();
    ActivityMain activityMain;
    CheckBox cbSelectAll;


    public AdapterCustomerFBList(List<clsCustFocusBrandListRes.clsCustFocusBrandList> fbList, ActivityMain activityMain,CheckBox cbSelectAll) {
        this.fbList = fbList;
        this.fbsearchlist.addAll(fbList);
        this.activityMain = activityMain;
        this.cbSelectAll = cbSelectAll;
        Config.isFromAllCheck=true;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            View view = LayoutInflater.from(activityMain).inflate(R.layout.list_customer_focus_brand_list, parent, false);
            Holder holder = new Holder(view);
            return holder;
        } catch (Exception e) {
            PubFun.writeLog("[AdapterCustomerFBList] *ERROR* IN $onCreateViewHolder$ :: error = " + e.toString());
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final clsCustFocusBrandListRes.clsCustFocusBrandList focusBrandList = fbList.get(position);
        try {
            holder.tvCustFBCode.setText(PubFun.isNULL(focusBrandList.BrandCode, "N/A"));
            holder.tvCustFBName.setText(PubFun.isNULL(focusBrandList.BrandName, "N/A"));
            // Precondition: Config.alAddCusFBList is either fbList itself or a list aligned by
            // position with the initial rows kept in fbsearchlist. The initial check state is read
            // from it, not from fbList.
            final int srcPos = Config.alAddCusFBList == fbList ? position : fbsearchlist.indexOf(focusBrandList);
            holder.cbFBSelection.setOnCheckedChangeListener(null);
            // Config.alAddCusFBList must be non-null and hold at least srcPos + 1 entries, or this
            // throws and the catch logs it.
            holder.cbFBSelection.setChecked(Config.alAddCusFBList.get(srcPos).isFBCheck);
            holder.cbFBSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    fbList.get(position).isFBCheck = isChecked;

                    Config.alAddCusFBList.get(srcPos).isFBCheck = isChecked;

                    // Only rows in fbList are counted, so checked rows hidden by a filter do not
                    // count toward the limit.
                    int count = 0;
                    for (int i = 0; i < fbList.size(); i++) {
                        if (fbList.get(i).isFBCheck) {
                            count = count + 1;
                        }

                        // The test sits inside the loop, so it fires as soon as the seventh
                        // checked row is reached. With six rows checked, checking another makes
                        // count reach 7. That row is then unchecked in the view, in fbList and in
                        // Config.alAddCusFBList, a toast is shown, and getSelectAll is skipped.
                        if (count > 6) {
                            // The listener is detached while unchecking so this call does not
                            // re-enter onCheckedChanged.
                            holder.cbFBSelection.setOnCheckedChangeListener(null);
                            holder.cbFBSelection.setChecked(false);
                            // Reattaches this same listener, so later taps on the row are still
                            // handled.
                            holder.cbFBSelection.setOnCheckedChangeListener(this);
                            fbList.get(position).isFBCheck = false;
                            Config.alAddCusFBList.get(srcPos).isFBCheck = false;
                            Toast.makeText(activityMain, "You can select maximum 6 item", Toast.LENGTH_SHORT).show();
                            return;

                        }
                    }

                    // Runs after the cap check, only when the change was accepted.
                    getSelectAll(fbList.get(position), position);
                }
            });
        } catch (Exception e) {
            PubFun.writeLog("[AdapterCustomerFBList] *ERROR* IN $onBindViewHolder$ :: error = " + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return fbList.size();
    }

    private void getSelectAll(clsCustFocusBrandListRes.clsCustFocusBrandList custFocusBrandList, int position) {
        try {
            if (custFocusBrandList.isFBCheck) {
                selectAllList.add(custFocusBrandList);
                // Select-all is only turned on here; any uncheck turns it off in the else branch.
                if (isAllVisibleChecked()) {
                    Config.isFromAllCheck = false;
                    cbSelectAll.setChecked(true);

                }
            }
            else {
                    Config.isFromAllCheck = true;
                    cbSelectAll.setChecked(false);
                    // With an empty selectAllList this throws IndexOutOfBoundsException, which the
                    // catch logs after select-all has already been unchecked.
                    selectAllList.remove(selectAllList.size() - 1);

                    if (selectAllList.size() == 0)
                        selectAllList.clear();

            }
        } catch (Exception e) {
            PubFun.writeLog("[AdapterCustomerFBList] *ERROR* IN $getSelectAll$ :: error = " + e.toString());
        }
    }

    private boolean isAllVisibleChecked() {
        for (int i = 0; i < fbList.size(); i++) {
            if (!fbList.get(i).isFBCheck) return false;
        }
        // An empty fbList gives true, since no row fails the test.
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * An empty query, after lowercasing and trimming, restores every row from fbsearchlist and
     * recomputes select-all. Otherwise it keeps rows whose BrandCode or BrandName contains the
     * text, skipping null fields.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        fbList.clear();
        if (charText.trim().length() == 0) {
            fbList.addAll(fbsearchlist);

            // Turns select-all on for each checked row and stops at the first unchecked row,
            // turning it off there. For example, [checked, checked, unchecked] ends with it off,
            // and an empty list leaves it unchanged.
            for(int i=0; i<fbList.size(); i++){
                if (fbList.get(i).isFBCheck) {
                    Config.isFromAllCheck = false;
                    cbSelectAll.setChecked(true);
                }else {
                    Config.isFromAllCheck=true;
                    cbSelectAll.setChecked(false);
                    break;
                }
            }
        } else {
            for (clsCustFocusBrandListRes.clsCustFocusBrandList fbList : fbsearchlist) {
                if ((fbList.BrandCode != null && fbList.BrandCode.toLowerCase(Locale.getDefault()).contains(charText)) || (fbList.BrandName != null && fbList.BrandName.toLowerCase(Locale.getDefault()).contains(charText))) {
                    this.fbList.add(fbList);
                }
            }
        }

        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvCustFBCode, tvCustFBName;
        CheckBox cbFBSelection;
        LinearLayout llAddUpdateCustFBListParentLayout;


        public Holder(@NonNull View v) {
            super(v);
            tvCustFBCode = v.findViewById(R.id.tvListCustFBCode);
            tvCustFBName = v.findViewById(R.id.tvListCustFBName);
            cbFBSelection = v.findViewById(R.id.cbCustomerFBSelection);
            llAddUpdateCustFBListParentLayout = v.findViewById(R.id.llAddUpdateCustFBListParentLayout);
        }
    }

    public void getSelectedFBList() {
        // The new list holds the same row objects as the visible fbList but is a different list
        // object. onBindViewHolder therefore maps positions through fbsearchlist from then on.
        Config.alAddCusFBList = new ArrayList<>();
        Config.alAddCusFBList.addAll(fbList);
    }

}
