/*
 * Accepts a file only if MapDatabase can open it as a map, keeping the open result for inspection.
 */
package android.swp;

import java.io.File;

import org.mapsforge.map.reader.MapDatabase;
import org.mapsforge.map.reader.header.FileOpenResult;

public final class FilePickerValidMapFile implements FilePickerValidFileFilter {
	/**
	 * Result of the latest accept call; null before any call.
	 */
	private FileOpenResult fileOpenResult;

	@Override
	public boolean accept(File file) {
		MapDatabase mapDatabase = new MapDatabase();
		this.fileOpenResult = mapDatabase.openFile(new File(file.getAbsolutePath()));
		mapDatabase.closeFile();

		return this.fileOpenResult.isSuccess();
	}

	@Override
	public FileOpenResult getFileOpenResult() {
		return this.fileOpenResult;
	}
}
