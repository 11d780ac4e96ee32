package android.swp;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter to filter directories and the given file extension.
 */
public class FilterByFileExtension implements FileFilter {
	private final String extension;

	/**
	 * @param extension
	 *            the file extension to filter for.
	 */
	public FilterByFileExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public boolean accept(File file) {
		// Readable directories always pass. The extension test is a case-sensitive plain suffix,
		// so "map" would also accept "bitmap".
		return file.canRead() && (file.isDirectory() || (file.isFile() && file.getName().endsWith(this.extension)));
	}
}
