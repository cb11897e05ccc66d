// Stand-in for the Play downloader library's Helpers: names and checks the expansion (OBB) files
// in the app's obb folder.
package com.zalviza.eznavimobile;

import android.content.Context;

import java.io.File;

public class Helpers {

	/** "main.<version>.<package>.obb", or "patch." for a patch file. */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** Path of the file in the app's obb folder. */
	public static String generateSaveFileName(Context c, String fileName) {
		return new File(c.getObbDir(), fileName).getPath();
	}

	/** Whether the file exists with exactly this size; a file of another size is deleted when asked. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}
}
