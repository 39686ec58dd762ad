package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privanix.cm550xupgrade.MainActivity;
import com.velderel.psam.PsamAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app as Android would, under Robolectric (the host here), with the device
 * stand-ins. Not a test; run it with
 * mvn -q test -Dtest=Start -Dsteps="type 2000; press bt_setheight; press Get_data"
 * Steps: "type TEXT" into editSetText, "press ID" clicks the view of that id name. Settings:
 * device.api (22 takes the sam/printer path), label.height, label.contrast, iap.image, mcu.version,
 * psam.atr, screen (the PNG written at the end, target/screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private static final AtomicInteger running = new AtomicInteger();

	/** Registers the PSAM service stand-in and builds MainActivity for a device of API level api. */
	public static MainActivity launch(int api) {
		Mcu.reset();
		trackAsyncTasks();
		shadowOf(RuntimeEnvironment.getApplication()).setSystemService(PsamAdapter.PSAM_SERVICE, new PsamService());
		int sdk = Build.VERSION.SDK_INT;
		// MainActivity reads the API level into a field when it is constructed.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", api);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		MainActivity activity = controller.setup().get();
		settle();
		return activity;
	}

	/** AsyncTasks started from now on run on AsyncTask's own executor, counted until they are done. */
	public static void trackAsyncTasks() {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(final Runnable task) {
				running.incrementAndGet();
				AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
					public void run() {
						try {
							task.run();
						} finally {
							running.decrementAndGet();
						}
					}
				});
			}
		});
	}

	/** Lets the main looper and the AsyncTasks run until nothing is left to do. */
	public static void settle() {
		trackAsyncTasks();
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Does one step ("type TEXT" or "press ID") and lets it finish. */
	public static void step(Activity activity, String step) {
		String[] parts = step.trim().split("\\s+", 2);
		String arg = parts.length > 1 ? parts[1] : "";
		if (parts[0].equals("type")) {
			((TextView) activity.findViewById(viewId(activity, "editSetText"))).setText(arg);
		} else if (parts[0].equals("press")) {
			activity.findViewById(viewId(activity, arg)).performClick();
		} else {
			throw new IllegalArgumentException("unknown step: " + step);
		}
		settle();
	}

	private static int viewId(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		if (id == 0)
			throw new IllegalArgumentException("no view " + name);
		return id;
	}

	@Test
	public void run() throws Exception {
		MainActivity activity = launch(Integer.getInteger("device.api", Build.VERSION.SDK_INT));
		TextView result = (TextView) activity.findViewById(viewId(activity, "textView1"));
		int printed = 0;
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.trim().isEmpty())
				continue;
			System.out.println("> " + step.trim());
			try {
				step(activity, step);
			} catch (RuntimeException e) {
				System.out.println("step failed: " + e);
			}
			System.out.println("textView1:\n" + result.getText());
			System.out.println("MCU: " + Mcu.get().describe());
			for (; printed < Mcu.get().printout.size(); printed++)
				System.out.println("printed: " + Mcu.get().printout.get(printed));
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("screen", "target/screen.png"));
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}
}
