/*
 * Activity that plays the file named by the PATH intent extra. It shows a loading progress dialog
 * and starts a LoadThread. Back presses, configuration changes and the result of request 8 are
 * forwarded to the ScreenManager as events 1, 4 and 5. The state field decides what happens when
 * the window regains focus: in EXIT the controller finishes everything and the activity returns
 * RESULT_OK.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.solvovio.happlibrary.R;

public class HPlayer extends Activity {

	Handler handler;
	/**
	 * Not assigned in onCreate; the event-forwarding methods dereference it, so it must be set
	 * before they run.
	 */
	ScreenManager controller;
	PlayerState state;
	String path;

	// Posts a player task to the UI thread handler.
	static void postToUi(final HPlayer player) {
		player.handler.post(new HideProgressTask(player));
	}

	// The file could not be loaded: hide the progress dialog, and the
	// player finishes when its window regains focus.
	void handleLoadFailure() {
		postToUi(this);
	}

	@Override
	protected void onActivityResult(final int requestId, final int resultCode,
			final Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestId) {
			case 8:
				this.controller.notifyEvent(5, data);
				break;
			default:
				return;
			}
		}
	}

	/**
	 * super is not called, so back does not close the activity; the controller's handling of event
	 * 1 decides what happens.
	 */
	public void onBackPressed() {
		this.controller.notifyEvent(1, null);
	}

	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The screen size is refreshed before event 4 goes out, so handlers of the event see the
		// new dimensions.
		controller.refreshScreenSize();
		this.controller.notifyEvent(4, newConfig);
	}

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setTitleBarVisible(this, false);
		state = PlayerState.IDLE;
		handler = new Handler();
		path = "";
		if (getIntent().getStringExtra("PATH") != null) {
			path = getIntent().getStringExtra("PATH");
		}
		DialogHelper.showProgress(this, getString(R.string.loading));
		new LoadThread(this).start();
	}

	public void onWindowFocusChanged(final boolean hasFocus) {
		if (hasFocus) {
			switch (state) {
			case IDLE:
				break;
			case EXIT:
				controller.finishAll();
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			default:
				break;
			}
		}
	}
}
