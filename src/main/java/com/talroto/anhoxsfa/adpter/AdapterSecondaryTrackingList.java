/*
 * Lists the items of a secondary sales tracking sheet, each with editable sell and closing
 * quantities, plus a search that narrows the rows. stSearchList is a copy of the item references
 * taken at construction and serves as the master list. trackingList is the caller's list, which
 * filter clears and refills from stSearchList. Each holder owns one TextWatcher per quantity
 * field. Binding points both watchers at the item's _position, and each keystroke writes the
 * parsed number back into that item of stSearchList. Each change to a sell quantity asks the
 * fragment to recompute its total, and getSecondaryTrackingList hands out the master list with all
 * edits.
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
import com.talroto.anhoxsfa.fragments.FragmentSecondaryTracking;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsSecondaryTrackingRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterSecondaryTrackingList extends RecyclerView.Adapter<AdapterSecondaryTrackingList.Holder> {
    /**
     * Master list of all items; edits are written here, and filter always rebuilds the visible
     * rows from it.
     */
    public List<clsSecondaryTrackingRes.clsSecondaryTracking> stSearchList = new ArrayList();
    /**
     * Rows on screen; this is the list object passed to the constructor, so filter changes the
     * caller's list too.
     */
    public List<clsSecondaryTrackingRes.clsSecondaryTracking> trackingList;
    ActivityMain activityMain;
    FragmentSecondaryTracking fragmentSecondaryTracking;

    public class Holder extends RecyclerView.ViewHolder {

        OnTextChangeListenerForSellQty textListenerForSellQty;
        OnTextChangeListenerForCloseQty textListenerForSlQty;

        EditText etListSecondaryTrackingClQty,etListSecondaryTrackingSellQty;
        TextView tvListSecondaryTrackingItemCode,tvListSecondaryTrackingItemName,tvListSecondaryTrackingItemPrice;

        /**
         * The watchers are created once per holder in onCreateViewHolder and stay attached for the
         * holder's life; onBindViewHolder only changes the index they write to.
         */
        public Holder(View view, final OnTextChangeListenerForSellQty sellqty, final OnTextChangeListenerForCloseQty slqty) {
            super(view);

            textListenerForSellQty = sellqty;
            textListenerForSlQty = slqty;

            etListSecondaryTrackingClQty = view.findViewById(R.id.etListSecondaryTrackingClQty);
            etListSecondaryTrackingSellQty = view.findViewById(R.id.etListSecondaryTrackingSellQty);

            tvListSecondaryTrackingItemCode = view.findViewById(R.id.tvListSecondaryTrackingItemCode);
            tvListSecondaryTrackingItemName = view.findViewById(R.id.tvListSecondaryTrackingItemName);
            tvListSecondaryTrackingItemPrice = view.findViewById(R.id.tvListSecondaryTrackingItemPrice);

            //Add TextWatcher
            etListSecondaryTrackingClQty.addTextChangedListener(textListenerForSlQty);
            etListSecondaryTrackingSellQty.addTextChangedListener(textListenerForSellQty);

            //Disable or Enable controls only from Read Mode :
            if(Config.isFromSecondaryTrackingReadMode){
                etListSecondaryTrackingSellQty.setEnabled(false);
                etListSecondaryTrackingClQty.setEnabled(false);
            }else{
                etListSecondaryTrackingSellQty.setEnabled(true);
                etListSecondaryTrackingClQty.setEnabled(true);
            }
        }
    }

    private class OnTextChangeListenerForSellQty implements TextWatcher
    {
        /**
         * Index into stSearchList, not an adapter position; it stays 0 until the first bind sets
         * it.
         */
        int position =0;
        public OnTextChangeListenerForSellQty() {
        }

        public void updatePosistionForSellQty(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Blank text stores 0; any other text is trimmed and parsed as an int. For example, "
            // 12 " sets _sellQty to 12, and "" sets it to 0.
            if (!s.toString().trim().equalsIgnoreCase("")) {
                stSearchList.get(position)._sellQty = Integer.parseInt(s.toString().trim());
            } else {
                stSearchList.get(position)._sellQty = 0;
            }

            //calculate total here
            fragmentSecondaryTracking.totalOfAmt();

        }

        @Override
        public void afterTextChanged(Editable s) { }
    }

    private class OnTextChangeListenerForCloseQty implements TextWatcher
    {
        int position =0;
        public OnTextChangeListenerForCloseQty() {

        }

        public void updatePosistionForSlQty(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same rule as for the sell quantity, but no total is recomputed for the closing
            // quantity.
            if (!s.toString().trim().equalsIgnoreCase("")) {
                stSearchList.get(position)._closeQty = Integer.parseInt(s.toString().trim());
            } else {
                stSearchList.get(position)._closeQty = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    }


    public AdapterSecondaryTrackingList(List<clsSecondaryTrackingRes.clsSecondaryTracking> trackingList, ActivityMain context,FragmentSecondaryTracking fragmentSecondaryTracking) {
        this.trackingList = trackingList;
        this.activityMain = context;
        // Copies the references into a separate list, so clearing trackingList in filter does not
        // empty the master list; the item objects themselves are shared.
        this.stSearchList.addAll(trackingList);
        this.fragmentSecondaryTracking = fragmentSecondaryTracking;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activityMain).inflate(R.layout.list_secondary_tracking, parent, false), new OnTextChangeListenerForSellQty(), new OnTextChangeListenerForCloseQty());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final clsSecondaryTrackingRes.clsSecondaryTracking stData = this.trackingList.get(position);

        try {
            // The indexes must be set before the setText calls below. setText fires onTextChanged,
            // and without this step the value would be written into the item from the holder's
            // previous bind.
            holder.textListenerForSellQty.updatePosistionForSellQty(stData._position);
            holder.textListenerForSlQty.updatePosistionForSlQty(stData._position);

            holder.tvListSecondaryTrackingItemName.setText(PubFun.isNULL(stData._itemName,"N/A"));
            holder.tvListSecondaryTrackingItemCode.setText(PubFun.isNULL(stData._itemCode, "N/A"));
            holder.tvListSecondaryTrackingItemPrice.setText(String.valueOf(stData._itemPrice));

            holder.etListSecondaryTrackingClQty.setVisibility(View.VISIBLE);

            //Sell Qty
            if(stData._sellQty>0){
                holder.etListSecondaryTrackingSellQty.setText(String.valueOf(stData._sellQty));
            }else{
                holder.etListSecondaryTrackingSellQty.setText("");
            }

            //Close Qty
            if(stData._closeQty>0){
                holder.etListSecondaryTrackingClQty.setText(String.valueOf(stData._closeQty));
            }else {
                holder.etListSecondaryTrackingClQty.setText("");
            }

        } catch (Exception error) {
            PubFun.writeLog("[AdapterSecondaryTrackingList] *ERROR* IN $onBindViewHolder$ :: error = " + error.toString());
        }
    }
    @Override
    public int getItemCount() {
        if (trackingList == null) {
            return 0;
        }
        return trackingList.size();
    }

    // Filter items
    public void filter(String charText) {
        // The query is trimmed and lowercased once, and a blank query restores every item.
        // Otherwise an item stays if the query is a substring of its name, code, sell quantity,
        // closing quantity or price as text. For example, "5" keeps an item whose sell quantity is
        // 15.
        charText = charText.trim().toLowerCase(Locale.getDefault());
        trackingList.clear();
        if (charText.trim().length() == 0) {
            trackingList.addAll(stSearchList);
        } else {
            for (clsSecondaryTrackingRes.clsSecondaryTracking st : stSearchList) {
                if (st._itemName.toLowerCase(Locale.getDefault()).contains(charText.toString().trim().toLowerCase()) || st._itemCode.toLowerCase(Locale.getDefault()).contains(charText.toString().trim().toLowerCase())
                        || String.valueOf(st._sellQty).toLowerCase(Locale.getDefault()).contains(charText.toString().trim().toLowerCase()) || String.valueOf(st._closeQty).toLowerCase(Locale.getDefault()).contains(charText.toString().trim().toLowerCase())
                        || String.valueOf(st._itemPrice).toLowerCase(Locale.getDefault()).contains(charText.toString().trim().toLowerCase())) {
                    trackingList.add(st);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder and its watchers are only reused for the
        // same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<clsSecondaryTrackingRes.clsSecondaryTracking> getSecondaryTrackingList() {
        // Returns the master list with every edit, whatever the current filter shows.
        return stSearchList;
    }
}
