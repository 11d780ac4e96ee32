/*
 * Builds a preference screen in code for the access-point connection settings: address, port,
 * login, password, token and icon. Each value is read from SwpNative by passing null, loaded into
 * an EditTextPreference, and shown in the preference title. Each change listener writes the new
 * text back through the same native call with the value instead of null, then refreshes that
 * title. Password, token and icon are typed in a masked field and shown as asterisks unless empty.
 * A menu item closes the activity.
 */
package android.swp;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public class DlgCamSetup extends PreferenceActivity {
	static PreferenceScreen root;

	private static EditTextPreference adresASerweraPref;
	private static EditTextPreference portASerweraPref;
	private static EditTextPreference loginASerweraPref;
	private static EditTextPreference pwdASerweraPref;
	private static EditTextPreference tokenASerweraPref;
	private static EditTextPreference iconASerweraPref;
	/**
	 * One scratch string shared by the setup code and all six change listeners; each writes it
	 * before reading it, so its value between calls has no meaning.
	 */
	private static String aip;

	protected void onDestroy() {
		Log.i("DlgCamSetup", "onDestroy ");
		finish();
		Log.i("DlgCamSetup", "super");
		super.onDestroy();
	}

	private static final int CMENU_OK = 101;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("DlgCamSetup", "onCreate");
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
	 * Creates an editable text preference with the given dialog title, key, title and summary, and
	 * adds it to the category.
	 */
	EditTextPreference SetPreferenceE(PreferenceCategory preferenceCategory,
			String dlgTitle, String key, String title, String summary) {
		EditTextPreference p = new EditTextPreference(this);
		p.setDialogTitle(dlgTitle);
		p.setKey(key);
		p.setTitle(title);
		p.setSummary(summary);
		preferenceCategory.addPreference(p);
		return p;
	}

	/**
	 * Creates a checkbox with the given key and title, adds it to the category and sets its
	 * checked state from bChecked.
	 */
	CheckBoxPreference SetPreferenceC(PreferenceCategory preferenceCategory,
			String key, String title, boolean bChecked) {
		CheckBoxPreference p = new CheckBoxPreference(this);
		p.setKey(key);
		p.setTitle(title);
		preferenceCategory.addPreference(p);
		if (bChecked == false)
			p.setChecked(false);
		else
			p.setChecked(true);
		return p;
	}

	private PreferenceScreen createPreferenceHierarchy() {
		root = getPreferenceManager().createPreferenceScreen(this);
		PreferenceCategory serverAPrefCat = new PreferenceCategory(this);
		serverAPrefCat.setTitle("Punkt dostępu \"Z\"");
		root.addPreference(serverAPrefCat);

		// Passing null reads the stored address; the listener below passes the new text to store
		// it.
		aip = SwpNative.CAMaddr(null);
		adresASerweraPref = SetPreferenceE(serverAPrefCat, "Adres IP albo DNS",
				"adresSerweraPref", "Adres IP albo DNS:  " + aip, "");
		// setText fills the edit dialog with the current native value, whatever is stored locally
		// under the key.
		adresASerweraPref.setText(aip);
		adresASerweraPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// Returning true lets the preference save the new text as well as sending
						// it to SwpNative.
						aip = (String) newValue;
						SwpNative.CAMaddr(aip);
						adresASerweraPref.setTitle("Adres IP albo DNS:  "
								+ aip);
						return true;
					}
				});

		aip = SwpNative.CAMport(null);
		portASerweraPref = SetPreferenceE(serverAPrefCat, "Port",
				"portSerweraPref", "Port:  " + aip, "");
		portASerweraPref.setText(aip);
		portASerweraPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						aip = (String) newValue;
						SwpNative.CAMport(aip);
						portASerweraPref.setTitle("Port:  " + aip);
						return true;
					}
				});

		aip = SwpNative.CAMlogin(null);
		loginASerweraPref = SetPreferenceE(serverAPrefCat, "Login",
				"loginSerweraPref", "Login:  " + aip, "");
		loginASerweraPref.setText(aip);
		loginASerweraPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						aip = (String) newValue;
						SwpNative.CAMlogin(aip);
						loginASerweraPref.setTitle("Login:  " + aip);
						return true;
					}
				});

		aip = SwpNative.CAMpwd(null);
		// Only an empty password shows a bare title; any stored value is shown as five asterisks
		// so its length is hidden too.
		if (aip.length() == 0)
			pwdASerweraPref = SetPreferenceE(serverAPrefCat, "Hasło",
					"pwdSerweraPref", "Hasło:", "");
		else
			pwdASerweraPref = SetPreferenceE(serverAPrefCat, "Hasło",
					"pwdSerweraPref", "Hasło:  *****", "");
		// The password input variation masks the typed characters in the edit dialog.
		pwdASerweraPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdASerweraPref.setText(aip);
		pwdASerweraPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						aip = (String) newValue;
						SwpNative.CAMpwd(aip);
						if (aip.length() == 0)
							pwdASerweraPref.setTitle("Hasło:");
						else
							pwdASerweraPref.setTitle("Hasło:  *****");
						return true;
					}
				});

		// The token follows the same masked pattern as the password: empty shows a bare title,
		// anything else shows asterisks.
		aip = SwpNative.CAMtoken(null);
		if (aip.length() == 0)
			tokenASerweraPref = SetPreferenceE(serverAPrefCat, "Token",
					"tokenSerweraPref", "Token:", "");
		else
			tokenASerweraPref = SetPreferenceE(serverAPrefCat, "Token",
					"tokenSerweraPref", "Token:  *****", "");
		tokenASerweraPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		tokenASerweraPref.setText(aip);
		tokenASerweraPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						aip = (String) newValue;
						SwpNative.CAMtoken(aip);
						if (aip.length() == 0)
							tokenASerweraPref.setTitle("Token:");
						else
							tokenASerweraPref.setTitle("Token:  *****");
						return true;
					}
				});

		// The icon value is masked and shown as asterisks in the same way as the password and
		// token.
		aip = SwpNative.CAMicon(null);
		if (aip.length() == 0)
			iconASerweraPref = SetPreferenceE(serverAPrefCat, "Ikona",
					"iconSerweraPref", "Ikona:", "");
		else
			iconASerweraPref = SetPreferenceE(serverAPrefCat, "Ikona",
					"iconSerweraPref", "Ikona:  *****", "");
		iconASerweraPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		iconASerweraPref.setText(aip);
		iconASerweraPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						aip = (String) newValue;
						SwpNative.CAMicon(aip);
						if (aip.length() == 0)
							iconASerweraPref.setTitle("Ikona:");
						else
							iconASerweraPref.setTitle("Ikona:  *****");
						return true;
					}
				});
		return root;
	}
};
