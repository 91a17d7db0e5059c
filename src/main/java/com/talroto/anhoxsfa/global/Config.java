/*
 * Holds the app's shared configuration and run-time state as static members of one class, so every
 * screen and service reads and writes the same single copy for the life of the process. Final
 * constants fix names that must match outside this code: base addresses, SharedPreferences keys,
 * table names, remote method names, JSON field keys, date patterns and resource ids. The non-final
 * fields carry scratch state between screens: one screen sets a flag, string or model object and a
 * later one reads it, and the value stays until it is overwritten or the process ends. Object
 * fields with no initializer, such as mainDB, typeface, gpsTracker and globalContext, are null
 * until some code assigns them.
 */
package com.talroto.anhoxsfa.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.database.DB;
import com.talroto.anhoxsfa.modelrequest.clsChemistOrderBooking;
import com.talroto.anhoxsfa.modelrequest.clsCustomerAddressRes;
import com.talroto.anhoxsfa.modelrequest.clsDailyExpenseDetailReq;
import com.talroto.anhoxsfa.modelrequest.clsGPITempReq;
import com.talroto.anhoxsfa.modelrequest.clsLeaveApplicationDetails;
import com.talroto.anhoxsfa.modelrequest.clsMERApporval;
import com.talroto.anhoxsfa.modelresponse.clsCalculateDaExpenseRes;
import com.talroto.anhoxsfa.modelresponse.clsCustFocusBrandListRes;
import com.talroto.anhoxsfa.modelresponse.clsCustomerMasterRes;
import com.talroto.anhoxsfa.modelresponse.clsJointCallEmpRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPCalenderRes;
import com.talroto.anhoxsfa.modelresponse.clsMonthlyExpenseApprovalRes;
import com.talroto.anhoxsfa.modelresponse.clsOrderItemRes;
import com.talroto.anhoxsfa.service.GPSTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * This is class. It is useful for the global variable in application.
 */
public class Config {

    /**
     * set your server url configurationwise
     */
    public static String URL = "http://app.example:9061/SFA/";

    /**
     * Not final, like URL above, so code can reassign either base address at run time and every
     * later read sees the new value.
     */
    public static String SAP_URL = "http://erp.example:75/HRMS_SAP.asmx/";

    // Store all customer address id with 13 different addresses. here 13 is max limit of address type and 0 is used for the store default address of customer.
    public static String[] arryCustAdd = new String[14];

    /**
     * These five handles have no initializer and start null; calling a method on one before it is
     * assigned throws NullPointerException.
     */
    public static SharedPreferences spIsLogin;  // for isLogin = true/false (boolean)
    public static SharedPreferences spPermission; // for location service stuff (boolean)
    public static SharedPreferences spLocationService;  //for location in latitude and longitude format (Double)
    public static SharedPreferences spUsername;  // for storing username (string)
    public static SharedPreferences spPassword;  // for storing password (string)

    /**
     * Key names for the five handles above, paired by name. A stored value can be read back only
     * with exactly the same string, so changing a key leaves data written under the old one
     * unreachable.
     */
    public static final String sharedPreferenceIsLogin = "ISLOGIN";  // for isLogin = true/false (boolean)
    public static final String sharedPreferencePermission = "PERMISSION_SETTING"; // for location service stuff (boolean)
    public static final String sharedPreferenceLocationService = "LOCATION_SERVICE";  //for location in latitude and longitude format (Double)
    public static final String sharedPreferenceUsername = "USERNAME";  // for storing username (string)
    /**
     * The stored key is exactly the string given here, so readers and writers should both go
     * through this constant rather than retype the text.
     */
    public static final String sharedPreferencePassword = "PASWORD";  // for storing password (string)


    /**
     * Short identifiers whose values equal their constant names. From spCustAddUpdateEduBachelor
     * on, the values carry longer text than the names (spCustAddUpdateGender is
     * "spFragAddUpdateCustomerGender"), so search by value when tracing where one is used.
     */
    public static final String spHQ = "spHQ";
    public static final String spCountry = "spCountry";
    public static final String spState = "spState";
    public static final String spZone = "spZone";
    public static final String spPool = "spPool";
    public static final String spCity = "spCity";
    public static final String spSource = "spSource";
    public static final String spDestination = "spDestination";
    public static final String spCustAddUpdateEduBachelor = "spFragCustomerAddEducationBachelorDegree";
    public static final String spCustAddUpdateEduDiploma = "spFragCustomerAddEducationDiploma";
    public static final String spCustAddUpdateEduMaster = "spFragCustomerAddEducationMasterDegree";
    public static final String spCustAddUpdateEduSpeciality = "spFragCustomerAddEducationSpeciality";
    public static final String spCustAddUpdateEduSuperSpeciality = "spFragCustomerAddEducationSuperSpeciality";
    public static final String spCustAddUpdateGender = "spFragAddUpdateCustomerGender";
    public static final String spCustAddUpdateStatus = "spFragAddUpdateCustomerStatus";
    public static final String spCustAddUpdateType = "spFragAddUpdateCustomerType";
    public static final String spLeaveRequestFromDateType = "spFragLeaveReqFromDateType";
    public static final String spLeaveRequestLeaveType = "spFragLeaveReqLeaveType";
    public static final String spLeaveRequestToDateType = "spFragLeaveReqToDateType";
    public static final String spSecondarySalesHQ = "spFragSecondarySalesHQ";
    public static final String spSecondarySalesPatch = "spFragSecondarySalesPatch";

