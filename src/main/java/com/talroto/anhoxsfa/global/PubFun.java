/*
 * Gathers static helpers used across the app: a daily text log kept in the internal files folder,
 * date and calendar conversions on text in patterns such as dd-MM-yyyy, device and network
 * queries, bitmap scaling, Base64 and file storage, spinner lookups, status colours and an HTML
 * table stylesheet. Most helpers catch their own exceptions, pass a tagged message to writeLog and
 * return a fallback such as null, an empty string, zero or false, so callers check those fallbacks
 * instead of catching errors. writeLog and the folder helpers go through
 * AppController.getInstance(), and many other helpers read Config.globalContext, so both must be
 * ready before those calls. Folder paths all start from getFileDir.
 */
package com.talroto.anhoxsfa.global;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterSpinner;
import com.talroto.anhoxsfa.modelresponse.clsSpinner;
import com.talroto.anhoxsfa.volley.AppController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and there is no instance state; the public static fields below are shared
 * by every caller in the process.
 */
@SuppressWarnings("all")
public class PubFun {

    /**
     * Outer copies of the network flags; the nested Network class declares its own fields with the
     * same names, and its is2g and is3g read and write only those, not these.
     */
    public static boolean twognetworkAvailable = false;
    public static boolean threegnetworkAvailable = false;
    public static String NetworkType = "NOT-SET";
    public static String NetworkSubType = "NOT-SET";
    /**
     * Filled by getSQLTableName with the table names in the same sorted order as the spinner items
     * it builds, so a spinner position indexes straight into this array; it stays null until that
     * method has run.
     */
    public static String[] SQLTableName;

    /**
     * Appends one entry to the day's log file, named Log_ plus dd-MM-yyyy plus .txt in the log
     * folder, so each calendar day gets its own file. Every failure is printed and swallowed here,
     * which lets the many catch blocks that call this method rely on it without it ever calling
     * itself back.
     */
    public static void writeLog(String sRegion) {
        File oLogFile;
        String sFileName, sDateStamp;

        try {
            System.gc();

            // Check whether the folder exist or not
            String mainAppFolder = getLogFilesPath();
            File folder = new File(mainAppFolder);
            // mkdir creates only the last folder level; the parent is the internal files
            // directory, which getFilesDir creates when needed.
            if (!folder.exists()) {
                folder.mkdir();
            }

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            sFileName = "Log_" + df.format(new Date()) + ".txt";

            // The stamp adds the time of day with seconds and heads each entry, while the file
            // name uses only the day.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH:mm:ss", Locale.ENGLISH);
            sDateStamp = sdf.format(new Date());

            oLogFile = new File(mainAppFolder, sFileName);

            // An existing file gets the entry with a leading newline so it starts on its own line;
            // a freshly created file gets it without one, so the file does not begin with a blank
            // line.
            if (oLogFile.exists())
                writeFile(sRegion, oLogFile, sDateStamp, false);
            else {
                if (oLogFile.createNewFile()) {
                    writeFile(sRegion, oLogFile, sDateStamp, true);
                } else {
                    // createNewFile returns false only when the file already exists by now, for
                    // example because another call created it; the entry is then dropped and a
                    // toast is shown instead.
                    Toast.makeText(AppController.getInstance(), "File Not Created ", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
    }


    /**
     * Hides the soft keyboard through the window token of the focused view; when nothing has focus
     * there is no token to pass, so the call is skipped and a visible keyboard stays open.
     */
    public static void hideKeyboard(Activity activity) {

        try {

            // Check if no view has focus:
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $hideKeyboard$ :: error = " + e.toString());
        }
    }

    /**
     * Opens the file in append mode so earlier entries stay; status true marks a new, empty file.
     * Each entry is the stamp with a colon, then App. Ver: with Config.AppVerName, then the
     * message, each on its own line.
     */
    static void writeFile(String sRegion, File oLogFile, String sDateStamp, boolean status) throws IOException {

        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(oLogFile, true));

            if (status) {
                out.append(sDateStamp + ":\n" + "App. Ver:" + Config.AppVerName + "\n" + sRegion);
            } else {
                out.append("\n" + sDateStamp + ":\n" + "App. Ver:" + Config.AppVerName + "\n" + sRegion);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            out.flush();
            out.close();
        }
    }

    /**
     * Gson adapter that reads a JSON null as an empty string, so String fields of parsed models
     * are never null; writing a null string still emits JSON null.
     */
    public static class StringAdapter extends TypeAdapter<String> {
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            // nextString also accepts a JSON number and returns its text, so a numeric value lands
            // in a String field exactly as written; a boolean or nested value throws.
            return reader.nextString();
        }

        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    /**
     * Hands out StringAdapter only for the exact String type; returning null for every other type
     * makes Gson keep looking through its other factories.
     */
    public static class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new PubFun.StringAdapter();
        }
    }

    /**
     * Wall-clock milliseconds since the epoch, so the value jumps when the device clock is
     * changed.
     */
    public final static long GetTimeMilliSecond() {
        return System.currentTimeMillis();
    }

    /**
     * Converts dd/MM/yyyy text to yyyy-MM-dd, so DD/MM/YYYY becomes YYYY-MM-DD; null when parsing
     * fails. Parsing is lenient by default, so an out-of-range day such as 32 rolls into the next
     * month instead of failing, and text after the year is ignored.
     */
    public static String returnDateFormat(String sDate) {
        String sCurrentDate = null;
        Date convertedCurrentDate;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            convertedCurrentDate = dateFormat.parse(sDate);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sCurrentDate = sdf.format(convertedCurrentDate);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $returnDateFormat$ :: error = " + e.toString());
        }
        return sCurrentDate;
    }

