package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.utils.OnOperItemClickL;

/**
 * Stand-in for the material list dialog: a plain dialog with a coloured title over a list of the
 * items; a tap on an item calls the OnOperItemClickL. The animation names are kept, not played.
 */
public class NormalListDialog extends Dialog {
	private final TextView title;
	private final ListView list;
	String showAnim, dismissAnim;

	public NormalListDialog(Context context, String[] items) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		title.setPadding(32, 24, 32, 24);
		list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		layout.addView(title);
		layout.addView(list);
		setContentView(layout);
	}

	public NormalListDialog title(String text) {
		title.setText(text);
		return this;
	}

	public NormalListDialog titleBgColor(int color) {
		title.setBackgroundColor(color);
		return this;
	}

	public NormalListDialog showAnim(String name) {
		showAnim = name;
		return this;
	}

	public NormalListDialog dismissAnim(String name) {
		dismissAnim = name;
		return this;
	}

	public void setOnOperItemClickL(final OnOperItemClickL listener) {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onOperItemClick(parent, view, position, id);
			}
		});
	}
}