    //Constant for view control
    public static final String VIEW_HOME = "FragmentHome";
    /**
     * Every view string here is distinct. Most use a "Fragment..." form, but VIEW_LOGOUT is
     * "Logout" and VIEW_INBOX is "INBOX", and VIEW_INBOX is the only view string with no matching
     * POS_ constant below.
     */
    public static final String VIEW_USER_PROFILE = "FragmentUserProfile";
    public static final String VIEW_SYNC = "FragmentSync";
    public static final String VIEW_LOGOUT = "Logout";
    public static final String VIEW_MTP_DETAIL = "FragmentMTPDetail";
    public static final String VIEW_MONTHLY_TOUR_PLAN = "FragmentMTP";
    public static final String VIEW_MTP_APPROVAL_EMP_LIST = "FragmentMTPApprovalEmpList";
    public static final String VIEW_MTP_APPROVAL = "FragmentMTPApproval";
    public static final String VIEW_MTP_APPROVAL_DETAIL = "FragmentMTPApprovalDetail";
    public static final String VIEW_MTP_APPROVAL_STATUS = "FragmentMTPApprovalStatus";
    public static final String VIEW_DAILY_ACTIVITY = "FragmentDailyActivity";
    public static final String VIEW_DAILY_ACTIVITY_CUS_LIST = "FragmentDailyActivityCusList";
    public static final String VIEW_JOINT_CALL = "FragmentJointCall";
    public static final String VIEW_GPI = "FragmentGPI";
    public static final String VIEW_CUSTOMER_DETAIL = "FragmentCustomerDetail";
    public static final String VIEW_LAST_MEETING_DETAIL_OF_CUS = "FragmentLastMeetingDetailOfCus";
    public static final String VIEW_DAILY_ACTIVITY_REVIEW = "FragmentDailyActivityReview";
    public static final String VIEW_DAILY_EXPENSE_DETAIL = "FragmentDailyExpenseDetail";
    public static final String VIEW_MONTHLY_EXPENSE_REVIEW = "FragmentMonthlyExpenseReview";
    public static final String VIEW_MONTHLY_EXPENSE_APPROVAL = "FragmentMonthlyExpenseApproval";
    public static final String VIEW_UNPLANED_CALL = "FragmentUnPlanedCall";
    public static final String VIEW_DAILY_EXPENSE_DETAIL_FOR_ADD_NEW_EXPENSE = "FragmentDailyExpenseDetailForAddNewExpense";
    public static final String VIEW_EXPENSE_DETAIL_USING_DATE_WITHOUT_DA = "FragmentExpenseDetailUsingDateWithOutDA";
    public static final String VIEW_CALL_TYPE_CHANGE_APPROVE = "FragmentChangeCallTypeApprove";
    /**
     * The approve and request values put their words in different orders
     * ("FragmentChangeCallTypeApprove" against "FragmentCallTypeChangeRequest"), so copy values
     * exactly rather than building them from the constant names.
     */
    public static final String VIEW_CALL_TYPE_CHANGE_REQUEST = "FragmentCallTypeChangeRequest";
    public static final String VIEW_CHEMIST_BOOKING = "FragmentChemistBooking";
    public static final String VIEW_ORDER_BOOKING = "FragmentOrderBooking";
    public static final String VIEW_ORDER_ITEM = "FragmentOrderItem";
    public static final String VIEW_CUSTOMER_APPROVAL = "FragmentCustomerApproval";
    public static final String VIEW_ADD_UPDATE_CUSTOMER = "FragmentAddUpdateCustomer";
    public static final String VIEW_ADD_UPDATE_CUSTOMER_ADD_ADDRESS = "FragmentCustomerAddAddressDetails";
    public static final String VIEW_LEAVE_REQUEST = "FragmentLeaveRequest";
    public static final String VIEW_LEAVE_APPROVAL = "FragmentLeaveApproval";
    public static final String VIEW_SECONDARY_SALES = "FragmentSecondarySales";
    public static final String VIEW_SECONDARY_SALES_TRACKING = "FragmentSecondarySalesTracking";
    public static final String VIEW_INBOX = "INBOX";
    public static final String VIEW_CALL_WISE_REPORT = "FragmentCallWiseReport";
    public static final String VIEW_UPDATE_CUSTOMER = "FragmentUpdateCustomer";
    public static final String VIEW_CRM = "FragmentCRM";
    public static final String VIEW_CRM_DOC_LIST = "FragmentCRMDocList";
    public static final String VIEW_CRM_REGISTRATION = "FragmentCRMRegistration";
    /**
     * Written "Crm" in mixed case, unlike "FragmentCRMRegistration" above; string comparison is
     * case-sensitive, so the exact spelling matters.
     */
    public static final String VIEW_CRM_PRODUCT_REGISTRATION = "FragmentCrmProductRegistration";

    //Position of views
    public static final int POS_HOME = 1;
    /**
     * POS_ values run from 1 to 41 with no gaps or repeats, numbered in their own order rather
     * than in the order of the VIEW_ strings, so a new view takes 42. None is 0, which is the
     * default of the pos field, so pos matches no view until it is assigned.
     */
    public static final int POS_USER_PROFILE = 2;
    public static final int POS_DAILY_ACTIVITY_CUS_LIST = 3;
    public static final int POS_MONTHLY_TOUR_PLAN = 4;
    public static final int POS_LOGOUT = 5;
    public static final int POS_MTP_DETAIL = 6;
    public static final int POS_MTP_APPROVAL_EMP_LIST = 7;
    public static final int POS_MTP_APPROVAL = 8;
    public static final int POS_MTP_APPROVAL_DETAIL = 9;
    public static final int POS_MTP_APPROVAL_STATUS = 10;
    public static final int POS_SYNC = 11;
    public static final int POS_DAILY_ACTIVITY = 12;
    public static final int POS_JOINT_CALL = 13;
    public static final int POS_GPI = 14;
    public static final int POS_CUSTOMER_DETAIL = 15;
    public static final int POS_DAILY_ACTIVITY_REVIEW = 16;
    public static final int POS_DAILY_EXPENSE_DETAIL = 17;
    public static final int POS_MONTHLY_EXPENSE_REVIEW = 18;
    public static final int POS_MONTHLY_EXPENSE_APPROVAL = 19;
    public static final int POS_UNPLANED_CALL = 20;
    public static final int POS_LAST_MEETING_DETAIL_OF_CUS = 21;
    public static final int POS_ADD_UPDATE_CUSTOMER = 22;
    public static final int POS_ADD_UPDATE_CUSTOMER_ADD_ADDRESS = 23;
    public static final int POS_LEAVE_REQUEST = 24;
    public static final int POS_LEAVE_APPROVAL = 25;
    public static final int POS_SECONDARY_SALES = 26;
    public static final int POS_SECONDARY_SALES_TRACKING = 27;
    public static final int POS_CHEMIST_BOOKING = 28;
    public static final int POS_ORDER_BOOKING = 29;
    public static final int POS_ORDER_ITEM = 30;
    public static final int POS_CUSTOMER_APPROVAL = 31;
    public static final int POS_CALL_TYPE_CHANGE_REQUEST = 32;
    /**
     * The request is numbered 32 and the approval 33, the reverse of the order their VIEW_ strings
     * appear in; only the number matters, not where the line sits.
     */
    public static final int POS_CALL_TYPE_CHANGE_APPROVE = 33;
    public static final int POS_EXPENSE_DETAIL_USING_DATE_WITHOUT_DA = 34;
    public static final int POS_DAILY_EXPENSE_DETAIL_FOR_ADD_NEW_EXPENSE = 35;
    public static final int POS_CALL_WISE_REPORT = 36;
    public static final int POS_UPDATE_CUSTOMER = 37;
    public static final int POS_CRM_DOC_LIST = 38;
    public static final int POS_CRM = 39;
    public static final int POS_CRM_REGISTRATION = 40;
    public static final int POS_CRM_PRODUCT_REGISTRATION = 41;

