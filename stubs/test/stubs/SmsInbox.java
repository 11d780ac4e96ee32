/*
 * Stand-in for the phone's SMS provider (authority "sms"), which belongs to the host and which
 * Robolectric lacks. It keeps rows (_id, address, date, body, type, read) in memory, answers
 * queries on content://sms/inbox and updates "read" by _id, as SWP.ReadINBOX and MarkSmsAsREAD ask.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SmsInbox extends ContentProvider
{
	static final String[] KOLUMNY = { "_id", "address", "date", "body", "type", "read" };
	final List<Object[]> wiersze = new ArrayList<>();

	@Override
	public boolean onCreate()
	{
		return true;
	}

	/** A new inbox row (type 1), unread unless "read" is given. */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		long id = wiersze.size() + 1;
		wiersze.add(new Object[] { id, values.getAsString("address"), values.getAsLong("date"), values.getAsString("body"), 1,
				values.containsKey("read") ? values.getAsInteger("read") : 0 });
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		MatrixCursor c = new MatrixCursor(KOLUMNY);
		for (Object[] w : wiersze)
			c.addRow(w);
		return c;
	}

	/** Sets "read" on the row that the selection "_id=N" names. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int n = 0;
		for (Object[] w : wiersze)
			if (selection.equals("_id=" + w[0]))
			{
				w[5] = values.getAsBoolean("read") ? 1 : 0;
				n++;
			}
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
