/*
 * Robolectric tests of the login screen before anyone logs in: ActivityLogin must be the launcher
 * activity and show the account and password fields and the version label. Pressing Enter in the
 * password field with an empty account must show a toast asking for the account and open no
 * dialog. Neither test starts a server.
 */
package com.galvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void launcherActivityShowsTheLoginForm() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher intent, limited to the app's own package, is resolved against the manifest,
		// and the first match must be ActivityLogin.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(ActivityLogin.class.getName(), launcher.activityInfo.name);

		Activity activity = Robolectric.buildActivity(ActivityLogin.class, launch).setup().get();
		assertTrue(activity.findViewById(R.id.layoutLogin).isShown());
		assertTrue(activity.findViewById(R.id.editUID).isShown());
		assertTrue(activity.findViewById(R.id.editPWD).isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.layoutMain).getVisibility());
		String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		// The expected label is built from the package's real versionName rather than a fixed
		// version string.
		assertEquals("版本 v" + versionName, ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
	}

	@Test
	public void enterWithAnEmptyAccountAsksForItAndStartsNoLogin() {
		Activity activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		EditText editPWD = (EditText) activity.findViewById(R.id.editPWD);
		editPWD.setText("secret");
		// Enter is sent as a down event and then an up event to the password field while the
		// account field is still empty.
		editPWD.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		editPWD.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

		assertEquals("請輸入帳號", ShadowToast.getTextOfLatestToast());
		// A null latest dialog means that no dialog at all opened during the test, including the
		// wait dialog of a login.
		assertNull("no wait dialog: no login started", ShadowDialog.getLatestDialog());
		assertTrue(activity.findViewById(R.id.layoutLogin).isShown());
	}
}
