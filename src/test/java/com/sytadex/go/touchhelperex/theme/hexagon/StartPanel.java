package com.sytadex.go.touchhelperex.theme.hexagon;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric as the launcher would and saves a picture of the opened panel
 * to target/panel.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPanel {

	@Test
	public void start() throws Exception {
		HoneycombActivity activity = Panels.open().get();
		Panels.animate(activity.contentView);
		Bitmap picture = Panels.draw(activity.getWindow().getDecorView());
		try (OutputStream out = new FileOutputStream("target/panel.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The panel is open: target/panel.png");
	}
}
