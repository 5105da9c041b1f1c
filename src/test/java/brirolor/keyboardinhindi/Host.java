package brirolor.keyboardinhindi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Does the system's part for the tests: binds HindiKeypad to a text field in an activity's window
 * and touches its keys.
 */
class Host {
	final HindiKeypad ime;
	final EditText field;

	Host(Activity activity, EditText field) {
		this.field = field;
		ime = Robolectric.setupService(HindiKeypad.class);
		View input = ime.onCreateInputView();
		activity.addContentView(input, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		field.requestFocus();
		EditorInfo info = new EditorInfo();
		InputConnection ic = field.onCreateInputConnection(info);
		ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
				ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, info),
				ClassParameter.from(boolean.class, false));
		ime.onStartInputView(info, false);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Draws the keyboard as the screen would show it.
	 */
	Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(ime.kv.getWidth(), ime.kv.getHeight(), Bitmap.Config.ARGB_8888);
		ime.kv.draw(new Canvas(bitmap));
		return bitmap;
	}

	Keyboard.Key key(int code) {
		for (Keyboard.Key key : ime.kv.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				return key;
			}
		}
		throw new AssertionError("no key " + code);
	}

	void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	/**
	 * A touch on the keyboard at the centre of the key with this code.
	 */
	void touch(int action, int code) {
		Keyboard.Key key = key(code);
		touch(ime.kv, action, key.x + key.width / 2f, key.y + key.height / 2f);
	}

	/**
	 * A tap, or with hold a long press, on the key with this code.
	 */
	Host press(int code, boolean hold) {
		draw();
		touch(MotionEvent.ACTION_DOWN, code);
		if (hold) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		}
		touch(MotionEvent.ACTION_UP, code);
		return this;
	}

	Host type(int... codes) {
		for (int code : codes) {
			press(code, false);
		}
		return this;
	}

	String text() {
		return field.getText().toString();
	}
}
