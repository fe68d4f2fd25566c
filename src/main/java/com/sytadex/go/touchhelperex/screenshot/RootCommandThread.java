/*
 * Runs one shell command through su -c on its own thread, waits for the process to end, and logs
 * any failure.
 */
package com.sytadex.go.touchhelperex.screenshot;

import com.sytadex.go.utils.LogUtils;

/**
 * Runs one shell command as root through su.
 */
class RootCommandThread extends Thread {
	private final String command;

	RootCommandThread(String command) {
		super("root_command_thread");
		this.command = command;
	}

	@Override
	public void run() {
		try {
			Runtime.getRuntime().exec(new String[] { "su", "-c", command }).waitFor();
		} catch (Exception e) {
			LogUtils.logError("ScreenshotManager", e);
		}
	}
}
