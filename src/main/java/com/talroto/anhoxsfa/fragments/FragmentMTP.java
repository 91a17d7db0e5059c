/*
 * Shows the logged-in employee's MTP entries for one month as a calendar grid. The user can pick a
 * month, open a day or submit the whole month. On view creation the month comes from
 * Config.SERVER_DATE, and getData posts that month's first and last day to getMtpRecordsForMonth;
 * fillData then builds AdapterCalendarForMTP from the parsed list and decides whether the submit
 * button shows. Picking a month rewrites strMonth, stryear, strSelectedDate and calMonth before
 * calling getData again, so these four fields describe the displayed month. Tapping a day checks
 * its status in the adapter's list, then warns, blocks, or stores the date in Config and moves to
 * FragmentMTPDetail. Every request goes through callWebService, whose single response handler
 * branches on the shared reqType field set before each call.
 */
package com.talroto.anhoxsfa.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.adpter.AdapterCalendarForMTP;
import com.talroto.anhoxsfa.dialogs.DialogEditText;
import com.talroto.anhoxsfa.dialogs.DialogLogout;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.FragmentAnhox;
import com.talroto.anhoxsfa.global.PubFun;
import com.talroto.anhoxsfa.modelresponse.clsCommonRes;
import com.talroto.anhoxsfa.modelresponse.clsMTPCalenderRes;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMTP extends FragmentAnhox {
	/**
	 * Shared by fillData and the response handler, which read clsMTPCalenderRes and clsCommonRes
	 * from the same response text.
	 */
	private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PubFun.NullStringToEmptyAdapterFactory<clsMTPCalenderRes>()).create();
	GridView gvFragmentMTPCalendar;
	Button btnFragMTPSubmit, btnFragMTPCancel;
	AdapterCalendarForMTP adapterCalendar;
	private RequestQueue requestQueue;
	/**
	 * Two-digit month ("01" to "12") and four-digit year of the displayed month; the submit
	 * payload sends them as MONTH and YEAR.
	 */
	String strMonth,stryear;
	/**
	 * Handed to AdapterCalendarForMTP to lay out the grid, so it must point into the displayed
	 * month before fillData runs.
	 */
	public GregorianCalendar calMonth;
	/**
	 * Held as yyyy-MM-dd text; getData and the day-click handler take only its month and year from
	 * it.
	 */
	String strSelectedDate;

	/**
	 * Values for reqType that tell the response handler which kind of request it is handling.
	 */
	public static final int REQUEST_TYPE_GET_MTP_MASTER = 1;
	public static final int REQUEST_TYPE_UPDATE_MTP_STATUS = 2;
	MonthYearPickerDialogFragment yearMonthPickerDialog;
	private ImageView ivFragMTPDate;
	private TextView tvDate;
	/**
	 * reqType is read when a response arrives, not when it is sent, so it must be set before each
	 * callWebService call; maxDate gets the size of the fetched list.
	 */
	int reqType = 0,maxDate = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View _view = inflater.inflate(R.layout.fragment_mtp, container, false);
		try {
			// One queue per view; onDestroyView stops it.
			requestQueue = Volley.newRequestQueue(_activity);
			btnFragMTPSubmit = _view.findViewById(R.id.btnFragMTPSubmit);
			btnFragMTPCancel = _view.findViewById(R.id.btnFragMTPCancel);
			calMonth = (GregorianCalendar) GregorianCalendar.getInstance();
			// SERVER_DATE is converted from yyyy-MM-dd to dd-MM-yyyy text and then parsed. A
			// ParseException jumps to the outer catch, which skips the listener setup and the
			// first getData.
			Date serverDate = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH).parse(PubFun.parseDate(Config.SERVER_DATE, "yyyy-MM-dd", "dd-MM-yyyy"));
			calMonth.setTime(serverDate);
			gvFragmentMTPCalendar = _view.findViewById(R.id.gvFragmentMTPCalendar);
			ivFragMTPDate = _view.findViewById(R.id.ivFragMTPDate);
			tvDate = _view.findViewById(R.id.tvFragMTPDate);

			SimpleDateFormat strMonthsdf = new SimpleDateFormat("MM",Locale.ENGLISH);
			// A server date in March gives strMonth "03".
			strMonth = strMonthsdf.format(serverDate.getTime());

			SimpleDateFormat strYearsdf = new SimpleDateFormat("yyyy",Locale.ENGLISH);
			stryear = strYearsdf.format(serverDate.getTime());

			SimpleDateFormat sdfForDate = new SimpleDateFormat("MMMM yyyy",Locale.ENGLISH);
				tvDate.setText(sdfForDate.format(serverDate.getTime()));
				// The full server date is kept, including its day; getData moves to the first and
				// last day of that month, so the day does not matter there.
				strSelectedDate = Config.SERVER_DATE;

			// The picker's range and starting month come from the device clock, not from the
			// server date.
			final Calendar calendar = Calendar.getInstance();
			long current = calendar.getTimeInMillis();
			Integer currentYear = calendar.get(Calendar.YEAR);
			Integer currentMonth = calendar.get(Calendar.MONTH);
			// clear() drops the time of day and other fields, so min is midnight on 1 January five
			// years before the device year. max is midnight at the start of 31 December of the
			// next year.
			calendar.clear();
			calendar.set(currentYear - 5, Calendar.JANUARY, 1);
			long min = calendar.getTimeInMillis();

			calendar.clear();
			calendar.set(currentYear + 1, Calendar.DECEMBER, 31);
			long max = calendar.getTimeInMillis();

			// currentMonth is the zero-based Calendar.MONTH value, so January is passed as 0.
			yearMonthPickerDialog = MonthYearPickerDialogFragment.getInstance(
					currentMonth ,
					currentYear,
					min,
					max);
			yearMonthPickerDialog.setOnDateSetListener(onDateSetListener);

			ivFragMTPDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (yearMonthPickerDialog != null) {
						yearMonthPickerDialog.show(_activity.getSupportFragmentManager(), null);
					}
				}
			});


			gvFragmentMTPCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
					try {
						// cells drawn in this colour are not selectable
						if (((TextView) v.findViewById(R.id.tvDate)).getCurrentTextColor() == 0xffd2d1dc) {
							return;
						}
						// Month and year come from strSelectedDate, the day from the cell's text.
						Calendar cal = new GregorianCalendar();
						Date now = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(strSelectedDate);
						cal.setTime(now);
						// The month name comes from DateFormatSymbols in the default locale,
						// indexed by the zero-based month, and is passed to PubFun.getMonth; its
						// result becomes the month part of the date.
						String monthStr = PubFun.getMonth(new DateFormatSymbols().getMonths()[cal.get(Calendar.MONTH)]);
						String yearStr = String.valueOf(cal.get(cal.YEAR));
						String dateStr = ((TextView) v.findViewById(R.id.tvDate)).getText().toString();
						// Single-digit days are zero-padded: a cell showing "7" ends the date with
						// "-07", while "15" stays as is.
						String FullDateStr = yearStr + "-" + monthStr + "-" + (dateStr.length() == 1 ? ("0" + dateStr) : dateStr);
						// Entries are matched only on the day field of _MTPDate, because the list
						// was fetched for one month's range. The first entry with a matching day
						// and status H, WO or L decides the outcome. Other statuses let the loop
						// go on, and the code then reaches the plain navigation below.
						for(int i = 0; i < adapterCalendar.dailyStatuses.size(); i++)
						{
							if (Integer.parseInt(adapterCalendar.dailyStatuses.get(i)._MTPDate.split("-")[2]) == Integer.parseInt(dateStr)  ){
								// Holiday and week-off days only ask for confirmation; "Yes" does
								// what an unmarked day does.
								if (adapterCalendar.dailyStatuses.get(i)._MTPStatus.equalsIgnoreCase("H")) {
									final DialogLogout dialogLogout = new DialogLogout(_activity);
									dialogLogout.show();
									dialogLogout.holder.tvMessage.setText(FullDateStr + " is Holiday ,Do you want to continue?");
									dialogLogout.holder.btnDialogLogout.setText("Yes");
									dialogLogout.holder.btnDialogCancel.setText("No");
									dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											dialogLogout.dismiss();
											// The chosen date and the flag are stored in Config
											// and not passed through goNext, whose argument here
											// is null.
											Config.strMTPDate = FullDateStr;
											Config.isNextDate = false;
											_activity.goNext("FragmentMTPDetail", null);
										}
									});
									dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {dialogLogout.dismiss();}
									});
									return;
								}
								else if (adapterCalendar.dailyStatuses.get(i)._MTPStatus.equalsIgnoreCase("WO"))
								{
									final DialogLogout dialogLogout = new DialogLogout(_activity);
									dialogLogout.show();
									dialogLogout.holder.tvMessage.setText(FullDateStr + " is Week Off ,Do you want to continue?");
									dialogLogout.holder.btnDialogLogout.setText("Yes");
									dialogLogout.holder.btnDialogCancel.setText("No");
									dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											dialogLogout.dismiss();
											Config.strMTPDate = FullDateStr;
											Config.isNextDate = false;
											_activity.goNext("FragmentMTPDetail", null);
										}
									});
									dialogLogout.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {dialogLogout.dismiss();}
									});
									return;

								}
								else if (adapterCalendar.dailyStatuses.get(i)._MTPStatus.equalsIgnoreCase("L")) {
									final DialogLogout dialogLogout = new DialogLogout(_activity);
									dialogLogout.show();
									dialogLogout.holder.tvMessage.setText("Leave is already exist on " + FullDateStr + " So you can't fill up MTP.If you want to fill MTP then contact HO");
									dialogLogout.holder.btnDialogLogout.setText("OK");
									dialogLogout.holder.btnDialogCancel.setText("No");
									dialogLogout.holder.btnDialogCancel.setVisibility(View.GONE);
									dialogLogout.holder.btnDialogLogout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {dialogLogout.dismiss();}
									});
									return;
								}
							}
						}
						// No blocking status was found for this day, so navigate straight away.
						Config.strMTPDate = FullDateStr;
						Config.isNextDate = false;
						_activity.goNext("FragmentMTPDetail", null);
					} catch (ParseException e) {
						if (_ProgressDialog.isShowing()) {
							_ProgressDialog.dismiss();
							_ProgressDialog.chronometer.stop();
						}
						PubFun.writeLog("[FragmentMTP] *ERROR* IN $gvFragmentMTPApprovalCalendar.setOnItemClickListener$ :: error = " + e.toString());
					}
				}
			});


			// Asks for confirmation, then posts status "S" for the displayed month.
			btnFragMTPSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						final DialogEditText dialogEditText = new DialogEditText(_activity);
						dialogEditText.show();
						dialogEditText.setCancelable(true);
						dialogEditText.holder.tvMessage.setText("Are Sure You Want To Submit Your MTP ?");
						dialogEditText.holder.etEditText.setVisibility(View.GONE);
						dialogEditText.holder.btnDialogOk.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									// Any running progress dialog is closed first, so the timer
									// restarts from zero; it is not shown while the activity is
									// finishing.
									if (_ProgressDialog.isShowing()) {
										_ProgressDialog.dismiss();
										_ProgressDialog.chronometer.stop();
									}
									if (!_activity.isFinishing()) {
										_ProgressDialog.show();
										_ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
										_ProgressDialog.chronometer.start();
									}
									// Set before the call, so the response handler toasts and goes
									// home instead of rebuilding the grid.
									reqType = REQUEST_TYPE_UPDATE_MTP_STATUS;
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
									jsonObject.put("MONTH", strMonth);
									jsonObject.put("YEAR", stryear);
									// fillData hides this button when the month status is "S" or
									// "A", so after a successful submit, reloading the month would
									// not offer it again.
									jsonObject.put("STATUS", "S");
									jsonObject.put("APPRV_NO", "");
									jsonObject.put("APPRV_DATE", "");
									jsonObject.put("MODY_NO", Config.EMP_CARD_CODE);
									// The modifier is the employee, and the modification date is
									// the server date text as given.
									jsonObject.put("MODY_DATE", Config.SERVER_DATE);
									jsonObject.put("REMARKS", "");

									callWebService("updateMTPStatus", jsonObject);
									// The dialog closes as soon as the request is queued; the
									// result arrives later in callWebService's listener.
									dialogEditText.dismiss();
								} catch (JSONException e) {
									PubFun.writeLog("[FragmentMTP] *ERROR* IN $ dialogEditText.holder.btnDialogOk.setOnClickListener$ :: error = " + e.toString());
								}
							}
						});
						dialogEditText.holder.btnDialogCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								dialogEditText.dismiss();
							}
						});
					} catch (Exception e) {
						if (_ProgressDialog.isShowing()) {
							_ProgressDialog.dismiss();
							_ProgressDialog.chronometer.stop();
						}
						e.printStackTrace();
					}
				}
			});
			// Called after all listeners are set, so the first fetch uses the server-date month.
			getData();
		} catch (Exception e) {
			// Any setup failure is logged, and the inflated view is still returned.
			if (_ProgressDialog.isShowing()) {
				_ProgressDialog.dismiss();
				_ProgressDialog.chronometer.stop();
			}
			PubFun.writeLog("[FragmentMTP] *ERROR* IN $onCreateView$ :: error = " + e.toString());
		}
		return _view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requestQueue != null) {
			// Stops the queue's dispatchers, so requests still queued are not processed once the
			// view is gone.
			requestQueue.stop();
		}
	}

	/**
	 * Runs when a month is chosen in the picker and reloads the grid for it.
	 */
	MonthYearPickerDialog.OnDateSetListener onDateSetListener = new MonthYearPickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(int year, int month) {
			try {
				Calendar calendar = Calendar.getInstance();
				// clear() leaves day 1 at midnight instead of carrying the current day over, which
				// could roll into the next month when that day is past the chosen month's end.
				calendar.clear();
				calendar.set(Calendar.YEAR, year);
				// The value goes straight into Calendar.MONTH, where January is 0, and "MM" prints
				// it one-based: month 2 gives "03".
				calendar.set(Calendar.MONTH, month);
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy",Locale.ENGLISH);
				SimpleDateFormat strMonthsdf = new SimpleDateFormat("MM",Locale.ENGLISH);
				strMonth = strMonthsdf.format(calendar.getTime());
				SimpleDateFormat strYearsdf = new SimpleDateFormat("yyyy",Locale.ENGLISH);
				stryear = strYearsdf.format(calendar.getTime());
				tvDate.setText(sdf.format(calendar.getTime()));
				// With year Y and month 2 this gives "Y-03-01".
				strSelectedDate = stryear + "-" + strMonth + "-01";
				// calMonth is rebuilt from the first of the chosen month before getData, so the
				// adapter lays out the new month when the response arrives.
				calMonth = (GregorianCalendar) GregorianCalendar.getInstance();
				Date monthStart = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH).parse(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy"));
				calMonth.setTime(monthStart);
				getData();
			} catch (ParseException e) {
				if (_ProgressDialog.isShowing()) {
					_ProgressDialog.dismiss();
					_ProgressDialog.chronometer.stop();
				}
				PubFun.writeLog("[FragmentMTP] *ERROR* IN $onYearMonthSet$ :: error = " + e.toString());
			}
		}
	};
	/**
	 * Shows the progress dialog, works out the first and last day of strSelectedDate's month, and
	 * posts them. fillData or the error listener closes the dialog later.
	 */
	private void getData() {
		try {
			if (_ProgressDialog.isShowing()) {
				_ProgressDialog.dismiss();
				_ProgressDialog.chronometer.stop();
			}
			if (!_activity.isFinishing()) {
				_ProgressDialog.show();
				_ProgressDialog.chronometer.setBase(SystemClock.elapsedRealtime());
				_ProgressDialog.chronometer.start();
			}
			Calendar cal = new GregorianCalendar();
			Date now = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(PubFun.parseDate(strSelectedDate, "yyyy-MM-dd", "dd-MM-yyyy"));
			cal.setTime(now);
			// The actual minimum and maximum depend on the month and year: February gives day 29
			// in a leap year and 28 otherwise.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			String strFrmDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.getTime());
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			String strToDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.getTime());


			// fetch MTP records for the selected month
			reqType = REQUEST_TYPE_GET_MTP_MASTER;
			// The payload holds the employee code and both bounds as yyyy-MM-dd text.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("EMPCARDCODE", Config.EMP_CARD_CODE);
			jsonObject.put("FROMDATE", strFrmDate);
			jsonObject.put("TODATE",  strToDate);
			callWebService("getMtpRecordsForMonth",jsonObject);
		} catch (Exception e) {
			if (_ProgressDialog.isShowing()) {
				_ProgressDialog.dismiss();
				_ProgressDialog.chronometer.stop();
			}
			// A parse or JSON failure closes the progress dialog and only logs; the grid keeps
			// what it showed before.
			PubFun.writeLog("[FragmentMTP] *ERROR* IN $getData$ :: error = " + e.toString());
		}
	}
	/**
	 * Builds the grid from the response and takes the month status from the first entry, or an
	 * empty status when the list is empty.
	 */
	private void fillData(JSONObject Resultobj) {
		try {
			// The result is also stored in Config.mtpDates, outside this fragment.
			clsMTPCalenderRes clsMTPCalenderRes = gson.fromJson(Resultobj.toString(), clsMTPCalenderRes.class);
			Config.mtpDates = clsMTPCalenderRes;
			maxDate  =  clsMTPCalenderRes.list.size();
			// calMonth must already hold the displayed month, because onDateSet and onCreateView
			// set it before the fetch.
			adapterCalendar = new AdapterCalendarForMTP(_activity, calMonth,clsMTPCalenderRes.list);
			gvFragmentMTPCalendar.setAdapter(adapterCalendar);
			String strMonthStatus = clsMTPCalenderRes.list.isEmpty() ? "" : clsMTPCalenderRes.list.get(0)._MonthStatus;
			Config.strMTPMonthStatus = strMonthStatus;
			// Status "S" or "A" hides the submit button; an empty list gives "", so the button
			// shows.
			if (strMonthStatus.equalsIgnoreCase("S") || strMonthStatus.equalsIgnoreCase("A")) {
				btnFragMTPSubmit.setVisibility(View.GONE);
			}	else {
				btnFragMTPSubmit.setVisibility(View.VISIBLE);
			}
			// The progress dialog is closed only after the grid is set.
			if (_ProgressDialog.isShowing()) {
				_ProgressDialog.dismiss();
				_ProgressDialog.chronometer.stop();
			}
		} catch (Exception e) {
			if (_ProgressDialog.isShowing()) {
				_ProgressDialog.dismiss();
				_ProgressDialog.chronometer.stop();
			}
			PubFun.writeLog("[FragmentMTP] *ERROR* IN $fillData$ :: error = " + e.toString());
		}
	}


	/**
	 * Posts the JSON body to Config.URL plus the service name. The listener parses the common
	 * result fields and then branches on reqType as it stands when the response arrives.
	 */
	public void callWebService(String servicename, final JSONObject jsonObject) {
		try {
			JsonObjectRequest jsonobj_req = new JsonObjectRequest(
					Request.Method.POST, Config.URL + servicename, jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject Resultobj) {
							PubFun.writeLog("[FragmentMTP] *RES* IN $callWebServiceJAVA$ ::reqTypeHRMS = " + reqType + " :: clsCustomerRes = " + Resultobj.toString());
							// The same text is read as clsCommonRes, and _errorCode "1" selects
							// the success branch; any other code shows _errorMsg.
							clsCommonRes clsCommonRes = gson.fromJson(Resultobj.toString(), clsCommonRes.class);
							if (clsCommonRes._errorCode.equalsIgnoreCase("1")) {
								switch (reqType) {
									case REQUEST_TYPE_GET_MTP_MASTER:
										fillData(Resultobj);
										break;
									// A successful submit shows the server's message and moves to
									// FragmentHome.
									case REQUEST_TYPE_UPDATE_MTP_STATUS:
										if (_ProgressDialog.isShowing()) {
											_ProgressDialog.dismiss();
											_ProgressDialog.chronometer.stop();
										}
										Toast.makeText(_activity, "" + clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
										_activity.goNext("FragmentHome",null);
										break;
								}
							} else {
								// A non-success code closes the progress dialog and shows the
								// server's message, for both request kinds.
								if (_ProgressDialog.isShowing()) {
									_ProgressDialog.dismiss();
									_ProgressDialog.chronometer.stop();
								}
								Toast.makeText(_activity, clsCommonRes._errorMsg, Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if (_ProgressDialog.isShowing()) {
						_ProgressDialog.dismiss();
						_ProgressDialog.chronometer.stop();
					}
					// Only a failed fetch clears the grid, so the old month's cells do not stay
					// under the new month's label.
					if (reqType == REQUEST_TYPE_GET_MTP_MASTER && gvFragmentMTPCalendar != null) {
						gvFragmentMTPCalendar.setAdapter(null);
					}
					Toast.makeText(_activity, "Network error, please try again", Toast.LENGTH_SHORT).show();
					PubFun.writeLog("[FragmentMTP] *ERROR* IN $callWebServiceJAVA.errorResponce$ :: error = " + error.toString());
					VolleyLog.d("ContentValues", "Error: " + error.getMessage());
				}
			});
			// Zero retries means one attempt with Config.serverRequestTimeOut as the timeout, so
			// the backoff multiplier is never applied.
			jsonobj_req.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			requestQueue.add(jsonobj_req);
		} catch (Exception e) {
			// Covers failures while building or queueing the request; no toast is shown in this
			// case.
			if (_ProgressDialog.isShowing()) {
				_ProgressDialog.dismiss();
				_ProgressDialog.chronometer.stop();
			}
			PubFun.writeLog("[FragmentMTP] *ERROR* In $callWebServiceJAVA$ :: error = " + e.toString());
		}
	}



	/**
	 * Returns JSON text with a resultObject array of 30 entries, for days 01 to 30 of the month in
	 * stryear and strMonth. Each entry has tohqshortname, mtpstatus and mtpdate. mtpstatus is
	 * empty for days 01 to 04 and 25, and "AHD" for the rest.
	 */
	private String data(){
		String jsonstring = "{\n" +
				"  \"resultObject\":[\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-01\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-02\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-03\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-04\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-05\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-06\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-07\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-08\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-09\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-10\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-11\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-12\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-13\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-14\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-15\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-16\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-17\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-18\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-19\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-20\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-21\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-22\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-23\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-24\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-25\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-26\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-27\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-28\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-29\"\n" +
				"    },\n" +
				"    {\n" +
				"      \"tohqshortname\": \"4580\",\n" +
				"      \"mtpstatus\": \"AHD\",\n" +
				"      \"mtpdate\": \""+stryear+"-"+strMonth+"-30\"\n" +
				"    }\n" +
				"]\n" +
				"}\n";
		// The text is built again on each call, so it follows the latest strMonth and stryear.
		return jsonstring;
	}
}
