/*
 * A dialog without a title bar that stretches its window to fill its parent each time it is shown.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {

	private boolean fullScreen;

	public FullScreenDialog(final Context context) {
		super(context);
		// A window feature has to be requested before any content is set, so it is done in the
		// constructor.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fullScreen = true;
	}

	public FullScreenDialog(final Context context, final byte variant) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fullScreen = true;
	}

	public void show() {
		WindowManager.LayoutParams params = null;
		if (fullScreen) {
			params = new WindowManager.LayoutParams();
			// Copies the current window attributes so that only width and height change; the copy
			// is written back after super.show() returns.
			params.copyFrom(this.getWindow().getAttributes());
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
		}
		super.show();
		if (fullScreen) {
			this.getWindow().setAttributes(params);
		}
	}
}
