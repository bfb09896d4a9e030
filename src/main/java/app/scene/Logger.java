package app.scene;

import android.util.Log;

/**
 * Log output of the scene code. Level 0 is an error, 1 information and 2 detail.
 */
public final class Logger {
	private static final String TAG = "Scene";

	private Logger() {
	}

	public static void log(String message) {
		log(message, 1);
	}

	public static void log(String message, int level) {
		if (level <= 0) {
			Log.e(TAG, message);
		} else if (level == 1) {
			Log.i(TAG, message);
		} else {
			Log.d(TAG, message);
		}
	}
}
