/*
 * Runs the app under Robolectric as a user would first meet it and saves PNG snapshots; it asserts
 * nothing. It resolves the launcher activity from the package's launch intent and renders that
 * activity's decor view. It then creates one widget through the shadow widget manager and runs the
 * service intent the provider queued. Last, it renders the widget's view at 160×160. Files go to
 * target/ under the working directory, which must already exist or FileOutputStream throws.
 */
package com.talrinia.ghtcf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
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
 * The start: Robolectric plays the phone. It opens the launcher entry, places one clock widget,
 * runs the service that the widget asks for, and writes a picture of each under target/.
 * Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The phone's clock: the host starts it at 1970, so set it to the real time.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// getLaunchIntentForPackage returns null when the manifest declares no launcher entry, and
		// the next line would then fail.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> entry = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity menu = Robolectric.buildActivity(entry, launch).setup().get();
		View screen = menu.getWindow().getDecorView();
		save(screen, screen.getWidth(), screen.getHeight(), "menu.png");

		// Creating the widget makes the provider update it. That update must start the clock
		// service, or getNextStartedService returns null and building the service fails.
		int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ScWidgetProvider.class, R.layout.widget_clock_a);
		Intent serviceIntent = shadowOf(app).getNextStartedService();
		// No flags and start id 1, as the first start of the service would arrive.
		Robolectric.buildService(ScClockService.class, serviceIntent).create().startCommand(0, 1);
		save(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId), 160, 160, "widget.png");
	}

	private static void save(View view, int width, int height, String name) throws Exception {
		// EXACTLY specs force the given size. Measure and layout must run before draw, or the view
		// keeps a size of zero and draws nothing.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 is ignored for it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file.getAbsolutePath());
	}
}
