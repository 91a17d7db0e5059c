/*
 * Lists the local database tables in a spinner and renders the chosen table as paged HTML in a
 * WebView. Choosing a table closes the previous cursor, resets the paging state and calls
 * ShowReport. ShowReport runs a SELECT over the whole table, builds one numbered button per page
 * through btnFooterButtons, then draws a page with loadReport and highlights its button with
 * CheckBtnBackground. All of these methods share the one cursor curViewTable, and loadReport
 * repositions it for every page. The selected page index is kept in Config.lastScrollIndexSQL so
 * it outlives this object.
 */
package com.talroto.anhoxsfa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivitySQLTableViewHTML extends Activity {
    //global vars
    private TextView pageTitle;
    private Spinner cmbBoxSQLTableName;
    private HorizontalScrollView horizontalScrollViewSQL;
    private LinearLayout btnLinearLayout;
    private WebView webViewSQL;
    /**
     * One button per page, rebuilt for each table; button i shows rows i*NUM_ITEMS_PAGE up to but
     * not including (i+1)*NUM_ITEMS_PAGE.
     */
    private Button[] btns;
    private int noOfBtns;
    private Cursor curViewTable;
    private int rows;
    private int cols;
    /**
     * Set to the cursor's row count in ShowReport and used to cap the last, possibly partial,
     * page.
     */
    private int TOTAL_LIST_ITEMS = 0;
    private int NUM_ITEMS_PAGE = 20;
    /**
     * When true, loadReport wraps the value in column pCol in an assetsno: link; other columns are
     * written as plain cells.
     */
    private Boolean isShowLink = false;
    private int pCol = 0; //Store the column index which contains Assets No.
    /**
     * strHeader and strFooter wrap every page, and strFooter also closes the table that strBody
     * opens.
     */
    private String sqlquery = "", strFinalHTML = "", strHeader = "<html>", strFooter = "</table></body></html>", strBody = "", strHead = "";

    /**
     * Shows a chosen local database table as HTML pages of NUM_ITEMS_PAGE rows, with one numbered
     * button per page. The open cursor is kept in curViewTable and reused for every page until
     * another table is chosen, back is pressed or the screen is destroyed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); //prevents screen shot for security
        setContentView(R.layout.activity_sqltableview_html);        //load relevant view

        try {
            webViewSQL = findViewById(R.id.webViewSQLReport);
            btnLinearLayout = findViewById(R.id.btnLaySQL);
            pageTitle = findViewById(R.id.titleReportSQL);
            horizontalScrollViewSQL = findViewById(R.id.horizontalScrollViewSQL);
            cmbBoxSQLTableName = findViewById(R.id.cmbBoxSQLTableName);
            // The adapter's items are clsSpinner objects, which is why onItemSelected casts the
            // selected item to that type.
            cmbBoxSQLTableName.setAdapter(PubFun.getSQLTableName()); //populate all SQL table names

            //method to execute when an item is selected on the spinner box
            cmbBoxSQLTableName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Config.sqlTableIndex = position;
                    clsSpinner newSelect = (clsSpinner) cmbBoxSQLTableName.getItemAtPosition(position);

                    //try closing the previously loaded cursor
                    if (curViewTable != null) {
                        // ShowReport overwrites curViewTable with a new cursor, so the old one has
                        // to be closed here or it would stay open.
                        curViewTable.close();
                    }

                    //reset paramaters
                    noOfBtns = 0;
                    TOTAL_LIST_ITEMS = 00;
                    rows = cols = 0;
                    // Resetting the saved page to 0 means every newly chosen table opens on page
                    // 1.
                    Config.lastScrollIndexSQL = 0;

                    //call method to populate next table data
                    btnLinearLayout.removeAllViews();
                    ShowReport(String.valueOf(newSelect.getStrName()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySQLTableViewHTML] *ERROR* IN $onCreate$ :: error = " + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The base call runs first, then the cursor is closed, this screen finished and
        // ActivityLogin started from the global context.
        super.onBackPressed();
        try {
            Config.lastScrollIndexSQL = 0;
            //close database cursor before going back to main screen
            if (curViewTable != null) {
                curViewTable.close();
            }

            finish();
            Intent i = new Intent(Config.globalContext, ActivityLogin.class);
            startActivity(i);
        } catch (Exception e) {
            PubFun.writeLog("[ActivitySQLTableViewHTML] *ERROR* IN $onBackPressed$ :: error = " + e.toString());
        }
    }


    /**
     * Does nothing when Config.mainDB is null; a null or empty result shows a wait message instead
     * of a table.
     */
    private void ShowReport(String sqltablename) {
        try {
            if (Config.mainDB != null) {
                sqlquery = "SELECT * FROM " + sqltablename;
                curViewTable = Config.mainDB.FireQuery(sqlquery);
                if ((curViewTable != null) && (curViewTable.getCount() > 0)) {
                    if (curViewTable.moveToFirst()) {   //set the initial cursor to first record
                        pageTitle.setVisibility(View.VISIBLE);

                        // For example, 45 rows in a 6-column table give rows = 45 and cols = 6,
                        // and loadReport relies on both.
                        rows = curViewTable.getCount();     //count of rows returned
                        cols = curViewTable.getColumnCount(); //count of columns returned
                        TOTAL_LIST_ITEMS = rows;

                        // Buttons must exist before CheckBtnBackground runs, because it indexes
                        // into btns.
                        btnFooterButtons();     //method call - show buttons on navigation panel

                        //method call - show report data on the webviewer
                        if (Config.lastScrollIndexSQL == 0) {
                            loadReport(0, isShowLink, pCol);
                            CheckBtnBackground(0);
                        } else {
                            loadReport(Config.lastScrollIndexSQL, isShowLink, pCol);
                            CheckBtnBackground(Config.lastScrollIndex);
                            // Scrolling is delayed 100 ms so the buttons just added are laid out
                            // and getLeft returns their real position.
                            horizontalScrollViewSQL.postDelayed(new Runnable() { //method to scroll to button clicked
                                @Override
                                public void run() {
                                    horizontalScrollViewSQL.scrollTo(btns[Config.lastScrollIndexSQL].getLeft(), btns[Config.lastScrollIndexSQL].getTop());
                                }
                            }, 100);
                        }

                    }

                } else {
                    pageTitle.setVisibility(View.GONE);    //page title setter

                    // The title is hidden here and strFinalHTML holds this message in place of a
                    // table.
                    String strErrorMessage = "<html><body><center>" + "Please wait while data is being synced..." + "</center></body></html>";
                    strFinalHTML = strErrorMessage;
                    webViewSQL.loadDataWithBaseURL(null, strErrorMessage, "text/html", "utf-8", null);

                }
            }

        } catch (Exception e) {
            PubFun.writeLog("[ActivitySQLTableViewHTML] *ERROR* IN $ShowReport$ :: error = " + e.toString());
        }
    }

    private void btnFooterButtons() //method to display the number of navigational buttons
    {

        try {
            //dynamically generate buttons
            noOfBtns = (TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE == 0 ? 0 : 1) + TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE;
            int i = 0;
            btns = new Button[noOfBtns];

            for (i = 0; i < noOfBtns; i++) {
                btns[i] = new Button(this);
                btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));

                btns[i].setText("" + (i + 1));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                btnLinearLayout.addView(btns[i], params);

                //on click listener of the button generated
                final int j = i;
                btns[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        loadReport(j, isShowLink, pCol);
                        CheckBtnBackground(j);
                        // Saved in Config so ShowReport can reopen this page and scroll its button
                        // into view.
                        Config.lastScrollIndexSQL = j; //remember the selected page
                    }
                });
            }
        } catch (Exception e) {
            PubFun.writeLog("[ActivityReport] *ERROR* IN $btnFooterButtons$ :: error = " + e.toString());
        }
    }

    /**
     * Sets the title and colours the buttons; for example, index 1 with 3 buttons gives "Page 2 of
     * 3", button 2 dark with white text, and the rest transparent with black text.
     */
    private void CheckBtnBackground(int index) //method used to highlight buttons
    {
        try {
            pageTitle.setText("Page " + (index + 1) + " of " + noOfBtns); //page title setter
            //loop to check selected button
            int i = 0;
            for (i = 0; i < noOfBtns; i++) {
                if (i == index) {
                    btns[index].setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    btns[index].setTextColor(ContextCompat.getColor(this, android.R.color.white));
                } else {
                    btns[i].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                    btns[i].setTextColor(ContextCompat.getColor(this, android.R.color.black));
                }
            }
        } catch (Exception e) {
            PubFun.writeLog("[ActivityReport] *ERROR* IN $CheckBtnBackground$ :: error = " + e.toString());
        }
    }

    @SuppressLint("JavascriptInterface")
    private void loadReport(int index, boolean isShowLink, int pCol) {
        try {
            strFinalHTML = "";
            strHead = "<head>" + PubFun.getCSSForTable() + "</head>";
            strBody = "<body><table class=\"TableStyle\">";
            //method to create the header row of the sql blob
            strBody += "<tr>";
            for (int i = 0; i < cols; i++) {
                strBody += "<td>" + htmlText(curViewTable.getColumnName(i)) + "</td>";
                curViewTable.moveToNext();
            }
            strBody += "</tr>";
            //method to create all the rows of the blob
            int count = NUM_ITEMS_PAGE * index;
            int endCount = NUM_ITEMS_PAGE + (NUM_ITEMS_PAGE * index);

            // The cursor is set to the first row of the page here, so each page can be drawn again
            // in any order.
            if (index == 0) {
                curViewTable.moveToPosition(0);
            } else {
                curViewTable.moveToPosition(count);
            }

            for (int i = count; i < endCount; i++) {
                // Rows past the end are skipped, so with 45 rows page index 2 shows only rows 40
                // to 44.
                if (i < TOTAL_LIST_ITEMS) {
                    strBody += "<tr>";
                    for (int j = 0; j < cols; j++) {
                        if (isShowLink) {
                            if (j == pCol) {
                                strBody += "<td>" + "<a href = assetsno:\"" + htmlText(curViewTable.getString(j)) + "\">" + htmlText(curViewTable.getString(j)) + "</td>";
                            } else {
                                strBody += "<td>" + htmlText(curViewTable.getString(j)) + "</td>";
                            }
                        } else {
                            strBody += "<td>" + htmlText(curViewTable.getString(j)) + "</td>";
                        }
                    }
                    // The cursor moves on only after all cols cells of the current row are read.
                    curViewTable.moveToNext();
                    strBody += "</tr>";
                }
            }

            strFinalHTML = strHeader + strHead + strBody + strFooter;
            webViewSQL.getSettings().setJavaScriptEnabled(true);    //enable javascript
            webViewSQL.getSettings().setBuiltInZoomControls(false);    //hide the built-in zoom controls

            // A null base URL loads the HTML as given, without resolving any relative links
            // against a page address.
            webViewSQL.loadDataWithBaseURL(null, strFinalHTML, "text/html", "utf-8", null);

        } catch (Exception e) {
            PubFun.writeLog("[ActivityReport] *ERROR* IN $loadReport$ :: error = " + e.toString());
        }
    }

    /**
     * Null column values are shown as the text null; all other values are HTML-encoded so markup
     * stored in the data is shown as text.
     */
    private static String htmlText(String value) {
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    @Override
    protected void onDestroy() {
        //close database cursor when the screen is destroyed
        if (curViewTable != null) {
            // This covers the case where the screen is torn down without going through
            // onBackPressed.
            curViewTable.close();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase){
        // Called before onCreate, so every view that setContentView inflates passes through the
        // ViewPump wrapper.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    } //wraps the base context with ViewPump

}
