package brirolor.keyboardinhindi;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	Host bind() {
		HindiPreviewActivity activity = Robolectric.buildActivity(HindiPreviewActivity.class).setup().get();
		return new Host(activity, (EditText) activity.findViewById(R.id.previewText));
	}

	@Test
	public void tapsTypeHindi() {
		Host host = bind();
		host.type(2325, 2366, 32, 2350);
		assertEquals("का म", host.text());
	}
}
