package com.gc.materialdesign.utils;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the material dialogs' item click callback.
 */
public interface OnOperItemClickL {
	void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
