/*
 * Supplies list rows for a file picker: each File in the array given to setFiles becomes a
 * two-line, centered TextView with a folder or file icon above its name, and an optional first row
 * shows "..". Every row's text then passes through ChangeMapFilenames, which turns a name ending
 * in ".map" into a display label from a fixed table, so map files appear under readable region
 * names. FilenameFromPath applies the same mapping to the last segment of a path. setFiles must be
 * called before rows are requested, since getView and getItem index the stored array directly.
 */
package android.swp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/**
 * Display a list of files, icons and all.
 */
class FilePickerIconAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Copy of the array from setFiles; it is null until then, and getCount reports that as zero
	 * rows.
	 */
	private File[] files;
	/**
	 * Holds the File of the row being built; each getView call overwrites it, and no other method
	 * in this class reads it.
	 */
	private File currentFile;
	/**
	 * Last view returned by getView; since each call overwrites it, it only refers to the most
	 * recently built row.
	 */
	private TextView textView;
	/**
	 * When true, row 0 is the ".." entry instead of the name of files[0].
	 */
	private boolean hasParentFolder;

	FilePickerIconAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Counts array elements, so with hasParentFolder the ".." row takes one of the array's
		// slots rather than adding a row.
		return this.files == null ? 0 : this.files.length;
	}

	@Override
	public Object getItem(int index) {
		// Returns the File at the raw index even for the ".." row, so callers get files[0] there.
		return this.files[index];
	}

	@Override
	public long getItemId(int position) {
		// Row position doubles as id, so an id names a different file after setFiles changes the
		// array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Font and size are applied to both new and recycled views; line count, gravity and
		// padding are set only when a view is created.
		Typeface typeFace = Typeface.create("Helvetica",Typeface.NORMAL);
		float textSize = 17;
		// Reuse the recycled row only when it is a TextView; anything else is replaced by a fresh
		// view.
		if (convertView instanceof TextView) {
			this.textView = (TextView) convertView;
		} else {
			this.textView = new TextView(this.context);
			this.textView.setLines(2);
			this.textView.setGravity(Gravity.CENTER_HORIZONTAL);
			this.textView.setPadding(5, 10, 5, 10);
		}
		this.textView.setTypeface(typeFace);
		this.textView.setTextSize(textSize);

		// The back row never reads files[0]: it gets the back icon and the literal text "..".
		if (position == 0 && this.hasParentFolder) {
            this.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.file_picker_back, 0, 0);
            this.textView.setText("..");
        } else {
            // isDirectory picks the icon, which goes in the top drawable slot so it sits above the
            // name.
            this.currentFile = this.files[position];
            if (this.currentFile.isDirectory()) {
                this.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.file_picker_folder, 0, 0);
            } else {
                this.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.file_picker_file, 0, 0);
            }

            this.textView.setText(currentFile.getName());
        }
		// Final text is run through the map-name table: "poland.map" becomes "Polska", "notes.txt"
		// stays as is, and ".." has an empty extension after its last dot, so it is unchanged.
		String st = this.textView.getText().toString();
		this.textView.setText(ChangeMapFilenames(st, true));
		return this.textView;
	}

	void setFiles(File[] files, boolean hasParentFolder) {
		// Shallow copy: later changes to the caller's array do not alter the rows, and a null
		// array throws here.
		this.files = files.clone();
		this.hasParentFolder = hasParentFolder;
	}

	/**
	 * Reduces a path to its last segment and maps it through ChangeMapFilenames; null, empty input
	 * or a path ending in "/" yields a fixed placeholder string. Example:
	 * "/sdcard/maps/germany.map" gives "Niemcy".
	 */
	public static String FilenameFromPath(String st, boolean pl) {

		// no path given
		if (st == null || st.length() < 1) {
			return "brak mapy";
		}

		// With no "/" lastIndexOf is -1, so the whole string is kept; "a/b/" leaves an empty
		// string.
		st = st.substring(st.lastIndexOf("/") + 1, st.length());
		Log.i("OSM", "string:" + st);

		// nothing after the last "/"
		if (st == null || st.length() < 1) {
			return "brak mapy";
		}

		// pl is passed through unchanged; only the latvia entry reads it.
		st = ChangeMapFilenames(st, pl);
		Log.i("OSM", "string:" + st);

		return st;
	}

	public static String ChangeMapFilenames(String st, boolean pl) {
		// The extension is everything after the last dot; with no dot lastIndexOf is -1 and ext is
		// the whole name, hence the index check below. A null name throws here.
		String ext = st.substring(st.lastIndexOf(".") + 1, st.length());

		// Only names whose extension is "map", in any letter case, are mapped; all others,
		// including a bare "map" with no dot, come back untouched.
		if(st.lastIndexOf('.') < 0 || !ext.equalsIgnoreCase("map")){
			return st;
		}

		// Base name without extension; the comparisons below are exact but ignore case, so
		// "Poland.MAP" matches "poland" while "poland-north.map" matches nothing.
		st = st.substring(0, st.lastIndexOf('.'));
		Log.i("", "file:" + st + ", st:" + st + ", ext:" + ext);
		if (st.equalsIgnoreCase("albania")) {
			return "Albania";
		}
		if (st.equalsIgnoreCase("andorra")) {
			return "Andora";
		}
		if (st.equalsIgnoreCase("austria")) {
			return "Austria";
		}
		if (st.equalsIgnoreCase("azores")) {
			return "Azory";
		}
		if (st.equalsIgnoreCase("belarus")) {
			return "Białoruś";
		}
		if (st.equalsIgnoreCase("belgium")) {
			return "Belgia";
		}
		if (st.equalsIgnoreCase("bosnia-herzegovina")) {
			return "Bośnia i Hercegowina";
		}
		if (st.equalsIgnoreCase("bulgaria")) {
			return "Bułgaria";
		}
		if (st.equalsIgnoreCase("croatia")) {
			return "Chorwacja";
		}
		if (st.equalsIgnoreCase("cyprus")) {
			return "Cypr";
		}
		if (st.equalsIgnoreCase("czech_republic")) {
			return "Czechy";
		}
		if (st.equalsIgnoreCase("denmark")) {
			return "Dania";
		}
		if (st.equalsIgnoreCase("england")) {
			return "Anglia";
		}
		if (st.equalsIgnoreCase("estonia")) {
			return "Estonia";
		}
		if (st.equalsIgnoreCase("faroe_islands")) {
			return "Wyspy Owcze";
		}
		if (st.equalsIgnoreCase("finland")) {
			return "Finlandia";
		}
		if (st.equalsIgnoreCase("germany")) {
			return "Niemcy";
		}
		if (st.equalsIgnoreCase("greece")) {
			return "Grecja";
		}
		if (st.equalsIgnoreCase("hungary")) {
			return "Węgry";
		}
		if (st.equalsIgnoreCase("iceland")) {
			return "Islandia";
		}
		if (st.equalsIgnoreCase("ireland")) {
			return "Irlandia";
		}
		if (st.equalsIgnoreCase("isle_of_man")) {
			return "Wyspa Man";
		}
		if (st.equalsIgnoreCase("kosovo")) {
			return "Kosowo";
		}
		// Only this entry depends on pl: true gives the spelling with a diacritic, false an
		// ASCII-only one.
		if (st.equalsIgnoreCase("latvia")) {
			if (pl)
				return "Łotwa";
			return "Lotwa";
		}
		if (st.equalsIgnoreCase("liechtenstein")) {
			return "Liechtensztein";
		}
		if (st.equalsIgnoreCase("lithuania")) {
			return "Litwa";
		}
		if (st.equalsIgnoreCase("luxembourg")) {
			return "Luksemburg";
		}
		if (st.equalsIgnoreCase("macedonia")) {
			return "Macedonia";
		}
		if (st.equalsIgnoreCase("madeira")) {
			return "Madera";
		}
		if (st.equalsIgnoreCase("malta")) {
			return "Malta";
		}
		if (st.equalsIgnoreCase("moldova")) {
			return "Mołdawia";
		}
		if (st.equalsIgnoreCase("monaco")) {
			return "Monako";
		}
		if (st.equalsIgnoreCase("montenegro")) {
			return "Czarnogóra";
		}
		if (st.equalsIgnoreCase("norway")) {
			return "Norwegia";
		}
		if (st.equalsIgnoreCase("poland")) {
			return "Polska";
		}
		if (st.equalsIgnoreCase("russia")) {
			return "Rosja";
		}
		if (st.equalsIgnoreCase("scotland")) {
			return "Szkocja";
		}
		if (st.equalsIgnoreCase("slovakia")) {
			return "Słowacja";
		}
		if (st.equalsIgnoreCase("slovenia")) {
			return "Słowenia";
		}
		if (st.equalsIgnoreCase("spain")) {
			return "Hiszpania";
		}
		if (st.equalsIgnoreCase("sweden")) {
			return "Szwecja";
		}
		if (st.equalsIgnoreCase("switzerland")) {
			return "Szwajcaria";
		}

		if (st.equalsIgnoreCase("turkey")) {
			return "Turcja";
		}
		if (st.equalsIgnoreCase("ukraine")) {
			return "Ukraina";
		}
		if (st.equalsIgnoreCase("wales")) {
			return "Walia";
		}

		// Labels from here on carry an "F: " prefix, and from baden-wuerttemberg on a "D: "
		// prefix.
		if (st.equalsIgnoreCase("alsace")) {
			return "F: Alzacja";
		}
		if (st.equalsIgnoreCase("aquitaine")) {
			return "F: Akwitania";
		}
		if (st.equalsIgnoreCase("auvergne")) {
			return "F: Owernia";
		}
		if (st.equalsIgnoreCase("basse-normandie")) {
			return "F: Dolna Normandia";
		}
		if (st.equalsIgnoreCase("bourgogne")) {
			return "F: Burgundia";
		}
		if (st.equalsIgnoreCase("bretagne")) {
			return "F: Bretania";
		}
		if (st.equalsIgnoreCase("centre")) {
			return "F: Region Centralny";
		}
		if (st.equalsIgnoreCase("champagne-ardenne")) {
			return "F: Szampania-Ardeny";
		}
		if (st.equalsIgnoreCase("franche-comte")) {
			return "F: Franche-Comte (Burgundia)";
		}
		if (st.equalsIgnoreCase("haute-normandie")) {
			return "F: Górna Normandia";
		}
		if (st.equalsIgnoreCase("ile-de-france")) {
			return "F: Ile de France";
		}
		if (st.equalsIgnoreCase("languedoc-roussillon")) {
			return "F: Langwedocja-Roussillon";
		}
		if (st.equalsIgnoreCase("limousin")) {
			return "F: Limousin";
		}
		if (st.equalsIgnoreCase("lorraine")) {
			return "F: Lotaryngia";
		}
		if (st.equalsIgnoreCase("midi-pyrenees")) {
			return "F: Midi-Pireneje";
		}
		if (st.equalsIgnoreCase("nord-pas-de-calais")) {
			return "F: Nord Pas de Calais";
		}
		if (st.equalsIgnoreCase("pays-de-la-loire")) {
			return "F: Kraj Loary";
		}
		if (st.equalsIgnoreCase("picardie")) {
			return "F: Pikardia";
		}
		if (st.equalsIgnoreCase("poitou-charentes")) {
			return "F: Poitou-Charantes";
		}
		if (st.equalsIgnoreCase("provence-alpes-cote-d-azur")) {
			return "F: Prowansja-Alpy-Lazurowe Wybrzeże";
		}
		if (st.equalsIgnoreCase("rhone-alpes")) {
			return "F: Rodan-Alpy";
		}

		if (st.equalsIgnoreCase("baden-wuerttemberg")) {
			return "D: Badenia-Wirtembergia";
		}
		if (st.equalsIgnoreCase("bayern")) {
			return "D: Bawaria";
		}
		if (st.equalsIgnoreCase("berlin")) {
			return "D: Berlin";
		}
		if (st.equalsIgnoreCase("brandenburg")) {
			return "D: Brandenburgia";
		}
		if (st.equalsIgnoreCase("bremen")) {
			return "D: Brema";
		}
		if (st.equalsIgnoreCase("hamburg")) {
			return "D: Hamburg";
		}
		if (st.equalsIgnoreCase("hessen")) {
			return "D: Hessen";
		}
		if (st.equalsIgnoreCase("mecklenburg-vorpommern")) {
			return "D: Meklemburgia-Pomorze Przednie";
		}
		if (st.equalsIgnoreCase("niedersachsen")) {
			return "D: Dolna Saksonia";
		}
		if (st.equalsIgnoreCase("nordrhein-westfalen")) {
			return "D: Nadrenia-Północna Westfalia";
		}
		if (st.equalsIgnoreCase("rheinland-pfalz")) {
			return "D: Nadrenia-Palatynat";
		}
		if (st.equalsIgnoreCase("saarland")) {
			return "D: Kraj Saary";
		}
		if (st.equalsIgnoreCase("sachsen-anhalt")) {
			return "D: Saksonia-Anhalt";
		}
		if (st.equalsIgnoreCase("sachsen")) {
			return "D: Saksonia";
		}
		if (st.equalsIgnoreCase("schleswig-holstein")) {
			return "D: Schleswig Holstein";
		}
		// Both spellings of this base name map to the same label.
		if (st.equalsIgnoreCase("thueringen")) {
			return "D: Turyngia";
		}
		if (st.equalsIgnoreCase("thuringen")) {
			return "D: Turyngia";
		}

		// Unknown .map names come back with only the extension stripped, e.g. "italy.map" gives
		// "italy".
		return st;
	}
}
