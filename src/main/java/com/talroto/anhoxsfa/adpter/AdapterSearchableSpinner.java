/*
 * Supplies the views of a spinner over clsSpinner items. getView builds the collapsed title view
 * from spinner_title_item, and getDropDownView builds each drop-down row from spinner_item_row.
 * Both show the item's getStrName and read positions from the list passed to the constructor.
 */
package com.talroto.anhoxsfa.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import java.util.List;

public class AdapterSearchableSpinner extends ArrayAdapter<clsSpinner> {

    private List<clsSpinner> spinnerList ;
    LayoutInflater inflater;

    public AdapterSearchableSpinner(Context context, int resourceId,
                                    List<clsSpinner> objects) {
        super(context,resourceId,objects);


        try {
            this.spinnerList = objects;

            // If getting the inflater fails, the error is only logged and inflater stays null, so
            // both view methods below fall into their catch blocks.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch (Exception e){
            PubFun.writeLog("["+getClass().getSimpleName() +"] *ERROR* IN $AdapterSearchableSpinner$ :: error = " + e.toString());
        }
    }

    // used to return an View object used to show the items in drop down list
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        try{
            // A new row is inflated on every call; convertView is not reused.
            View row = inflater.inflate(R.layout.spinner_item_row, parent, false);
            AppCompatTextView txtspinItem = row.findViewById(R.id.txtspinItem);
            txtspinItem.setText(spinnerList.get(position).getStrName());
            return row;
        }catch (Exception e){
            PubFun.writeLog("["+getClass().getSimpleName() +"] *ERROR* IN $getDropDownView$ :: error " +e.toString());
            return null;
        }
    }

    // used to return a View used to show the item on-time or default selected item from drop down
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        try{
            row = inflater.inflate(R.layout.spinner_title_item, parent, false);
            AppCompatTextView txtHeaderName = row.findViewById(R.id.txtHeaderName);
            txtHeaderName.setText(spinnerList.get(position).getStrName());
        }catch (Exception e){
            PubFun.writeLog("["+getClass().getSimpleName() +"] *ERROR* IN $getView$ :: error = " + e.toString());
        }
        // Null if inflation failed; if only the name lookup failed, the inflated row is returned
        // with no text set.
        return row;
    }
}
