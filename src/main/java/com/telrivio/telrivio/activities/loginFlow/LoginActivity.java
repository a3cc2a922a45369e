package com.telrivio.telrivio.activities.loginFlow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.squareup.otto.Subscribe;
import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.allCourses.AllCoursesActivity;
import com.telrivio.telrivio.activities.main.BaseActivity;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.events.DomainUriFailureEvent;
import com.telrivio.telrivio.events.DomainUriSuccessEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;

/**
 * The launcher. A signed-in user goes straight to the course list. Anyone else gets the region
 * choice once the domain URIs have been asked for, then the sign-in form.
 */
public class LoginActivity extends BaseActivity implements DomainSelectionFragment.DomainSelectionListener {

    private static final String DOMAIN_URI_EXTRA = "domain_uri_extra";

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.LOGIN_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserProfile.getInstance().getIsLoggedIn()) {
            startActivity(new Intent(this, AllCoursesActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        if (savedInstanceState == null) {
            ApiCalls.getDomainUris();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusDriver.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusDriver.getBus().unregister(this);
    }

    /**
     * Shows the regions with the outcome of the domain URI request, unless a screen of this flow
     * is already up; the region screen then follows later answers itself.
     */
    private void showDomainSelection(String domainUriStatus) {
        if (isFinishing() || getSupportFragmentManager().findFragmentById(R.id.login_container) != null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString(DOMAIN_URI_EXTRA, domainUriStatus);
        Fragment fragment = new DomainSelectionFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.login_container, fragment).commit();
    }

    @Override
    public void onDomainSelected() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_container, new LoginFragment())
                .addToBackStack(null)
                .commit();
    }

    @Subscribe
    public void gotDomainUris(DomainUriSuccessEvent event) {
        showDomainSelection("domain_uri_successful");
    }

    @Subscribe
    public void domainUrisFailed(DomainUriFailureEvent event) {
        showDomainSelection("domain_uri_unsuccessful");
    }

    @Subscribe
    public void domainUriCallFailed(RetrofitErrorEvent event) {
        if ("domain_uri_error".equals(event.getCallType())) {
            showDomainSelection("domain_uri_unsuccessful");
        }
    }
}
