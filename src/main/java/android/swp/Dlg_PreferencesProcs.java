/*
 * Builds a preference hierarchy in code from static helpers. RegisterPrefCat creates a category
 * under a screen and also keeps it in the static field pc. Each Set* method creates one preference
 * of its kind, attaches it to the category passed in, sets its key, title and any summary or
 * dialog title, and returns it so the caller can adjust it further. FillPreference and
 * SetSummaryCheckboxPreference only relabel an existing preference.
 */
package android.swp;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

@SuppressWarnings("deprecation")

public class Dlg_PreferencesProcs extends PreferenceActivity {

	/**
	 * This holds the category most recently created by RegisterPrefCat, and each call overwrites
	 * it.
	 */
	static PreferenceCategory pc;
//--------------------------------------------------- cat -----------------------------------------------------
	// REGISTER E Categories od Preferences Screen:
	static PreferenceCategory RegisterPrefCat(Context c, PreferenceScreen root, String tit)
	{
		pc = new PreferenceCategory(c);
		pc.setTitle(tit);
		root.addPreference(pc);
		return pc;
	}
//--------------------------------------------------- MyPreference --------------------------------------------
	// REGISTER MyPreference -> (Preference)
	static MyPreference SetMyPreference(Context c, PreferenceCategory preferenceCategory, String key, String title, int color, int type)
	{
		MyPreference p = new MyPreference(c);
		preferenceCategory.addPreference(p);
		p.setKey(key);
		p.setTitle(title);
		// MyPreference receives its colour and type after it has been added to the category and
		// given its key and title.
		p.onSetColor(color);
		p.onSetType(type);
		return p;
	}
//   ----------------------------------------------- Preference (proste)-----------------------------------------
	//  REGISTER E Preference ->  (Preference)  Prosty preference tylko 1 linia
	static Preference SetPreferenceT(Context c, PreferenceCategory preferenceCategory, String key, String title)
	{
		Preference p = new Preference(c);
		p.setKey(key);
		preferenceCategory.addPreference(p);
		p.setTitle(title);
		return p;
	}
	
	// ustawia tytuł zależnie od stanu: true -> titleOFF, false -> titleON
	static void FillPreference(Preference p, String titleON, String titleOFF, boolean onoff)
	{
		if(onoff == true) 	p.setTitle(titleOFF); else p.setTitle(titleON);
  	}
//  REGISTER ZNACZNIK < preferences procedure != > CheckBoxPreference:
  	static CheckBoxPreference SetPreferenceC(Context c, PreferenceCategory preferenceCategory, String key, String title, boolean bChecked)  // boolean T - zaznaczona
  	{
 		CheckBoxPreference p = new CheckBoxPreference(c);
  		p.setKey(key);	
  		p.setTitle(title);
  		preferenceCategory.addPreference(p);
  		// The checked state is set explicitly after attaching, unlike SetPreferenceCS, which
  		// leaves it at the checkbox default.
  		if (bChecked){p.setChecked(true);} 
  		 else {p.setChecked(false);}
  		return p;
  	}
  	static CheckBoxPreference SetPreferenceCS(Context c, PreferenceCategory preferenceCategory, String key, String title, String summary)
  	{
  		CheckBoxPreference p = new CheckBoxPreference(c);
  		p.setKey(key);
  		p.setTitle(title);
  		p.setSummary(summary);
  		preferenceCategory.addPreference(p);
  		return p;
  	}
//   RECISTER E Edit Text Preference ->  (Preferences procedure) := >
    static EditTextPreference SetPreferenceE(Context c, PreferenceCategory preferenceCategory,String dlgTitle,String key,String title)
    {
        EditTextPreference p = new EditTextPreference(c);
        p.setDialogTitle(dlgTitle);
        p.setKey(key);
        p.setTitle(title);
        preferenceCategory.addPreference(p);
        return p;
    }
  //  REGISTER E Edit Text Preference ->  (Preferences procedure) := >
   static EditTextPreference SetPreferenceES(Context c, PreferenceCategory preferenceCategory,String dlgTitle,String key,String title,String summary)
    {
        EditTextPreference p = new EditTextPreference(c);
        p.setDialogTitle(dlgTitle);
        p.setKey(key);
        p.setTitle(title);
        // This is the same as SetPreferenceE, plus a summary line shown under the title.
        p.setSummary(summary);
        preferenceCategory.addPreference(p);
        return p;
    }
    static void SetSummaryCheckboxPreference(Preference p, boolean bStan)
    {
    	// Only the summary changes and the checked state of p is left alone, so callers must keep
    	// the two in step themselves.
    	if(bStan==true) { p.setSummary("aktualnie: Tak"); }
    	else { p.setSummary("aktualnie: Nie");}
    }  	
}