    //Id of view that will display after nav item click
    public static final String NAV_CALL_WISE_REPORT = "nav_call_wise_report";
    /**
     * Each value is the constant's own name in lowercase: NAV_LEAVE_REQ is "nav_leave_req". A new
     * entry can follow the same rule.
     */
    public static final String NAV_UPDATE_CUSTOMER = "nav_update_customer";
    public static final String NAV_DAILY_ACTIVITY_REVIEW = "nav_daily_activity_review";
    public static final String NAV_MONTHLY_EXPENSE_REVIEW = "nav_monthly_expense_review";
    public static final String NAV_LEAVE_REQ = "nav_leave_req";
    public static final String NAV_LEAVE_APPROVAL = "nav_leave_approval";
    public static final String NAV_MONTHLY_TOUR_PLAN_APPROVAL = "nav_monthly_tour_plan_approval";
    public static final String NAV_MONTHLY_TOUR_PLAN_APPROVAL_STATUS = "nav_monthly_tour_plan_approval_status";
    public static final String NAV_MONTHLY_EXPENSE_APPROVAL = "nav_monthly_expense_approval";
    public static final String NAV_CHEMIST_BOOKING = "nav_chemist_booking";
    public static final String NAV_ADD_UPDATE_CUSTOMER = "nav_add_update_customer";
    public static final String NAV_CUSTOMER_APPROVAL = "nav_customer_approval";
    public static final String NAV_CALL_TYPE_CHANGE_REQ = "nav_call_type_change_req";
    public static final String NAV_CALL_TYPE_CHANGE_APPROVAL = "nav_call_type_change_approval";
    public static final String NAV_SECONDARY_SALES = "nav_secondary_sales";
    public static final String NAV_DAILY_ACTIVITY = "nav_daily_activity";
    public static final String NAV_CRM = "nav_crm";
    public static final String NAV_USER_PROFILE = "nav_user_profile";
    public static final String NAV_MONTHLY_TOUR_PLAN = "nav_monthly_tour_plan";
    public static final String NAV_CRM_REGISTRATION = "nav_crm_registration";

    // Device data
    public static String DEVICE_IMEI = "";
    /**
     * DEVICE_IMEI and DEVICE_ID start as empty strings, not null, so isEmpty() tells whether they
     * have been filled.
     */
    public static String DEVICE_ID = "";

    //App Data
    public static String AppVerCode = "";
    /**
     * The version, server date and server time fields start empty and hold text exactly as
     * assigned; nothing here parses them, so their format is whatever the assigning code stores.
     */
    public static String AppVerName = "";
    public static String SERVER_DATE = "";
    public static String SERVER_TIME = "";


    //DB name
    public static String DBNAME = "DB.DB";
    /**
     * Null until assigned; every caller shares this one instance, so opening or closing it affects
     * all screens together.
     */
    public static DB mainDB;

    //Strings for employee
    public static String
            EMP_DISTANCE = "", EMP_ACTIVITY_DISTANCE="",
            EMP_ID = "", EMP_NAME = "", EMP_SAP_ID = "",  EMP_PASSWORD = "",
            EMP_HQ_ID = "", EMP_GROUP_ID = "", EMP_GROUP_NAME = "",  EMP_CARD_CODE = "",
            EMP_REPORTING_MANAGER_CODE = "", EMP_REPORTING_MANAGER_NAME = "",
            EMP_PRIVIOUS_REPORTING_MANAGER_CODE = "", EMP_PRIVIOUS_REPORTING_MANAGER_NAME = "",
            EMP_USER_EMP_TERRITORY = "",
            EMP_PRIVIOUS_OUTLET_CODE = "", EMP_PRIVIOUS_OUTLET_NAME = "",
            EMP_SHIFT_ID = "",
            EMP_DIVISION_ID = "", EMP_TRACEABILITY = "";
    /**
     * All four flags start false. Because they are static, each keeps whatever was last written by
     * any screen or service until the process ends.
     */
    public static boolean isGMailSend = false, isGMailException = false, isNetworkEnabled = false, isGPSEnabled = false;

    //Status for MTP
    public static final String MTP_STATUS_OPEN = "O";
    /**
     * Single-letter status codes; the closed status is "S". They are strings, so compare them with
     * equals rather than ==.
     */
    public static final String MTP_STATUS_APPROVAL = "A";
    public static final String MTP_STATUS_REJECT = "R";
    public static final String MTP_STATUS_CLOSE = "S";

    //Status for update mtp status
    public static final String STATUS_UPDATE_MTP_STATUS_OPEN = "O";
    /**
     * Uses the same four letters as the MTP_STATUS_ set, so a value from one set compares equal to
     * its counterpart in the other.
     */
    public static final String STATUS_UPDATE_MTP_STATUS_APPROVAL = "A";
    public static final String STATUS_UPDATE_MTP_STATUS_REJECT = "R";
    public static final String STATUS_UPDATE_MTP_STATUS_CLOSE = "S";

    /**
     * Database table names
     */
    public static final int SalesImageCount = 5;
    //User
    public static String TABLE_USER_MASTER = "USER_MASTER";
    /**
     * Table names are non-final, unlike the constants around them, so any code can reassign one at
     * run time and later reads see the change.
     */
    public static String TABLE_MTP_FOR_EMP = "MTP_FOR_EMP";
    public static String TABLE_DAILY_ACTIVITY_EMP_MASTER = "DAILY_ACTIVITY_EMP_MASTER";
    public static String TABLE_TBL_DAILYACT_JOINT_CALL = "TBL_DAILYACT_JOINT_CALL";
    public static String TABLE_TBL_DAILYACT_HDR = "TBL_DAILYACT_HDR";
    public static String TABLE_TBL_DAILYACT_GPI = "TBL_DAILYACT_GPI";
    public static String TABLE_ITEM_GROUP_MASTER = "ITEM_GROUP_MASTER";
    public static String TABLE_GPI_MASTER = "GPI_ITEM_MASTER";
    public static String TABLE_FOCUS_BRAND_CUS = "FOCUS_BRAND_CUS";
    public static String TABLE_GRADE_MASTER = "GRADE_MASTER";
    public static String TABLE_TOTAL_VISITED_COUNT_FOR_CUSTOMER = "TOTAL_VISITED_COUNT_FOR_CUSTOMER";
    public static String TABLE_CUS_MASTER = "CUS_MASTER";
    public static String TABLE_EMP_HEIRARCHY_MASTER = "EMP_HEIRARCHY_MASTER";
    public static String TABLE_CHANGE_CALL_TYPE_DATE = "CHANGE_CALL_TYPE_DATE";
    public static String TABLE_UN_CONFROM_SFC_FOR_EMP = "UN_CONFROM_SFC_FOR_EMP";
    public static String TABLE_SFC_FOR_EMP = "SFC_FOR_EMP";
    public static String TABLE_MENU_AUTHORIZATION = "MENU_AUTHORIZATION";

