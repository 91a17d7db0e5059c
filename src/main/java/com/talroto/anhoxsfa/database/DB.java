/*
 * Wraps one SQLite database file, "DB.DB", which is built from a raw SQL script the first time it
 * is opened. Each public operation calls open(), which builds a fresh DbHelper and writable
 * database, runs its statement, and closes the helper in a finally block, so no connection stays
 * open between calls. FireQuery is the exception: it returns a cursor whose close() also closes
 * the helper that opened it, so callers must close that cursor. Context and file name are static,
 * so the most recently constructed DB sets the context that every instance and the helper use.
 */
package com.talroto.anhoxsfa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.global.PubFun;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Hashtable;

public class DB {
    private SQLiteDatabase database;
    private DbHelper dbHelper;

    /**
     * Static so the nested static DbHelper can read resources through it in RunDBScript.
     */
    private static Context context;
    private static String DBNAME;

    public DB(Context context) {
        DB.context = context;
        DB.DBNAME = "DB.DB";
    }

    /**
     * Reads the whole stream line by line and rejoins the lines with "\n", including one after the
     * last line, so the script can then be split on its separators.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        return sb.toString();
    }

    /**
     * Replaces dbHelper on each call, so close() only closes the helper from the latest open. Only
     * StringIndexOutOfBoundsException is caught here; in that case database keeps its earlier
     * value, which is null on a first call.
     */
    public SQLiteDatabase open() throws SQLException {

        dbHelper = new DbHelper(context);
        try {

            database = dbHelper.getWritableDatabase();
        } catch (StringIndexOutOfBoundsException e) {
            PubFun.writeLog("[DB]:[open]: " + e.toString());
        }
        return database;

    }

    public void close() {
        dbHelper.close();
    }

    public boolean ExecuteMultipleQuery(String query) {
        try {
            open();
            // Several statements can be sent in one string separated by "@@". They run in order,
            // and the first failure stops the rest and returns false, with the earlier statements
            // already applied.
            if (query.contains("@@")) {
                String[] query_arr = query.split("@@");

                for (int i = 0; i < query_arr.length; i++) {
                    database.execSQL(query_arr[i]);
                }
            } else {
                database.execSQL(query);
            }
        } catch (Exception e) {
            PubFun.writeLog("Execute Multiple Query = " + e.toString() + " query = " + query);
            return false;
        } finally {
            close();
        }
        return true;
    }

    public boolean ExecuteQuery(String query) {
        try {
            open();
            database.execSQL(query);
        } catch (Exception e) {
            PubFun.writeLog("Execute Query = " + e.toString() + " query = " + query);
            return false;
        } finally {
            close();
        }
        return true;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the row id from SQLiteDatabase.insert, -1 when that call reports a failure, or 0
        // when an exception is thrown.
        long id = 0;
        try {
            open();
            id = database.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            PubFun.writeLog("Execute Query = " + e.toString() + " query = " + values.toString());
        } finally {
            close();
        }
        return id;
    }

    public Cursor FireQuery(String query) throws SQLException {
        Cursor cursor = null;
        try {
            open();

            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                // Captures this call's helper so the wrapped cursor closes the right one even
                // after a later open() replaces dbHelper.
                final DbHelper helper = dbHelper;
                cursor = new CursorWrapper(cursor) {
                    @Override
                    public void close() {
                        super.close();
                        helper.close();
                    }
                };
                // A query with no rows still returns a non-null cursor, left open, so the caller
                // must close it. The helper is closed here only when no cursor was created.
                if (cursor.moveToFirst()) {
                    return cursor;
                }
            }
        } catch (Exception e) {
            PubFun.writeLog("FireQuery Error " + e.toString() + " query = " + query);
        } finally {
            if (cursor == null) {
                close();
            }
        }

        return cursor;
    }

    /**
     * Returns the first row as a map from upper-cased column name to value, with each value passed
     * through PubFun.isNULL with default "-1". It returns null when the query gives no rows or
     * fails, and it closes the cursor, which also closes the helper.
     */
    public Hashtable<String, String> GetRowData(String query) {
        Hashtable<String, String> rowData = new Hashtable<String, String>();

        try {
            Cursor cursor = FireQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        rowData.put(PubFun.isNULL(cursor.getColumnName(i), "").toUpperCase(), PubFun.isNULL(cursor.getString(i), "-1"));
                    }
                    cursor.close();
                } else {
                    cursor.close();
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            PubFun.writeLog("Error in GetData " + e.toString() + " query = " + query);
            return null;
        }
        return rowData;
    }

    /**
     * Concatenates the first row's column values with no separator between them. With no rows, or
     * on error, it returns whatever was built so far, possibly an empty string.
     */
    public String GetRowCSV(String query) {
        String rowData = "";



        try {
            open();
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        rowData += PubFun.isNULL(cursor.getString(i), "");
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            PubFun.writeLog("Error in GetData " + e.toString() + " query = " + query);
        } finally {
            close();
        }
        return rowData;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            // Database version 1. The same script runs in onCreate when the file is new and again
            // in onUpgrade.
            super(context, DBNAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            RunDBScript(R.raw.sqlanhox, db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                RunDBScript(R.raw.sqlanhox, db);
            } catch (Exception e) {
                PubFun.writeLog("DB.onUpgrade" + e.getMessage());
            }
        }

        // Runs the raw SQL script, whose statements are separated by "##".
        private void RunDBScript(int SQLQuery, SQLiteDatabase db) {
            try {
                InputStream fR = context.getResources().openRawResource(SQLQuery);
                String sqlscript = convertStreamToString(fR);
                fR.close();
                String[] sqlcmds = sqlscript.split("##");
                for (int i = 0; i < sqlcmds.length; i++) {
                    String sqlcmd = sqlcmds[i];
                    PubFun.writeLog("Running Query  " + sqlcmd);
                    System.out.println(sqlcmd);
                    try {

                        // Fragments of ten characters or fewer, such as the whitespace left
                        // between or after "##" separators, are logged and skipped instead of
                        // executed.
                        if (sqlcmd.length() > 10) {
                            db.execSQL(sqlcmd);
                        } else {
                            PubFun.writeLog("Invalid Query  " + sqlcmd);
                            System.out.println("Invalid Query " + sqlcmd);
                        }

                    } catch (Exception e) {
                        PubFun.writeLog("DB Runscript Error " + e.toString());
                    }

                }
            } catch (Exception e) {
                PubFun.writeLog("DB.runScripts" + e.getMessage());
            }
        }
    }
}
