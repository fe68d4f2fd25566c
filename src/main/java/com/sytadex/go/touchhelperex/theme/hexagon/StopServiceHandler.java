/*
 * On code 255, stops PersistentService through the receiver's context and then kills this app's
 * own process. Nothing happens if that context is null.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

class StopServiceHandler extends Handler {
	final GOTouchCommandReceiver receiver;

	StopServiceHandler(GOTouchCommandReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 255:
			if (receiver.context != null) {
				final Intent intent = new Intent(receiver.context,
						PersistentService.class);

				receiver.context.stopService(intent);
				Process.killProcess(Process.myPid());
			}
			break;
		}

	}
}
