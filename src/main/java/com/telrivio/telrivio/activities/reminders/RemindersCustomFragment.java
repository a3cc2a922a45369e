/*
 * Lets the user set a custom reminder offset as an amount plus a unit (minutes, hours, days or
 * weeks) and reports the result to the host. onCreateView binds the views and wires the click,
 * text and editor listeners. It then restores the saved unit and amount from the UserCalendar
 * singleton's reminder. The units field is the shared state: each unit button sets it,
 * validateInput checks the entered amount against a per-unit cap, and getMinutesFromUnit converts
 * the amount to minutes. Done and cancel go to the host Activity through OnItemSelectedListener,
 * which is picked up in onAttach.
 */
package com.telrivio.telrivio.activities.reminders;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseFragment;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.dialogs.AlertDialogs;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.AccessibilityHelper;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.NumberHelper;

public class RemindersCustomFragment extends BaseFragment {

	/**
	 * Always passed as the method to onDoneSelected; nothing here reassigns it.
	 */
	String method = "popup";
	/**
	 * Last value sent to onDoneSelected, set only when done passes validation.
	 */
	int minutes;
	/**
	 * Key of the selected unit, one of the four reminder_unit_* strings. It stays empty if the
	 * saved reminder has none of them and no unit button was pressed; then validation passes any
	 * non-negative number and getMinutesFromUnit yields 0.
	 */
	String units = "";

	@BindView(R.id.custom_minute) TextView minuteTextView;
	@BindView(R.id.custom_hour) TextView hourTextView;
	@BindView(R.id.custom_day) TextView dayTextView;
	@BindView(R.id.custom_week) TextView weekTextView;
	@BindView(R.id.custom_cancel) TextView cancelTextView;
	@BindView(R.id.custom_done) TextView doneTextView;
	@BindView(R.id.custom_edittext) EditText customEditText;
	@BindView(R.id.headline_message) TextView headlineTexView;
	@BindView(R.id.preset_image) ImageView presetImageView;

	final int TIME_FRAME_EXCEEDED = 500;

