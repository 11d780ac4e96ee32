/*
 * FileFilter that also reports the FileOpenResult behind its last decision.
 */
package android.swp;

import java.io.FileFilter;

import org.mapsforge.map.reader.header.FileOpenResult;

public interface FilePickerValidFileFilter extends FileFilter {
	public FileOpenResult getFileOpenResult();
}
