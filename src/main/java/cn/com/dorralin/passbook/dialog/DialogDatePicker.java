package cn.com.dorralin.passbook.dialog;

import android.content.Context;

/**
 * Birthday picker: the wheels of DialogSelectDate without 全部 items, over the last 20 years; the
 * listener gets plain numbers ("2015", "3", "29").
 */
public class DialogDatePicker extends DialogSelectDate {

	public interface OnBirthListener extends DialogSelectDate.OnBirthListener {
	}

	public DialogDatePicker(Context context) {
		super(context, false);
	}
}
