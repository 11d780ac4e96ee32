/*
 * Loads a stored log for a chosen start date and a span of one or two days through native code,
 * keeping the span choice in SharedPreferences. The first OK converts the picked date to local
 * midnight in epoch seconds and passes it with the span in seconds to SwpNative.LVLoadLog. A 250
 * ms handler timer, started in onCreate rather than on OK, shows the native progress text until
 * the native side reports the log loaded, then updates the main view and closes. inProc makes the
 * first OK start the load and a later OK only close.
 */
package android.swp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;

public class DlgGetLog extends Activity {

	/**
	 * Span of the load in seconds, 86400 for one day or 172800 for two, passed to LVLoadLog.
	 */
	static long LV_interval;
	static TextView textINFO;

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	public static final String MY_PREFERENCES = "SWP_Preferences"; // nazwa
																	// preferences
	static boolean PREV_GetLvOneDay;

	private static final long FIG_TEXT_CHNAME = 0;
	static TextView textTITLE;
	static TextView textNAME;

	static DatePicker datePicker;

	static ProgressBar getlvspinner; // progress bar

	/**
	 * Cleared in onCreate and set by DoWorkGETLV, so LVLoadLog is issued at most once per dialog
	 * instance.
	 */
	static boolean inProc;

	private static Handler mHandler = new Handler();

	/**
	 * Polls every 250 ms and shows the native progress text. Once the log is fetched, it enables
	 * the log panel if there are entries, saves PREF_LogOnMap, closes and polls no more.
	 */
	private Runnable refreshTimer = new Runnable() {
		@Override
		public void run() {
			byte[] infoBytes = SwpNative.LVtekstInfo(false);
			String info = SwpProcs.ByteArrayUtf8toString(infoBytes);
			textINFO.setText(info);
			if (SwpNative.LVpobrany()) {
				if (SwpNative.STANDpodajIlosc() > 0) {
					SwpNative.StanPanelLV(true, true);
					SWP.PREF_LogOnMap = true;
					SWP.preferencesEditorSwp.putBoolean("PREF_LogOnMap",
							SWP.PREF_LogOnMap);
					SWP.preferencesEditorSwp.commit();
					SwpNative.TrybListaAut(1, true);
					SWP.swpview.PozycjonujOkna(true);
					SWP.listaPostojow.invalidate();

				}
				finish(); // done here
				return;
			}
			mHandler.postDelayed(this, 250); // reschedule the handler

		}
	};

	// --wychodnie---------------------------------------------------

	@Override
	protected void onDestroy() {
		Log.i("GetLogDlg", "onDestroy ");
		// Stops polling so the static handler no longer runs this timer after the dialog is gone.
		mHandler.removeCallbacks(refreshTimer);
		finish();

		Log.i("GetLogDlg", "super");
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_logview);

		Log.e("GetLogDlg", "onCreate");

		inProc = false;

		SwpNative.LVtekstInfo(true); // reset

