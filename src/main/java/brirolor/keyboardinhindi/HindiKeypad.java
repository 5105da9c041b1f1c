package brirolor.keyboardinhindi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import brirolor.keyboardinhindi.adapter.HindiEmojiAdapter;

/**
 * The Hindi keyboard: an input method whose view holds the suggestion strip, the keys and the
 * emoji panel.
 */
public class HindiKeypad extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	/**
	 * The running keyboard, for the views that call back into it.
	 */
	public static InputMethodService ims;
	/**
	 * caps is shift; capsonoffflg false means one capital and then off; newcapital asks for a
	 * capital at the start of a sentence.
	 */
	public static boolean caps, newcapital, capsonoffflg;

	int[] keyThemes = {R.style.Keys0, R.style.Keys1, R.style.Keys2, R.style.Keys3, R.style.Keys4, R.style.Keys5, R.style.Keys6};
	int[] emojiArrays = {R.array.emoji_people, R.array.emoji_nature, R.array.emoji_food, R.array.emoji_travel, R.array.emoji_symbols};
	int[] emojiButtons = {R.id.emoji0, R.id.emoji1, R.id.emoji2, R.id.emoji3, R.id.emoji4};

	View inputView, emojiPanel;
	HindiKeyboardView kv;
	LinearLayout suggestionStrip;
	GridView emojiGrid;
	Keyboard hindiKeyboard, englishKeyboard, symbolKeyboard;
	/**
	 * The theme the input view was made in; its key backgrounds come from that theme.
	 */
	int viewTheme;

	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
	}

	@Override
	public View onCreateInputView() {
		HindiUtils.setStaticVariable(this);
		viewTheme = HindiUtils.selectedThemeNo;
		inputView = LayoutInflater.from(new ContextThemeWrapper(this, keyThemes[viewTheme])).inflate(R.layout.input, null);
		kv = (HindiKeyboardView) inputView.findViewById(R.id.keyboard);
		kv.setOnKeyboardActionListener(this);
		HindiUtils.commonView = kv;
		suggestionStrip = (LinearLayout) inputView.findViewById(R.id.suggestion_strip);
		emojiPanel = inputView.findViewById(R.id.emoji_panel);
		emojiGrid = (GridView) inputView.findViewById(R.id.emoji_grid);
		for (int i = 0; i < emojiButtons.length; i++) {
			final int category = i;
			inputView.findViewById(emojiButtons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEmoji(category);
				}
			});
		}
		inputView.findViewById(R.id.emoji_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeys(true);
			}
		});
		applySettings();
		return inputView;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		HindiUtils.setStaticVariable(this);
		if (kv == null || viewTheme != HindiUtils.selectedThemeNo) {
			setInputView(onCreateInputView());
		} else {
			applySettings();
		}
		updateNewCapital();
	}

	/**
	 * Makes the keyboards at the chosen height and puts the background, suggestion strip and
	 * theme colours in place.
	 */
	void applySettings() {
		int height = HindiUtils.DynamicKeyboardHeight == -1 ? (int) getResources().getDimension(R.dimen.keyboard_height) : HindiUtils.DynamicKeyboardHeight;
		int width = getResources().getDisplayMetrics().widthPixels;
		hindiKeyboard = new Keyboard(this, R.xml.hindi, 0, width, height);
		englishKeyboard = new Keyboard(this, R.xml.qwerty, 0, width, height);
		symbolKeyboard = new Keyboard(this, R.xml.symbols, 0, width, height);
		showLetters();
		File image = new File(getFilesDir(), "keyboard_image.png");
		if (image.exists()) {
			// Decoded once; the emoji panel gets its own drawable over the same bitmap.
			Drawable background = Drawable.createFromPath(image.getPath());
			kv.setBackground(background);
			emojiPanel.setBackground(background == null ? null : background.getConstantState().newDrawable());
		}
		emojiPanel.getLayoutParams().height = height;
		((View) suggestionStrip.getParent()).setVisibility(HindiUtils.showsugg ? View.VISIBLE : View.GONE);
		suggestionStrip.removeAllViews();
		showKeys(true);
	}

	void showLetters() {
		kv.setKeyboard(HindiUtils.flg_lang_change == 0 ? hindiKeyboard : englishKeyboard);
		kv.setShifted(caps);
	}

	void showKeys(boolean keys) {
		kv.setVisibility(keys ? View.VISIBLE : View.GONE);
		emojiPanel.setVisibility(keys ? View.GONE : View.VISIBLE);
	}

	/**
	 * A capital is due at the start of the text and after the end of a sentence.
	 */
	void updateNewCapital() {
		InputConnection ic = getCurrentInputConnection();
		CharSequence before = ic == null ? null : ic.getTextBeforeCursor(2, 0);
		newcapital = HindiUtils.isCapsOn && (before == null || before.length() == 0 || ". ".contentEquals(before));
	}

	@Override
	public void onPress(int primaryCode) {
		// A new touch: the view's long press sets the flag again where it types the key itself.
		HindiUtils.deleteFlg = false;
		if (HindiUtils.isSoundOn) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, HindiUtils.mFxVolume);
		}
		if (HindiUtils.isVibrateOn) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
		}
		// The view keeps the connection for its long-press commits and pop-up buttons.
		kv.onPressKey(primaryCode, getCurrentInputConnection(), HindiUtils.isPreviewEnabled);
		if (!HindiUtils.isPreviewEnabled) {
			kv.dismissPreviewPopup();
		}
	}

	@Override
	public void onRelease(int primaryCode) {
		kv.dismissPreviewPopup();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		// Set by the view's long press when it typed this character already.
		if (HindiUtils.deleteFlg && primaryCode > 0 && primaryCode != 32) {
			HindiUtils.deleteFlg = false;
			return;
		}
		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			ic.deleteSurroundingText(1, 0);
			break;
		case Keyboard.KEYCODE_SHIFT:
			// Off, then one capital, then locked, then off again.
			if (!caps) {
				caps = true;
				capsonoffflg = false;
			} else if (!capsonoffflg) {
				capsonoffflg = true;
			} else {
				caps = false;
			}
			kv.setShifted(caps);
			break;
		case Keyboard.KEYCODE_DONE:
			sendKeyChar('\n');
			break;
		case -2830:
			HindiUtils.flg_lang_change = HindiUtils.flg_lang_change == 0 ? 1 : 0;
			HindiUtils.CurrentLang = HindiUtils.flg_lang_change;
			showLetters();
			break;
		case -6003:
			kv.setKeyboard(symbolKeyboard);
			break;
		case -6002:
			showLetters();
			break;
		case -978903:
			showKeys(false);
			showEmoji(0);
			break;
		default:
			String text = String.valueOf((char) primaryCode);
			if (HindiUtils.flg_lang_change != 0 && (caps || newcapital)) {
				text = text.toUpperCase();
			}
			ic.commitText(text, 1);
			if (caps && !capsonoffflg) {
				caps = false;
				capsonoffflg = true;
				kv.setShifted(false);
			}
		}
		updateNewCapital();
		if (HindiUtils.showsugg) {
			showhintnewkeyboard(primaryCode, ic);
		}
	}

	/**
	 * Shows one emoji category in the grid; no emoji images ship, so the names are the emoji.
	 */
	void showEmoji(int category) {
		String[] emoji = getResources().getStringArray(emojiArrays[category]);
		emojiGrid.setAdapter(new HindiEmojiAdapter(this, new ArrayList<String>(Arrays.asList(emoji)), category, emoji));
	}

	/**
	 * Fills the suggestion strip with the dictionary words that start with the part of the word
	 * before the cursor; a tap replaces that part with the word and a space.
	 */
	public void showhintnewkeyboard(int code, final InputConnection ic) {
		suggestionStrip.removeAllViews();
		CharSequence before = ic.getTextBeforeCursor(40, 0);
		if (before == null) {
			return;
		}
		String text = before.toString();
		final String part = text.substring(Math.max(text.lastIndexOf(' '), text.lastIndexOf('\n')) + 1);
		if (part.length() == 0) {
			return;
		}
		for (final String word : HindiUtils.SuggestionWords) {
			if (word.startsWith(part)) {
				TextView suggestion = new TextView(this);
				suggestion.setText(word);
				suggestion.setTextSize(HindiUtils.suggestiontextsize);
				suggestion.setTextColor(Color.BLACK);
				suggestion.setPadding(20, 0, 20, 0);
				suggestion.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ic.deleteSurroundingText(part.length(), 0);
						ic.commitText(word + " ", 1);
						suggestionStrip.removeAllViews();
					}
				});
				suggestionStrip.addView(suggestion);
			}
		}
	}

	public void clickevent(int position) {
		typeEmoji(0, position);
	}

	public void clickeventfl(int position) {
		typeEmoji(1, position);
	}

	public void clickeventfg(int position) {
		typeEmoji(2, position);
	}

	public void clickeventcar(int position) {
		typeEmoji(3, position);
	}

	public void clickeventsymbol(int position) {
		typeEmoji(4, position);
	}

	void typeEmoji(int category, int position) {
		getCurrentInputConnection().commitText(getResources().getStringArray(emojiArrays[category])[position], 1);
	}

	@Override
	public void onText(CharSequence text) {
		getCurrentInputConnection().commitText(text, 1);
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
