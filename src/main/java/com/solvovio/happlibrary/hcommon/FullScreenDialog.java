package com.solvovio.happlibrary.hcommon;

import android.app.Dialog;
import android.content.Context;

public class FullScreenDialog extends Dialog {

	private boolean fullScreen;

	public FullScreenDialog(final Context context) {
		super(context);
		this.requestWindowFeature(1);
		fullScreen = true;
	}

	public FullScreenDialog(final Context context, final byte variant) {
		super(context);
		this.requestWindowFeature(1);
		fullScreen = true;
	}

	public void show() {
		android.view.WindowManager.LayoutParams previousParams = null;
		if (fullScreen) {
			previousParams = new android.view.WindowManager.LayoutParams();
			previousParams.copyFrom(this.getWindow().getAttributes());
			previousParams.width = -1;
			previousParams.height = -1;
		}
		super.show();
		if (fullScreen) {
			this.getWindow().setAttributes(previousParams);
		}
	}
}
