package com.telrivio.telrivio.activities.main;

import android.support.v4.app.Fragment;

/**
 * Every fragment names its screen for crash reports each time it resumes.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void setCrashlyticsScreen();

    @Override
    public void onResume() {
        super.onResume();
        setCrashlyticsScreen();
    }
}
