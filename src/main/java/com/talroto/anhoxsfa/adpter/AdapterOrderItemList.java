/*
 * Shows order items, each with an editable quantity, and keeps a running total in a TextView owned
 * by the caller. orderItemList is the caller's list and holds the rows on screen. oiSearchList is
 * a copy of its references made once in the constructor, and it serves as the full list for
 * filtering, quantity writes, the total and getOrderItemList. Both lists hold the same item
 * objects, so quantities typed while a filter is active are kept when the filter changes. Each
 * holder owns one OnTextChangeListener, which is pointed at the holder's current item on every
 * bind.
 */
package com.talroto.anhoxsfa.adpter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsOrderItemRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterOrderItemList extends RecyclerView.Adapter<AdapterOrderItemList.Holder> {

    ActivityMain activityMain;
    TextView tvFragOrderItemQty;
    List<clsOrderItemRes.clsOrderItem> orderItemList;
    /**
     * Full item set; it is never filtered, so it is what totals are summed from and what
     * getOrderItemList returns.
     */
    List<clsOrderItemRes.clsOrderItem> oiSearchList = new ArrayList<>();

    public AdapterOrderItemList(List<clsOrderItemRes.clsOrderItem> orderItemList, ActivityMain activityMain, TextView tvFragOrderItemQty) {
        this.activityMain = activityMain;
        this.tvFragOrderItemQty = tvFragOrderItemQty;
        this.orderItemList = orderItemList;
        // Only references are copied, so an edit to an item shows up through both lists.
        oiSearchList.addAll(orderItemList);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(activityMain).inflate(R.layout.list_order_item, parent, false);
        return new Holder(view, new OnTextChangeListener());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        final clsOrderItemRes.clsOrderItem orderItem = orderItemList.get(i);
        try {
            // The listener must be repointed before the setText below, because setText fires
            // onTextChanged and would otherwise write this item's quantity into the previous
            // item's slot. _position is used as an index into oiSearchList, so it must equal the
            // item's place in the full list.
            holder.textListener.updatePosistion(orderItem._position);
            holder.tvListOrderItemItemCode.setText(PubFun.isNULL(orderItem._itemCode, "N/A"));
            holder.tvListOrderItemItemName.setText(PubFun.isNULL(orderItem._itemName, "N/A"));
            holder.tvListOrderItemScheme.setText(PubFun.isNULL(orderItem._itemScheme, "N/A"));
            // A quantity of "0" is shown as an empty field, which the listener then stores back as
            // "0". A quantity that does not parse throws here and is only logged.
            if (Integer.parseInt(orderItem._itemQty) > 0) {
                holder.etFragOrderItemQty.setText(orderItem._itemQty);
            } else
                holder.etFragOrderItemQty.setText("");

        } catch (Exception e) {
            PubFun.writeLog("[AdapterOrderItemList] *ERROR* IN $onBindViewHolder$ :: error = " + e.toString());
        }
    }

    /**
     * Rebuilds orderItemList in place from oiSearchList. An empty or blank query restores every
     * item; any other query keeps the items whose name, code or scheme contains it, ignoring case.
     */
    public void filter(String strSearch) {
        strSearch = strSearch.trim().toLowerCase(Locale.getDefault());
        // Clearing also empties the caller's list, since orderItemList is that same object.
        orderItemList.clear();
        if (strSearch.trim().length() == 0) {
            orderItemList.addAll(oiSearchList);
        } else {
            for (clsOrderItemRes.clsOrderItem orderItem : oiSearchList) {
                // A null name, code or scheme never matches.
                if (containsSearch(orderItem._itemName, strSearch) ||
                        containsSearch(orderItem._itemCode, strSearch) ||
                        containsSearch(orderItem._itemScheme, strSearch)
                ) {
                    orderItemList.add(orderItem);
                }
            }
        }
        notifyDataSetChanged();
    }

    private static boolean containsSearch(String value, String strSearch) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(strSearch);
    }

    @Override
    public int getItemCount() {
        if (orderItemList == null) {
            return 0;
        } else {
            return orderItemList.size();
        }
    }

    private class OnTextChangeListener implements TextWatcher {

        int position = 0;

        public void updatePosistion(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().trim().equalsIgnoreCase("")) {
                // Writes into the full list by position, so the edit lands on the right item even
                // while a filter hides others; a blank field is stored as "0".
                oiSearchList.get(position)._itemQty = s.toString().trim();
            } else
                oiSearchList.get(position)._itemQty = "0";

            // The total is recomputed on every keystroke so the label stays in step with the
            // fields.
            setTotalQuantity();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvListOrderItemItemCode, tvListOrderItemItemName, tvListOrderItemScheme;
        EditText etFragOrderItemQty;
        OnTextChangeListener textListener;

        public Holder(@NonNull View itemView, OnTextChangeListener textListener) {
            super(itemView);
            this.textListener = textListener;
            tvListOrderItemItemCode = itemView.findViewById(R.id.tvListOrderItemItemCode);
            tvListOrderItemItemName = itemView.findViewById(R.id.tvListOrderItemItemName);
            tvListOrderItemScheme = itemView.findViewById(R.id.tvListOrderItemScheme);
            etFragOrderItemQty = itemView.findViewById(R.id.etFragOrderItemQty);
            // Added once per holder; the same listener stays attached for the holder's lifetime
            // and only its position changes.
            etFragOrderItemQty.addTextChangedListener(textListener);
            // The read-mode flag is read when the holder is created, so changing it later only
            // affects holders created afterwards.
            if (Config.isFromChemistBookingReadMode) {
                tvListOrderItemItemCode.setEnabled(false);
                tvListOrderItemItemName.setEnabled(false);
                tvListOrderItemScheme.setEnabled(false);
                etFragOrderItemQty.setEnabled(false);
                etFragOrderItemQty.setEnabled(false);
            } else {
                tvListOrderItemItemCode.setEnabled(true);
                tvListOrderItemItemName.setEnabled(true);
                tvListOrderItemScheme.setEnabled(true);
                etFragOrderItemQty.setEnabled(true);
                etFragOrderItemQty.setEnabled(true);

            }

        }
    }

    public void setTotalQuantity() {
        int totalQty = 0;
        if (oiSearchList.size() > 0) {
            for (int i = 0; i < oiSearchList.size(); i++) {
                // Every _itemQty must parse as an integer. For example, "2", "0" and "5" give a
                // total of 7, while a value that does not parse throws NumberFormatException.
                totalQty = totalQty + Integer.parseInt(oiSearchList.get(i)._itemQty);
            }
        }
        tvFragOrderItemQty.setText(String.valueOf(totalQty));
    }

    public List<clsOrderItemRes.clsOrderItem> getOrderItemList() {
        // Returns the live full list, not a copy, including items hidden by the current filter.
        return oiSearchList;
    }
}
