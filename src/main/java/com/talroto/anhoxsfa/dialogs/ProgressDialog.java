/*
 * Blocking progress dialog that cannot be cancelled, showing a spinner, an elapsed-time
 * chronometer, the server date and time from Config, and network throughput. onCreate records
 * baseline byte counters and the wall-clock time, then builds a runnable that onStart posts and
 * onStop removes. While the dialog is visible, the runnable re-posts itself every second and shows
 * the average download and upload rates since creation. Any setup error is logged and leaves the
 * dialog partly built, which the null checks in onStart and onStop allow for.
 */
package com.talroto.anhoxsfa.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.TextView;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class ProgressDialog extends Dialog {

    /**
     * Public and started in onCreate, so it counts from dialog creation rather than from each
     * show.
     */
    public Chronometer chronometer;
    String info = "";
    public TextView tvProgressMsg;
    private TextView tvDialogDownloadSpeed,tvDialogUploadSpeed,tvDialogDate,tvDialogTime;

    private long starttime;
    private String[] speed = new String[2];
    private long BeforeTime;
    private long AfterTime;
    private long TotalRxBeforeTest ;
    private long TotalRxAfterTest ;
    private long TotalTxBeforeTest   ;
    private long TotalTxAfterTest ;
    private Handler handlerDialog;
    private Runnable speedUpdater;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_progress);

            setCancelable(false);
            setCanceledOnTouchOutside(false);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setGravity(Gravity.CENTER);

            tvProgressMsg = findViewById(R.id.tvProgressMsg);
            tvDialogDate = findViewById(R.id.tvDialogDate);
            // Config.SERVER_DATE is read as "yyyy-MM-dd" and shown as "dd-MM-yyyy".
            tvDialogDate.setText(PubFun.parseDate(Config.SERVER_DATE,"yyyy-MM-dd","dd-MM-yyyy"));
            tvDialogDownloadSpeed = findViewById(R.id.tvDialogDownloadSpeed);
            tvDialogUploadSpeed = findViewById(R.id.tvDialogUploadSpeed);
            tvDialogTime = findViewById(R.id.tvDialogTime);

            handlerDialog = new Handler();

            // Baseline for the speed figures. TrafficStats gives device-wide totals since boot, so
            // traffic from other apps is included.
            BeforeTime = System.currentTimeMillis();
            TotalTxBeforeTest = TrafficStats.getTotalTxBytes();

            TotalRxBeforeTest = TrafficStats.getTotalRxBytes();

            starttime = SystemClock.uptimeMillis();
            // Keeps refreshing the average download/upload speed since the dialog was opened.
            speedUpdater = new Runnable() {
                @Override
                public void run() {
                    try {
                        tvDialogTime.setText(Config.SERVER_TIME);

                        TotalTxAfterTest = TrafficStats.getTotalTxBytes();
                        TotalRxAfterTest = TrafficStats.getTotalRxBytes();
                        AfterTime = System.currentTimeMillis();
                        // Interval in milliseconds since creation, not since the last tick, so the
                        // figures are running averages that change more slowly as time passes.
                        double TimeInterval = AfterTime - BeforeTime;
                        double RxDiffByte = TotalRxAfterTest - TotalRxBeforeTest;
                        double TxDiffByte = TotalTxAfterTest - TotalTxBeforeTest;

                        // Bytes divided by seconds, then by 1024, gives kB/s: for example,
                        // 2,048,000 bytes over 10,000 ms is 204,800 B/s, shown as 200.00. If no
                        // millisecond has passed yet, the double division gives NaN or Infinity,
                        // which is printed as such. String.format uses the default locale's
                        // decimal separator.
                        speed[0] = String.format("%.2f", ((RxDiffByte / (TimeInterval / 1000))) / 1024) + "kB/s.";
                        speed[1] = String.format("%.2f", ((TxDiffByte / (TimeInterval / 1000))) / 1024) + "kB/s.";

                        tvDialogDownloadSpeed.setText(String.valueOf(speed[0]));
                        tvDialogUploadSpeed.setText(String.valueOf(speed[1]));

                        // Re-posts itself once a second. An exception ends the loop because the
                        // post is then skipped.
                        handlerDialog.postDelayed(this,1000);
                    } catch (Exception e) {
                        PubFun.writeLog("[ProgressDialog] *ERROR* IN $handlerDialog.postDelay$ :: error = "+ e.toString());
                    }

                }
            };

            CircularProgressBar circularProgressBar = findViewById(R.id.progressbar_circular);
            CircularProgressDrawable drawable = (CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable();
            drawable.start();
            chronometer = findViewById(R.id.chronoTime);
            chronometer.start();
        } catch (Exception e) {
            PubFun.writeLog("[ProgressDialog] *ERROR* IN $onCreate$ :: error = "+ e.toString());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (speedUpdater != null) {
            // A zero delay runs the first update at once on the thread that built the handler.
            // speedUpdater is null only if onCreate failed before building it.
            handlerDialog.postDelayed(speedUpdater, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (speedUpdater != null) {
            // Stops the once-a-second loop while the dialog is hidden. The baselines are not
            // reset, so after a later onStart the averages resume over the full span since
            // creation.
            handlerDialog.removeCallbacks(speedUpdater);
        }
    }

}
