/*
 * Finds the launcher activity by asking the package manager which activity answers a MAIN/LAUNCHER
 * intent in this package. It runs that activity through Robolectric to a resumed, visible window
 * and draws the window into a PNG. GameActivityTest calls start() to get its activity and
 * controller.
 */
package rgt.terminalhacker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: starts the launcher activity that AndroidManifest.xml names, as a device would,
 * and writes what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match; with no launcher entry in the package, get(0) throws
		// IndexOutOfBoundsException.
		String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
		intent.setClassName(app, name);
		// setup() runs create, start and resume and makes the window visible, so the activity's
		// onResume has run by the time the controller is returned.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
	}

	@Test
	public void launch() throws Exception {
		View decor = start().get().getWindow().getDecorView();
		// The decor view has been measured by setup(); a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
