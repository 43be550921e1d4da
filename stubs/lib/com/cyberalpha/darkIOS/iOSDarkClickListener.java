/*
 * Stand-in for the darkIOS dialog library (com.cyberalpha.darkIOS), which no registry here serves:
 * what a dialog button calls, with the dialog.
 */
package com.cyberalpha.darkIOS;

public interface iOSDarkClickListener {
	void onClick(iOSDark dialog);
}
