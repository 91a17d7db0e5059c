/*
 * Shows one month as a week-aligned grid of day numbers. The constructor takes a date string and
 * the list of that month's "yyyy-MM-dd" dates, then setDates pads that same list in place with
 * dates from the neighbouring months. Each entry's day field is then bound to one cell. Because
 * the padding goes into the list the caller passed, the caller's list grows too, and a second
 * adapter over the same list would pad it again.
 */
package com.talroto.anhoxsfa.adpter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AdpterCalKrunal extends RecyclerView.Adapter<AdpterCalKrunal.Holder> {

    ArrayList<String> alDate;
    /**
     * Holds the same list object as alDate, not a copy, so it also sees the padding that setDates
     * adds.
     */
    ArrayList<String> alCopyDate;

    /**
     * Date whose month is shown; PubFun derives the first, last and neighbouring-month dates from
     * it in "yyyy-MM-dd" form.
     */
    String strDate;
    String firstDate;
    String lastDate;

    public AdpterCalKrunal(String strDate,ArrayList<String> alDate) {
        this.strDate=strDate;
        this.alDate = alDate;
        alCopyDate = alDate;
        setDates();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with Config.globalContext rather than the parent's context.
        View view = LayoutInflater.from(Config.globalContext).inflate(R.layout.list_demo_cal, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String strDate = alDate.get(position);
        // Takes the third "-"-separated field, so a "yyyy-MM-dd" entry shows only its day of
        // month; an empty entry shows blank.
        String formatedDate = !TextUtils.isEmpty(strDate)?strDate.split("-")[2]:"";
        holder.tvDate.setText(formatedDate);
    }

    // Pads the list with trailing days of the previous month and leading days of the next month
    // so that the grid starts and ends on full weeks.
    private void setDates() {
        try {
            firstDate = PubFun.getFirstDateOfMonth("yyyy-MM-dd",strDate);
            lastDate = PubFun.getLastDateOfMonth("yyyy-MM-dd",strDate);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = format.parse(firstDate);
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

            // srno is PubFun.getDate's number for the first day's English weekday name, and srno -
            // 1 previous-month days are prepended: a result of 1 prepends nothing, and 4 prepends
            // three.
            int srno = PubFun.getDate(simpleDateformat.format(date));
            String lastDateOfPreviouMonth = PubFun.getLastDateOfPreviseMonth("yyyy-MM-dd",strDate);
            Log.e("", String.valueOf(lastDateOfPreviouMonth));

            // Each pass inserts at index 0 and steps one day back, so the earliest padding day
            // ends up first. With three passes the list starts with the previous month's last day
            // minus two, then minus one, then its last day, then the month itself.
            for (int i = 0; i < srno - 1; i++) {
                if (i == 0) {
                    alDate.add(0,lastDateOfPreviouMonth);
                } else {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(lastDateOfPreviouMonth));
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    lastDateOfPreviouMonth = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
                    alDate.add(0,lastDateOfPreviouMonth);
                }
            }

            Date date1 = format.parse(lastDate);
            SimpleDateFormat simpleDateformat1 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            // sr is the same weekday number for the month's last day, and 7 - sr next-month days
            // are appended: sr 7 appends none, and sr 5 appends two.
            int sr = PubFun.getDate(simpleDateformat1.format(date1));
            String firstDateOfNextMonth = PubFun.getFirstDateOfNextMonth("yyyy-MM-dd",strDate);
            // Appends in ascending order, starting at the next month's first day and adding one
            // day per pass.
            for (int k = 0; k < 7 - sr; k++) {
                if (k == 0) {
                    alDate.add(firstDateOfNextMonth);
                } else {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(firstDateOfNextMonth));
                    calendar.add(Calendar.DAY_OF_MONTH, +1);
                    firstDateOfNextMonth = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
                    alDate.add(firstDateOfNextMonth);
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the padding days.
        return alDate.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvDate;

        public Holder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvListCalDate);
        }
    }

}
