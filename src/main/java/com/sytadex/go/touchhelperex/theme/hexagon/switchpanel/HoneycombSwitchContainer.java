/*
 * Builds a seven-cell switch page. The Wi-Fi, Bluetooth and ringer cells toggle their system
 * setting on a click and then redraw all switch icons, while the battery cell is redrawn from each
 * battery broadcast. The constructor creates the battery drawable before adding the items, because
 * addItems renders it into cell 2, and then registers the receiver. recycle unregisters the
 * receiver and releases the drawable. Items are added with ids 0 to 6 in that order, and the code
 * reads each cell back through getChildAt of its id.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.switchpanel;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombBaseContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombItem;
import com.sytadex.go.touchhelperex.theme.hexagon.R;
import com.sytadex.go.touchhelperex.theme.hexagon.helper.BatteryDrawable;
import com.sytadex.go.utils.DensityUtils;

/**
 * Switches page: Wi-Fi, Bluetooth and ringer mode switch on a click, and the top cell shows the
 * battery. Cells 5 and 6 stay empty.
 */
public class HoneycombSwitchContainer extends HoneycombBaseContainer implements View.OnClickListener {
	private static final int CELL_WIFI = 0;
	private static final int CELL_BLUETOOTH = 1;
	private static final int CELL_BATTERY = 2;
	private static final int CELL_RINGER = 4;
	/** Icon of each ringer mode: silent 0, vibrate 1, normal 2 */
	private static final int[] RINGER_ICONS = { R.drawable.ringer_silent, R.drawable.ringer_vibrate,
			R.drawable.ringer_normal };

	private BatteryDrawable batteryDrawable;
	private BroadcastReceiver batteryReceiver;

	public HoneycombSwitchContainer(Context context) {
		super(context);
		initItems();
	}

	private void initItems() {
		// The 40 x 60 dip image size goes through DensityUtils, which uses a density of 1 until
		// its init has run.
		batteryDrawable = new BatteryDrawable(getContext(), DensityUtils.dipToPx(40), DensityUtils.dipToPx(60));
		addItems();
		// Registering for the sticky ACTION_BATTERY_CHANGED broadcast delivers the current battery
		// state, which replaces the initial image; recycle must unregister this receiver.
		batteryReceiver = new BatteryReceiver(this);
		getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * The centre cell 3 is icon-only and turns back to the main page; cells 5 and 6 get no icon and
	 * no listeners.
	 */
	private void addItems() {
		for (int i = 0; i < 7; i++) {
			HoneycombItem item = new HoneycombItem(getContext());
			item.setId(i);
			if (i == 3) {
				item.setBackgroundRes(0);
				item.setIconOnly(true);
				item.setOnClickListener(this);
			} else if (i < 5) {
				item.setOnTouchListener(this);
				item.setOnClickListener(this);
			}
			addView(item);
		}
		((HoneycombItem) getChildAt(CELL_BATTERY)).setIcon(batteryDrawable.render(getContext()));
		// This runs only after all seven items exist, because updateSwitchIcons reaches cells 0, 1
		// and 4 through getChildAt.
		updateSwitchIcons();
	}

	private WifiManager getWifiManager() {
		return (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private AudioManager getAudioManager() {
		return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Shows the state of each switch now.
	 */
	private void updateSwitchIcons() {
		// getDefaultAdapter returns null on a device without Bluetooth, and that case shows the
		// off icon.
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		setCellIcon(CELL_WIFI, getWifiManager().isWifiEnabled() ? R.drawable.wifi_on : R.drawable.wifi_off);
		setCellIcon(CELL_BLUETOOTH, bluetooth != null && bluetooth.isEnabled() ? R.drawable.bluetooth_on
				: R.drawable.bluetooth_off);
		// getRingerMode returns 0 for silent, 1 for vibrate and 2 for normal, which is the index
		// order of RINGER_ICONS.
		setCellIcon(CELL_RINGER, RINGER_ICONS[getAudioManager().getRingerMode()]);
	}

	private void setCellIcon(int cell, int iconRes) {
		((HoneycombItem) getChildAt(cell)).setIcon(getResources().getDrawable(iconRes));
	}

	/**
	 * Renders the battery cell with the level and charging state of an ACTION_BATTERY_CHANGED intent.
	 */
	void updateBattery(Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// The level becomes a percentage; for example, level 45 on scale 50 gives 90. A missing
		// level reads as 0 and a missing scale as 100.
		batteryDrawable.setLevel(level * 100 / scale);
		batteryDrawable.setChargingState(intent.getIntExtra(BatteryManager.EXTRA_STATUS,
				BatteryManager.BATTERY_STATUS_UNKNOWN));
		((HoneycombItem) getChildAt(CELL_BATTERY)).setIcon(batteryDrawable.render(getContext()));
	}

	@Override
	public void onClick(View view) {
		// A click on the centre view turns to page 0 and skips the icon refresh.
		if (view == getCenterView()) {
			selectIndex(0);
			return;
		}
		switch (view.getId()) {
		case CELL_WIFI:
			WifiManager wifi = getWifiManager();
			wifi.setWifiEnabled(!wifi.isWifiEnabled());
			break;
		case CELL_BLUETOOTH:
			BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
			if (bluetooth != null) {
				if (bluetooth.isEnabled()) {
					bluetooth.disable();
				} else {
					bluetooth.enable();
				}
			}
			break;
		case CELL_RINGER:
			// normal -> vibrate -> silent -> normal
			AudioManager audio = getAudioManager();
			// Worked through: (2+2)%3 = 1, (1+2)%3 = 0 and (0+2)%3 = 2.
			audio.setRingerMode((audio.getRingerMode() + 2) % 3);
			break;
		// Other cells return without refreshing icons, since nothing was changed.
		default:
			return;
		}
		// Every handled switch click refreshes all three switch icons from the current system
		// state.
		updateSwitchIcons();
	}

	/**
	 * After the base clear, the centre cell returns to its previous icon.
	 */
	@Override
	public void clearCenterItem(View itemView) {
		super.clearCenterItem(itemView);
		View centerView = getCenterView();
		if (centerView instanceof HoneycombItem) {
			((HoneycombItem) centerView).showPreviousIcon();
		}
	}

	@Override
	public void recycle() {
		// The fields are set to null so that a repeated recycle skips the unregister, which throws
		// for a receiver that is no longer registered.
		super.recycle();
		if (batteryReceiver != null) {
			getContext().unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		if (batteryDrawable != null) {
			batteryDrawable.release();
			batteryDrawable = null;
		}
	}

	@Override
	public int getLayoutMode() {
		return 0;
	}

	@Override
	public int getItemWidth() {
		return LARGE_ITEM_SIZE;
	}

	@Override
	public int getItemHeight() {
		return SMALL_ITEM_SIZE;
	}

	@Override
	public int getVerticalGap() {
		return ITEM_GAP;
	}

	@Override
	public int getHorizontalGap() {
		return ITEM_OFFSET;
	}
}