    //Server response method name
    public static final String METHOD_LOGIN ="validateAppLogin";
    /**
     * Each value is a method name passed as written, so spelling and case must match exactly. Most
     * start lowercase, but some start uppercase and read differently from their constant names,
     * such as METHOD_GET_CUS_MASTER ("GetBPMaster") and METHOD_GET_GPI_MASTER ("GetGIPItem").
     */
    public static final String METHOD_GET_MTP_MY_TEAM_RECORDS ="getMtpMyTeamRecords";
    public static final String METHOD_GET_MTP_SYNC_DETAIL_FOR_EMPLOYEE ="getMTPSyncDetailForEmployee";
    public static final String METHOD_GET_UPDATE_CUSTOMER_STATUS ="updateCustomerStatus";
    public static final String METHOD_GET_MTP_APPROVAL_STATUS ="getMTPApprovalStatus";
    public static final String METHOD_GET_DAILY_ACTIVITY_SYNC_DETAIL_FOR_EMP ="getDailyActivitySyncDetailForEmp";
    public static final String METHOD_GET_EMPLOYEE_SYNC_DETAIL_WITH_MTP ="getEmployeeSyncDetailWithMTP";
    public static final String METHOD_MTP_GET_MASTER ="getMtpRecordsForMonth";
    public static final String METHOD_SYNC_MTP_RECORD ="getMtpSyncRecordForDate";
    public static final String METHOD_SAVE_USER_DEVICE_DETAIL ="saveUserDeviceDetail";
    /**
     * The value is "getmenu", a different method from the one in
     * METHOD_GET_MENU_AUTHORIZATION_LIST_FOR_EMPLOYEE further down, even though the names look
     * alike.
     */
    public static final String METHOD_GET_MENU_AUTORAZTION ="getmenu";
    public static final String METHOD_GET_SATAION_TYPE ="getStationTypeFromHqs";
    public static final String METHOD_GET_EMPLOYEE_HIERARCHY ="getEmployeeHierarchy";
    public static final String METHOD_GET_ALL_STATION_TYPE_RECORDS ="getAllStationTypeRecords";
    public static final String METHOD_GET_CUS_MASTER ="GetBPMaster";
    public static final String METHOD_SAVE_MTP_RECORD ="saveMtpRecord";
    public static final String METHOD_UPDATE_MTP_STATUS ="updateMTPStatus";
    public static final String METHOD_GET_LAST_MEETING_AND_VISITED_COUNT ="getLastMettingDetailForEmployee";
    public static final String METHOD_SAVE_DA_FOR_EMPLOYEE ="saveDAForEmployee";
    public static final String METHOD_GET_DA_MY_TEAM_RECORDS ="getDAMyTeamRecords";
    public static final String METHOD_CALCULATE_DA_EXPENSE_FOR_EMPLOYEE ="calculateDAExpenseForEmployee";
    public static final String METHOD_GET_EMPLOYEE_WISE_DAILY_ACTIVITY_DETAILS ="getEmployeeWiseDailyActivityDetails";
    public static final String METHOD_UPDATE_DA_EXPENSE_STATUS ="updateDAExpenseStatus";
    public static final String METHOD_GET_MASTER_DEGREE ="GetMasterDegree";
    public static final String METHOD_GET_BECHLOR_DEGREE ="GetBechlorDegree";
    public static final String METHOD_GET_SUPER_SPECIALITY ="GetSuperSpeciality";
    public static final String METHOD_GET_MASTER_DIPLOMA ="GetMasterDiploma";
    public static final String METHOD_GET_SPECIALITY ="GetSpeciality";
    public static final String METHOD_GET_TERRITORY_DATA ="GetTerritoryData";
    public static final String METHOD_GET_CITY_DATA ="GetCityData";
    public static final String METHOD_GET_ZONE ="GetZone";
    public static final String METHOD_GET_PATCH_DATA ="GetPatchData";
    public static final String METHOD_GET_POOL ="GetPool";
    public static final String METHOD_GET_GRADE_MASTER ="GetGradeMaster";
    public static final String METHOD_GET_ITEM_GROUP_MASTER ="GetItemGroupMaster";
    public static final String METHOD_GET_ITEM_MASTER ="GetItemMaster";
    public static final String METHOD_GET_GPI_MASTER ="GetGIPItem";
    public static final String METHOD_CALCULATE_EXPENSE_FOR_JC_EMPLOYEE ="calculateExpenseWithJCEmployee";
    public static final String METHOD_CALCULATE_DA_EXPENSE_FOR_JC_EMPLOYEE ="calculateDAExpenseForJCEmployee";
    public static final String METHOD_SAVE_SECONDARY_TRACKING ="SaveSecondaryTracking";
    public static final String METHOD_UPDATE_DAILY_ACTIVITY_EXPENSE_DETAIL ="updateDailyActivityExpenseDetail";
    public static final String METHOD_GET_FOCUS_BRAND ="getFoucsBrand";
    public static final String METHOD_GET_MY_TEAM_CHANGE_CALL_TYPE_RECORDS ="getMyTeamChangeCallTypeRecords";
    public static final String METHOD_GET_CALL_TYPE ="getAllCallTypeRecords";
    public static final String METHOD_UPDATE_MTP_CHANGE_CALL_TYPE_STATUS ="updateMTPChangeCallTypeStatus";
    public static final String METHOD_GET_DAILY_EXPENSE_FOR_DATE ="getDailyExpenseForDate";
    public static final String METHOD_SAVE_EXPENSE_MTP_DETAILS ="saveExpenseMtpDetails";
    public static final String METHOD_MONTHLY_EXPENSE_REVIEW ="getEmployeeTotalExpenseForDayBetweenDates";
    /**
     * A separate method from METHOD_GET_DAILY_EXPENSE_FOR_DATE; only the "_new" suffix tells them
     * apart, so choosing one constant or the other selects a different remote method.
     */
    public static final String METHOD_GET_DAILY_EXPENSE_FOR_DATE_NEW ="getDailyExpenseForDate_new";
    public static final String METHOD_SAVE_CHANGE_CALL_TYPE_REQUEST ="saveChangeCallTypeRequest";
    public static final String METHOD_GET_EMPLOYEE_TOTAL_EXPENSE_FOR_MONTH ="getEmployeeTotalExpenseForMonth";
    public static final String METHOD_GET_SFC_EXPENSE_DETAILS ="getSFCExpenseDetails";
    public static final String METHOD_GET_HQ_DATA_BY_STATE ="getHQDataByState";
    public static final String METHOD_SAVE_CHEMIST_BOOKING ="SaveChemistBooking";
    /**
     * Its value "GetItemScheme" shares no words with the constant name, and
     * METHOD_VIEW_CHEMIST_BOOKING_ITEM two lines down is "GetChemistBooking", so match on the
     * values.
     */
    public static final String METHOD_GET_CHEMIST_BOOKING_ITEM ="GetItemScheme";
    public static final String METHOD_GET_STOCKIEST_FROM_CHEMIST ="GetStockiestFromChemist";
    public static final String METHOD_VIEW_CHEMIST_BOOKING_ITEM ="GetChemistBooking";
    public static final String METHOD_SAVE_BP_MASTER ="SaveBPMaster";
    public static final String METHOD_VIEW_BOOKING_ITEM_DATA ="GetChemistBookingData";
    public static final String METHOD_SAVE_LEAVE_REQUEST ="createLeaveApplication";
    public static final String METHOD_UPDATE_BP_MASTER ="UpdateBPMaster";
    public static final String METHOD_GET_STATE_MASTER ="GetStateMaster";
    public static final String METHOD_GET_COUNTRY_MASTER ="GetCountryMaster";
    public static final String METHOD_GET_BP_MASTER_DETAIL ="GetBPMasterDetail";
    public static final String METHOD_GET_CUSTOMER_APPROVAL_DATA ="GetApprovalBP";
    public static final String METHOD_SAVE_CUSTOMER_APPROVAL_DATA ="SaveApprovalBP";
    public static final String METHOD_CHANGE_PASSWORD ="changeDefaultPassword";
    public static final String METHOD_FORGOT_PASSWORD ="forgotEmployeePassword";
    /**
     * Value is "getServerDateTime"; the SERVER_DATE and SERVER_TIME strings above are separate
     * fields and are not filled by anything in this class.
     */
    public static final String METHOD_SERAVER_DATE_TIME ="getServerDateTime";
    public static final String METHOD_GET_LEAVE_TYPE ="getEmployeeLeaveBalanceRecords";
    public static final String METHOD_GET_LEAVE_DETAILS_LIST ="getMyTeamLeaveApplicationDetail";
    public static final String METHOD_APPROVE_LEAVE_REQUEST ="approveRejectLeaveApplication";
    public static final String METHOD_GET_CALL_TYPE_FOR_DATE ="getCallTypeForDate";
    public static final String METHOD_GET_SFA_VERSION ="getSFAVersion";
    public static final String METHOD_FETCH_SFA_DASHBOARD_DATA ="fetchSfaDashboardData";
    public static final String METHOD_GET_MENU_AUTHORIZATION_LIST_FOR_EMPLOYEE ="getMenuAuthorizationListForEmployee";
    public static final String METHOD_VIEW_LAST_SECONDARY_TRACKING ="GetSecondaryTracking";
    public static final String METHOD_GET_DAILY_ACTIVITY_OPEN_DATE ="checkDailyAcitivityDateOpen";
    public static final String METHOD_CHANGE_BP_STATUS = "ChangeBPStatus";
    public static final String METHOD_GET_CRM_PRODUCT_FOR_CUSTOMER = "GetCRMProductforCustomer";
    public static final String METHOD_GET_CRM_FOCUS_BRAND = "GetCRMFocusBrand";
    public static final String METHOD_GET_CRM_PRODUCT = "GetCRMProduct";
    public static final String METHOD_SAVE_CRM_FOCUS_BRAND = "SaveCRMFocusBrand";
    public static final String METHOD_SAVE_CRM_BP_ITEM = "SaveCRMBPItem";
    public static final String METHOD_GET_EMP_HIERARCHY_WISE_STATE = "getEmployeeHierarchyWiseState";
    /**
     * The last method name. Values in this block are all distinct, so each constant names exactly
     * one remote method.
     */
    public static final String METHOD_GET_HQ_HIRARCHY_WISE = "getHirarchyHqWise";



