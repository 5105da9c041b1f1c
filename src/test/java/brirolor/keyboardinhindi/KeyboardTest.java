/*
 * Binds HindiKeypad to the preview activity's text field through Host and types on it by touch.
 * The tests check what reaches the field, the popups, the emoji panel, the suggestion strip, and
 * how settings from the shared preferences take effect. Static state in HindiUtils and HindiKeypad
 * is reset before each test. After changing a preference, a test binds again so that a fresh
 * keypad reads it.
 */
package brirolor.keyboardinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The keyboard bound to a text field as the system binds it, typed on by touch.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/**
	 * Static fields keep their values from one test to the next. Without this reset, a test could
	 * start in English, in caps, with a popup left open or with seeded suggestions.
	 */
	@Before
	public void setUp() {
		HindiUtils.flg_lang_change = HindiUtils.CurrentLang = 0;
		HindiKeypad.caps = HindiKeypad.capsonoffflg = false;
		HindiUtils.deleteFlg = false;
		HindiUtils.popup = null;
		HindiUtils.SuggestionWords.clear();
	}

	/**
	 * Each call makes a new activity and a new keypad, so the text starts empty and the current
	 * preferences are read.
	 */
	Host bind() {
		HindiPreviewActivity activity = Robolectric.buildActivity(HindiPreviewActivity.class).setup().windowFocusChanged(true).get();
		return new Host(activity, (EditText) activity.findViewById(R.id.previewText));
	}

	@Test
	public void keysTypeHindiEnglishDigitsAndEdits() {
		Host host = bind();
		// The codes are the Unicode code points of क and the vowel sign ा, followed by a space.
		host.type(2325, 2366, 32);
		assertEquals("का ", host.text());
		shadowOf(host.ime.kv).clearWasInvalidated();
		// -2830 switches to English. The test checks that the keyboard view is invalidated and
		// that both language flags become 1.
		host.type(-2830);
		assertTrue("the switched keyboard is redrawn", shadowOf(host.ime.kv).wasInvalidated());
		assertEquals(1, HindiUtils.flg_lang_change);
		assertEquals(1, HindiUtils.CurrentLang);
		// A single -1 capitalizes only the next letter (a becomes A, then b stays lowercase). Two
		// presses lock caps, so c and d become C and D, until a third -1 releases it for e.
		host.type('h', 'i', -1, 'a', 'b', -1, -1, 'c', 'd', -1, 'e');
		assertEquals("का hiAbCDe", host.text());
		// -6003 must show a keyboard holding '1' and '?', and -6002 one holding 'f', since key()
		// throws otherwise. The two -5 presses delete f and ?, and -4 types a newline.
		host.type(-6003, '1', '?', -6002, 'f', -5, -5, -4);
		assertEquals("का hiAbCDe1\n", host.text());
		host.type(-2830, 2344);
		assertEquals("का hiAbCDe1\nन", host.text());
	}

	@Test
	public void sentenceStartGetsACapitalWhileTheSettingIsOn() {
		Host host = bind();
		// In English, the first letter and the letter after ". " are capitalized, but the letter
		// after a plain space is not.
		host.type(-2830, 'a', '.', 32, 'b', 32, 'c');
		assertEquals("A. B c", host.text());
		prefs.edit().putBoolean("capsEnable", false).commit();
		host = bind();
		host.type('a');
		assertEquals("a", host.text());
	}

	@Test
	public void longPressOnConsonantOffersVowelSignsAndOnVowelTypesIt() {
		Host host = bind();
		// A long press on the consonant क opens a popup whose buttons run from क (buttona) to कौ
		// (buttonj).
		host.press(2325, true);
		assertTrue(HindiUtils.popup.isShowing());
		ViewGroup choices = (ViewGroup) HindiUtils.popup.getContentView();
		assertEquals("क", ((Button) choices.findViewById(R.id.buttona)).getText().toString());
		assertEquals("कौ", ((Button) choices.findViewById(R.id.buttonj)).getText().toString());
		choices.findViewById(R.id.buttond).performClick();
		// Clicking a choice types it, dismisses the popup and sets HindiUtils.popup back to null.
		assertEquals("की", host.text());
		assertTrue(HindiUtils.popup == null);

		// Long presses on the vowel आ and on space type them once with no popup, so the text gains
		// आआआ, a space, then आ.
		host.press(2310, true).press(2310, true).press(2310, false).press(32, true).press(2310, false);
		assertEquals("कीआआआ आ", host.text());
	}

	@Test
	public void keyPreviewFollowsItsSettingAndLongPressStillTypes() {
		Host host = bind();
		host.draw();
		// Touching down on म shows a preview popup with its letter, and lifting the finger clears
		// it.
		host.touch(MotionEvent.ACTION_DOWN, 2350);
		assertTrue(HindiUtils.popup.isShowing());
		assertEquals("म", ((TextView) HindiUtils.popup.getContentView()).getText().toString());
		host.touch(MotionEvent.ACTION_UP, 2350);
		assertTrue(HindiUtils.popup == null);

		prefs.edit().putBoolean("prevEnable", false).commit();
		host = bind();
		host.draw();
		// With prevEnable off, no preview appears, yet the tap still types म. A long press on न
		// still offers choices, and buttonb gives ना.
		host.touch(MotionEvent.ACTION_DOWN, 2350);
		assertTrue(HindiUtils.popup == null);
		host.touch(MotionEvent.ACTION_UP, 2350);
		host.press(2344, true);
		HindiUtils.popup.getContentView().findViewById(R.id.buttonb).performClick();
		assertEquals("मना", host.text());
	}

	@Test
	public void emojiPanelTypesEachCategoryAndGoesBack() {
		Host host = bind();
		// -978903 swaps the keyboard view for the emoji panel.
		host.type(-978903);
		assertEquals(View.VISIBLE, host.ime.emojiPanel.getVisibility());
		assertEquals(View.GONE, host.ime.kv.getVisibility());
		String typed = "";
		for (int category = 0; category < 5; category++) {
			host.ime.inputView.findViewById(host.ime.emojiButtons[category]).performClick();
			GridView grid = host.ime.emojiGrid;
			// GridView only creates its children on layout, so the grid is measured and laid out
			// at 320x400 before a cell is read.
			grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
			grid.layout(0, 0, 320, 400);
			View cell = grid.getChildAt(2);
			assertEquals(grid.getAdapter().getItem(2), ((TextView) cell.findViewById(R.id.imageView1)).getText().toString());
			long now = SystemClock.uptimeMillis();
			// An ACTION_UP alone, with no ACTION_DOWN before it, must type the third string of the
			// category's array.
			cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
			typed += context.getResources().getStringArray(host.ime.emojiArrays[category])[2];
		}
		assertEquals(typed, host.text());
		host.ime.inputView.findViewById(R.id.emoji_back).performClick();
		assertEquals(View.VISIBLE, host.ime.kv.getVisibility());
		assertEquals(View.GONE, host.ime.emojiPanel.getVisibility());
	}

	@Test
	public void suggestionsCompleteTheTypedPart() {
		// Of the seeded words, only नमस्ते and नया start with the typed न, which gives the two
		// expected children.
		HindiUtils.SuggestionWords.addAll(Arrays.asList("नमस्ते", "नया", "घर"));
		prefs.edit().putInt("suggetiontextsize", 18).commit();
		Host host = bind();
		host.type(2325, 32, 2344);
		ViewGroup strip = host.ime.suggestionStrip;
		assertEquals(2, strip.getChildCount());
		TextView second = (TextView) strip.getChildAt(1);
		assertEquals("नया", second.getText().toString());
		// The stored size of 18 is in sp, so it is compared after scaling by scaledDensity.
		assertEquals(18 * context.getResources().getDisplayMetrics().scaledDensity, second.getTextSize(), 0.5);
		second.performClick();
		// Choosing नया replaces the typed न and adds a space, giving "क नया ", and then empties
		// the strip.
		assertEquals("क नया ", host.text());
		assertEquals(0, strip.getChildCount());

		prefs.edit().putBoolean("suggestionEnable", false).commit();
		host = bind();
		host.type(2344);
		// With suggestions off, the strip's parent is hidden and no words are added.
		assertEquals(View.GONE, ((View) host.ime.suggestionStrip.getParent()).getVisibility());
		assertEquals(0, host.ime.suggestionStrip.getChildCount());
	}

	@Test
	public void settingsShapeTheKeyboard() throws Exception {
		// Before binding, the test sets height 300, vibration on and theme 6, and writes a 32x30
		// PNG as keyboard_image.png in the files directory.
		prefs.edit().putInt("keyboardHeight", 300).putBoolean("vibEnable", true).putInt("theme_no", 6).commit();
		try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "keyboard_image.png"))) {
			Bitmap.createBitmap(32, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Host host = bind();
		// The laid-out keyboard must be within 6 pixels of the 300 asked.
		assertEquals(300, host.ime.kv.getKeyboard().getHeight(), 6);
		assertEquals(32, ((BitmapDrawable) host.ime.kv.getBackground()).getBitmap().getWidth());
		host.type(2325);
		// Each key press must vibrate for 40 ms when vibEnable is on.
		assertEquals(40, shadowOf((Vibrator) host.ime.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(android.graphics.Color.parseColor(HindiUtils.themeTextColor[6]), host.ime.kv.labelPaint.getColor());
		host.draw();
		host.touch(MotionEvent.ACTION_DOWN, 2350);
		// The preview text takes its colour from previewTextColor at the theme's index, 6 here.
		assertEquals(android.graphics.Color.parseColor(HindiUtils.previewTextColor[6]), ((TextView) HindiUtils.popup.getContentView()).getCurrentTextColor());
	}
}
