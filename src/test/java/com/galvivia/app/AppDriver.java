package com.galvivia.app;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

/**
 * Drives the app as a user does against the stand-in server, started in this JVM. The app reads
 * its server address (galvivia.server) once, so every server of a run takes the first one's port.
 */
final class AppDriver {
	static final String DATA = "stubs/data.json";
	private static StubServer server;
	/**
	 * The port starts at 0 for a free port, then keeps the first server's port for every later
	 * server.
	 */
	private static int port = 0;

	/** A fresh stand-in server holding the given data file, in place of the last one. */
	static StubServer startServer(String dataPath) throws IOException {
		// Only one server runs at a time. The old one is stopped before the port is bound again.
		if (server != null)
			server.stop();
		server = StubServer.start(port, dataPath);
		port = server.getPort();
		System.setProperty("galvivia.server", server.baseUrl());
		return server;
	}

	/** A fresh stand-in server holding a copy of the shipped data file, changed by the edit. */
	static StubServer startServer(Consumer<JsonObject> edit) throws IOException {
		JsonObject data = JsonParser.parseString(Files.readString(new File(DATA).toPath())).getAsJsonObject();
		edit.accept(data);
		// The copy is written into the stubs folder beside the shipped file and removed when the
		// JVM exits.
		File file = File.createTempFile("data", ".json", new File("stubs"));
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		return startServer(file.getPath());
	}

	/** Types the account and password into the login form, presses Enter and waits for the answer. */
	static ActivityController<ActivityLogin> login(String account, String password) {
		// setup brings the login screen up to resumed before the fields are typed into.
		ActivityController<ActivityLogin> controller = Robolectric.buildActivity(ActivityLogin.class).setup();
		ActivityLogin activity = controller.get();
		((EditText) activity.findViewById(R.id.editUID)).setText(account);
		EditText editPWD = (EditText) activity.findViewById(R.id.editPWD);
		editPWD.setText(password);
		pressEnter(editPWD);
		waitForWaitDialog();
		return controller;
	}

	/**
	 * Both key down and key up are sent, as from a real key.
	 */
	static void pressEnter(EditText editText) {
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Waits until the wait dialog that the last action opened is closed again. */
	static void waitForWaitDialog() {
		// The latest dialog is captured right after the action. If no dialog was opened, an older
		// one or null is checked instead.
		final Dialog waitDialog = ShadowDialog.getLatestDialog();
		waitUntil(() -> waitDialog == null || !waitDialog.isShowing());
	}

	/** Runs the main looper until the condition holds (the app works on its own threads). */
	static void waitUntil(BooleanSupplier condition) {
		// The wait gives up after 30000 ms and polls every 20 ms.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for the app");
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle runs what the final change posted before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	/** The view under view that shows exactly this text, or null. */
	static View find(View view, String text) {
		// The text must match exactly. The search is depth-first in child order, so the first
		// match wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
