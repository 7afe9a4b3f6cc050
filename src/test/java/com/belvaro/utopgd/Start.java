package com.belvaro.utopgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Plays the host for the README's start command (`mvn test -Dtest=Start`; the default test run
 * leaves it out): with the server replacement running, it launches the launcher activity that the
 * manifest names, lets the main looper run, follows the screens the app opens, taps the guide's
 * button as a first-time user does, and saves a PNG of each screen under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
	private final File dir = new File("target/screens");
	private int shot;

	@Test
	public void start() throws Exception {
		dir.mkdirs();
		// The host's devices: a location (where the seed sites are), GPS on, the network up.
		System.setProperty("location.latitude", System.getProperty("location.latitude", "30.657"));
		System.setProperty("location.longitude", System.getProperty("location.longitude", "104.066"));
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Lets the app's receiver see the network as up before the first screen opens.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = open(launch);
		while (activity != null) {
			Intent next = null;
			// Up to 50 rounds of 100 ms looper time, about 5 s of app time, before the screen
			// counts as settled.
			for (int i = 0; i < 50 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next == null) {
				ViewPager pager = (ViewPager) find(activity.getWindow().getDecorView(), ViewPager.class);
				// Pages only when not yet on the last page, so a guide already at its end is not
				// saved twice.
				if (pager != null && pager.getAdapter() != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
					pager.setCurrentItem(pager.getAdapter().getCount() - 1, false); // the user pages on
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
					save(activity);
				}
				View button = activity.findViewById(activity.getResources().getIdentifier("qucikBtn", "id",
						activity.getPackageName()));
				// A screen without the guide's button ends the walk.
				if (button == null) {
					break;
				}
				button.performClick(); // the guide's button, as the user taps it
				// The click may start a screen, which the next round picks up.
				continue;
			}
			activity = open(next);
		}
		System.out.println("Screens saved in " + dir.getAbsolutePath());
	}

	private Activity open(Intent intent) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric
				.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
		Activity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		save(activity);
		return activity;
	}

	private void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A fixed 480x800 layout, so every PNG has the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The drawing has real pixels only under the NATIVE graphics mode set on the class.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The counter prefix keeps the screens in order and keeps a screen shown twice from
		// overwriting its first PNG.
		File png = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getName() + " -> " + png);
	}

	/**
	 * Depth first; returns the first match or null.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
