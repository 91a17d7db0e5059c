package com.talroto.anhoxsfa.adpter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.ActivityMain;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * AdapterSearchableList
 * this is used to show a searchable list of items
 */
public class AdapterSearchableList extends RecyclerView.Adapter<AdapterSearchableList.Holder> {

    /**
     * alCustList is the caller's list and filter() clears and refills it. alCustSearchList keeps
     * the full set.
     */
    ArrayList<clsSpinner> alCustList = new ArrayList<>();

    public ActivityMain _activity;

    /**
     * The listener is static, so it is shared by every instance, and setting it on one adapter
     * replaces it for all. It must be set before any row is clicked.
     */
    private static OnRecyclerViewItemClickListener mListener;

    // interface used to get selected item from list
    public interface OnRecyclerViewItemClickListener{
        void onItemClicked(String strNam, String strValue, int position);
    }

    // function used to set item click listener
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener mListener){
        AdapterSearchableList.mListener = mListener;
    }

    // constructor used to get/initialize dependent parameters
    public AdapterSearchableList(ArrayList<clsSpinner> alCustList, ActivityMain _activity) {
        this.alCustList = alCustList;
        // alCustSearchList is declared further down with an initializer. Field initializers run
        // before the constructor body, so it is already an empty list here.
        alCustSearchList.addAll(alCustList);
        this._activity = _activity;
    }

    // creates view for recycler view to display results and reference for all the component of view
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        try {
            View view = LayoutInflater.from(_activity).inflate(R.layout.list_searchable_list, viewGroup, false);
            return new Holder(view);
        }catch (Exception e){
            PubFun.writeLog("[AdapterSearchableList] *ERROR* IN $onCreateViewHolder$ :: error = " + e.toString());
            return null;
        }

    }

    // This method used to bind field by position of list
    @Override
    public void onBindViewHolder(@NonNull Holder holder,  final int position) {
        try {
            holder.tvlistSearchableName.setText(PubFun.isNULL(alCustList.get(position).getStrName(), "").trim());
            // The value is kept in the view's tag so the click handler can read both the name and
            // the value back from the TextView.
            holder.tvlistSearchableName.setTag(PubFun.isNULL(alCustList.get(position).getStrValue(), "").trim());

            // Set Click Listener in TextView Of Adapter
            holder.tvlistSearchableName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClicked(((TextView)view).getText().toString(), ((TextView)view).getTag().toString(), position);
                }
            });

        }catch(Exception e){
            PubFun.writeLog("[AdapterSearchableList] *ERROR* IN $onBindViewHolder$ :: error = "+ e.toString());
        }
    }

    // count of item list(used for recycler view which having list data)
    @Override
    public int getItemCount() {
        return (alCustList == null) ? 0 : alCustList.size();
    }


    // View of item bind in this class
    class Holder extends RecyclerView.ViewHolder{
        View view;
        TextView tvlistSearchableName;


        public Holder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
            tvlistSearchableName = itemView.findViewById(R.id.tvlistSearchableName);

            // Set Click Listener in TextView Of Adapter
            tvlistSearchableName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClicked(((TextView)view).getText().toString(), ((TextView)view).getTag().toString(), getAdapterPosition());
                }
            });
        }
    }

    // This list used as a search item by filter function
    ArrayList<clsSpinner> alCustSearchList = new ArrayList<>();

    // filters the list by item name
    public void filter(String strSearch) {

        try {
            strSearch = strSearch.toLowerCase(Locale.getDefault());
            alCustList.clear();

            // An empty query restores the full set.
            if (TextUtils.isEmpty(strSearch.toString())) {
                alCustList.addAll(alCustSearchList);
            } else {
                for (clsSpinner searchList : alCustSearchList) {
                    // Only the name is matched. A null name is treated as empty.
                    if (PubFun.isNULL(searchList.getStrName(), "").toLowerCase().contains(strSearch)) {
                        alCustList.add(searchList);
                    }
                }
            }
            notifyDataSetChanged();

        }catch(Exception e){
            e.printStackTrace();
            PubFun.writeLog("[AdapterSearchableList] *ERROR* IN $filter$ :: error = " + e.toString());
        }
    }

    // return the list of item
    public  ArrayList<clsSpinner> getList(){
        // Returns a copy of the full, unfiltered set, so changes made by the caller do not affect
        // searching.
        return (alCustSearchList != null) ? new ArrayList<clsSpinner>(alCustSearchList) : null;
    }

    // clear the list of item
    public void clearList(){
        // Only the shown list is cleared. The full set remains, so a later filter call fills the
        // list again.
        alCustList.clear();
        notifyDataSetChanged();
    }


}//end of class