		// Holds the one-day choice across openings of the dialog.
		preferences = getSharedPreferences(MY_PREFERENCES, Activity.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		String nm = SwpNative.nativeLFneedText(0, 9, FIG_TEXT_CHNAME);

		setTitle("Archiwum dla: " + nm);

		textTITLE = (TextView) findViewById(R.id.chtitle);
		textTITLE.setText("Archiwum dla: " + nm);
		textINFO = (TextView) findViewById(R.id.chinfo);
		textNAME = (TextView) findViewById(R.id.chname);

		getlvspinner = (ProgressBar) findViewById(R.id.getlvspinner);
		getlvspinner.setVisibility(View.INVISIBLE);

		PREV_GetLvOneDay = preferences.getBoolean("PREV_GetLvOneDay", false);

		if (PREV_GetLvOneDay) {
			LV_interval = 3600 * 24;
			textNAME.setText("Pobrana zostanie jedna doba");
		} else {
			LV_interval = 2 * 3600 * 24; // 48h
			textNAME.setText("Pobrane zostaną dwie doby");
		}

		datePicker = (DatePicker) findViewById(R.id.datePicker);

		// LVStartDateM is treated as 1-based while DatePicker months are 0-based, hence mMonth -
		// 1; with no native start date the picker keeps its default.
		if (SwpNative.LVStartDate() != 0) {
			int mYear = (int) SwpNative.LVStartDateY();
			int mMonth = (int) SwpNative.LVStartDateM();
			int mDay = (int) SwpNative.LVStartDateD();

			datePicker.init(mYear, mMonth - 1, mDay, null);
		}

		final Button btnOk = (Button) findViewById(R.id.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The result is OK on every press; the first press starts the load and relabels
				// the button, a later one only closes.
				DlgGetLog.this.setResult(Activity.RESULT_OK);

				if (!inProc) {
					DlgGetLog.getlvspinner.setVisibility(View.VISIBLE);
					DoWorkGETLV(); 
				} else
					finish();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DlgGetLog.this.setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		Button btnWczoraj = (Button) findViewById(R.id.wczoraj);
		btnWczoraj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Calendar.add rolls over month and year boundaries, so on the first of a month
				// this yields the previous month's last day.
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, -1);
				final int mYear = c.get(Calendar.YEAR);
				final int mMonth = c.get(Calendar.MONTH);
				final int mDay = c.get(Calendar.DAY_OF_MONTH);
				String ss = String.valueOf(mDay) + "-"
						+ String.valueOf(mMonth + 1) + "-" + String.valueOf(mYear);
				Log.i("wczoraj", ss);
				datePicker.init(mYear, mMonth, mDay, null);
			}
		});

		Button btnDzisiaj = (Button) findViewById(R.id.dzisiaj);
		btnDzisiaj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar c = Calendar.getInstance();
				final int mYear = c.get(Calendar.YEAR);
				final int mMonth = c.get(Calendar.MONTH);
				final int mDay = c.get(Calendar.DAY_OF_MONTH);
				String ss = String.valueOf(mDay) + "-"
						+ String.valueOf(mMonth + 1) + "-" + String.valueOf(mYear);
				Log.i("dzisiaj", ss);
				datePicker.init(mYear, mMonth, mDay, null);
			}
		});

		Button btnDzien = (Button) findViewById(R.id.jedna_doba);
		btnDzien.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The new span applies to the next load started here, and it is committed at once
				// so the next dialog opens with it.
				LV_interval = 3600 * 24;
				textNAME.setText("Pobrana zostanie jedna doba");
				PREV_GetLvOneDay = true;
				preferencesEditor.putBoolean("PREV_GetLvOneDay", PREV_GetLvOneDay);
				preferencesEditor.commit();
			}
		});

		Button btnDwadni = (Button) findViewById(R.id.dwie_doby);
		btnDwadni.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LV_interval = 2 * 3600 * 24;
				textNAME.setText("Pobrane zostaną dwie doby");
				PREV_GetLvOneDay = false;
				preferencesEditor.putBoolean("PREV_GetLvOneDay", PREV_GetLvOneDay);
				preferencesEditor.commit();
			}
		});

		// cykliczne odswiezanie stanu pobierania
		mHandler.removeCallbacks(refreshTimer);
		// Polling starts now, before any load is requested, using the progress text reset above.
		mHandler.postDelayed(refreshTimer, 100);

	}

	// --schowaj i jedz---------------------------------------------------
	void DoWorkGETLV() {

		// The picker's month is 0-based; the log string adds 1 for display only, while the
		// timestamp gets the raw value.
		int mYear = datePicker.getYear();
		int mMonth = datePicker.getMonth();
		int mDay = datePicker.getDayOfMonth();

		if (!inProc) {
			inProc = true;
			String ss = String.valueOf(mDay) + "-" + String.valueOf(mMonth + 1) + "-"
					+ String.valueOf(mYear);
			Log.i("pobierany:", ss);

			datePicker.init(mYear, mMonth, mDay, null);

			Button btnOk = (Button) findViewById(R.id.ok);
			btnOk.setText("Zamknij");

			// Start is local midnight of the picked day; with the two-day span LV_interval is
			// 172800, covering that day and the next.
			SwpNative.LVLoadLog(0,
					componentTimeToTimestamp(datePicker.getYear(),
							datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0),
					LV_interval);

		}
	}

	/**
	 * Builds the moment in the device's default time zone from a 0-based month, zeroes seconds and
	 * milliseconds, and returns whole seconds since the epoch cast to int. Example: day 5, month
	 * 0, hour 0, minute 0 gives the first instant of January 5 in local time, divided by 1000.
	 */
	int componentTimeToTimestamp(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return (int) (c.getTimeInMillis() / 1000L);
	}

}
