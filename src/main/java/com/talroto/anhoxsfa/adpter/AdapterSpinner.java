/*
 * Spinner adapter that shows clsSpinner names in one row layout and, in the open drop-down, marks
 * the item selected for that spinner. The constructor's name argument identifies the spinner and
 * picks which static Config position to compare against. The matching row's marker view takes that
 * item's own color. The font is loaded from the app assets through Config.globalContext when the
 * adapter is created, so that context has to be set first. getView and getDropDownView store the
 * views they find in shared fields, which setSelectionColor then uses.
 */
package com.talroto.anhoxsfa.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import java.util.ArrayList;

public class AdapterSpinner extends BaseAdapter
{
    private ArrayList<clsSpinner> sqlTableNameNavItems;
    private Context context;
    private TextView txtSQLTableName;
    private TextView txtSQLTableSelected;
    private LinearLayout mainLayout;
    private String strSpinnerName;

    /**
     * Loaded once per adapter instance, in a field initializer that runs before the constructor
     * body.
     */
    Typeface typeface = Typeface.createFromAsset(Config.globalContext.getAssets(), "fonts/WorkSans-Medium.ttf");

    public AdapterSpinner(Context context, ArrayList<clsSpinner> sqlTableNameNavItems, String strSpinnerNamev)
    {
        this.sqlTableNameNavItems = sqlTableNameNavItems;
        this.context = context;
        this.strSpinnerName = strSpinnerNamev;
    }

    @Override
    public int getCount() {
        return sqlTableNameNavItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return sqlTableNameNavItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            LayoutInflater mInflater =  null;
            // A recycled convertView is reused as it is; only a null one is inflated, with no
            // parent.
            if (convertView == null)
            {
                mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.list_spinner, null);
            }
            txtSQLTableName = convertView.findViewById(R.id.txtSpinnerName);
            txtSQLTableSelected = convertView.findViewById(R.id.txtSpinnerSelected);
            // Only the closed spinner view gets the custom font; getDropDownView does not set it.
            txtSQLTableName.setTypeface(typeface);
            txtSQLTableSelected.setTypeface(typeface);
            mainLayout = convertView.findViewById(R.id.MainLayout);

            txtSQLTableName.setText(sqlTableNameNavItems.get(position).getStrName());

            // Reset to transparent on each call because a recycled row may still carry a highlight
            // color.
            txtSQLTableSelected.setBackgroundColor(Color.TRANSPARENT);
            return convertView;
        }
        catch(Exception error)
        {
            PubFun.writeLog("[AdapterSpinner] *ERROR* IN $getView$ :: error = " + error.toString());
            // After logging, null is returned to the spinner in place of a view.
            return null;
        }
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            LayoutInflater mInflater =  null;
            if (convertView == null)
            {
                mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.list_spinner, null);
            }


            txtSQLTableName = convertView.findViewById(R.id.txtSpinnerName);
            txtSQLTableSelected = convertView.findViewById(R.id.txtSpinnerSelected);
            mainLayout = convertView.findViewById(R.id.MainLayout);

            txtSQLTableName.setText(sqlTableNameNavItems.get(position).getStrName());

            txtSQLTableSelected.setBackgroundColor(Color.TRANSPARENT);

            // Picks the Config position for this spinner, and an unknown name matches no case and
            // leaves every row transparent. For example, with the name "spState" and
            // Config.posState 2, only row 2 gets item 2's color, and rows 0, 1 and 3 stay
            // transparent.
            switch (strSpinnerName)
            {
                case "spmtpDetailpoolList":
                    if (Config.posMTPDetailPoolList == position)
                    {
                        setSelectionColor(position);
                    }
                    break;

                case "spmtpDetailFromHQList":
                   if (Config.posMTPDetailFromHQList == position)
                    {
                        setSelectionColor(position);
                    }
                    break;

                case "spmtpDetailToHQList":
                    if (Config.posMTPDetailToHQList == position)
                    {
                        setSelectionColor(position);
                    }
                    break;

                case "spmtpDetailCalltypeList":
                    if (Config.posMTPDetailCallTypeList == position)
                    {
                        setSelectionColor(position);
                    }
                    break;

                case "spCountry":
                    if (Config.posCountry == position)
                    {
                        setSelectionColor(position);
                    }
                    break;

                case "spState":
                    if (Config.posState == position)
                    {
                        setSelectionColor(position);
                    }
                    break;

                case "spZone":
                    if (Config.posZone == position)
                    {
                        setSelectionColor(position);
                    }
                    break;

                case "spPool":
                    if (Config.posPool == position)
                    {
                        setSelectionColor(position);
                    }
                    break;
                case "spCity":
                    if (Config.posCity == position)
                    {
                        setSelectionColor(position);
                    }
                    break;

                case "spHQ":
                    if (Config.posHQ == position)
                    {
                        setSelectionColor(position);
                    }
                    break;
            }


            return convertView;

        }
        catch(Exception error)
        {
            PubFun.writeLog("[AdapterSpinner] *ERROR* IN $getDropDownView$ :: error = " + error.toString());
            return null;
        }
    }

    /**
     * Colors the marker view most recently found by getView or getDropDownView, so it has to be
     * called right after those lookups in the same call.
     */
    private void setSelectionColor(int position)
    {
        try
        {
            txtSQLTableSelected.setBackgroundColor(sqlTableNameNavItems.get(position).getColor());
        }
        catch(Exception error)
        {
            PubFun.writeLog("[AdapterSpinner] *ERROR* IN $setSelectionColor$ :: error = " + error.toString());
        }
    }
}
