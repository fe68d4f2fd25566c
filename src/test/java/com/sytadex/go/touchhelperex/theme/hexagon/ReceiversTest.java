/*
 * Checks the manifest's broadcast receivers. Package events for the pro app switch the launcher
 * entry off and on. While another theme is current, any other package change stops
 * PersistentService and kills the process. The killother command from another package does the
 * same one second later, and the hide-icon command only disables the entry. deliver hands each
 * intent to every receiver the package manager resolves for it, and stopped checks both the
 * stopped service and the killed process.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;

import com.sytadex.go.launcher.golauncherex.ViewPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private static final String PRO = "com.sytadex.go.toucherpro";

	/**
	 * The launcher entry is ViewPageActivity's component; this reads its enabled state.
	 */
	private static int launcherEntry() {
		return Panels.app().getPackageManager()
				.getComponentEnabledSetting(new ComponentName(Panels.app(), ViewPageActivity.class));
	}

	/**
	 * Delivers the broadcast as the system does to the receivers that the manifest declares for it,
	 * a new instance each. (Robolectric's own delivery leaves out the manifest's data schemes.)
	 */
	private static void deliver(Intent intent) {
		try {
			// Receivers are matched on the intent's action and data against the manifest's
			// filters, and each match gets a new instance called on the test thread.
			for (ResolveInfo receiver : Panels.app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance())
						.onReceive(Panels.app(), intent);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// 10 ms lets whatever the receivers posted run on the main looper.
		Panels.pass(10);
	}

	private static void packageChanged(String action, String packageName) {
		// Package events name the package in a package: URI.
		deliver(new Intent(action, Uri.parse("package:" + packageName)));
	}

	private static void command(String action, String sender) {
		// Commands name their sender in the current_package extra; a command from this app's own
		// package is expected to be ignored.
		deliver(new Intent(action).putExtra("current_package", sender));
	}

	private static boolean stopped() {
		// Reading the next stopped service consumes it, so each call sees a later stop only.
		Intent stopped = shadowOf(Panels.app()).getNextStoppedService();
		return stopped != null && stopped.getComponent().getClassName().equals(PersistentService.class.getName())
				&& ShadowProcess.wasKilled(Process.myPid());
	}

	@Test
	public void installingTheProPackageHidesTheLauncherEntryAndRemovingItShowsIt() {
		packageChanged(Intent.ACTION_PACKAGE_ADDED, PRO);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, launcherEntry());
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, PRO);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, launcherEntry());
		// Events for the pro package leave the process running.
		assertFalse(stopped());
	}

	@Test
	public void withAnotherThemeCurrentAPackageChangeEndsTheProcessButItsOwnRemovalDoesNot() {
		Panels.app().getSharedPreferences("theme_setting", Context.MODE_PRIVATE).edit()
				.putString("current_package", "com.other.theme").commit();
		// Even with another theme current, the removal of this app's own package stops nothing.
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, Panels.app().getPackageName());
		assertFalse(stopped());
		packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
		assertTrue(stopped());
	}

	@Test
	public void killOtherFromAnotherPackageEndsTheProcessASecondLater() {
		// A killother sent from this app's own package is still ignored after a full second.
		command("com.sytadex.go.touchhelperex.theme.killother.action", Panels.app().getPackageName());
		Panels.pass(1000);
		assertFalse(stopped());
		command("com.sytadex.go.touchhelperex.theme.killother.action", "com.other.theme");
		// After 900 ms the process still runs, and by 1000 ms it has ended.
		Panels.pass(900);
		assertFalse(stopped());
		Panels.pass(100);
		assertTrue(stopped());
	}

	@Test
	public void theHideIconCommandHidesTheLauncherEntry() {
		command("com.sytadex.go.toucherpro.gotouch_command_hide_icon_action", Panels.app().getPackageName());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, launcherEntry());
		// Hiding the icon stops no service.
		assertNull(shadowOf(Panels.app()).getNextStoppedService());
	}
}
