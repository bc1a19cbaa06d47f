/*
 * Submit button that reads the input field, trims it and hands it, with activity.actName, to a new
 * EditSubmitTask.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.widget.EditText;

import com.zenretro.niubizhuan.R;

class EditSubmitClickListener implements View.OnClickListener {

	final EditActivity activity;

	EditSubmitClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		EditText editText = (EditText) activity.findViewById(R.id.input);
		// Input made only of whitespace becomes an empty string and is still passed on.
		String inputText = editText.getText().toString().trim();

		// Only the constructor is called; no reference to the task is kept.
		new EditSubmitTask(activity, activity.actName, inputText);

	}

}