    //Server get json method field name and values
    public static final String PARAM_EmpID = "EmpID";
    /**
     * Keys are case-sensitive, so PARAM_EmpID ("EmpID") and PARAM_EMPID ("EMPID") name two
     * different fields. Use the one whose spelling the target method expects.
     */
    public static final String PARAM_EMPID = "EMPID";
    public static final String PARAM_MTH = "MTH";
    public static final String PARAM_YR = "YR";
    public static final String PARAM_IMEI = "IMEI";
    public static final String PARAM_DEVICE_ID = "DEVICEID";
    public static final String PARAM_DEVICE_TOKEN_ID = "DEVICE_TOKEN_ID";
    public static final String PARAM_Transaction = "Transaction";
    public static final String PARAM_Code = "Code";
    public static final String PARAM_Remark = "Remark";
    /**
     * "Status" here and PARAM_STATUS ("STATUS") further down differ only in case, so they are
     * distinct keys.
     */
    public static final String PARAM_Status = "Status";
    /**
     * "EMPCARDCODE" is not the same key as PARAM_GET_CUS_MASTER_EMP_ID, whose value is
     * "EmpCardCode".
     */
    public static final String PARAM_EMPCARDCODE = "EMPCARDCODE";
    public static final String PARAM_ContactPerson = "ContactPerson";
    public static final String PARAM_StationType = "StationType";
    public static final String PARAM_Card_Code = "CardCode";
    public static final String PARAM_getdata = "getdata";
    public static final String PARAM_DATE = "DATE";
    public static final String PARAM_data = "data";
    public static final String PARAM_employeenumber = "employeenumber";
    public static final String PARAM_MODY_DATE = "MODY_DATE";
    public static final String PARAM_LEAVE_N = "LEAVE_N";
    public static final String PARAM_MODY_NO = "MODY_NO";
    public static final String PARAM_APPRV_NO = "APPRV_NO";
    public static final String PARAM_APPRV_DATE = "APPRV_DATE";
    public static final String PARAM_HLFST_I = "HLFST_I";
    public static final String PARAM_HLFRS_I = "HLFRS_I";
    public static final String PARAM_TOTAL_DAYS = "TOTAL_DAYS";
    public static final String PARAM_REMARKS = "REMARKS";
    public static final String PARAM_APPROVER_N = "APPROVER_N";
    public static final String PARAM_FROMDATE = "FROMDATE";
    public static final String PARAM_TODATE = "TODATE";
    public static final String PARAM_USERNAME = "USERNAME";
    public static final String PARAM_LEAVE_APP_N = "LEAVE_APP_N";
    /**
     * PARAM_PASSWORD and PARAM_OLDPASSWORD are separate keys, so one request can carry both the
     * old and the new value.
     */
    public static final String PARAM_PASSWORD = "PASSWORD";
    public static final String PARAM_OLDPASSWORD = "OLDPASSWORD";
    public static final String PARAM_EMAIL = "EMAIL";
    public static final String PARAM_REASON = "REASON";
    /**
     * "IMEI_N" is a different key from PARAM_IMEI ("IMEI").
     */
    public static final String PARAM_IMEI_N = "IMEI_N";
    public static final String PARAM_STATIONTYPEID = "STATIONTYPEID";
    public static final String PARAM_CALLTYPEID = "CALLTYPEID";
    /**
     * The value is "STATE"; the constant name has a suffix that the key does not.
     */
    public static final String PARAM_STATEID = "STATE";
    public static final String PARAM_HQ = "HQ";
    public static final String PARAM_POOLID = "POOLID";
    public static final String PARAM_FROMHQID = "FROMHQID";
    public static final String PARAM_TOHQID = "TOHQID";
    public static final String PARAM_STATUS = "STATUS";
    public static final String PARAM_EXIST_CALL_TYP = "EXIST_CALL_TYP";
    public static final String PARAM_NEW_CALL_TYP = "NEW_CALL_TYP";
    public static final String PARAM_CHEMIST_CODE = "ChemistCode";
    /**
     * The value has underscores that the constant name drops: "SHRT_TO_HQ".
     */
    public static final String PARAM_SHRTTOHQ = "SHRT_TO_HQ";
    public static final String PARAM_ItemCode = "ItemCode";
    public static final String PARAM_Scheme = "Scheme";
    public static final String PARAM_Price = "Price";
    public static final String PARAM_DivisionCode = "DivisionCode";
    public static final String PARAM_IsActive = "IsActive";
    public static final String PARAM_Stockiest = "Stockiest";
    /**
     * TO_DATE/FROM_DATE, TODATE/FROMDATE above and START_DT/END_DT are three separate key pairs,
     * and each method expects its own spelling.
     */
    public static final String PARAM_TO_DATE = "TO_DATE";
    public static final String PARAM_FROM_DATE = "FROM_DATE";
    public static final String PARAM_START_DT = "START_DT";
    public static final String PARAM_END_DT = "END_DT";
    public static final String PARAM_TO = "TO";
    public static final String PARAM_RMK_X = "RMK_X";
    /**
     * "CloQty" and "SellQty" are mixed-case keys, so they must be sent with exactly this
     * capitalisation.
     */
    public static final String PARAM_CloQty = "CloQty";
    public static final String PARAM_SellQty = "SellQty";
    public static final String PARAM_CRMData = "CRMData";
    /**
     * Same value as PARAM_HQ, "HQ". Putting both into one JSON object or map writes a single key,
     * and the later put replaces the earlier one.
     */
    public static final String PARAM_EMP_USER_EMP_TERRITORY = "HQ";
    /**
     * Same value as PARAM_EXIST_CALL_TYP, "EXIST_CALL_TYP", so either constant gives the same key.
     */
    public static final String PARAM_EXISTS_CALL_TYP = "EXIST_CALL_TYP";
    /**
     * Final at 30000. serverRequestTimeOut below is mutable and starts ten times larger at 300000,
     * and code reading it sees any change made at run time.
     */
    public static final int TIME_OUT_TIME = 30000;
    public static int serverRequestTimeOut = 300000;
    /**
     * These are SimpleDateFormat patterns: HH is the hour 00–23, mm minutes, ss seconds, yyyy a
     * four-digit year, MM a two-digit month and dd the day of month.
     */
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Has no separators and puts the day first, so formatted text is 14 digits long and does not
     * sort in time order.
     */
    public static final String NEW_DATE_TIME_FORMAT = "ddMMyyyyHHmmss";
    /**
     * REQUEST_DATE_FORMAT and DATE_FORMAT hold the same pattern, so text formatted with one parses
     * with the other.
     */
    public static final String REQUEST_DATE_FORMAT = "dd-MM-yyyy";
    public static final String DATE_FORMAT = "dd-MM-yyyy";
    /**
     * MMMM prints the full month name in the default locale, so the output depends on the device
     * language, and parsing it back needs the same locale.
     */
    public static final String MONTH_YEAR_FORMAT = "MMMM yyyy";
    /**
     * "yy" keeps only the last two digits of the year and MMM gives the short month name;
     * DATE_FORMAT_LONG keeps all four year digits.
     */
    public static final String DATE_FORMAT_SMALL = "dd-MMM-yy";
    public static final String DATE_FORMAT_LONG = "dd-MMM-yyyy";
    /**
     * Matches the date part of DATE_TIME_FORMAT, so a date-time string cut at its first space
     * parses with this pattern.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Uses slashes, not dashes, so text in this pattern does not parse with DATE_FORMAT, and
     * DATE_FORMAT text does not parse with this one.
     */
    public static final String SERVER_DEFAULT_DATE_FORMAT = "dd/MM/yyyy";
    /**
     * hh is the 12-hour clock, 01–12, and the pattern has no am/pm marker, so two in the morning
     * and two in the afternoon both print as 02:00:00 and cannot be told apart when parsed back.
     */
    public static final String SMALL_TIME_FORMAT = "hh:mm:ss";
    public static final String GOTO_PREVIOUS_FRAGMENT_WITHOUT_RELOAD_KEY_NAME = "isMovePreviousFrag";
    /**
     * This text differs from msgToastForInternet further down, so screens using one or the other
     * show different wording for the same condition.
     */
    public static final String INTERNET_CONNECTION_MSG = "Please check Internet connection.";
    /**
     * These are R.color resource ids, not ARGB colour values; resolve them through a Context or
     * Resources before using them as a colour.
     */
    public static final int snackBar_DefaultColor = R.color.sb__snack_bkgnd;
    public static final int snackBar_ErrorColor = R.color.sb__snack_alert_bkgnd;
    public static final int snackBar_CustomColor = R.color.sb__snack_custom_bkgnd;
    /**
     * All of these handoff strings start as "" rather than null, so equals and isEmpty work on
     * them without a null check unless some code assigns null.
     */
    public static String strMTPDate = "", strDateForDAR = "", strEmpForDAR = "",strMTPApprovalEMPCode = "",
            strMTPApprovalEMPNAME = "",  strMTPApprovalMonth = "",   strMTPApprovalYear = "", strMTPMonthStatus = "",
            strDailyActivityPOBValue="", strDailyActivityRemarks="",
            strDateForDailyActivity="", SecondarySalesTrackingStockiestCode="", SecondarySalesTrackingStockiestName="",
            SecondarySalesTrackingStockiestDate="", custId = "", strJointRemarks="";

