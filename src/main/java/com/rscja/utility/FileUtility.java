package com.rscja.utility;

import java.io.File;
import java.io.FileOutputStream;

/**
 * File helpers of the SDK.
 */
public class FileUtility {

	/** Writes the text as one line, appended or replacing the file; false when it cannot be written. */
	public static boolean WriteFile(File file, String text, boolean append) {
		FileOutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file, append);
			out.write((text + "\n").getBytes());
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