    /**
     * Same conversion but the input uses dashes, dd-MM-yyyy, and the output follows the caller's
     * Format; an invalid Format pattern throws inside the try and also yields null.
     */
    public static String returnDateFormat(String sDate, String Format) {
        String sCurrentDate = null;
        Date convertedCurrentDate;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            convertedCurrentDate = dateFormat.parse(sDate);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(Format);
            sCurrentDate = sdf.format(convertedCurrentDate);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $returnDateFormat$ :: error = " + e.toString());
        }
        return sCurrentDate;
    }

    /**
     * Today's date in the device time zone as dd-MM-yyyy, the layout stringToDate and
     * searchDateBetweenTwoDates parse; the English locale fixes the output regardless of device
     * language.
     */
    public static String getCurrentDate() {
        String sCurrentDate = "";
        try {
            SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            sCurrentDate = s.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getCurrentDate$ :: error = " + e.toString());
        }
        return sCurrentDate;
    }

    /**
     * Current time of day on the 24-hour clock, HH:mm:ss; empty string only if formatting throws.
     */
    public static String getCurrentTime() {
        String sCurrentTime = "";
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            sCurrentTime = s.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getCurrentTime$ :: error = " + e.toString());
        }
        return sCurrentTime;
    }

    /**
     * Current date and time as yyyy-MM-dd HH:mm:ss, a layout whose text order matches
     * chronological order.
     */
    public static String getCurrentDateTime() {
        String sCurrentDate = "";
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sCurrentDate = s.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getCurrentDateTime$ :: error = " + e.toString());
        }
        return sCurrentDate;
    }

    public static String getModelNo() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getModelNo$ :: error = " + e.toString());
        }
        return null;
    }

    public static String getVersionName() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getVersionName$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * Finds the release codename by scanning every public constant of Build.VERSION_CODES for one
     * equal to the running SDK_INT; the object passed to getInt is ignored because the fields are
     * static. If several constants share the value, the last one in reflection order wins, and
     * with no match the result stays null.
     */
    public static String getOSName() {
        String sOSName = null;
        try {
            String release = Build.VERSION.RELEASE;
            Field[] fields = Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                int fieldValue = field.getInt(new Object());
                if (fieldValue == Build.VERSION.SDK_INT) {
                    sOSName = fieldName;
                }
            }
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getOSName$ :: error = " + e.toString());
        }
        return sOSName;
    }

    /**
     * Same scan as getOSName but keeps the number, so the result is SDK_INT as text when some
     * named constant matches it and null otherwise.
     */
    public static String getSDK() {
        String sSDKNo = null;
        try {
            String release = Build.VERSION.RELEASE;
            Field[] fields = Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                int fieldValue = field.getInt(new Object());
                if (fieldValue == Build.VERSION.SDK_INT) {
                    sSDKNo = fieldValue + "";
                }
            }
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getSDK$ :: error = " + e.toString());
        }
        return sSDKNo;
    }

    /**
     * Kernel version from the os.version system property; null when the property is absent or
     * reading it throws.
     */
    public static String getKernelVersion() {
        try {
            return System.getProperty("os.version");
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getKernelVersion$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * Returns Build.FINGERPRINT, the full build identifier string, rather than a single number.
     */
    public static String getBuildNo() {
        try {
            return Build.FINGERPRINT;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getBuildNo$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * Name of the first account of type com.google known to AccountManager; with no such account
     * the empty array makes accounts[0] throw, which is logged and turns into null.
     */
    public static String getGMail(Context mContext) {
        final Account[] accounts;
        try {
            AccountManager accountManager = AccountManager.get(mContext);
            accounts = accountManager.getAccountsByType("com.google");
            Account account = accounts[0];
            return account.name;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getGMail$ :: error = " + e.toString());
        }
        return null;
    }

    // true when another installed app requests the mock location permission
    public static boolean areThereMockPermissionApps(Context context) {
        // Any exception during the scan, such as a package removed between listing and lookup,
        // ends the whole scan and returns false, even if matches were already counted.
        try {
            PackageManager pm = context.getPackageManager();
            int count = 0;
            // Each listed app is queried again with GET_PERMISSIONS because the listing call does
            // not fill requestedPermissions, so the loop costs one package manager query per
            // installed app.
            for (ApplicationInfo applicationInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
                String[] requestedPermissions = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requestedPermissions != null) {
                    for (String permission : requestedPermissions) {
                        if (permission.equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            count++;
                        }
                    }
                }
            }
            if (count > 0) {
                return true;
            }
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $areThereMockPermissionApps$ :: error = " + e.toString());
        }
        return false;
    }

    /**
     * Returns an empty string when READ_PHONE_STATE is not granted and null when the telephony
     * call throws, so callers see two different empty results. getImei exists only from API 26,
     * hence the version branch.
     */
    public static String getIMEINo() {
        String sIMEINo = null;
        try {
            if (ActivityCompat.checkSelfPermission(Config.globalContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) Config.globalContext.getSystemService(Context.TELEPHONY_SERVICE);
            sIMEINo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return sIMEINo;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getIMEINo$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * MAC address that the Wi-Fi service reports for its connection, looked up through
     * Config.globalContext; null when the service or its info cannot be read.
     */
    public static String getMacAddress() {
        try {
            WifiManager manager = (WifiManager) Config.globalContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            String sAddress = info.getMacAddress();
            return sAddress;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getMacAddress$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * versionName declared for this app's own package; an empty string when the lookup throws.
     */
    public static String getAppVersion() {
        String sAppVersion = "";
        try {
            PackageManager packageManager = Config.globalContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(Config.globalContext.getPackageName(), 0);
            sAppVersion = packageInfo.versionName;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getAppVersion$ :: error = " + e.toString());
        }
        return sAppVersion;
    }

    /**
     * Treats null, an empty string and exactly one space as missing and returns sDefaultStr for
     * them; other whitespace is returned unchanged. Example: isNULL(" ", "0") gives "0", while
     * isNULL("  ", "0") with two spaces gives the two spaces back.
     */
    public static String isNULL(String sRetStr, String sDefaultStr) {
        if (sRetStr == null) {
            return sDefaultStr;
        } else {
            try {
                if (sRetStr.equals(" ") || sRetStr.equals("")) {
                    return sDefaultStr;
                } else {
                    return sRetStr;
                }
            } catch (Exception e) {
                writeLog("[PubFun] *ERROR* IN $isNULL:JSON$ :: error = " + e.toString());
            }
        }
        return sDefaultStr;
    }

    /**
     * Reads the column named sRetStr from the cursor's current row and trims it, so any
     * whitespace-only value counts as empty. A missing column gives index -1 and an SQL NULL gives
     * a null string; both throw inside the try and fall back to sDefaultStr, as does a null
     * cursor.
     */
    public static String isNULL(Cursor cursor, String sRetStr, String sDefaultStr) {
        try {
            if (cursor == null) {
                return sDefaultStr;
            } else {
                sRetStr = cursor.getString(cursor.getColumnIndex(sRetStr)).trim();
                if (sRetStr.length() == 0) {
                    return sDefaultStr;
                }
                return sRetStr;
            }
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $isNULL:Cursor$ :: error = " + e.toString());
        }
        return sDefaultStr;
    }

    /**
     * Parses text into a JSONObject; malformed or null text is logged together with the text and
     * returns null. Passing that null on to GetJsonArray, GetJsonStr or GetJsonInt is tolerated,
     * since each catches the resulting exception and returns its own fallback.
     */
    public static JSONObject GetJsonObject(String JSONString) {
        try {
            JSONObject oJSONObject = new JSONObject(JSONString);
            return oJSONObject;
        } catch (Exception e) {
            writeLog("[PubFun] $JSONObject$ :: JSONString = " + JSONString + " error = " + e.toString());
        }
        return null;
    }

    /**
     * The array stored under sKey, or null when the key is absent, holds a non-array value or
     * oJsonObj is null.
     */
    public static JSONArray GetJsonArray(JSONObject oJsonObj, String sKey) {
        try {
            JSONArray oJsonArray = oJsonObj.getJSONArray(sKey);
            return oJsonArray;
        } catch (Exception e) {
            writeLog("[PubFun] $GetJsonArray$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * getString coerces non-string values to text, so a number 5 comes back as "5"; a missing key
     * gives "" rather than null, which looks the same as a stored empty string.
     */
    public static String GetJsonStr(JSONObject oJsonObj, String sKey) {
        try {
            String sValue = oJsonObj.getString(sKey);
            return sValue;
        } catch (Exception e) {
            writeLog("[PubFun] $GetJsonStr$ :: error = " + e.toString());
        }
        return "";
    }

    /**
     * Reads the value as a double, coercing numeric strings such as "3.5"; a missing or
     * non-numeric value returns 0, indistinguishable from a stored zero.
     */
    public static double GetJsonInt(JSONObject oJsonObj, String sKey) {
        double iValue;
        try {
            iValue = oJsonObj.getDouble(sKey);
            return iValue;
        } catch (Exception e) {
            writeLog("[PubFun] $GetJsonInt$ :: error = " + e.toString());
        }
        return 0;
    }

    /**
     * True when the moment in s is now or later at the chosen precision; the current time is
     * formatted and reparsed with the same pattern so both sides are cut to the same day or hour.
     * Any parse failure, including a null s, returns false.
     */
    public static boolean compareTwoDates(String s) {
        int result = 0;
        SimpleDateFormat sdf;
        try {

            // Text ending in 00 is compared by day, anything else by hour. Example: text shaped
            // yyyy-MM-dd HH:mm:ss.000 ends in 00, so the day pattern is used; the next step
            // removes its last 13 characters, the space plus HH:mm:ss.000, leaving yyyy-MM-dd, and
            // dropping the dashes gives the 8 digits yyyyMMdd.
            if (s.endsWith("00")) {
                sdf = new SimpleDateFormat("yyyyMMdd");
            } else {
                sdf = new SimpleDateFormat("yyyyMMddHH");
            }

            if (s.endsWith(".000")) {
                s = s.substring(0, s.length() - 13);
                s = s.replaceAll("-", "").trim();
            }

            Date d1 = sdf.parse(s);
            String strCurrentDate = sdf.format(Calendar.getInstance().getTime());
            Date d2 = sdf.parse(strCurrentDate);
            result = d1.compareTo(d2);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $compareTwoDates$ :: error = " + e.toString());
            return false;
        }
        return result >= 0;
    }

    /**
     * Returns s without its last 13 characters when it ends in .000, keeping the dashes, so text
     * shaped yyyy-MM-dd HH:mm:ss.000 becomes yyyy-MM-dd; other text comes back unchanged. A null
     * s, or one ending in .000 but shorter than 13 characters, throws inside the try and gives an
     * empty string.
     */
    public static String formatDate(String s) {
        SimpleDateFormat sdf;
        try {

            if (s.endsWith("00")) {
                sdf = new SimpleDateFormat("yyyyMMdd");
            } else {
                sdf = new SimpleDateFormat("yyyyMMddHH");
            }

            if (s.endsWith(".000")) {
                s = s.substring(0, s.length() - 13);
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Only NameNotFoundException means not installed, and that case is also written to the log, so
     * every negative check adds a log entry.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled = true;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
            writeLog("[PubFun] *ERROR* IN $appInstalledOrNot$ :: error = " + e.toString());
        }
        return appInstalled;
    }

    /**
     * Builds a spinner adapter over the fixed set of local table names taken from Config, sorted
     * in natural String order, where uppercase letters sort before lowercase. Each item carries
     * the name and an empty value, and the adapter is created on Config.globalContext with the tag
     * SQL_TABLE.
     */
    public static AdapterSpinner getSQLTableName() {
        try {
            ArrayList<clsSpinner> SQLTable = new ArrayList<>();

            String[] TableName = new String[]{Config.TABLE_USER_MASTER, Config.TABLE_CUS_MASTER,
                    Config.TABLE_EMP_HEIRARCHY_MASTER, Config.TABLE_GPI_MASTER,Config.TABLE_TBL_DAILYACT_JOINT_CALL,
                    Config.TABLE_TBL_DAILYACT_GPI,Config.TABLE_TBL_DAILYACT_HDR,Config.TABLE_MTP_FOR_EMP,
                    Config.TABLE_GRADE_MASTER,Config.TABLE_DAILY_ACTIVITY_EMP_MASTER,Config.TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER,
                    Config.TABLE_SFC_FOR_EMP,Config.TABLE_FOCUS_BRAND_CUS, Config.TABLE_MENU_AUTHORIZATION,
                    Config.TABLE_CHANGE_CALL_TYPE_DATE, Config.TABLE_UN_CONFROM_SFC_FOR_EMP, Config.TABLE_ITEM_GROUP_MASTER};

            //Sorting.. of table Name.
            Arrays.sort(TableName);
            // Kept in the same sorted order so a selected spinner position maps back to the same
            // name.
            SQLTableName = TableName;
            for (int i = 0; i <= TableName.length - 1; i++) {
                SQLTable.add(new clsSpinner(TableName[i], ""));
            }
            AdapterSpinner arrayAdapter = new AdapterSpinner(Config.globalContext, SQLTable, "SQL_TABLE");
            return arrayAdapter;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getSQLTableName$ :: error = " + e.toString());
        }
        return null;
    }


    /**
     * Holds process-wide network state in static fields; is2g and is3g read NetworkType and
     * NetworkSubType from this class, and IsHighSpeedNetwork writes Speed2G and Speed3G, so each
     * result depends on whatever last set these fields.
     */
    public static final class Network {

        public static String NetworkType = "NOT-SET";
        public static int NetworkSubTypeValue = 0;
        public static boolean HighSpeedNetwork = false;
        public static boolean Speed2G = false;
        public static boolean Speed3G = false;
        public static boolean twognetworkAvailable = false;
        public static boolean threegnetworkAvailable = false;
        public static String NetworkSubType = "NOT-SET";
        public static String MobileNetworkOperatorName = "NOT-SET";
        public static String MobileSimOperatorName = "NOT-SET";
        public static String MobileSimSerialNumber = "NOT-SET";

        /**
         * Calls the hidden ConnectivityManager method getMobileDataEnabled through reflection and,
         * when mobile data reads as off, reports whether Wi-Fi is switched on instead, so the
         * answer reflects switch settings rather than an active connection. If the reflective call
         * is missing or refused, the exception is logged and false is returned without the Wi-Fi
         * check.
         */
        public static boolean isDataEnable(Context mContext) {
            boolean mobileDataEnabled = false; // Assume disabled
            try {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                Class cmClass = Class.forName(cm.getClass().getName());
                Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true); // Make the method callable
                // get the setting for "mobile data"
                mobileDataEnabled = (Boolean) method.invoke(cm);
                if (!mobileDataEnabled) {
                    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    mobileDataEnabled = wifiManager.isWifiEnabled();
                }
            } catch (Exception e) {
                writeLog("[PubFun] $isDataEnable$ :: error = " + e.toString());
            }
            return mobileDataEnabled;
        }


        /**
         * Only when isDataEnable reports neither mobile data nor Wi-Fi on does it try the hidden
         * setMobileDataEnabled(true) through reflection; a missing method or refused call is
         * logged and otherwise ignored, so callers cannot tell whether data was switched on.
         */
        public static void networkEnable(Context context) {
            try {
                if (!isDataEnable(context)) {
                    ConnectivityManager dataManager;
                    dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                    Method dataMtd1 = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                    dataMtd.setAccessible(true);
                    dataMtd.invoke(dataManager, true);
                }
            } catch (Exception e) {
                writeLog("[PubFun:Network] $networkEnable$ :: error = " + e.toString());
            }
        }

        /**
         * Sets threegnetworkAvailable when the type is MOBILE and the subtype text is HSPA or
         * GPRS, then returns the flag. Nothing here sets the flag back to false, so once true it
         * stays true until other code clears it.
         */
        public static boolean is3g() {
            if (NetworkType.equals("MOBILE")) {
                if (NetworkSubType.equals("HSPA") || NetworkSubType.equals("GPRS")) {
                    threegnetworkAvailable = true;
                }
            }
            return threegnetworkAvailable;
        }

        /**
         * Same pattern as is3g for GPRS only, so a GPRS subtype makes both is2g and is3g return
         * true.
         */
        public static boolean is2g() {
            if (NetworkType.equals("MOBILE")) {
                if (NetworkSubType.equals("GPRS")) {
                    twognetworkAvailable = true;
                }
            }
            return twognetworkAvailable;
        }

        /**
         * Maps a TelephonyManager network type code to a high-speed flag and, as a side effect,
         * sets Speed2G and Speed3G. IDEN sets both speed flags true but returns false; 1xRTT,
         * GPRS, UNKNOWN and unlisted codes clear both and return false. Example: LTE gives true
         * with both flags true, EDGE gives false with only Speed2G true.
         */
        private static final boolean IsHighSpeedNetwork(int TypeValue) {
            switch (TypeValue) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    Speed2G = false;
                    Speed3G = false;
                    return false;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    Speed2G = true;
                    Speed3G = false;
                    return false;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    Speed2G = true;
                    Speed3G = false;
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    Speed2G = false;
                    Speed3G = false;
                    return false;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    Speed2G = true;
                    Speed3G = true;
                    return false;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    Speed2G = true;
                    Speed3G = true;
                    return true;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    Speed2G = false;
                    Speed3G = false;
                    return false;
                default:
                    Speed2G = false;
                    Speed3G = false;
                    return false;
            }
        }

        /**
         * Text label for a network type code, in the same case order as IsHighSpeedNetwork;
         * UNKNOWN gives "UNKNOWN", while a code without a case gives "UNKNOWNVALUE". Labels such
         * as HSPA and GPRS are the texts is2g and is3g compare against.
         */
        private static final String NetworkSubTypeName(int TypeValue) {
            switch (TypeValue) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "1xRTT";
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "CDMA";
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "EDGE";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "EVDO_0";
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return "EVDO_A";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "GPRS";
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return "HSDPS";
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return "HSPA";
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return "HSUPA";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "UMTS";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "EHRPD";
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return "EVDO_B";
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "HSPAP";
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "IDEN";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "LTE";
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "UNKNOWN";
                default:
                    return "UNKNOWNVALUE";
            }
        }
    }

    /**
     * Uses the platform's loose phone pattern, which accepts digits with separators such as
     * spaces, dashes and dots, bracketed groups and a leading plus; it checks no country-specific
     * length, and a null argument throws.
     */
    public static boolean isValidMobile(String sNumber) {
        return android.util.Patterns.PHONE.matcher(sNumber).matches();
    }

    /**
     * Whole-string match: one or more digits, optionally followed by a dot or comma and one or two
     * digits. 12, 12.5 and 12,50 pass; 12., .5, 1.234 and -3 fail.
     */
    public static boolean isValidPrice(String sPrice) {
        return Pattern.compile("[0-9]+([,.][0-9]{1,2})?").matcher(sPrice).matches();
    }

    /**
     * Stores whether the GPS and network location providers are switched on into
     * Config.isGPSEnabled and Config.isNetworkEnabled rather than returning them, so callers read
     * those fields after this call; on failure the fields keep their previous values.
     */
    public static void isGpsOrNetworkEnable() {

        try {
            LocationManager locationManager;
            locationManager = (LocationManager) Config.globalContext.getSystemService(Context.LOCATION_SERVICE);
            try {

                // getting GPS status
                Config.isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                Config.isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            } catch (Exception e) {
                writeLog("[PubFun] $isGPSOrNetworkEnabled$ :: error = " + e.toString());
            }
        } catch (Exception e) {
            writeLog("[ActivitySplash] *ERROR* IN $isGpsOrNetworkEnable$ :: error = " + e.toString());
        }


    }

    // get unique id from device
    public static String getUniqueNumber(Context context) {
        // From API 29 it uses ANDROID_ID, which needs no permission. Below that it needs
        // READ_PHONE_STATE from API 23 and returns "" without it; it then prefers the telephony
        // device id, read through getImei from API 26, and falls back to ANDROID_ID when
        // getDeviceId gives null. Any exception returns null.
        @SuppressLint("HardwareIds") String DeviceUniqueId = "";
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                DeviceUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                }
                if (mTelephony.getDeviceId() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        DeviceUniqueId = mTelephony.getImei();
                    } else {
                        DeviceUniqueId = mTelephony.getDeviceId();
                    }
                } else {
                    DeviceUniqueId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                }
            }
            Log.d("deviceId", DeviceUniqueId);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getUniqueNumber$ :: error = " + e.toString());
            return null;
        }

        return DeviceUniqueId;
    }


    // convert byte Array To Bitmap
    public static Bitmap byteArrayToBitmap(byte[] decodeBytes) {
        // Decodes the bytes with default options; data that is not a recognised image makes
        // BitmapFactory return null, and a null array throws and is logged, so both cases end in
        // null.
        try {
            ByteArrayInputStream in;
            in = new ByteArrayInputStream(decodeBytes);
            BitmapFactory.Options options = new BitmapFactory.Options();
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $byteArrayToBitmap$ :: error = " + e.toString());
        }
        return null;
    }

    // resize the bitmap keeping its aspect ratio, the longer side becomes maxSide
    public static Bitmap getResizedBitmap(Bitmap bm, int maxSide) {
        // Example: 4000 x 3000 with maxSide 800 has ratio 1.33 and becomes 800 x 600. 3000 x 4000
        // has ratio 0.75 and becomes 600 x 800. A square stays 800 x 800.
        int width = maxSide;
        // Small images are scaled up too: 200 x 100 with maxSide 800 becomes 800 x 400. An extreme
        // ratio can make a side 0, for example 5000 x 2 gives height 0, and a zero-height source
        // gives an infinite ratio with the same result; createScaledBitmap rejects a zero size, so
        // the catch returns null, as it does for a null bitmap.
        int height = maxSide;
        try {
            float bitmapRatio = (float) bm.getWidth() / bm.getHeight();
            if (bitmapRatio > 1) {
                height = (int) (maxSide / bitmapRatio);
            } else {
                width = (int) (maxSide * bitmapRatio);
            }
            return Bitmap.createScaledBitmap(bm, width, height, true);
        } catch (Exception e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $getREsizedBitmap$ :: error");
            writeLog("[PubFun] *ERROR* IN $getREsizedBitmap$ :: error = " + e.toString());
            return null;
        }
    }

    // convert bitmap to String
    public static String bitmapToString(Bitmap bitmap) {
        // Encodes as PNG, which is lossless, so the quality value 90 has no effect; Base64.DEFAULT
        // wraps the text into lines, which the decode in stringToBitmap accepts. A null bitmap
        // gives an empty string and a failure gives null.
        try {
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                return Base64.encodeToString((stream.toByteArray()), Base64.DEFAULT);
            } else {
                return "";
            }
        } catch (Exception e) {
            writeLog("[PubFub] *ERROR* IN $bitmapToString$ :: error = " + e.toString());
        }
        return null;
    }

    // convert String to bitmap
    public static Bitmap stringToBitmap(String stringImage) {
        // Reverses bitmapToString. Text that is not valid Base64 throws and is logged, and valid
        // Base64 that is not an image makes decodeByteArray return null; both give null.
        try {
            byte[] decodedByteArray = Base64.decode(stringImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $stringToBitmap$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * Result is the full weekday name, in the default locale, of the date parsed from
     * Config.SERVER_DATE as dd-MM-yyyy; a missing or malformed SERVER_DATE is logged and gives
     * null.
     */
    public static String getDayName(int i) {
        try {
            Calendar calendar = new GregorianCalendar();
            Date date;
            date = new SimpleDateFormat("dd-MM-yyyy").parse(Config.SERVER_DATE);
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, calendar.get(GregorianCalendar.DAY_OF_WEEK));
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
            return formatter.format(date);
        } catch (Exception e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $getDayName$ :: error");
            writeLog("[PubFun] *ERROR* IN $getDayName$ :: error = " + e.toString());
        }
        return null;
    }

    // store image in external file
    public static String storeImage(Bitmap bitmap, String sImageName) {

        // Writes the bitmap as PNG to a new timestamped file from getOutputMediaFile(String) and
        // returns its absolute path. It returns "" when the folder cannot be created and null when
        // writing throws, so callers must tell three results apart.
        String sFilePath = "";
        try {
            File pictureFile = getOutputMediaFile(sImageName);
            if (pictureFile != null) {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
                sFilePath = pictureFile.getAbsolutePath();
            }
            return sFilePath;
        } catch (Exception e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $storeImage$ :: error");
            writeLog("[PubFun] *ERROR* IN $storeImage$ :: error = " + e.toString());
        }
        return null;
    }


    /**
     * Builds a file path under Android/data/<package>/Files on external storage, creating the
     * folder when missing, without creating the file. The name is sImageName plus the current
     * millisecond count plus .jpg, so two calls in the same millisecond with the same prefix get
     * the same file.
     */
    private static File getOutputMediaFile(String sImageName) {
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                    + Config.globalContext.getPackageName()
                    + "/Files");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            String timeStamp = System.currentTimeMillis() + "";
            String mediaFile = sImageName + timeStamp + ".jpg";
            return new File(mediaStorageDir.getPath() + File.separator + mediaFile);
        } catch (Exception e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $getOutputMediaFile$ :: error");
            writeLog("[PubFun] *ERROR* IN $getOutputMediaFile$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * Decodes the image at full size; a missing file or undecodable content gives null, and a null
     * path throws from the File constructor, which is caught and also gives null.
     */
    public static Bitmap getImageFromFile(String imagePath) {

        Bitmap bitmap = null;
        try {
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {
                bitmap = BitmapFactory.decodeFile(
                        imgFile.getAbsolutePath());
            }
        } catch (Exception e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $getImageFromFile$ :: error");
            writeLog("[PubFun] *ERROR* IN $getImageFromFile$ :: error = " + e.toString());
        }
        return bitmap;
    }

    // get Image to Base64
    public static String getImageToBase64String(Bitmap source, String sFilPath) {
        // Reads the image from sFilPath through decodeFile, which downsamples large images, then
        // re-encodes it as JPEG at quality 100 and returns Base64 text. When decodeFile returns
        // null, compress throws and the method returns null.
        Bitmap bitmap;
        String encodedImage = "";
        try {
            System.gc();
            // decode the file
            bitmap = decodeFile(new File(sFilPath));
            // Convert bitmap to byte array
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $getImageToBase64String$ :: error");
            writeLog("[PubFun] *ERROR* IN $getImageToBase64String$ :: error = " + e.toString());
            return null;
        }
        if (encodedImage != null) {
            return encodedImage;
        } else {
            return null;
        }
    }

    // decode File to Bitmap
    public static Bitmap decodeFile(File f) {
        // Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions
        // without allocating pixels; the second decodes with a power-of-two inSampleSize so the
        // longer side lands near IMAGE_MAX_SIZE. Only IOException is caught, so other runtime
        // errors reach the caller.
        Bitmap b = null;
        final int IMAGE_MAX_SIZE = 1000;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            int scale = 1;
            // scale is 2 to the power of the rounded log base 2 of longer side over 1000. Example:
            // 4000 px gives log(0.25)/log(0.5) = 2, so scale 4 and 1000 px; 2500 px gives 1.32,
            // rounded to 1, so scale 2 and 1250 px; 1500 px gives 0.58, rounded to 1, so scale 2
            // and 750 px. Up to 1000 px keeps scale 1.
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE
                        / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            // A fresh stream is needed because the first pass read the previous one and it is now
            // closed.
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $decodeFile$ :: error");
            e.printStackTrace();
        }
        return b;
    }

    /**
     * All three strings are parsed as dd-MM-yyyy at midnight, and both the end and the tested date
     * move one day forward before the strict after and before checks, so the result is true when
     * from <= sent < to. Example: from day 10 and to day 12 give true for days 10 and 11 and false
     * for day 12. Parse failures return false.
     */
    public static boolean searchDateBetweenTwoDates(String sFromDate, String sToDate, String sSentDate) {
        try {

            Date fromDate = new SimpleDateFormat("dd-MM-yyyy").parse(sFromDate);
            Calendar fromCal = Calendar.getInstance();
            fromCal.setTime(fromDate);

            Date toDate = new SimpleDateFormat("dd-MM-yyyy").parse(sToDate);
            Calendar toCal = Calendar.getInstance();
            toCal.setTime(toDate);
            toCal.add(Calendar.DATE, 1);

            Date sentDate = new SimpleDateFormat("dd-MM-yyyy").parse(sSentDate);
            Calendar sentCal = Calendar.getInstance();
            sentCal.setTime(sentDate);
            sentCal.add(Calendar.DATE, 1);
            Date d = sentCal.getTime();
            return d.after(fromCal.getTime()) && d.before(toCal.getTime());
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $checkShiftTiming$ :: error = " + e.toString());
        }
        return false;
    }

    /**
     * Finds Monday 00:00 of the current week, with Monday set as the first day before moving to
     * it, and adds seven days in milliseconds. The checks are strict, so a date exactly at Monday
     * midnight counts as outside; a null date throws and is silently turned into false.
     */
    public static boolean isDateBelongsToCurrentWeek(Date date) {
        try {

            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date start = calendar.getTime();
            // Seven days are 604,800,000 ms, which still fits in int arithmetic, so the product
            // cannot overflow before it is added to the long.
            Date end = new Date(start.getTime() + 1000 * 60 * 60 * 24 * 7);
            return date.after(start) && date.before(end);
        } catch (Exception ignored) {

        }

        return false;
    }

    /**
     * Parses dd-MM-yyyy in the default locale, the reverse of dateToString; null on failure.
     */
    public static Date stringToDate(String sDate) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            return df.parse(sDate);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $stringToDate$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * Formats as dd-MM-yyyy; a null date throws inside the try and gives null.
     */
    public static String dateToString(Date convertedDate) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            return df.format(convertedDate);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $dateToString$ :: error = " + e.toString());
        }
        return null;
    }

    /**
     * Looks only at the active network: true when it is Wi-Fi or mobile, false when there is none
     * or it is another type such as Ethernet.
     */
    public static boolean isInternetConnection(Context context) {
        android.net.NetworkInfo info;
        info = (PubFun.getNetworkInfo(context));
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * getActiveNetworkInfo returns null when no default network is active, which
     * isInternetConnection handles.
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Returns a style block for HTML tables with class TableStyle, chosen by the resource flag
     * bb_bottom_bar_is_tablet_mode: the first row becomes an uppercase, centred, bold header and
     * body rows alternate between two background colours. The tablet variant uses 17px body and
     * 18px header text, forces zero table margin and padding with !important and adds a td.shrink
     * rule; the phone variant uses 14px and 15px.
     */
    public static String getCSSForTable() {
        String str;

        boolean isTablet = Config.globalContext.getResources().getBoolean(R.bool.bb_bottom_bar_is_tablet_mode);

        if (isTablet) {
            str = "<style>" +
                    ".TableStyle {" +
                    "margin:0px;padding:0px;" +
                    "width:100%;" +
                    "box-shadow: 10px 10px 5px #D8D7E9;" +
                    "border:1px solid #07214f;" +
                    "-moz-border-radius-bottomleft:0px;" +
                    "-webkit-border-bottom-left-radius:0px;" +
                    "border-bottom-left-radius:0px;" +
                    "-moz-border-radius-bottomright:0px;" +
                    "-webkit-border-bottom-right-radius:0px;" +
                    "border-bottom-right-radius:0px;" +
                    "-moz-border-radius-topright:0px;" +
                    "-webkit-border-top-right-radius:0px;" +
                    "border-top-right-radius:0px;" +
                    "-moz-border-radius-topleft:0px;" +
                    "-webkit-border-top-left-radius:0px;" +
                    "border-top-left-radius:0px;" +
                    "}" +
                    ".TableStyle table{" +
                    "border-collapse: collapse;" +
                    "border-spacing: 0;" +
                    "width:100%;" +
                    "height:auto;" +
                    "margin:0 !important;" +
                    "padding:0!important;" +
                    "}" +
                    ".TableStyle tr:last-child td:last-child {" +
                    "-moz-border-radius-bottomright:0px;" +
                    "-webkit-border-bottom-right-radius:0px;" +
                    "border-bottom-right-radius:0px;" +
                    "}" +
                    ".TableStyle table tr:first-child td:first-child {" +
                    "-moz-border-radius-topleft:0px;" +
                    "-webkit-border-top-left-radius:0px;" +
                    "border-top-left-radius:0px;" +
                    "}" +
                    ".TableStyle table tr:first-child td:last-child {" +
                    "-moz-border-radius-topright:0px;" +
                    "-webkit-border-top-right-radius:0px;" +
                    "border-top-right-radius:0px;" +
                    "}" +
                    ".TableStyle tr:last-child td:first-child{" +
                    "-moz-border-radius-bottomleft:0px;" +
                    "-webkit-border-bottom-left-radius:0px;" +
                    "border-bottom-left-radius:0px;" +
                    "}" +
                    ".TableStyle tr:hover td{" +
                    "}" +
                    ".TableStyle tr:nth-child(odd){ background-color:#ffffff; }" +
                    ".TableStyle tr:nth-child(even){ background-color:#D2D1DC; }" +
                    ".TableStyle td{" +
                    "vertical-align:middle;" +
                    "border:1px solid #231F60;" +
                    "border-width:0px 1px 1px 0px;" +
                    "text-align:left;" +
                    "padding:10px 5px;" +
                    "font-size:17px;font-family:Arial;font-weight:normal;color:#231F60;white-space:nowrap;" +
                    "}" +
                    ".TableStyle tr:last-child td{" +
                    "border-width:0px 1px 0px 0px;" +
                    "}" +
                    ".TableStyle tr td:last-child{" +
                    "border-width:0px 0px 1px 0px;" +
                    "}" +
                    ".TableStyle tr:last-child td:last-child{" +
                    "border-width:0px 0px 0px 0px;" +
                    "}" +
                    ".TableStyle tr:first-child td{" +
                    "text-transform: uppercase;" +
                    "background:-o-linear-gradient(bottom, #D1C4E9 5%, #D1C4E9 100%);" +
                    "   background:-webkit-gradient( linear, left top, left bottom, color-stop(0.05, #D1C4E9), color-stop(1, #D1C4E9) );" +
                    "background:-moz-linear-gradient( center top, #D1C4E9 5%, #D1C4E9 100% );" +
                    "filter:progid:DXImageTransform.Microsoft.gradient(startColorstr=\"#D1C4E9\", endColorstr=\"#D1C4E9\");" +
                    " background: -o-linear-gradient(top,#D1C4E9,D1C4E9);" +
                    "background-color:#D1C4E9;" +
                    "border:0px solid #231F60;" +
                    "text-align:center;" +
                    "border-width:0px 0px 1px 1px;" +
                    "font-size:18px;" +
                    "font-family:Arial;" +
                    "font-weight:bold;" +
                    "color:#231F60;" +
                    "}" +
                    ".TableStyle tr:first-child:hover td{" +
                    "background:-o-linear-gradient(bottom, #D1C4E9 5%, #D1C4E9 100%);" +
                    "   background:-webkit-gradient( linear, left top, left bottom, color-stop(0.05, #D1C4E9), color-stop(1, #D1C4E9) );" +
                    "background:-moz-linear-gradient( center top, #D1C4E9 5%, #D1C4E9 100% );" +
                    "filter:progid:DXImageTransform.Microsoft.gradient(startColorstr=\"#D1C4E9\", endColorstr=\"#D1C4E9\");" +
                    " background: -o-linear-gradient(top,#D1C4E9,D1C4E9);" +
                    "background-color:#D1C4E9;" +
                    "}" +
                    ".TableStyle tr:first-child td:first-child{" +
                    "border-width:0px 0px 1px 0px;" +
                    "}" +
                    ".TableStyle tr:first-child td:last-child{" +
                    "border-width:0px 0px 1px 1px;" +
                    "}" +
                    ".TableStyle td.shrink {" +
                    "white-space:nowrap" +
                    "}" +
                    "</style>";
        } else {
            str = "<style>" +
                    ".TableStyle {" +
                    "margin:0px;padding:0px;" +
                    "width:100%;" +
                    "box-shadow: 10px 10px 5px #D8D7E9;" +
                    "border:1px solid #07214f;" +
                    "-moz-border-radius-bottomleft:0px;" +
                    "-webkit-border-bottom-left-radius:0px;" +
                    "border-bottom-left-radius:0px;" +
                    "-moz-border-radius-bottomright:0px;" +
                    "-webkit-border-bottom-right-radius:0px;" +
                    "border-bottom-right-radius:0px;" +
                    "-moz-border-radius-topright:0px;" +
                    "-webkit-border-top-right-radius:0px;" +
                    "border-top-right-radius:0px;" +
                    "-moz-border-radius-topleft:0px;" +
                    "-webkit-border-top-left-radius:0px;" +
                    "border-top-left-radius:0px;" +
                    "}" +
                    ".TableStyle table{" +
                    "border-collapse: collapse;" +
                    "border-spacing: 0;" +
                    "width:100%;" +
                    "height:auto;" +
                    "margin:0px;" +
                    "padding:0px;" +
                    "}" +
                    ".TableStyle tr:last-child td:last-child {" +
                    "-moz-border-radius-bottomright:0px;" +
                    "-webkit-border-bottom-right-radius:0px;" +
                    "border-bottom-right-radius:0px;" +
                    "}" +
                    ".TableStyle table tr:first-child td:first-child {" +
                    "-moz-border-radius-topleft:0px;" +
                    "-webkit-border-top-left-radius:0px;" +
                    "border-top-left-radius:0px;" +
                    "}" +
                    ".TableStyle table tr:first-child td:last-child {" +
                    "-moz-border-radius-topright:0px;" +
                    "-webkit-border-top-right-radius:0px;" +
                    "border-top-right-radius:0px;" +
                    "}" +
                    ".TableStyle tr:last-child td:first-child{" +
                    "-moz-border-radius-bottomleft:0px;" +
                    "-webkit-border-bottom-left-radius:0px;" +
                    "border-bottom-left-radius:0px;" +
                    "}" +
                    ".TableStyle tr:hover td{" +
                    "}" +
                    ".TableStyle tr:nth-child(odd){ background-color:#ffffff; }" +
                    ".TableStyle tr:nth-child(even){ background-color:#D2D1DC; }" +
                    ".TableStyle td{" +
                    "vertical-align:middle;" +
                    "border:1px solid #231F60;" +
                    "border-width:0px 1px 1px 0px;" +
                    "text-align:left;" +
                    "padding:10px 5px;" +
                    "font-size:14px;font-family:Arial;font-weight:normal;color:#231F60;white-space:nowrap;" +
                    "}" +
                    ".TableStyle tr:last-child td{" +
                    "border-width:0px 1px 0px 0px;" +
                    "}" +
                    ".TableStyle tr td:last-child{" +
                    "border-width:0px 0px 1px 0px;" +
                    "}" +
                    ".TableStyle tr:last-child td:last-child{" +
                    "border-width:0px 0px 0px 0px;" +
                    "}" +
                    ".TableStyle tr:first-child td{" +
                    "text-transform: uppercase;" +
                    "background:-o-linear-gradient(bottom, #D1C4E9 5%, #D1C4E9 100%);" +
                    "   background:-webkit-gradient( linear, left top, left bottom, color-stop(0.05, #D1C4E9), color-stop(1, #D1C4E9) );" +
                    "background:-moz-linear-gradient( center top, #D1C4E9 5%, #D1C4E9 100% );" +
                    "filter:progid:DXImageTransform.Microsoft.gradient(startColorstr=\"#D1C4E9\", endColorstr=\"#D1C4E9\");" +
                    " background: -o-linear-gradient(top,#D1C4E9,D1C4E9);" +
                    "background-color:#D1C4E9;" +
                    "border:0px solid #231F60;" +
                    "text-align:center;" +
                    "border-width:0px 0px 1px 1px;" +
                    "font-size:15px;" +
                    "font-family:Arial;" +
                    "font-weight:bold;" +
                    "color:#231F60;" +
                    "}" +
                    ".TableStyle tr:first-child:hover td{" +
                    "background:-o-linear-gradient(bottom, #D1C4E9 5%, #D1C4E9 100%);" +
                    "   background:-webkit-gradient( linear, left top, left bottom, color-stop(0.05, #D1C4E9), color-stop(1, #D1C4E9) );" +
                    "background:-moz-linear-gradient( center top, #D1C4E9 5%, #D1C4E9 100% );" +
                    "filter:progid:DXImageTransform.Microsoft.gradient(startColorstr=\"#D1C4E9\", endColorstr=\"#D1C4E9\");" +
                    " background: -o-linear-gradient(top,#D1C4E9,D1C4E9);" +
                    "background-color:#D1C4E9;" +
                    "}" +
                    ".TableStyle tr:first-child td:first-child{" +
                    "border-width:0px 0px 1px 0px;" +
                    "}" +
                    ".TableStyle tr:first-child td:last-child{" +
                    "border-width:0px 0px 1px 1px;" +
                    "}" +
                    "</style>";
        }

        return str;
    }

    /**
     * Maps a status code to a text colour, with groups sharing one colour: P, PW and PH; PE and E;
     * PI and OD; and the eight codes from SP to ML. Unknown codes get the default colour, and a
     * null code throws, since a switch on a null String raises NullPointerException.
     */
    public static int getStatusColor(String sStatus) {
        switch (sStatus) {
            case "P":
            case "PW":
            case "PH":
                return Color.parseColor("#1b5e20");
            case "A":
                return Color.parseColor("#d50000");
            case "W":
                return Color.parseColor("#6200ea");
            case "PE":
            case "E":
                return Color.parseColor("#880e4f");
            case "PI":
            case "OD":
                return Color.parseColor("#f57f17");
            case "H":
                return Color.parseColor("#304ffe");
            case "HD":
                return Color.parseColor("#263238");
            case "LH":
                return Color.parseColor("#3e2723");
            case "SP":
            case "C":
            case "PL":
            case "EL":
            case "L":
            case "SL":
            case "CL":
            case "ML":
                return Color.parseColor("#e65100");
            case "ALL":
                return Color.parseColor("#376092");
            default:
                return Color.parseColor("#311B92");
        }
    }

    /**
     * Same grouping and RGB values as getStatusColor, each prefixed with alpha 4D, 77 of 255 or
     * about 30 percent opacity, so a background and its text colour share a hue.
     */
    public static int getBackgroundStatusColor(String sStatus) {
        switch (sStatus) {
            case "P":
            case "PW":
            case "PH":
                return Color.parseColor("#4D1b5e20");
            case "A":
                return Color.parseColor("#4Dd50000");
            case "W":
                return Color.parseColor("#4D6200ea");
            case "PE":
            case "E":
                return Color.parseColor("#4D880e4f");
            case "PI":
            case "OD":
                return Color.parseColor("#4Df57f17");
            case "H":
                return Color.parseColor("#4D304ffe");
            case "HD":
                return Color.parseColor("#4D263238");
            case "LH":
                return Color.parseColor("#4D3e2723");
            case "SP":
            case "C":
            case "PL":
            case "EL":
            case "L":
            case "SL":
            case "CL":
            case "ML":
                return Color.parseColor("#4De65100");
            case "ALL":
                return Color.parseColor("#4D376092");
            default:
                return Color.parseColor("#4D311B92");
        }
    }


    /**
     * Works on the month containing today. With isRemaining false it returns the length of the
     * previous month; with true it returns that length minus the weekday number of this month's
     * 1st plus 1, Sunday being 1. Example: a 30-day previous month and a 1st on Wednesday, weekday
     * 4, give 30 - 4 + 1 = 27; getCurrentMonthDates uses the same number to find its grid start.
     */
    public static int getMaxDaysInCurrentMonth(boolean isRemaining) {
        int remainingDays = 0;
        try {
            int daysInPreviousMonth = 0;
            int monthDaysSize = 31;

            Calendar iCal = new GregorianCalendar();
            // Moving to the 1st before the month is changed keeps the month arithmetic below from
            // spilling over, as a 31st would into a shorter month.
            iCal.set(Calendar.DATE, 1);

            int iDayOfWeek = iCal.get(Calendar.DAY_OF_WEEK);

            GregorianCalendar iPrevMonth = (GregorianCalendar) iCal.clone();
            // January has no earlier month in the same year, so the previous month becomes the
            // last month of the year before.
            if (iCal.get(Calendar.MONTH) == iCal.getActualMinimum(Calendar.MONTH)) {
                iPrevMonth.set(iCal.get(Calendar.YEAR) - 1, iCal
                        .getActualMaximum(Calendar.MONTH), 1);
            } else {
                iPrevMonth.set(Calendar.MONTH, iCal.get(Calendar.MONTH) - 1);
            }
            daysInPreviousMonth = iPrevMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            monthDaysSize = daysInPreviousMonth + (-iDayOfWeek + 1);
            remainingDays = monthDaysSize;
            if (isRemaining) {
                return remainingDays;
            } else {
                return daysInPreviousMonth;
            }
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getMaxDaysInCurrentMonth$ :: error = " + e.toString());
        }
        return 0;
    }

    /**
     * Builds a calendar grid for the current month as dd-MM-yyyy strings, starting on the Sunday
     * on or before the 1st, so the list begins with the previous month's last days and can end
     * with days of the next month. A failure is logged and gives null rather than a partial list.
     */
    public static ArrayList<String> getCurrentMonthDates() {

        ArrayList<String> displayDate = new ArrayList<>();
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);


            int daysInPreviousMonth = 0;
            int monthDaysSize = 31;

            Calendar iCal = new GregorianCalendar();
            iCal.set(Calendar.DATE, 1);

            int iDayOfWeek = iCal.get(Calendar.DAY_OF_WEEK);
            // Grid length in days: the month's number of week rows, which follows the default
            // locale's first day of week, times seven, so 5 rows give 35 dates.
            int monthDays = (iCal.getActualMaximum(Calendar.WEEK_OF_MONTH)) * 7;

            GregorianCalendar iPrevMonth = (GregorianCalendar) iCal.clone();
            if (iCal.get(Calendar.MONTH) == iCal.getActualMinimum(Calendar.MONTH)) {
                iPrevMonth.set(iCal.get(Calendar.YEAR) - 1, iCal
                        .getActualMaximum(Calendar.MONTH), 1);
            } else {
                iPrevMonth.set(Calendar.MONTH, iCal.get(Calendar.MONTH) - 1);
            }
            daysInPreviousMonth = iPrevMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            monthDaysSize = daysInPreviousMonth + (-iDayOfWeek + 1);

            GregorianCalendar iCurrentMonth = (GregorianCalendar) iPrevMonth.clone();

            // Day monthDaysSize + 1 of the previous month is the Sunday before the 1st. Example: a
            // 30-day previous month and a 1st on Wednesday give 27, so the grid starts on the
            // 28th; when the 1st is a Sunday the day is one past the month's end, which the
            // lenient calendar rolls over to the 1st itself.
            iCurrentMonth.set(Calendar.DATE, monthDaysSize + 1);

            // all dates of the month grid, starting with the trailing days of the previous month
            for (int i = 0; i < monthDays; i++) {
                String s = df.format(iCurrentMonth.getTime());
                iCurrentMonth.add(Calendar.DAY_OF_MONTH, 1);
                displayDate.add(s);

            }

        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getCurrentMonthDates$ :: error = " + e.toString());
            return null;
        }
        return displayDate;
    }

    /**
     * Converts between caller-supplied patterns. An invalid pattern throws
     * IllegalArgumentException from the constructors, which sit outside the try and so reach the
     * caller, while unparsable input is logged and gives null.
     */
    public static String parseDate(String inputDate, String sInputFormate, String OutFormate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(sInputFormate);
        SimpleDateFormat outputFormat = new SimpleDateFormat(OutFormate);
        Date date;
        String str = null;
        try {
            date = inputFormat.parse(inputDate);
            str = outputFormat.format(date);
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $parseDate$ :: error = " + e.toString());
        }
        return str;
    }

    // returns the first item when its value matches s
    public static clsSpinner getArrayIndex(ArrayList<clsSpinner> mList, String s) {
        // Only the first element is examined: an empty list gives null, and a first element whose
        // value differs from s gives null. A null list is logged and gives null, but if the
        // comparison throws after the first element was taken, such as when its value is null,
        // that element is returned.
        clsSpinner mPosition = null;
        try {
            if (mList.size() > 0) {
                mPosition = mList.get(0);
                if (!mPosition.getStrValue().equals(s)) {
                    return null;
                }
            }
            return mPosition;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getSpinnerIndex$ :: error = " + e.toString());
        }
        return mPosition;
    }

    /**
     * Case-insensitive match on each item's name, returning the first matching position, or 0 when
     * nothing matches, which looks the same as a match at position 0. A null unitName throws to
     * the caller, since nothing here catches.
     */
    public static int getUnitListPositionFromUnitName(ArrayList<clsSpinner> unitLst, String unitName) {
        int position = 0;
        for (clsSpinner unit : unitLst) {
            if (unitName.equalsIgnoreCase(unit.getStrName())) {
                position = unitLst.indexOf(unit);
                break;
            }
        }
        return position;
    }

    /**
     * Scans the spinner's items, which must be clsSpinner, for a value equal to value ignoring
     * case; 0 when none match, so a missing value selects the first item. A null value never
     * matches, String.valueOf turns a null item value into the text null, and a non-clsSpinner
     * item throws and is logged, giving 0.
     */
    public static int getSpinnerIndex(Spinner spinner, String value) {
        int iPosition = 0;
        try {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (String.valueOf(((clsSpinner) spinner.getItemAtPosition(i)).getStrValue())
                        .equalsIgnoreCase(value)) {
                    iPosition = i;
                    break;
                }
            }
            return iPosition;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getSpinnerIndex$ :: error = " + e.toString());
        }
        return iPosition;
    }

    /**
     * Same scan as getSpinnerIndex but compares each item's name instead of its value.
     */
    public static int getSpinnerIndexCompareWithName(Spinner spinner, String name) {
        int iPosition = 0;
        try {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (String.valueOf(((clsSpinner) spinner.getItemAtPosition(i)).getStrName())
                        .equalsIgnoreCase(name)) {
                    iPosition = i;
                    break;
                }
            }
            return iPosition;
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getSpinnerIndex$ :: error = " + e.toString());
        }
        return iPosition;
    }


    /**
     * Turns a full English month name, matched case-sensitively, into a two-digit month through a
     * 0-based index: January gives 0 and then "01", December gives 11 and then "12". Any other
     * text, including lower-case names such as MonthInString returns, gives ""; a null name throws
     * in the switch, is logged and also gives "".
     */
    public static String getMonth(String month) {
        String sMonth = "";
        try {
            int num = -1;
            switch (month) {
                case "January":
                    num = 0;
                    break;
                case "February":
                    num = 1;
                    break;
                case "March":
                    num = 2;
                    break;
                case "April":
                    num = 3;
                    break;
                case "May":
                    num = 4;
                    break;
                case "June":
                    num = 5;
                    break;
                case "July":
                    num = 6;
                    break;
                case "August":
                    num = 7;
                    break;
                case "September":
                    num = 8;
                    break;
                case "October":
                    num = 9;
                    break;
                case "November":
                    num = 10;
                    break;
                case "December":
                    num = 11;
                    break;
            }
            switch (num) {
                case 0:
                    sMonth = "01";
                    break;
                case 1:
                    sMonth = "02";
                    break;
                case 2:
                    sMonth = "03";
                    break;
                case 3:
                    sMonth = "04";
                    break;
                case 4:
                    sMonth = "05";
                    break;
                case 5:
                    sMonth = "06";
                    break;
                case 6:
                    sMonth = "07";
                    break;
                case 7:
                    sMonth = "08";
                    break;
                case 8:
                    sMonth = "09";
                    break;
                case 9:
                    sMonth = "10";
                    break;
                case 10:
                    sMonth = "11";
                    break;
                case 11:
                    sMonth = "12";
                    break;
            }

        } catch (Exception e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $getMonth$ :: error");
            writeLog("[PubFun] *ERROR* IN $getMonth$ :: error = " + e.toString());
        }
        return sMonth;
    }

    // distance in metres between the customer and the device location
    public static double findLocationDistance(double dCustomerLatitude, double dCustomerLongitude, double dDeviceLatitude, double dDeviceLongitude) {
        // Both points go into Location objects, whose provider names are only labels, and
        // distanceTo measures along the WGS84 ellipsoid; latitude and longitude are in degrees,
        // and the float result is widened to double. On failure the distance stays 0, the same as
        // identical points.
        float distanceInMeters = 0;
        try {
            Location loc1 = new Location("LocationCustomer");
            loc1.setLatitude(dCustomerLatitude);
            loc1.setLongitude(dCustomerLongitude);

            Location loc2 = new Location("LocationDevice");
            loc2.setLatitude(dDeviceLatitude);
            loc2.setLongitude(dDeviceLongitude);

            distanceInMeters = loc1.distanceTo(loc2);

        } catch (Exception e) {
            exception_service(Config.globalContext, e.toString(), "[PubFun] *ERROR* IN $findLocationDistance$ :: error");
            writeLog("[PubFun] *ERROR* IN $findLocationDistance$ :: error = " + e.toString());
        }

        return distanceInMeters;
    }

    /**
     * 1 gives january and 12 gives december; 0, 13 and any other number give an empty string.
     */
    public static String MonthInString(int i) {
        try {

            switch (i) {
                case 1:
                    return "january";
                case 2:
                    return "february";
                case 3:
                    return "march";
                case 4:
                    return "april";
                case 5:
                    return "may";
                case 6:
                    return "june";
                case 7:
                    return "july";
                case 8:
                    return "august";
                case 9:
                    return "september";
                case 10:
                    return "october";
                case 11:
                    return "november";
                case 12:
                    return "december";
            }
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $MonthInString$ :: error = " + e.toString());
        }
        return "";
    }

    /**
     * Appends the current time as yyyyMMddHHmmss to vendor; two calls in the same second with the
     * same prefix return the same text, and a null vendor yields the prefix null through string
     * concatenation.
     */
    public static String getUniqueNODateTimeWise(String vendor) {
        String sUniqueNO = "";
        try {
            sUniqueNO = vendor + new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getUniqueNODateTimeWise$ :: error = " + e.toString());
        }
        return sUniqueNO;
    }

    /**
     * Subtracts the two parsed instants and converts milliseconds to days with TimeUnit, which
     * drops any partial day: 47 hours count as 1 day, and an end before the start gives a negative
     * count. Parse failures are logged and give 0, the same as equal dates.
     */
    public static long getTotalDiffDays(String sStartDate, String sEndDate, String sFormat) {
        long days = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(sFormat, Locale.ENGLISH);

            Date startDate = format.parse(sStartDate);
            Date endDate = format.parse(sEndDate);

            long mDate = endDate.getTime() - startDate.getTime();
            days = TimeUnit.DAYS.convert(mDate, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            writeLog("[PubFun] *ERROR* IN $getTotalDiffDays$ :: error = " + e.toString());
        }

        return days;

    }


    /**
     * Parses sDate with the caller's pattern and sets the day to the month's actual last day, so
     * any day of a 30-day month becomes day 30; output is always yyyy-MM-dd. Only ParseException
     * is caught, giving an empty string, so an invalid pattern throws to the caller.
     */
    public static String getLastDateOfMonth(String format, String sDate) {
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

            Date date = sdf.parse(sDate);
            calendar.setTime(date);

            int endday = calendar.getActualMaximum(Calendar.DATE);
            calendar.set(Calendar.DATE, endday);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            return sdf2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Steps back one month before reading the month length; add clamps the day when needed, such
     * as day 31 moving into a 30-day month, and the following set moves to that month's last day
     * anyway.
     */
    public static String getLastDateOfPreviseMonth(String format, String sDate) {
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

            Date date = sdf.parse(sDate);
            calendar.setTime(date);

            calendar.add(Calendar.MONTH, -1);
            int endday = calendar.getActualMaximum(Calendar.DATE);

            calendar.set(Calendar.DATE, endday);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            return sdf2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Adds one month and then sets day 1, giving the first day of the next month as yyyy-MM-dd,
     * with the same error handling as getLastDateOfMonth.
     */
    public static String getFirstDateOfNextMonth(String format, String sDate) {
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

            Date date = sdf.parse(sDate);
            calendar.setTime(date);

            calendar.add(Calendar.MONTH, 1);

            calendar.set(Calendar.DATE, 1);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            return sdf2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * First day of the month that contains sDate, as yyyy-MM-dd.
     */
    public static String getFirstDateOfMonth(String format, String sDate) {
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

            Date date = sdf.parse(sDate);
            calendar.setTime(date);

            calendar.set(Calendar.DATE, 1);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            return sdf2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps an English weekday name, ignoring case, to the Calendar DAY_OF_WEEK numbering, Sunday 1
     * through Saturday 7; any other text gives 0, and a null name throws to the caller.
     */
    public static int getDate(String previousCalDate) {

        switch (previousCalDate.toLowerCase()) {

            case "monday":
                return 2;

            case "tuesday":
                return 3;

            case "wednesday":
                return 4;

            case "thursday":
                return 5;

            case "friday":
                return 6;

            case "saturday":
                return 7;

            case "sunday":
                return 1;
        }
        return 0;
    }

    /**
     * Deletes each entry in the log folder last changed more than three days ago, 3 x 86,400,000 =
     * 259,200,000 ms; listFiles gives null when the folder does not exist, which the null check
     * covers. A failed delete is ignored.
     */
    public static void deleteLogFilesOlderThenXDays() {
        try {

            String mainAppFolder = getLogFilesPath();
            File folder = new File(mainAppFolder);
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    try {
                        // lastModified is 0 for a file that cannot be read, which makes its age
                        // huge, so such an entry is deleted.
                        long lastModified = new Date().getTime() - f.lastModified();
                        if (lastModified > (3 * (24 * 60 * 60 * 1000))) {
                            f.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Log folder inside the internal files directory, named by the string resource
     * LogFilesFolderName, with a trailing separator; writeLog and deleteLogFilesOlderThenXDays
     * both use this one path.
     */
    public static String getLogFilesPath() {
        return getFileDir() + File.separator + AppController.getInstance().getString(R.string.LogFilesFolderName) + File.separator;
    }

    /**
     * Internal files directory reached through AppController, so AppController must already be
     * initialised.
     */
    public static String getFileDir() {
        File cacheDir = AppController.getInstance().getFilesDir();
        return cacheDir.toString();
    }

    /**
     * Returns a new path in the internal StoreImages folder named MI_ plus ddMMyyyyHHmmss plus
     * .jpg, without creating the file itself. mkdirs is tried twice before giving up with null,
     * and two calls within one second get the same name.
     */
    public static File getOutputMediaFile()
    {
        File mediaStorageDir = new File(getStoreImageFilesPath());
        if (!mediaStorageDir.exists())
        {
            mediaStorageDir.mkdirs();
        }

        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date()).trim();
        String mediaFile = "MI_" + timeStamp + ".jpg";
        return new File(mediaStorageDir.getPath() + File.separator + mediaFile);
    }

    public static String getStoreImageFilesPath() {
        return getFileDir() + File.separator + "StoreImages" + File.separator;
    }

    /**
     * Deletes the direct children of dir but not dir itself; File.delete fails on a non-empty
     * subfolder and that failure is ignored. Returns true in every case that completes and does
     * nothing when dir is not a directory or does not exist.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        return true;
    }

    /**
     * Empties the StoreImages folder that getOutputMediaFile() writes into; the folder itself
     * stays, so later saves need not recreate it.
     */
    public static void clearAllFolders() {
        try {
            deleteDir(new File(PubFun.getStoreImageFilesPath()));
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[PubFun] *ERROR* IN $clearAllFolders$ :: error = " + e.toString());
        }
    }

    /**
     * mkdir creates only the last path element, so the parent must already exist; both paths
     * passed by generateAllFolders sit directly in the internal files directory.
     */
    public static void generateFolder(String path) {
        try {
            File mediaStorageDir = new File(path);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[PubFun] *ERROR* IN $generateFolder$ :: error = " + e.toString());
        }
    }

    /**
     * Creates the log and image folders up front; writeLog and getOutputMediaFile() also create
     * their folders on demand, so they work without this call.
     */
    public static void generateAllFolders() {
        try {
            generateFolder(getLogFilesPath());
            generateFolder(getStoreImageFilesPath());
        } catch (Exception e) {
            e.printStackTrace();
            PubFun.writeLog("[PubFun] *ERROR* IN $generateAllFolders$ :: error = " + e.toString());
        }
    }

    // exception reporting hook; does nothing
    public static void exception_service(Context context, String error, String sMessage) {
    }

}