    //Typeface for whole project
    public static final String FONT_NAME = "WorkSans-Medium.ttf";
    public static final String FONT_NAME_BOLD = "WorkSans-Bold.ttf";
    /**
     * Holds one shared Typeface and stays null until assigned; FONT_NAME and FONT_NAME_BOLD are
     * only the font file names.
     */
    public static Typeface typeface;

    //For Notification Details
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String TOPIC_GLOBAL = "global";
    /**
     * Posting a notification under an id that is already showing replaces it. Keeping 100 and 101
     * apart lets the plain and the big-image notification appear side by side.
     */
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    //SharedPreferences
    public static final String SHARED_PREF = "ah_firebase";



    //DB get response ---------START

    public static final String PARAM_EMP_N = "EMP_N";
    /**
     * Each line declares a NEW_/OLD_ key pair whose values keep the same prefixes, so the old and
     * changed value of one field go under separate keys.
     */
    public static final String PARAM_NEW_STATIONTYPE_N = "NEW_STATIONTYPE_N", PARAM_OLD_STATIONTYPE_N = "OLD_STATIONTYPE_N";
    public static final String PARAM_NEW_STATE = "NEW_STATE", PARAM_OLD_STATE = "OLD_STATE";
    public static final String PARAM_NEW_POOL = "NEW_POOL", PARAM_OLD_POOL = "OLD_POOL";
    public static final String PARAM_NEW_FROM_HQ = "NEW_FROM_HQ", PARAM_OLD_FROM_HQ = "OLD_FROM_HQ";
    public static final String PARAM_NEW_TO_HQ = "NEW_TO_HQ", PARAM_OLD_TO_HQ = "OLD_TO_HQ";
    /**
     * Unlike the pairs above, the value is the constant's full name, "PARAM_NEW_EXIST_CALL_TYP",
     * prefix included.
     */
    public static final String PARAM_NEW_EXIST_CALL_TYP = "PARAM_NEW_EXIST_CALL_TYP";
    public static final String PARAM_MTP_DT = "MTP_DT";
    public static final String PARAM_FROM_HQ = "FROM_HQ";
    public static final String PARAM_TO_HQ = "TO_HQ";
    public static final String PARAM_LEAVE_APPROVE_REJECT_DTL = "LEAVE_APPROVE_REJECT_DTL";
    /**
     * The PARAM_PUT_ values are mixed case ("BPMaster", "ItemDetails", "imageArray") and must be
     * used exactly as written.
     */
    public static final String PARAM_PUT_BP_MASTER = "BPMaster";
    public static final String PARAM_PUT_ItemDetails = "ItemDetails";
    public static final String PARAM_PUT_STOCKIES_IMAGE = "imageArray";
    /**
     * Same value as PARAM_CRMData, "CRMData", so the two constants produce one key.
     */
    public static final String PARAM_PUT_CRM_DATA = "CRMData";

