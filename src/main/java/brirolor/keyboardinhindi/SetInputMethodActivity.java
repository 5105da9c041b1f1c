package brirolor.keyboardinhindi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Asks the user to choose the keyboard, once it is enabled, in the system's keyboard picker, and
 * closes once HindiKeypad is the default input method.
 */
public class SetInputMethodActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_input_method_activity);
		findViewById(R.id.chooseKeyboardButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus comes back when the picker closes.
		String defInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		if (hasFocus && new ComponentName(this, HindiKeypad.class).equals(ComponentName.unflattenFromString(String.valueOf(defInputMethod)))) {
			finish();
		}
	}
}
