/*
 * Shows a spinning, indeterminate progress dialog that the user cannot cancel, so it closes only
 * when code calls dismiss.
 */
package com.velsano.atfield.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		configure();
	}

	private void configure() {
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setIndeterminate(true);
		setCancelable(false);
	}

}
