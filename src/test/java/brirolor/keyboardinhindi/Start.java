/*
 * Runs the app end to end as one test and prints each step. It launches HindiStartingActivity
 * twice, once before and once after AppTest.keyboardIs, and reports which activity each launch
 * puts in front. It then binds HindiKeypad to HindiPreviewActivity's text field through Host and
 * types the codes from -Dkeys, or a default list, printing the text after each key. Screenshots of
 * the home screen and the keyboard are drawn with native graphics into target.
 */
package brirolor.keyboardinhindi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a new user does and, doing the system's part, enables and chooses the
 * keyboard, binds it to a text field and types the key codes given as -Dkeys=2325,2366,...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("Launcher opens HindiStartingActivity; in front: " + inFront(launch()));

		AppTest.keyboardIs(true, true);
		System.out.println("Keyboard enabled and chosen in Settings");
		Activity home = launch();
		System.out.println("Launcher opens HindiStartingActivity again; in front: " + inFront(home));
		save(home.getWindow().getDecorView(), "target/start-home.png");

		HindiPreviewActivity preview = Robolectric.buildActivity(HindiPreviewActivity.class).setup().windowFocusChanged(true).get();
		Host host = new Host(preview, (EditText) preview.findViewById(R.id.previewText));
		System.out.println("HindiKeypad bound to the text field of HindiPreviewActivity");
		// Without -Dkeys, the default codes are used. Each code is trimmed, so "2325, 2366" also
		// works, and a non-numeric entry throws NumberFormatException.
		for (String code : System.getProperty("keys", "2325,2366,2350,32,2344,2366,2350").split(",")) {
			host.press(Integer.parseInt(code.trim()), false);
			System.out.println("key " + code.trim() + " -> text: " + host.text());
		}
		// The whole input view is saved, not just the keyboard, so the screenshot includes any
		// strip or panel it holds.
		save(host.ime.inputView, "target/start-keyboard.png");
		System.out.println("Screenshots: target/start-home.png, target/start-keyboard.png");
	}

	/**
	 * The intent matches the one a launcher sends, ACTION_MAIN with CATEGORY_LAUNCHER.
	 */
	Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(HindiStartingActivity.class, intent).setup().get();
	}

	String inFront(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// If the launched activity started another, that one is named. getShortClassName gives
		// ".HindiPreviewActivity" for a class in the app's package, and substring(1) drops the
		// dot.
		return next == null ? activity.getClass().getSimpleName() : next.getComponent().getShortClassName().substring(1);
	}

	/**
	 * The view must already be laid out, because createBitmap throws on a zero width or height.
	 * The path is relative to the working directory.
	 */
	void save(View view, String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
