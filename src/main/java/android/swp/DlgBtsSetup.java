/*
 * Builds a preference screen in code for GPS-BTS logging options and actions on the saved log.
 * Four checkboxes read their starting state from SwpNative and push changes back to it. A fifth
 * checkbox stores the LAC:CID hex flag in SWP.PREF_LacCidHex and the shared preferences. Two plain
 * entries open dialogs: one deletes the whole log through SwpNative and closes the activity, the
 * other asks for a file name and exports the log to CSV. An options menu item also closes the
 * activity.
 */
package android.swp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class DlgBtsSetup extends PreferenceActivity {
	/**
	 * Static, so the most recently built screen stays reachable through the class after the
	 * activity is gone.
	 */
	static PreferenceScreen root;
	/**
	 * Keeps the last file name typed in the CSV export dialog.
	 */
	static String m_Text = "";

	private static CheckBoxPreference zapisujGpsBtsPref;
	private static CheckBoxPreference dbmGpsBtsPref;
	private static CheckBoxPreference cidGpsBtsPref;
	private static CheckBoxPreference lacGpsBtsPref;
	private static CheckBoxPreference hexGpsBtsPref;

	private static Preference skasujGpsBtsPref;
	private static Preference zapiszGpsBtsPref;

	/**
	 * Scratch flag shared by the four native checkbox listeners, each of which sets it just before
	 * passing it on.
	 */
	private static boolean bStan = false;

	protected void onDestroy() {
		Log.e("Setup", "onDestroy ");
		finish();
		Log.i("Setup", "super");
		super.onDestroy();
	}

	private static final int CMENU_OK = 101;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Setup", "onCreate");
		setPreferenceScreen(createPreferenceHierarchy());
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij").setIcon(
				R.drawable.icomenu_cancel);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CMENU_OK: {
			finish();
			return true;
		}
		}
		return false;
	}

	/**
	 * Creates the preference hierarchy programmatically.
	 */
	private PreferenceScreen createPreferenceHierarchy() {
		root = getPreferenceManager().createPreferenceScreen(this);
		PreferenceCategory GpsBtsSladCat = new PreferenceCategory(this);
		GpsBtsSladCat.setTitle("Log GPS-BTS");
		root.addPreference(GpsBtsSladCat);
		// Calling SwpNative.GPSBTSstanWrite with the second argument false only reads the state
		// used as the checkbox's starting value; the listener below calls it with true to store a
		// change.
		zapisujGpsBtsPref = Dlg_PreferencesProcs.SetPreferenceC(this,
				GpsBtsSladCat, "zapisujGpsBtsPref", "Zapisuj ślad",
				SwpNative.GPSBTSstanWrite(false, false));
		zapisujGpsBtsPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference p, Object n) {
						if (n.toString() == "true")
							bStan = true;
						else
							bStan = false;
						SwpNative.GPSBTSstanWrite(bStan, true);
						return true;
					}
				});

		dbmGpsBtsPref = Dlg_PreferencesProcs.SetPreferenceC(this,
				GpsBtsSladCat, "dbmGpsBtsPref", "Słupki dBm",
				SwpNative.GPSBTSstanDbm(false, false));
		dbmGpsBtsPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference p, Object n) {
						if (n.toString() == "true")
							bStan = true;
						else
							bStan = false;
						SwpNative.GPSBTSstanDbm(bStan, true);
						return true;
					}
				});
		cidGpsBtsPref = Dlg_PreferencesProcs.SetPreferenceC(this,
				GpsBtsSladCat, "cidGpsBtsPref", "Tabliczki CID",
				SwpNative.GPSBTSstanCid(false, false));
		cidGpsBtsPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference p, Object n) {
						if (n.toString() == "true")
							bStan = true;
						else
							bStan = false;
						SwpNative.GPSBTSstanCid(bStan, true);
						return true;
					}
				});
		lacGpsBtsPref = Dlg_PreferencesProcs.SetPreferenceC(this,
				GpsBtsSladCat, "lacGpsBtsPref", "Tabliczki LAC",
				SwpNative.GPSBTSstanLac(false, false));
		lacGpsBtsPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference p, Object n) {
						if (n.toString() == "true")
							bStan = true;
						else
							bStan = false;
						SwpNative.GPSBTSstanLac(bStan, true);
						return true;
					}
				});
		// Unlike the four checkboxes above, this one starts from the in-memory flag in SWP instead
		// of a native call.
		hexGpsBtsPref = Dlg_PreferencesProcs.SetPreferenceC(this,
				GpsBtsSladCat, "hexGpsBtsPref", "LAC:CID HEX",
				SWP.PREF_LacCidHex);
		hexGpsBtsPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference p, Object n) {
						if (n.toString() == "true")
							SWP.PREF_LacCidHex = true;
						else
							SWP.PREF_LacCidHex = false;
						// The editor change is committed straight away, so the hex setting
						// persists as soon as the box is toggled.
						SWP.preferencesEditorSwp.putBoolean("PREF_LacCidHex",
								SWP.PREF_LacCidHex);
						SWP.preferencesEditorSwp.commit();
						return true;
					}
				});
		// Clicking this entry opens a file-name dialog instead of changing a stored value.
		zapiszGpsBtsPref = Dlg_PreferencesProcs.SetPreferenceT(this,
				GpsBtsSladCat, "zapiszGpsBtsPref", "Zapisz do CSV");
		zapiszGpsBtsPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference p) {
						msgZapiszSladGPSBTS(
								"Zapis śladu GPS-BTS do CSV\nPodaj nazwę pliku:",
								"Wpisz nazwę pliku");
						return true;
					}
				});
		skasujGpsBtsPref = Dlg_PreferencesProcs.SetPreferenceT(this,
				GpsBtsSladCat, "skasujGpsBtsPref", "Skasuj ślad");
		skasujGpsBtsPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference p) {
						msgKasujSladGPSBTS("Ślad GPS-BTS",
								"Skasować cały zapis?");
						return true;
					}
				});
		return root;
	}

	/**
	 * Asks for confirmation before deleting. "Nie" only closes the dialog, while "Skasuj" deletes
	 * the native log and finishes the activity.
	 */
	private void msgKasujSladGPSBTS(String sTitle, String sMsg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(sTitle);
		alertDialog.setMessage(sMsg);
		alertDialog.setIcon(R.drawable.swp);
		alertDialog.setButton("Nie", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		alertDialog.setButton2("Skasuj", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The whole log is erased natively, then the activity closes.
				SwpNative.GPSBTSdelete();
				finish();
			}
		});
		alertDialog.show();
	}

	private void msgZapiszSladGPSBTS(String sTitle, String sMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(sTitle);
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);
		// The empty listener only makes the button appear; its real handler is attached after
		// show() so the dialog does not close by itself.
		builder.setPositiveButton("Zapisz",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNegativeButton("Anuluj",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		final AlertDialog dialog = builder.create();
		dialog.show();
		// getButton returns the button only after show(). Replacing its click listener stops the
		// automatic dismiss, so the dialog stays open on a missing name or a failed save.
		dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_Text = input.getText().toString();
						// An empty name is rejected with a toast and the dialog stays open for
						// another try.
						if (m_Text.length() < 1) {
							Toast.makeText(SWP.context, "Brak nazwy pliku!",
									Toast.LENGTH_LONG).show();
							return;
						}
						// A result of 0 closes the dialog; any other value keeps it open and shows
						// a save-error toast.
						int res = SwpNative.GPSBTSsaveCSV(m_Text);
						if (res == 0)
							dialog.dismiss();
						else
							Toast.makeText(SWP.context,
									"Nie można zapisać pliku!",
									Toast.LENGTH_LONG).show();
					}
				});
	}
};
