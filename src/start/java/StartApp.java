import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

/**
 * The app's start under Robolectric, its host here: the stand-in server starts on this machine
 * (stub.port, default a free port; stub.data, default stubs/data.json) and the app is pointed at
 * it; then the manifest's launcher activity is started as a device starts it, with the manifest's permissions granted as a device grants them at
 * install for target SDK 22; the texts of the first screen are printed and its picture is written
 * to target/start-screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

	/**
	 * This runs as a JUnit test only so that Robolectric builds the app's environment.
	 */
	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and baseUrl then reports the port actually
		// taken.
		StubServer stub = StubServer.start(Integer.getInteger("stub.port", 0), System.getProperty("stub.data", "stubs/data.json"));
		// The property must be set before any app code runs, because the app reads the server
		// address from it.
		System.setProperty("galvivia.server", stub.baseUrl());
		System.out.println("Stand-in server (not the real server) at " + stub.baseUrl());

		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// Permissions are granted before launch so the first screen starts as if they had been
		// accepted at install.
		shadowOf(app).grantPermissions(info.requestedPermissions);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// If several activities match, the first one is taken. An empty result throws, since the
		// manifest needs a launcher activity.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app, launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		// setup runs create, start and resume and makes the window visible, so the decor view
		// exists below.
		Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
		// This runs the tasks the activity posted while starting, so the printed texts include
		// them.
		ShadowLooper.idleMainLooper();

		System.out.println("Started " + launcher.activityInfo.name);
		View root = activity.getWindow().getDecorView();
		printTexts(root);

		// The size follows the qualifiers: 360 by 640 dp at xxhdpi (3x) gives 1080 by 1920 pixels.
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out at the full screen size so the drawing covers
		// the whole screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen picture: " + png.getAbsolutePath());
		stub.stop();
	}

	private static void printTexts(View view) {
		// Hidden branches are skipped whole, because isShown is false for every view inside them.
		if (!view.isShown())
			return;
		// A field is printed even when it is empty, with its hint. Other text views are printed
		// only when they hold text.
		if (view instanceof EditText) {
			System.out.println("[field] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
