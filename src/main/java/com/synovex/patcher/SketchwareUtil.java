/*
 * Shows a short toast from any thread by posting it to the main looper, so even on the main thread
 * it appears only after the current work there finishes.
 */
package com.synovex.patcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class SketchwareUtil {
	
	// The screens call this from background tasks too: the toast is always shown on the main thread
	public static void showMessage(final Context _context, final String _s) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
