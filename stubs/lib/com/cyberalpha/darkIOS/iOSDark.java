/*
 * Stand-in for the darkIOS dialog library (com.cyberalpha.darkIOS), which no registry here serves:
 * the dialog that iOSDarkBuilder builds, shown as a plain dark alert dialog.
 */
package com.cyberalpha.darkIOS;

import android.app.AlertDialog;

public class iOSDark {

	private final AlertDialog dialog;

	iOSDark(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