    //for getChildData method for get record of bp master
    public static final String PARAM_GET_CUS_MASTER_PATCH_ID = "Patch";
    /**
     * Mixed-case keys; "Patch", "PoolID", "CityID", "EmpCardCode" and "Type" must keep their exact
     * capitalisation.
     */
    public static final String PARAM_GET_CUS_MASTER_POOL_ID = "PoolID";
    public static final String PARAM_GET_CUS_MASTER_CITY_ID = "CityID";
    public static final String PARAM_GET_CUS_MASTER_EMP_ID = "EmpCardCode";
    public static final String PARAM_GET_CUS_MASTER_Type = "Type";


    //Strings for getChildRecord method in DB for main and child (as varible)
    public static final String PARAM_GET_CUS_MASTER_MAIN = "BPDetail";
    /**
     * Same value as PARAM_GET_CUS_MASTER_MAIN, "BPDetail", so the two names can be used
     * interchangeably.
     */
    public static final String PARAM_GET_CUSTOMER_MAIN = "BPDetail";

    /**
     * "MONTH" and "YEAR" are separate keys from PARAM_MTH and PARAM_YR ("MTH" and "YR").
     */
    public static final String PARAM_MONTH = "MONTH";
    public static final String PARAM_YEAR = "YEAR";
    public static final String PARAM_GET_CHEMIST_BOOKING_MAIN = "SchemeDetail";
    /**
     * "country" here and "Country" on the next line differ only in case, so they name different
     * keys.
     */
    public static final String PARAM_GET_STATE_MASTER_MAIN_COUNTRY = "country";
    public static final String PARAM_GET_STATE_MASTER_CHILD_COUNTRY = "Country";
    public static final String PARAM_GET_SECONDARY_TRACKING_LAST_TRACKING_MAIN = "Detail";
    /**
     * Constant names below differ by group, but their values repeat: "Country", "State", "Zone",
     * "Pool" and "City" each appear under several names. Lookups match on the string, so equal
     * values behave the same whichever constant supplies them.
     */
    public static final String PARAM_GET_TERRITORY_DATA_MAIN_POOLBASIC = "TerBasic";
    public static final String PARAM_GET_TERRITORY_DATA_MASTER_CHILD_COUNTRY = "Country";
    public static final String PARAM_GET_TERRITORY_DATA_MASTER_CHILD_STATE = "State";
    public static final String PARAM_GET_TERRITORY_DATA_MASTER_CHILD_ZONE = "Zone";
    public static final String PARAM_GET_TERRITORY_DATA_MASTER_CHILD_POOL = "Pool";
    public static final String PARAM_GET_TERRITORY_DATA_MASTER_CHILD_CITY = "City";
    public static final String PARAM_GET_CITY_DATA_MAIN_CITY_BASIC = "CityBasic";
    public static final String PARAM_GET_ZONE_MASTER_CHILD_COUNTRY = "Country";
    public static final String PARAM_GET_ZONE_MASTER_CHILD_STATE = "State";
    /**
     * The value is "Country", even though the constant name says STATE_MAIN.
     */
    public static final String PARAM_GET_ZONE_MASTER_STATE_MAIN = "Country";
    public static final String PARAM_GET_ZONE_MAIN_ZONEBASIC = "ZoneBasic";
    public static final String PARAM_GET_POOL_MASTER_CHILD_COUNTRY = "Country";
    public static final String PARAM_GET_POOL_MASTER_CHILD_ZONE = "Zone";
    public static final String PARAM_GET_POOL_MASTER_CHILD_STATE = "State";
    public static final String PARAM_GET_POOL_MAIN_POOLBASIC = "PoolBasic";
    public static final String PARAM_GET_CITY_DATA_MASTER_CHILD_POOL = "Pool";
    public static final String PARAM_GET_CITY_DATA_MASTER_CHILD_STATE = "State";
    public static final String PARAM_GET_CITY_DATA_MASTER_CHILD_ZONE = "Zone";
    public static final String PARAM_GET_CITY_DATA_MASTER_CHILD_COUNTRY = "Country";
    public static final String PARAM_GET_PATCH_DATA_MASTER_CHILD_CITY = "City";
    public static final String PARAM_GET_PATCH_DATA_MASTER_CHILD_POOL = "Pool";
    public static final String PARAM_GET_PATCH_DATA_MASTER_CHILD_STATE = "State";
    public static final String PARAM_GET_PATCH_DATA_MASTER_CHILD_ZONE = "Zone";
    public static final String PARAM_GET_PATCH_DATA_MASTER_CHILD_COUNTRY = "Country";

    //Toast messages
    public static final String msgToastForInternet = "Please check your internet connection and try again";  //for show toast message when internet connection is not available
    /**
     * Fixed message text; it is not tied to the isGPSEnabled flag above, so code has to check that
     * flag itself before showing it.
     */
    public static final String msgToastForGPS = "Please check your GPS for location and try again";  //for show toast message when GPS is not enabled

    //general field
    public static final String PARAM_IsCRM = "IsCRM";
    public static final String PARAM_Area = "Area";
    /**
     * "Date" differs from PARAM_DATE ("DATE") only in case, so they are different keys.
     */
    public static final String PARAM_Date = "Date";
    public static final String PARAM_CallType = "CallType";
    public static final String PARAM_From = "From";
    public static final String PARAM_Mobile = "Mobile";

    /**
     * Null until assigned. Code that reads it from outside a component relies on some earlier step
     * having set it.
     */
    public static Context globalContext; // for the global context stored. help to get context outside of the class .