	@Override
	public void setCrashlyticsScreen() {
		CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.REMINDERS_CUSTOM_FRAGMENT);
	}

	/**
	 * Set only in onAttach, and only when the host Activity implements the interface; the cancel
	 * and done handlers call it directly, so they depend on the host implementing it.
	 */
	private OnItemSelectedListener listener;

	public interface OnItemSelectedListener {
		void onCancelSelected();
		void onDoneSelected(String method, int minutes, String units);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnItemSelectedListener) {
			listener = (OnItemSelectedListener)context;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reminders_custom, container, false);
		// Fills the @BindView fields; every later step reads them, so this must run first.
		ButterKnife.bind(this, view);
		// Once per view, so a restart keeps the unit and amount the user chose.
		setupListeners();
		// Runs after setupListeners, so the text watcher is already registered when this fills in
		// the saved amount, and it updates the done button state.
		setupMembers();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsHelper.getHelper().setScreenName("Custom Notifications Screen");
	}

	/**
	 * Setup and configure all Click Listeners.
	 */
	private void setupListeners() {
		minuteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching to a different unit first greys out and relabels all four buttons;
				// tapping the current unit again skips the reset.
				if (!units.equals("reminder_unit_minutes")) {
					resetMembers();
				}

				minuteTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
				minuteTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_minutes_before));

				units = "reminder_unit_minutes";

				// Shows the amount field only if it is hidden, which also moves the preset image
				// to its smaller margins.
				if (customEditText.getVisibility() == View.GONE) {
					setCustomEditTextVisibility(true);
				}

				// With accessibility on, this clears the field, which through the text watcher
				// disables done until a new amount is typed.
				setCustomEditTextFocusForAccessibility();
			}
		});

		hourTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!units.equals("reminder_unit_hours")) {
					resetMembers();
				}

				hourTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
				hourTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_hours_before));
				units = "reminder_unit_hours";

				if (customEditText.getVisibility() == View.GONE) {
					setCustomEditTextVisibility(true);
				}

				setCustomEditTextFocusForAccessibility();
			}
		});

		dayTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!units.equals("reminder_unit_days")) {
					resetMembers();
				}

				dayTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
				dayTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_days_before));
				units = "reminder_unit_days";

				if (customEditText.getVisibility() == View.GONE) {
					setCustomEditTextVisibility(true);
				}

				setCustomEditTextFocusForAccessibility();
			}
		});

		weekTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!units.equals("reminder_unit_weeks")) {
					resetMembers();
				}

				weekTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_weeks_before));
				weekTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
				units = "reminder_unit_weeks";

				if (customEditText.getVisibility() == View.GONE) {
					setCustomEditTextVisibility(true);
				}

				setCustomEditTextFocusForAccessibility();

			}
		});

		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelSelected();
			}
		});

		doneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent while validation fails; the user sees a toast or dialog and
				// stays on this screen.
				if (validateInput()) {
					minutes = getMinutesFromUnit();
					listener.onDoneSelected(method, minutes, units);
				}
			}
		});

		customEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Toggles done only on a change between empty and non-empty, checking isClickable
				// so colour and state are not reset on every keystroke. Non-empty text such as "-"
				// still enables done; validateInput rejects it later.
				if (s.length() > 0 && !doneTextView.isClickable()) {
					doneTextView.setClickable(true);
					doneTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
				} else if (s.length() == 0 && doneTextView.isClickable()) {
					doneTextView.setClickable(false);
					doneTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
				}
			}
		});

		customEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the keyboard on the IME done key; returning false lets the editor still
				// run its default action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}

				return false;
			}
		});
	}

	/**
	 * Setup members for the RemindersCustomFragment.
	 */
	private void setupMembers() {
		// mutate gives this field its own background drawable, so the alpha and green tint do not
		// change other views that share the drawable.
		customEditText.getBackground().mutate().setAlpha(255);
		customEditText.getBackground().mutate().setColorFilter(SLApp.getSLApp().getResources().getColor(R.color.login_green_background), PorterDuff.Mode.SRC_ATOP);

		// Restores the saved unit by highlighting its button; an empty or unknown unit highlights
		// none and leaves units empty.
		if (UserCalendar.getUserCalendar().getSaplingReminder().getUnitOfMeasurement().equals("reminder_unit_hours")) {
			hourTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
			hourTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_hours_before));
			units = "reminder_unit_hours";
		} else if (UserCalendar.getUserCalendar().getSaplingReminder().getUnitOfMeasurement().equals("reminder_unit_days")) {
			dayTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
			dayTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_days_before));
			units = "reminder_unit_days";
		} else if (UserCalendar.getUserCalendar().getSaplingReminder().getUnitOfMeasurement().equals("reminder_unit_minutes")) {
			minuteTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
			minuteTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_minutes_before));
			units = "reminder_unit_minutes";
		} else if (UserCalendar.getUserCalendar().getSaplingReminder().getUnitOfMeasurement().equals("reminder_unit_weeks")) {
			weekTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_weeks_before));
			weekTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
			units = "reminder_unit_weeks";
		}

		// Hides the amount field when the calendar has not yet prompted for reminders; the popup
		// branch below keeps whatever visibility results.
		if (!UserCalendar.getUserCalendar().getHasPromptedForReminders()) {
			setCustomEditTextVisibility(false);
		}
		
		// Only a saved popup reminder restores an amount; an empty or any other method hides the
		// field and disables done.
		switch (UserCalendar.getUserCalendar().getSaplingReminder().getMethod()) {
			case "":
				setCustomEditTextVisibility(false);
				doneTextView.setClickable(false);
				doneTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
				break;
			case "popup":
				// The watcher sees this non-empty text and enables done if it was disabled.
				customEditText.setText(getAmountOfUnits());

				// In landscape the current visibility is re-applied, so presetImageView gets the
				// margins that match it.
				if (SLApp.getSLApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setCustomEditTextVisibility(customEditText.getVisibility() == View.VISIBLE);
				}

				break;
			default:
				setCustomEditTextVisibility(false);
				doneTextView.setClickable(false);
				doneTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
				break;
		}

	}

	/**
	 * Validate the input amount of Units that the User enters
	 * @return A boolean that indicates if the input is valid
	 */
	private boolean validateInput() {
		int entry;

		try {
			// Empty text, non-digits and values beyond int range all throw here and show the same
			// toast.
			entry = Integer.parseInt(customEditText.getText().toString());
		} catch (NumberFormatException nfe) {
			Toast.makeText(SLApp.getSLApp(), SLApp.getSLApp().getResources().getString(R.string.reminders_custom_nfe), Toast.LENGTH_LONG).show();
			return false;
		}

		/**
		 * hours max	= 672
		 * days max 	= 28
		 * minutes max  = 40320
		 * weeks max	= 4
		 */

		if (entry < 0) {
			// Negative amounts get the same toast as unparsable ones; zero passes.
			Toast.makeText(SLApp.getSLApp(), SLApp.getSLApp().getResources().getString(R.string.reminders_custom_nfe), Toast.LENGTH_LONG).show();
			return false;
		} else if (units.equals("reminder_unit_hours") && entry > 672) {
			// Every unit's cap is the same span of 40320 minutes: 672 × 60, 28 × 1440 and 4 ×
			// 10080 all equal 40320. Example: 700 with hours shows this dialog, while 700 with
			// minutes passes.
			AlertDialogs.showOneOptionNoIconAlertDialog(getActivity(), false, getResources().getString(R.string.reminders_custom_hours_exceeded), getResources().getString(R.string.reminders_custom_timeframe_message), getResources().getString(R.string.ok));

			return false;
		} else if(units.equals("reminder_unit_days") && entry > 28) {
			AlertDialogs.showOneOptionNoIconAlertDialog(getActivity(), false, getResources().getString(R.string.reminders_custom_days_exceeded), getResources().getString(R.string.reminders_custom_timeframe_message), getResources().getString(R.string.ok));

			return false;
		} else if(units.equals("reminder_unit_minutes") && entry > 40320) {
			AlertDialogs.showOneOptionNoIconAlertDialog(getActivity(), false, getResources().getString(R.string.reminders_custom_minutes_exceeded), getResources().getString(R.string.reminders_custom_timeframe_message), getResources().getString(R.string.ok));

			return false;
		} else if (units.equals("reminder_unit_weeks") && entry > 4){
			AlertDialogs.showOneOptionNoIconAlertDialog(getActivity(), false, getResources().getString(R.string.reminders_custom_weeks_exceeded), getResources().getString(R.string.reminders_custom_timeframe_message), getResources().getString(R.string.ok));

			return false;
		}

		// Reached for any in-range amount, and also when units matches none of the four keys.
		return true;
	}

	/**
	 * Get the amount of minutes from the current selected Units
	 * @return The amount of minutes that the Units represent
	 */
	private int getMinutesFromUnit() {
		// Stays 0 if units is none of the four keys. Parsing here reads the same text that
		// validateInput has just parsed successfully.
		int minutes = 0;

		if (units.equals("reminder_unit_hours")) {
			// Example: 3 hours gives 180. Days use 1440 (24 × 60) and weeks use 10080 (7 × 1440).
			minutes = Integer.parseInt(customEditText.getText().toString()) * 60;
		} else if (units.equals("reminder_unit_days")) {
			minutes = Integer.parseInt(customEditText.getText().toString()) * 1440;
		} else if (units.equals("reminder_unit_minutes")) {
			minutes = Integer.parseInt(customEditText.getText().toString());
		} else if (units.equals("reminder_unit_weeks")) {
			minutes = Integer.parseInt(customEditText.getText().toString()) * 10080;
		}

		return minutes;
	}

	/**
	 * Get the amount of units from the set amount of minutes that the User already has
	 * @return The amount of units that the minutes represent.
	 */
	private String getAmountOfUnits() {
		int amount = 0;
		// Inverse of getMinutesFromUnit, but it reads the saved reminder rather than the screen.
		// Integer division drops remainders, so 90 minutes stored under hours shows 1.
		int minutes = UserCalendar.getUserCalendar().getSaplingReminder().getMinutes();

		if (UserCalendar.getUserCalendar().getSaplingReminder().getUnitOfMeasurement().equals("reminder_unit_hours")) {
			amount = minutes/60;
		} else if (UserCalendar.getUserCalendar().getSaplingReminder().getUnitOfMeasurement().equals("reminder_unit_days")) {
			amount = minutes/1440;
		} else if (UserCalendar.getUserCalendar().getSaplingReminder().getUnitOfMeasurement().equals("reminder_unit_minutes")) {
			amount = minutes;
		} else if (UserCalendar.getUserCalendar().getSaplingReminder().getUnitOfMeasurement().equals("reminder_unit_weeks")) {
			amount = minutes/10080;
		}

		// An unknown unit yields "0", so this never returns an empty string.
		return String.valueOf(amount);
	}

	/**
	 * Reset the unit TextViews when the user selects another unit
	 */
	private void resetMembers() {
		// Puts all four unit buttons back to their plain label and grey colour; each caller then
		// highlights the chosen one.
		minuteTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_minutes));
		minuteTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));

		hourTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_hours));
		hourTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));

		dayTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_days));
		dayTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));

		weekTextView.setText(SLApp.getSLApp().getResources().getString(R.string.reminders_custom_weeks));
		weekTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
	}

	/**
	 * Set the visibility of the custom EditText. Will also change the margin of the presetImageView
	 *
	 * @param visible - Whether to show or hide the custom EditText
	 */
	private void setCustomEditTextVisibility(boolean visible) {
		if (visible) {
			// Edits the existing params in place and sets them back so the image is laid out
			// again; the cast requires presetImageView's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) presetImageView.getLayoutParams();

			if (!getActivity().getResources().getBoolean(R.bool.is_sw720dp)) {
				// Shown: top 40 dp and bottom 12 dp, or 60 and 18 on sw720dp screens, converted to
				// pixels for the current density.
				params.setMargins(0, NumberHelper.convertDPToPixels(getContext(), 40), 0, NumberHelper.convertDPToPixels(getContext(), 12));
			} else {
				params.setMargins(0, NumberHelper.convertDPToPixels(getContext(), 60), 0, NumberHelper.convertDPToPixels(getContext(), 18));
			}

			presetImageView.setLayoutParams(params);

			customEditText.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) presetImageView.getLayoutParams();

			if (!getActivity().getResources().getBoolean(R.bool.is_sw720dp)) {
				// Hidden: larger margins of 56/32 dp, or 74/48 dp on sw720dp screens.
				params.setMargins(0, NumberHelper.convertDPToPixels(getContext(), 56), 0, NumberHelper.convertDPToPixels(getContext(), 32));
			} else {
				params.setMargins(0, NumberHelper.convertDPToPixels(getContext(), 74), 0, NumberHelper.convertDPToPixels(getContext(), 48));
			}

			presetImageView.setLayoutParams(params);

			customEditText.setVisibility(View.GONE);
		}
	}

	private void setCustomEditTextFocusForAccessibility() {
		// Only with accessibility on: clears the field, focuses it, announces the focus and forces
		// the keyboard open so the amount can be typed at once.
		if (AccessibilityHelper.isAccessibilityOn()) {
			customEditText.setText("");
			customEditText.requestFocus();
			customEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(customEditText, InputMethodManager.SHOW_FORCED);
		}
	}

}
