/*
 * Checks the switches page, reached from main-page cell 4 under view id 102. The wifi, bluetooth
 * and ringer cells change the system state on a click and swap their icons, and the ringer cycles
 * through three modes. The centre cell turns back to the main page. The battery cell redraws from
 * ACTION_BATTERY_CHANGED broadcasts. Icons are compared by the resource id their shadow drawable
 * was created from, and the battery is checked pixel by pixel with native graphics.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.switchpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombActivity;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombBaseContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombItem;
import com.sytadex.go.touchhelperex.theme.hexagon.Panels;
import com.sytadex.go.touchhelperex.theme.hexagon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SwitchesPageTest {
	/**
	 * Set by openSwitchesPage and used to find the content view for the closing animation.
	 */
	private HoneycombActivity panel;

	@After
	public void tearDown() throws Exception {
		Panels.reset();
	}

	private HoneycombBaseContainer openSwitchesPage() {
		panel = Panels.open().get();
		HoneycombBaseContainer switches = Panels.turnTo(panel, 4, 102);
		assertTrue(switches instanceof HoneycombSwitchContainer);
		return switches;
	}

	private static int icon(HoneycombBaseContainer page, int cell) {
		// The resource id comes from the Robolectric shadow of the cell's drawable.
		return shadowOf(((HoneycombItem) page.getChildAt(cell)).getIcon()).getCreatedFromResId();
	}

	@Test
	public void wifiBluetoothAndRingerSwitchOnAClickAndTheCentreTurnsBack() {
		WifiManager wifi = (WifiManager) Panels.app().getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) Panels.app().getSystemService(Context.AUDIO_SERVICE);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Wifi is on and the ringer normal before the page opens, while bluetooth starts off, and
		// the first icons must match that state.
		wifi.setWifiEnabled(true);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		HoneycombBaseContainer switches = openSwitchesPage();
		assertEquals(R.drawable.wifi_on, icon(switches, 0));
		assertEquals(R.drawable.bluetooth_off, icon(switches, 1));
		assertEquals(R.drawable.ringer_normal, icon(switches, 4));

		switches.getChildAt(0).performClick();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi_off, icon(switches, 0));
		switches.getChildAt(1).performClick();
		assertTrue(bluetooth.isEnabled());
		assertEquals(R.drawable.bluetooth_on, icon(switches, 1));

		// Each click on cell 4 moves the ringer one step: normal to vibrate, then silent, then
		// back to normal, with the icon following each step.
		int[] modes = { AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT,
				AudioManager.RINGER_MODE_NORMAL };
		int[] icons = { R.drawable.ringer_vibrate, R.drawable.ringer_silent, R.drawable.ringer_normal };
		for (int i = 0; i < modes.length; i++) {
			switches.getChildAt(4).performClick();
			assertEquals(modes[i], audio.getRingerMode());
			assertEquals(icons[i], icon(switches, 4));
		}

		// After a tap on cell 2, the battery cell, centre cell 3 shows the very same drawable.
		Panels.tap(switches.getChildAt(2));
		assertSame(((HoneycombItem) switches.getChildAt(2)).getIcon(),
				((HoneycombItem) switches.getChildAt(3)).getIcon());
		// A click on the centre switches it to the previous icon and turns back to the main page
		// after the animation.
		switches.getChildAt(3).performClick();
		assertEquals(R.drawable.previous, icon(switches, 3));
		Panels.animate(panel.findViewById(1));
		assertEquals(View.GONE, switches.getVisibility());
		assertEquals(View.VISIBLE, Panels.page(panel, 100).getVisibility());
	}

	/** The battery cell's colour at battery point x, y: the battery stands centred in 40 x 60 dp. */
	private static int batteryPixel(HoneycombBaseContainer switches, int x, int y) {
		BitmapDrawable battery = (BitmapDrawable) ((HoneycombItem) switches.getChildAt(2)).getIcon();
		// Adds the battery's offset within the icon bitmap to x and y before reading the pixel.
		return battery.getBitmap().getPixel(5 + x, 3 + y);
	}

	private static void reportBattery(int level, int status) {
		// Reports the level out of a scale of 100 with the given status, then lets 10 ms pass so
		// the cell redraws.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		battery.putExtra(BatteryManager.EXTRA_STATUS, status);
		Panels.app().sendBroadcast(battery);
		Panels.pass(10);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theBatteryCellShowsTheReportedLevelAndCharging() {
		HoneycombBaseContainer switches = openSwitchesPage();
		reportBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		// At 50 % while discharging, a low point in the battery is bluish, and a point higher up
		// at 15, 28 has the same colour.
		int level = batteryPixel(switches, 6, 40);
		assertTrue(Color.blue(level) > 0xA0 && Color.red(level) < 0x60);
		assertEquals(level, batteryPixel(switches, 15, 28));
		// above the level the frame's middle stays clear
		assertEquals(0, Color.alpha(batteryPixel(switches, 6, 24)));

		// Charging draws a yellowish bolt over the point at 15, 28.
		reportBattery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		int lightning = batteryPixel(switches, 15, 28);
		assertTrue(Color.red(lightning) > 0xA0 && Color.green(lightning) > 0xA0 && Color.blue(lightning) < 0x60);

		// At 20 % the fill turns reddish and ends lower, so the point at 6, 34 is clear.
		reportBattery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
		level = batteryPixel(switches, 6, 40);
		assertTrue(Color.red(level) > 0xA0 && Color.blue(level) < 0x60);
		assertEquals(0, Color.alpha(batteryPixel(switches, 6, 34)));
	}
}
