package com.telrivio.telrivio.activities.loginFlow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.calendarSync.CalendarSyncActivity;
import com.telrivio.telrivio.activities.main.BaseFragment;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.events.LoginEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.InputValidationHelper;
import com.telrivio.telrivio.utils.NetworkConnectionHelper;
import com.telrivio.telrivio.utils.ProgressDialogHelper;

/**
 * The sign-in form, shown once a region is picked.
 */
public class LoginFragment extends BaseFragment {

    EditText usernameView;
    RelativeLayout usernameErrorParent;
    TextView usernameError;
    EditText passwordView;
    RelativeLayout passwordErrorParent;
    TextView passwordError;
    View loginForm;
    View progressView;

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.LOGIN_FRAGMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        usernameView = (EditText) view.findViewById(R.id.login_username);
        usernameErrorParent = (RelativeLayout) view.findViewById(R.id.login_username_error_parent);
        usernameError = (TextView) view.findViewById(R.id.login_username_error);
        passwordView = (EditText) view.findViewById(R.id.login_password);
        passwordErrorParent = (RelativeLayout) view.findViewById(R.id.login_password_error_parent);
        passwordError = (TextView) view.findViewById(R.id.login_password_error);
        loginForm = view.findViewById(R.id.login_form);
        progressView = view.findViewById(R.id.login_progress);

        view.findViewById(R.id.login_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        BusDriver.getBus().register(this);
        AnalyticsHelper.getHelper().setScreenName("Login Screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        BusDriver.getBus().unregister(this);
    }

    private void attemptLogin() {
        usernameErrorParent.setVisibility(View.GONE);
        passwordErrorParent.setVisibility(View.GONE);

        String username = usernameView.getText().toString();
        String password = passwordView.getText().toString();

        // Both fields are checked, so each shows its own error.
        boolean usernameValid = InputValidationHelper.isEntryValid(username, usernameView, usernameErrorParent, usernameError);
        boolean passwordValid = InputValidationHelper.isPasswordValid(password, passwordView, passwordErrorParent, passwordError);

        if (usernameValid && passwordValid) {
            // The REST client signs its requests with the stored username and password.
            UserProfile.getInstance().setUsername(username);
            UserProfile.getInstance().setPassword(password);
            ProgressDialogHelper.show(true, loginForm, progressView);
            AnalyticsHelper.getHelper().sendEvent("Login", "Sign In Button Press");
            ApiCalls.sendLogin();
        }
    }

    @Subscribe
    public void loginResponse(LoginEvent event) {
        if (event.status == 0) {
            Intent intent = new Intent(getActivity(), CalendarSyncActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            ProgressDialogHelper.show(false, loginForm, progressView);
            passwordError.setText(getString(R.string.error_incorrect_login));
            passwordErrorParent.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void loginCallFailed(RetrofitErrorEvent event) {
        if ("user_login_error".equals(event.getCallType())) {
            ProgressDialogHelper.show(false, loginForm, progressView);
            NetworkConnectionHelper.showNetworkConnectionProblemStatus(getActivity());
        }
    }
}
