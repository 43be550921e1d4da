/*
 * Gives the shared storage root's path and deletes a path depth-first: children go before their
 * folder, since File.delete fails on a folder that still holds entries.
 */
package com.synovex.patcher;

import android.os.Environment;

import java.io.File;

public class FileUtil {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static void deleteFile(String _path) {
		File file = new File(_path);
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteFile(child.getAbsolutePath());
			}
		}
		file.delete();
	}
}
