/*
 * Stand-in for the darkIOS dialog library (com.cyberalpha.darkIOS), which no registry here serves:
 * builds a dark dialog with a title, a subtitle and two buttons that call their listeners with it.
 */
package com.cyberalpha.darkIOS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class iOSDarkBuilder {

	private final AlertDialog.Builder builder;
	private iOSDark dialog;

	public iOSDarkBuilder(Context context) {
		builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
	}

	public iOSDarkBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public iOSDarkBuilder setSubtitle(String subtitle) {
		builder.setMessage(subtitle);
		return this;
	}

	public iOSDarkBuilder setPositiveListener(String text, iOSDarkClickListener listener) {
		builder.setPositiveButton(text, click(listener));
		return this;
	}

	public iOSDarkBuilder setNegativeListener(String text, iOSDarkClickListener listener) {
		builder.setNegativeButton(text, click(listener));
		return this;
	}

	public iOSDark build() {
		dialog = new iOSDark(builder.create());
		return dialog;
	}

	private DialogInterface.OnClickListener click(final iOSDarkClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onClick(dialog);
			}
		};
	}
}
