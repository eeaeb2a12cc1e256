/*
 * After each edit it strips every dash, puts dashes back before the 4th and 8th digits, and writes
 * the text back only if it changed.
 */
package com.norririx.MoveStation_Android.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入时按 3-4-4 插入 '-'，例如 "123-4567-8901"。
 */
public class EditWatcher implements TextWatcher {
	private EditText editText;

	public EditWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace("-", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i == 3 || i == 7) {
				sb.append('-');
			}
			sb.append(digits.charAt(i));
		}
		String text = sb.toString();
		if (!text.equals(s.toString())) {
			// The watcher is detached while setting text, because setText would otherwise call
			// afterTextChanged again and recurse; the cursor then moves to the end.
			editText.removeTextChangedListener(this);
			editText.setText(text);
			editText.setSelection(text.length());
			editText.addTextChangedListener(this);
		}
	}
}
