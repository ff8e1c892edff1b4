// Stand-in for the update-app module's file helper (not served): gets the place where a
// downloaded file is written ready.
package com.lib.util;

import android.content.Context;

import java.io.File;

public class AppFileManager {

	/** Creates the folders above filePath and removes an older file of that name. */
	public static void manageAppDir(Context context, String filePath) {
		File file = new File(filePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
	}
}
