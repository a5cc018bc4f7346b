/*
 * Writes a fixed marker message to the Android debug log.
 */
package app.valrelin.client.hotfix;

import android.util.Log;

public class Debug {

	public static void log() {
		Log.d("debug", "======我是错误的======");
	}

}
