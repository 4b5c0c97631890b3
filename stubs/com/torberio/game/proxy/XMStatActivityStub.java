// Stand-in for the channel proxy's base class, which the channel's proxy program hands in at run time.
// The channel's statistics service is not rebuilt: every callback does nothing.
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;

public class XMStatActivityStub {
	public void applicationInit(Activity activity) {
	}
	public void onCreate(Activity activity) {
	}
	public void onStop(Activity activity) {
	}
	public void onResume(Activity activity) {
	}
	public void onPause(Activity activity) {
	}
	public void onRestart(Activity activity) {
	}
	public void onDestroy(Activity activity) {
	}
	public void applicationDestroy(Activity activity) {
	}
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
