/*
 * Shows the try-out text field and keeps HindiUtils.previewActivityisOpen true only between
 * onResume and onPause, while this screen is in front.
 */
package brirolor.keyboardinhindi;

import android.app.Activity;
import android.os.Bundle;

/**
 * A text field to try the keyboard in.
 */
public class HindiPreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_preview_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HindiUtils.previewActivityisOpen = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		HindiUtils.previewActivityisOpen = false;
	}
}
