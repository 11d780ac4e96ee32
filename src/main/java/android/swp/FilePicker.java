package android.swp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.mapsforge.map.reader.header.FileOpenResult;

/**
 * Lets the user pick a file, starting in the app's map folder. Shows the parent folder first, then
 * folders, then the files the display filter passes, each group by name. A file the select filter
 * accepts is returned with RESULT_OK and its absolute path in the extra "selectedFile"; for one it
 * refuses, the reason the filter gives (its FileOpenResult) is shown and the picker stays open.
 * The filters are static and set by the caller before starting it.
 */
public class FilePicker extends Activity
{
	public static final String SELECTED_FILE = "selectedFile";

	private static FileFilter fileDisplayFilter = null;
	private static FilePickerValidFileFilter fileSelectFilter = null;

	/**
	 * Folders before files, then by name ignoring case.
	 */
	private static final Comparator<File> FOLDERS_FIRST = new Comparator<File>()
	{
		@Override
		public int compare(File a, File b)
		{
			if (a.isDirectory() != b.isDirectory())
				return a.isDirectory() ? -1 : 1;
			return a.getName().compareToIgnoreCase(b.getName());
		}
	};

	private File[] files;
	private FilePickerIconAdapter filePickerIconAdapter;

	/**
	 * Null shows every file and folder.
	 */
	public static void setFileDisplayFilter(FileFilter fileFilter)
	{
		fileDisplayFilter = fileFilter;
	}

	/**
	 * Null accepts every file.
	 */
	public static void setFileSelectFilter(FilePickerValidFileFilter fileFilter)
	{
		fileSelectFilter = fileFilter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_picker);

		filePickerIconAdapter = new FilePickerIconAdapter(this);
		GridView gridView = (GridView) findViewById(R.id.filePickerView);
		gridView.setAdapter(filePickerIconAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				WybranyPlik(files[position]);
			}
		});

		browseToDirectory(PodajKatalogMap());
	}

	/**
	 * The folder SwpNative.PodajMapPath names; failing that the app's data folder, which SWP hands
	 * to the native side as its data path.
	 */
	private File PodajKatalogMap()
	{
		String path = SwpNative.PodajMapPath();
		if (path != null && path.length() > 0)
		{
			File dir = new File(path);
			if (dir.isDirectory() && dir.canRead())
				return dir;
			Log.i("FilePicker", "no map folder: " + path);
		}
		File dir = getExternalFilesDir(null);
		return (dir != null && dir.isDirectory()) ? dir : getFilesDir();
	}

	private void WybranyPlik(File file)
	{
		if (file.isDirectory())
		{
			browseToDirectory(file);
			return;
		}
		if (fileSelectFilter == null || fileSelectFilter.accept(file))
		{
			Log.i("FilePicker", "selected: " + file.getAbsolutePath());
			setResult(RESULT_OK, new Intent().putExtra(SELECTED_FILE, file.getAbsolutePath()));
			finish();
			return;
		}
		FileOpenResult result = fileSelectFilter.getFileOpenResult();
		String msg = (result != null && result.getErrorMessage() != null) ? result.getErrorMessage() : "nieznany błąd";
		Log.i("FilePicker", "refused: " + file.getAbsolutePath() + ": " + msg);
		SwpUI.MsgAlert(this, "Nieprawidłowy plik mapy", file.getName() + "\n\n" + msg, R.drawable.error);
	}

	/**
	 * Lists dir into the grid: its parent (shown as "..") when it has one, then its entries.
	 */
	private void browseToDirectory(File dir)
	{
		setTitle(dir.getAbsolutePath());

		File[] entries = fileDisplayFilter != null ? dir.listFiles(fileDisplayFilter) : dir.listFiles();
		if (entries == null)
			entries = new File[0];
		Arrays.sort(entries, FOLDERS_FIRST);

		List<File> list = new ArrayList<File>();
		File parentFile = dir.getParentFile();
		if (parentFile != null)
			list.add(parentFile);
		list.addAll(Arrays.asList(entries));

		files = list.toArray(new File[list.size()]);
		filePickerIconAdapter.setFiles(files, parentFile != null);
		filePickerIconAdapter.notifyDataSetChanged();
		Log.i("FilePicker", "folder " + dir.getAbsolutePath() + ": " + entries.length);
	}
}
