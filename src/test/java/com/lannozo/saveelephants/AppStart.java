/*
 * A single test walks a chain of intents. Each intent is resolved to its activity class, then the
 * activity is built, drawn to a bitmap and waited on. The next intent the app started becomes the
 * next step. The chain ends after three screens or when nothing was started.
 */
package com.lannozo.saveelephants;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric, as a phone's launcher does: the MAIN/LAUNCHER
 * activity, then each screen it opens once the splash timer has run, each saved as a PNG under
 * target/screens/. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 1; intent != null && screen <= 3; screen++) {
			// setup runs create, start and resume, so the view is laid out and has a size to draw.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			save(activity, screen);
			// The 300 ms margin past SPLASH_TIMEOUT lets delayed work come due before the looper
			// is idled.
			Thread.sleep(SplashActivity.SPLASH_TIMEOUT + 300);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
	}

	private static void save(Activity activity, int screen) throws Exception {
		View view = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this needs a laid-out decor view.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// For screen 2 and an activity class Foo, this gives target/screens/2-Foo.png.
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " saved as " + file);
	}
}
