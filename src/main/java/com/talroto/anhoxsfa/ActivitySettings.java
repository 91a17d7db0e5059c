/*
 * Settings screen with four section rows and a WebView that shows a PDF through an online document
 * viewer. onCreate binds the views and enables JavaScript, then calls init, which attaches the
 * click listeners and creates a pdf folder holding an empty Read.pdf on external storage. It then
 * calls fillData, which installs a WebViewClient and loads the viewer. That client runs two script
 * snippets both when a page starts and when it finishes: one hides an element by class name and
 * the other removes the element whose role is toolbar. Tapping a row highlights that row, while
 * back or the back icon opens ActivityLogin.
 */
package com.talroto.anhoxsfa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talroto.anhoxsfa.global.PubFun;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;

public class ActivitySettings extends AppCompatActivity implements View.OnClickListener {

    /**
     * The four section rows: the selected one is coloured white and the other three accent.
     */
    private LinearLayout llAppInformation, llUserManual, llCopyRight, llContactUs;
    private WebView wvSetting;
    private ImageView ivSettingsBack;

    private void fillData() {
        try {
            // The client must be set before the loadUrl call below, or the page callbacks would
            // not run for that load.
            wvSetting.setWebViewClient(new WebViewClient() {
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The same two snippets run again in onPageFinished, because at page start the
                    // viewer's elements may not exist yet.
                    wvSetting.loadUrl("javascript:(function() { " +

                            "document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; " +
                            "})()");
                    wvSetting.loadUrl("javascript:(function() { " +
                            "document.querySelector('[role=\"toolbar\"]').remove();" +
                            "})()");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    wvSetting.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; " +
                            "})()");
                    wvSetting.loadUrl("javascript:(function() { " +
                            "document.querySelector('[role=\"toolbar\"]').remove();" +
                            "})()");
                }
            });
            File pdffile = new File(Environment.getExternalStorageDirectory() + "/pdf/Read.pdf");
            // The viewer takes the PDF address in its url parameter, and embedded=true asks for a
            // page that fits inside this WebView.
            wvSetting.loadUrl("http://docs.google.com/gview?embedded=true&url=" + "http://www.sample-docs.example/about/sample_bio.pdf");
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* IN $fillData$ :: error = " + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        try {
            llAppInformation = findViewById(R.id.llAppInformation);
            llUserManual = findViewById(R.id.llUserManual);
            llCopyRight = findViewById(R.id.llCopyRight);
            llContactUs = findViewById(R.id.llContactUs);
            wvSetting = findViewById(R.id.wvSetting);
            ivSettingsBack = findViewById(R.id.ivSettingsBack);
            ivSettingsBack.setOnClickListener(this);

            // JavaScript must be on for the javascript: URLs used here and in fillData to run.
            wvSetting.getSettings().setJavaScriptEnabled(true);
            wvSetting.loadUrl("javascript:(function() { " +
                    "document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; " +
                    "})()");
            wvSetting.loadUrl("javascript:(function() { " +
                    "document.querySelector('[role=\"toolbar\"]').remove();" +
                    "})()");
            // Zoom stays enabled so the user can zoom into the PDF shown by the viewer.
            wvSetting.getSettings().setSupportZoom(true);
            init();
            fillData();
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* IN $onCreate$ :: error = " + e.toString());
        }
    }

    /**
     * Must run before any tap, since it attaches the listeners for the four rows; the back icon's
     * listener is set in onCreate.
     */
    private void init() {
        try {
            llAppInformation.setOnClickListener(this);
            llUserManual.setOnClickListener(this);
            llCopyRight.setOnClickListener(this);
            llContactUs.setOnClickListener(this);

            String fullPath = Environment.getExternalStorageDirectory().toString();
            File pdfFolder = new File(fullPath, "pdf");
            // The return values of mkdir and createNewFile are ignored, so an existing folder or
            // file is simply left as it is.
            pdfFolder.mkdir();

            File file = new File(pdfFolder, "Read.pdf");
            try {
                // An IOException here is logged under its own message, and the listeners set above
                // stay in place.
                file.createNewFile();
            } catch (IOException e) {
                PubFun.writeLog("[ActivitySettings] *ERROR* IN $init$ :: IOException = " + e.toString());
            }
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* IN $init$ :: error = " + e.toString());
        }
    }

    //override backbutton to return to main page
    @Override
    public void onBackPressed() {
        // The base call runs first, then ActivityLogin is started and this screen is finished.
        super.onBackPressed();
        try {
            Intent intent = new Intent(this, ActivityLogin.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* IN $onBackPressed$ :: error = " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The switch uses view ids; a click from any other view does nothing.
            switch (v.getId()) {
                case R.id.llAppInformation:
                    AppInfo();
                    break;
                case R.id.llUserManual:
                    UserManual();
                    break;
                case R.id.llCopyRight:
                    CopyRight();
                    break;
                case R.id.llContactUs:
                    ContactUs();
                    break;
                case R.id.ivSettingsBack:
                    // The back icon finishes this screen before starting ActivityLogin, which is
                    // the opposite order to onBackPressed.
                    finish();
                    Intent intent = new Intent(ActivitySettings.this, ActivityLogin.class);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* $onClick$ :: error = " + e.toString());
        }
    }


    private void AppInfo() {
        try {
            llAppInformation.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            llUserManual.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llCopyRight.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llContactUs.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* $AppInfo$ :: error = " + e.toString());
        }
    }

    private void UserManual() {
        try {
            llAppInformation.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llUserManual.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            llCopyRight.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llContactUs.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* $AppInfo$ :: error = " + e.toString());
        }
    }

    private void CopyRight() {
        try {
            llAppInformation.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llUserManual.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llCopyRight.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            llContactUs.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* $AppInfo$ :: error = " + e.toString());
        }
    }

    private void ContactUs() {
        try {
            llAppInformation.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llUserManual.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llCopyRight.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            llContactUs.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySettings] *ERROR* $AppInfo$ :: error = " + e.toString());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    } //wraps the base context with ViewPump
}
