/*
 * Stand-in for the KProgressHUD library (com.kaopiz.kprogresshud), which no registry here serves:
 * a plain progress dialog with only the members the app calls. It shows its label, its details
 * and its progress; both styles are drawn as a bar.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

	public enum Style { BAR_DETERMINATE, PIE_DETERMINATE }

	private final Dialog dialog;
	private final TextView label;
	private final TextView details;
	private final ProgressBar progress;

	private KProgressHUD(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(40, 40, 40, 40);
		layout.setBackgroundColor(0xE0212121);
		label = new TextView(context);
		label.setTextColor(Color.WHITE);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		details = new TextView(context);
		details.setTextColor(Color.LTGRAY);
		layout.addView(label);
		layout.addView(progress, new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(details);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
	}

	public static KProgressHUD create(Context context) {
		return new KProgressHUD(context);
	}

	/**
	 * The style argument is ignored in this stub, so every style gives the same horizontal bar,
	 * unlike KProgressHUD, which shows a pie indicator for PIE_DETERMINATE.
	 */
	public KProgressHUD setStyle(Style style) {
		return this;
	}

	public KProgressHUD setLabel(String text) {
		label.setText(text);
		return this;
	}

	public KProgressHUD setDetailsLabel(String text) {
		details.setText(text);
		return this;
	}

	public KProgressHUD setMaxProgress(int max) {
		progress.setMax(max);
		return this;
	}

	public void setProgress(int value) {
		progress.setProgress(value);
	}

	public KProgressHUD show() {
		dialog.show();
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