    //isNextDate
    public static boolean isNextDate=false; // for storing status of next date selected. help to select next previous date and validate
    /**
     * Both flags start false and outlive the screen that sets them, so that screen has to clear
     * its flag or later screens still see it true.
     */
    public static boolean isFromDailyActivity = false;  //for storing status when come from daily activity. help to disable data changing in MTP screen

    //gpsTracker OBJECT
    public static GPSTracker gpsTracker;

    //other fields
    public static final String TYPE_FOR_DOCTOR = "111"; //for get record of bp master
    /**
     * The codes are strings, not ints, so compare them with equals rather than ==.
     */
    public static final String TYPE_FOR_CHEMIEST = "112"; //for get record of bp master
    public static final String TYPE_FOR_STOCKIEST = "100"; //for get record of bp master
    /**
     * Both default to 0.0 until assigned, so a position of exactly 0.0, 0.0 cannot be told apart
     * from one that was never set.
     */
    public static double mLatitude;
    public static double mLongitude;

    //bokking screen variables
    public static String ChemistBookingChemistName = "";
    /**
     * Chemist booking values start empty and keep whatever was last assigned for the rest of the
     * process.
     */
    public static String ChemistBookingChemistCode = "";
    public static String ChemistBookingChemistDate = "";

    //spinner ids and selected positions for MTP detail
    public static final String spMTPDetailPoolList = "spmtpDetailpoolList";
    public static final String spMTPDetailCallTypeList = "spmtpDetailCalltypeList";
    public static final String spMTPDetailFromHQList = "spmtpDetailFromHQList";
    public static final String spMTPDetailToHQList = "spmtpDetailToHQList";
    /**
     * -1 is below every valid list index, so it marks "nothing selected"; read it as an index
     * without checking and a list throws IndexOutOfBoundsException.
     */
    public static int posMTPDetailFromHQList  = -1;
    public static int posMTPDetailToHQList  = -1;
    public static int posMTPDetailToStateList  = -1;
    public static int posMTPDetailCallTypeList  = -1;
    public static int posMTPDetailPoolList  = -1;


    //spinner main id
    public static final String SPINNER_SQL_TABLE = "SQL_TABLE";

    public static int TypeCustomerSelection = 1;   //for indecate that customer selection for return customer list {Address custmer = 2 , normal customer = 1};
    /**
     * Uses the same 1 and 2 values as TypeCustomerSelection but is stored separately, so setting
     * one leaves the other unchanged.
     */
    public static int TypeCustomerForUnplanSelection = 1;   //for indecate that customer selection for return customer list {Address custmer = 2 , normal customer = 1};

    public static boolean isFromAllCheck = false;  // for check customer response which type given in json.

    /**
     * Like the rest of these flags, each starts false and stays as last set across screens;
     * isComFromDAR follows the same rule.
     */
    public static boolean isComeFromDAExpense = false;   //for delete button display on Monthly expense review screen
    public static boolean isComeFromUnplanedCall = false; //flag check whether the request come from unplaned call or not
    public static boolean isComeFromMEApproval = false; // monthly expense approval activities approved status in screen flag.
    public static boolean isComeFromUpdateCusMenu = false; // this flag indicate that user come from update customer menu
    public static boolean isComeDA = false; // this flag use for identify which fragemnt is calling for listener(daily activity or joincall)
    public static boolean isComeFromCusUpdate = false; // this flag use for indicate that user come from customer update screen
    public static boolean isComeFromCusAddress = false; // this flag use for indicate that user come from customer address screen
    public static boolean isComFromDAR = false;

    // Global variable for store calculated da expense model object
    public static clsCalculateDaExpenseRes clsCalculateDaExpenseRes;    // use for get all expense from one model response.
    /**
     * These model and list fields are null until assigned, unlike alSaveOrderItemList below, which
     * starts as an empty list. Code that reads one of the null-started fields must allow for null.
     */
    public static clsCalculateDaExpenseRes clsCalculateDaExpenseResForAll;    //for store all temp detail of daily activity
    public static  clsMonthlyExpenseApprovalRes.clsmonthlyExpenseApporval clsmonthlyExpenseApporval;    // monthly expense approval activities approved status in screen create globaly
    public static  ArrayList<clsMERApporval> alclsMERApproval; // monthly expense approval activities approved status in screen create globaly

    // Global variable for store clsCustomerMaster model object
    public static clsCustomerMasterRes.clsCustomerMaster clsCustomerMaster;

    // Global variable for store clsCustomerAddressRes model object
    public static clsCustomerAddressRes clsCustomerAddressRes;

    // Temp ArrayList of joint call employee
    public static ArrayList<clsJointCallEmpRes.clsJointCallEmp> alEmpJointCallList;

    // Temp ArrayList of customer focus brands
    public static ArrayList<clsCustFocusBrandListRes.clsCustFocusBrandList> alAddCusFBList;

    // Temp ArrayList of customer address
    public static ArrayList<clsCustomerAddressRes> alCustomerAddress;

    // Temp ArrayList of GPI items with group
    public static List<clsGPITempReq> alGPIwithGroupList;

    // Temp ArrayList of photo for save in the sever
    public static ArrayList<clsDailyExpenseDetailReq.clsPhoto> alPhoto;

    // Temp ArrayList for store order booking
    public static ArrayList<clsOrderItemRes.clsOrderItem> alSaveOrderItemList = new ArrayList<>();

    //-----Position for Currently selected items id in spinner----
    public static int posCity = -1,
            posCountry = -1,
            posHQ = -1,
            posState = -1,
            posZone = -1,
            posPool = -1;

    //current position of view
    public static int pos;
    /**
     * sqlTableIndex, both scroll indices and count all default to 0. 0 is also a valid first
     * index, so it cannot signal "unset" the way -1 does for the spinner positions.
     */
    public static int sqlTableIndex;
    public static int lastScrollIndexSQL = 0;
    public static int lastScrollIndex = 0;
    public static int count = 0;

    //MTP calendar dates
    public static clsMTPCalenderRes mtpDates;

    // from secondary sales tracking, page state values.
    public static boolean isFromSecondaryTrackingReadMode = false;
    /**
     * The read-mode flags start false; a screen that sets one has to reset it, because the value
     * outlives that screen.
     */
    public static boolean isFromChemistBookingReadMode = false;
    public static boolean isFromLeaveApplicationReadMode = false;

    /**
     * Created when the class loads, so it starts non-null, but every screen shares this one
     * instance: changes made on one screen remain for the next unless the field is given a new
     * object.
     */
    public static clsChemistOrderBooking chemistOrderBooking = new clsChemistOrderBooking();
    /**
     * Created at class load just like chemistOrderBooking, with the same sharing.
     */
    public static clsLeaveApplicationDetails leaveApplicationDetails = new clsLeaveApplicationDetails();

    //IMAGE SIZE with mb
    public static int ImageSize = 10;   //IN MBs
}
