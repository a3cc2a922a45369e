/*
 * Shows five reminder preset choices and highlights the one saved in the user's reminder settings.
 * When a choice is tapped, all five go back to the default color, the tapped one turns to the
 * highlight color, and its number is reported to the hosting context. onAttach takes the listener
 * from the context, onCreateView binds the views, and onStart sets the click handlers and then
 * applies the saved selection. The numbers 1 to 5 mean none, 1 day, 2 days, week and custom, in
 * that order. The click handlers and setupMembers use the same numbers.
 */
package com.telrivio.telrivio.activities.reminders;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseFragment;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.CrashlyticsHelper;

public class RemindersPresetFragment extends BaseFragment {

    /**
     * This field is set only when the attaching context implements OnItemSelectedListener. The
     * click handlers call it with no null check, so the host has to implement the interface.
     */
    private OnItemSelectedListener listener;

    /**
     * These fields are package-private so the view binder in the same package can assign them and
     * null them.
     */
    @BindView(R.id.preset_none)
    TextView presetNoneTextView;
    @BindView(R.id.preset_1_day)
    TextView preset1DayTextView;
    @BindView(R.id.preset_2_days)
    TextView preset2DaysTextView;
    @BindView(R.id.preset_week)
    TextView presetWeekTextView;
    @BindView(R.id.preset_custom)
    TextView presetCustomTextView;

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.REMINDERS_PRESET_FRAGMENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener)context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_reminders_preset, container, false);
        // Binding must finish here because onStart reads all five fields.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.getHelper().setScreenName("Preset Notifications Screen");
        // This runs on every start. setOnClickListener replaces the earlier handler, so repeated
        // starts don't stack handlers.
        setupListeners();
        // Runs after the listeners are set, so the saved choice is highlighted each time the
        // screen becomes visible.
        setupMembers();
    }

    private void setupListeners() {
        presetNoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting all five first means only the tapped choice keeps the highlight color.
                resetMembers();
                presetNoneTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                // The view is recolored before the host is told, so the highlight shows even if
                // the host switches screens in its handler.
                listener.onPresetReminderSelected(1);
            }
        });

        preset1DayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMembers();
                preset1DayTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                listener.onPresetReminderSelected(2);
            }
        });

        preset2DaysTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMembers();
                preset2DaysTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                listener.onPresetReminderSelected(3);
            }
        });

        presetWeekTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMembers();
                presetWeekTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                listener.onPresetReminderSelected(4);
            }
        });

        presetCustomTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMembers();
                presetCustomTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                listener.onPresetReminderSelected(5);
            }
        });
    }

    public void setupMembers() {
        // The value selects one view to highlight. For example, a stored 3 colors
        // preset2DaysTextView. Any value outside 1 to 5 matches no case and leaves every color as
        // it is.
        switch (UserCalendar.getUserCalendar().getSaplingReminder().getPresetSelection()) {
            case 1:
                presetNoneTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                break;
            case 2:
                preset1DayTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                break;
            case 3:
                preset2DaysTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                break;
            case 4:
                presetWeekTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                break;
            case 5:
                presetCustomTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_apply_text));
                break;
        }
    }

    /**
     * Sets every choice back to the reminders_cardview color. The click handlers call this before
     * highlighting one choice.
     */
    private void resetMembers() {
        presetNoneTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
        preset1DayTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
        preset2DaysTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
        presetWeekTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
        presetCustomTextView.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.reminders_cardview));
    }

    /**
     * The hosting context must implement this to receive the 1 to 5 number of the tapped preset.
     */
    public interface OnItemSelectedListener {
        void onPresetReminderSelected(int presetReminderSelection);
    }
}
