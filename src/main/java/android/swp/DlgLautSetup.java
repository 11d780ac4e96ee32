/*
 * Preference screen, built in code, for options on object info and on the list.
 * createPreferenceHierarchy makes one category and adds five checkboxes and one text field. Each
 * checkbox starts from the current state read from SwpNative, a call with (false, false). Its
 * listener writes the new state back through the same native call and updates the summary. The
 * silent-hours field reads and writes its text through tekstMilczace. The options menu has a
 * single close item.
 */
package android.swp;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public class DlgLautSetup extends PreferenceActivity {

    /**
     * Root screen from the last createPreferenceHierarchy call, kept static.
     */
    static PreferenceScreen root;

    private static CheckBoxPreference panelInfoPref;
    private static CheckBoxPreference extInfoPref;
    private static CheckBoxPreference gpsGsmPref;
    private static CheckBoxPreference onlyFromListPref;
    private static CheckBoxPreference sortListByIdPref;
    private static EditTextPreference usuwajMilczacePref;

    /**
     * Menu id that onOptionsItemSelected matches to close the screen.
     */
    private static final int CMENU_OK = 101;
    private static String godzinyMilczace;

    @Override
    protected void onDestroy() {
        Log.i("Setup", "onDestroy ");
        finish();
        Log.i("Setup", "super");
        super.onDestroy();
    }


    /**
     * Scratch value shared by all checkbox listeners; it holds only the state of the change being
     * handled.
     */
    private static boolean bStan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Setup", "onCreate");
        setPreferenceScreen(createPreferenceHierarchy());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The close entry is added with addSubMenu; its item carries CMENU_OK, which
        // onOptionsItemSelected handles.
        menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij").setIcon(R.drawable.icomenu_cancel);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any other id returns false, leaving it to default handling.
        boolean res = false;

        switch (item.getItemId()) {
            case CMENU_OK:
                finish();
                res = true;
                break;
        }
        return res;
    }



    private PreferenceScreen createPreferenceHierarchy() {

        root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory obiektPrefCat = new PreferenceCategory(this);
        obiektPrefCat.setTitle("Informacje i rysowanie obiektów");
        root.addPreference(obiektPrefCat);


        // The initial checked state comes from the native getter call. When writing,
        // StanInfoNaLiscie and StanLautTylkoZlisty take (true, value), while StanRozszerzoneInfo,
        // StanTMGPSInfo and SortujListePoID take (value, true); each call keeps its own order.
        panelInfoPref = Dlg_PreferencesProcs.SetPreferenceC(this,obiektPrefCat,"panelInfoPref","Panel info pod listą",SwpNative.StanInfoNaLiscie(false,false));
        panelInfoPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange( Preference p, Object n ) {
                // The new checkbox value comes in as an Object and becomes bStan by testing its
                // text against "true".
                if( n.toString() == "true" ) bStan = true;
                else bStan = false;
                Dlg_PreferencesProcs.SetSummaryCheckboxPreference(p,bStan);
                SwpNative.StanInfoNaLiscie(true,bStan);
                // Returning true accepts the change, so the checkbox shows the new state.
                return true;
            }
        });


        extInfoPref = Dlg_PreferencesProcs.SetPreferenceC(this,obiektPrefCat,"extInfoPref","Rozszerzone info obiektu",SwpNative.StanRozszerzoneInfo(false,false));
        extInfoPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange( Preference p, Object n ) {
                if( n.toString() == "true" ) bStan = true;
                else bStan = false;
                Dlg_PreferencesProcs.SetSummaryCheckboxPreference(p,bStan);
                SwpNative.StanRozszerzoneInfo(bStan,true);
                return true;
            }
        });


        gpsGsmPref = Dlg_PreferencesProcs.SetPreferenceC(this,obiektPrefCat,"gpsGsmPref","Info TMX GPS-GSM",SwpNative.StanTMGPSInfo(false,false));
        gpsGsmPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange( Preference p, Object n ) {
                if( n.toString() == "true" ) bStan = true;
                else bStan = false;
                Dlg_PreferencesProcs.SetSummaryCheckboxPreference(p,bStan);
                SwpNative.StanTMGPSInfo(bStan,true);
                return true;
            }
        });


        onlyFromListPref = Dlg_PreferencesProcs.SetPreferenceC(this,obiektPrefCat,"onlyFromListPref","Na mapie tylko obiekty z listy",SwpNative.StanLautTylkoZlisty(false,false));
        onlyFromListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange( Preference p, Object n ) {
                if( n.toString() == "true" ) bStan = true;
                else bStan = false;
                Dlg_PreferencesProcs.SetSummaryCheckboxPreference(p,bStan);
                SwpNative.StanLautTylkoZlisty(true,bStan);
                return true;
            }
        });


        // Arguments are title, key and dialog title in that order, as the other two texts show.
        usuwajMilczacePref = Dlg_PreferencesProcs.SetPreferenceE(this, obiektPrefCat,"Usuwaj obiekty milczące (h)", "usuwajMilczacePref", "Usuwaj obiekty milczące (h)");
        // A null argument reads the current hours as text; a string argument stores it, as the
        // listener below does.
        godzinyMilczace = SwpNative.tekstMilczace(null);
        usuwajMilczacePref.setSummary("aktualnie: "+godzinyMilczace+"h");
        usuwajMilczacePref.setText(String.valueOf(godzinyMilczace));
        usuwajMilczacePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference p, Object newValue) {
                // The typed text is passed on as it stands, with no numeric check, and the summary
                // shows it.
                godzinyMilczace = (String) newValue;
                SwpNative.tekstMilczace(godzinyMilczace);
                p.setSummary("Milczące usuwane po: "+godzinyMilczace+"h");
                return true;
            }
        });


        sortListByIdPref = Dlg_PreferencesProcs.SetPreferenceC(this,obiektPrefCat,"sortListByIdPref","Sortuj listę wg ID",SwpNative.SortujListePoID(false,false));
        sortListByIdPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange( Preference p, Object n ) {
                if( n.toString() == "true" ) bStan = true;
                else bStan = false;
                // This checkbox gets its own summary text per state instead of
                // SetSummaryCheckboxPreference.
                if( bStan )
                p.setSummary("Sortowanie listy wg ID");
                else
                p.setSummary("Sortowanie listy wg nazw");
                SwpNative.SortujListePoID(bStan,true);
                return true;
            }
        });


        return root;
    }


}
