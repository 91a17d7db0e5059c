/*
 * Builds a month grid for a GridView out of whole weeks, as "dd-MM-yyyy" strings running from the
 * tail of the previous month into the next, and marks days that have clsMTPCalender records. The
 * constructor keeps the caller's calendar, records its day as curentDateString, moves it to the
 * 1st and calls refreshDays to fill day_string. getView reads that list, greys cells outside the
 * month and passes each cell to setEventView, which matches records by date, shows _ToHQShortName
 * and colours the cell by _ToHQShortName and _MTPStatus. Locale.setDefault(Locale.US) is applied
 * process-wide in both the constructor and refreshDays.
 */
package com.talroto.anhoxsfa.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsMTPCalender;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class AdapterCalendarForMTP extends BaseAdapter {
    /**
     * Holds whichever holder getView handled last, not one per cell.
     */
    public ViewHolder holder;
    int firstDay;
    int maxWeeknumber;
    /**
     * Public and read again on every getView, so a swapped list shows once the grid redraws.
     */
    public List<clsMTPCalender> dailyStatuses;
    int maxP;
    int calMaxP;
    int mnthlength;
    String itemvalue;
    private ArrayList<String> items;
    private Context context;
    /**
     * calendar instance for previous month for getting complete view
     */
    public GregorianCalendar pmonthmaxset;
    /**
     * One "dd-MM-yyyy" string per grid cell; refreshDays always makes its length a multiple of 7.
     */
    public List<String> day_string;
    /**
     * Same object as the calendar passed in, so setting its day to 1 also changes the caller's
     * calendar.
     */
    private Calendar month;
    DateFormat df;
    String curentDateString;
    private View previousView;
    public GregorianCalendar pmonth; // calendar instance for previous month

    public AdapterCalendarForMTP(Context context, GregorianCalendar monthCalendar, List<clsMTPCalender> dcrStatuses) {
        this.context = context;
        this.day_string = new ArrayList<>();
        Locale.setDefault(Locale.US);
        month = monthCalendar;
        // The clone is taken before the day is reset to 1, so curentDateString keeps the caller's
        // original day.
        GregorianCalendar cal = (GregorianCalendar) monthCalendar
                .clone();
        df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        curentDateString = df.format(cal.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.dailyStatuses = dcrStatuses;
        items = new ArrayList<>();
        refreshDays();
    }

    /**
     * Left-pads one-character entries with "0", e.g. "7" becomes "07", editing the passed list in
     * place before keeping it.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    public int getCount() {
        return day_string.size();
    }

    public Object getItem(int position) {
        return day_string.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.custom_calendar, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        String date = day_string.get(position);
        String[] separatedDate = date.split("-");
        String gridvalue = separatedDate[0].replaceFirst("^0*", "");// taking day part of date. ie; 2 from 02-12-2012.
        // Cells before position firstDay with a day above 1 are the previous month's tail; cells
        // past position 28 with a day below 7 are the next month's head, e.g. "2" at position 31.
        // Both are greyed and made non-clickable.
        int dayValue = Integer.parseInt(gridvalue);
        // grey out days belonging to the previous or next month.
        if ((dayValue > 1) && (position < firstDay)) {
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
            holder.tvDate.setClickable(false);
            holder.tvDate.setFocusable(false);
        } else if ((dayValue < 7) && (position > 28)) {
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
            holder.tvDate.setClickable(false);
            holder.tvDate.setFocusable(false);
        } else {
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        if (day_string.get(position).equals(curentDateString)) {
            // Both branches reset the background to transparent, so today's cell looks like any
            // other until setEventView recolours it.
            v.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            v.setBackgroundColor(Color.parseColor("#00000000")); // Normal date cell color
        }

        holder.tvDate.setText(gridvalue);
        setEventView(v, position, holder);
        return v;
    }

    /**
     * Rebuilds day_string for the month in month, which must already be set to the 1st.
     */
    public void refreshDays() {
        items.clear();
        day_string.clear();
        Locale.setDefault(Locale.US);
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(Calendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.
        mnthlength = maxWeeknumber * 7;
        maxP = getMaxP(); // previous month maximum day 31,30....
        // Example: previous month has 31 days and this month starts on a Friday (firstDay 6):
        // calMaxP = 31 - 5 = 26, so the grid starts on day 27 and shows five leading cells, 27 to
        // 31. For a Sunday start (firstDay 1), day maxP + 1 rolls over to this month's 1st,
        // leaving no leading cells.
        calMaxP = maxP - (firstDay - 1);
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        // setting the starting date for previous month's mnthlength.
        pmonthmaxset.set(Calendar.DAY_OF_MONTH, calMaxP + 1);
        // Adds mnthlength consecutive days, one day at a time, so month and year boundaries roll
        // over through the calendar itself.
        for (int n = 0; n < mnthlength; n++) {
            itemvalue = df.format(pmonthmaxset.getTime());
            pmonthmaxset.add(Calendar.DATE, 1);
            day_string.add(itemvalue);
        }
    }

    /**
     * Moves pmonth to the previous month (January goes to December of the year before) and returns
     * that month's number of days; pmonth is a clone of month, whose day is already 1, so stepping
     * back a month never spills over.
     */
    private int getMaxP() {
        int localint;
        if (month.get(Calendar.MONTH) == month
                .getActualMinimum(Calendar.MONTH)) {
            pmonth.set((month.get(Calendar.YEAR) - 1), month
                    .getActualMaximum(Calendar.MONTH), 1);
        } else {
            pmonth.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
        }
        localint = pmonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        return localint;
    }

    /**
     * set the status on each day
     */
    public void setEventView(View v, int position, ViewHolder holder) {

        // Every record is checked for every cell, and a later record for the same date overwrites
        // what an earlier one set.
        for (int i = 0; i < dailyStatuses.size(); i++) {
            clsMTPCalender calender = dailyStatuses.get(i);
            // Keeps the date part of a value like "yyyy-MM-ddTHH:mm:ss" by turning T into a space
            // and splitting, then reformats it to match day_string.
            String statusStr[] = calender._MTPDate.replace("T", " ").split(" ");
            String formattedDate = PubFun.parseDate(statusStr[0], "yyyy-MM-dd", "dd-MM-yyyy");
            String status = calender._ToHQShortName;
            if (day_string.size() > position && day_string.get(position).equals(formattedDate)) {
                holder.tvStatus.setText(status);//your status on each day
                holder.tvStatus.setTextColor(PubFun.getStatusColor(status));
                // A non-empty _ToHQShortName gives a dark background with accent texts, overriding
                // the colour from getStatusColor; an empty one hides the status text and paints
                // the cell accent.
                if (calender._ToHQShortName.length() > 0) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    holder.tvStatus.setVisibility(View.GONE);
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                // Checked after the branch above, so a non-empty _MTPStatus always wins: red
                // background with white texts, even when _ToHQShortName was empty.
                if (calender._MTPStatus.length() > 0) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                }

            }
        }
    }

    public class ViewHolder {
        /**
         * The font is loaded from assets for each holder through Config.globalContext, so that
         * context must be set before the first cell is built.
         */
        Typeface typeface = Typeface.createFromAsset(Config.globalContext.getAssets(), "fonts/WorkSans-Medium.ttf");
        public TextView tvDate, tvStatus;

        ViewHolder(View v) {
            tvDate = v.findViewById(R.id.tvDate);
            tvStatus = v.findViewById(R.id.tvStatus);
            tvDate.setTypeface(typeface);
            tvStatus.setTypeface(typeface);
        }
    }
}
