/*
 * Drives three WheelViews that pick a year, month and day, optionally each with a trailing 全部 item
 * that stands for no value. Changing the year or month wheel refills the day wheel through
 * updateDays, which keeps the chosen day inside the month's length; year, month and day turn wheel
 * indices into numbers, with 0 for 全部. The OK button hands the choice to the listener.
 */
package cn.com.dorralin.passbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import cn.com.dorralin.passbook.R;
import cn.com.dorralin.passbook.adapter.CalendarTextAdapter;
import cn.com.dorralin.passbook.widget.OnWheelChangedListener;
import cn.com.dorralin.passbook.widget.OnWheelClickedListener;
import cn.com.dorralin.passbook.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year/month/day wheels for a period; each wheel ends with a 全部 item.
 */
public class DialogSelectDate extends Dialog implements View.OnClickListener,
		OnWheelChangedListener, OnWheelClickedListener {
	private static final String ALL = "全部";

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}

	private final boolean all;
	private final int maxYear, minYear;
	private final ArrayList<String> years = new ArrayList<String>(), months = new ArrayList<String>(),
			days = new ArrayList<String>();
	private final WheelView wheelYear, wheelMonth, wheelDay;
	private int dayCount;
	private OnBirthListener listener;

	public DialogSelectDate(Context context) {
		this(context, true);
	}

	/** all: whether the wheels have 全部 items (labels then go to the listener as they are). */
	DialogSelectDate(Context context, boolean all) {
		super(context);
		this.all = all;
		Calendar now = Calendar.getInstance();
		maxYear = now.get(Calendar.YEAR);
		// With all the range starts at 2010; without it, the last 20 years plus this one, 21
		// entries.
		minYear = all ? 2010 : maxYear - 20;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int y = minYear; y <= maxYear; y++)
			years.add(y + "年");
		for (int m = 1; m <= 12; m++)
			months.add(m + "月");
		// The 全部 item sits after the last real entry: index maxYear - minYear + 1 on the year
		// wheel and 12 on the month wheel.
		if (all) {
			years.add(ALL);
			months.add(ALL);
		}
		wheelYear = wheel(R.id.wheel_year, years);
		wheelMonth = wheel(R.id.wheel_month, months);
		wheelDay = wheel(R.id.wheel_day, days);
		// Fills the day list before setDate runs; setDate sets year and month first so the day
		// count is current when selectDay runs.
		updateDays();
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		setDate(maxYear, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	}

	private WheelView wheel(int id, ArrayList<String> list) {
		WheelView wheel = (WheelView) findViewById(id);
		CalendarTextAdapter adapter = new CalendarTextAdapter(getContext(), list, 0, 24, 14);
		// The tag keeps the adapter so onChanged and updateDays can reach it from the wheel.
		wheel.setTag(adapter);
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(5);
		wheel.addChangingListener(this);
		wheel.addClickingListener(this);
		return wheel;
	}

	/** 0 selects 全部; a year of 0 selects 全部 on every wheel. */
	public void setDate(int year, int month, int day) {
		if (year == 0)
			month = 0;
		if (month == 0)
			day = 0;
		// Years after maxYear are clamped to it; a year before minYear gives a negative index,
		// which WheelView clamps to 0.
		wheelYear.setCurrentItem(year == 0 ? years.size() - 1 : Math.min(year, maxYear) - minYear);
		wheelMonth.setCurrentItem(month == 0 ? 12 : month - 1);
		selectDay(day);
	}

	/** The latest year on the wheel (this year). */
	public int getYear() {
		return maxYear;
	}

	public void setBirthdayListener(OnBirthListener listener) {
		this.listener = listener;
	}

	/** Values of the wheels, 0 for 全部. */
	private int year() {
		int i = wheelYear.getCurrentItem();
		return i <= maxYear - minYear ? minYear + i : 0;
	}

	private int month() {
		int i = wheelMonth.getCurrentItem();
		return i < 12 ? i + 1 : 0;
	}

	private int day() {
		int i = wheelDay.getCurrentItem();
		return i < dayCount ? i + 1 : 0;
	}

	/** Fills the day wheel for the chosen year and month, keeping the day where it can. */
	private void updateDays() {
		// d is read before the list is refilled, because day() compares against the old dayCount.
		int y = year(), m = month(), d = day();
		// A leap-year February gives 29, so a previous day 31 goes through selectDay as min(31,
		// 29) - 1 = index 28, day 29.
		dayCount = y == 0 || m == 0 ? 0
				: new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		days.clear();
		for (int i = 1; i <= dayCount; i++)
			days.add(i + "日");
		if (all)
			days.add(ALL);
		((CalendarTextAdapter) wheelDay.getTag()).notifyDataChanged();
		selectDay(d);
	}

	/** Day d, or the month's last day when it is shorter; 0 selects 全部. */
	private void selectDay(int d) {
		wheelDay.setCurrentItem(d == 0 || dayCount == 0 ? days.size() - 1 : Math.min(d, dayCount) - 1);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		((CalendarTextAdapter) wheel.getTag()).setCurrentItem(newValue);
		// Only year and month affect the day count, so a change on the day wheel needs no refill.
		if (wheel != wheelDay)
			updateDays();
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok && listener != null) {
			if (all)
				listener.onClick(years.get(wheelYear.getCurrentItem()), months.get(wheelMonth.getCurrentItem()),
						days.get(wheelDay.getCurrentItem()));
			else
				listener.onClick(String.valueOf(year()), String.valueOf(month()), String.valueOf(day()));
		}
		// Runs for either button, so Cancel closes without calling the listener.
		dismiss();
	}
}
