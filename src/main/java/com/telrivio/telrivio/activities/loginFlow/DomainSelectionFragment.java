/*
 * Lets the user pick one of three domains, enabling the buttons only when the network is up and no
 * domain URI lookup has failed. onStart sets panel alpha directly through
 * initializeButtonVisibility. Later bus events (lookup failure, lookup success, connectivity
 * change) update hasNetwork and domainUriStatus and call handleNetworkAndDomainUriState, which
 * fades between the button panel and the no-network panel. A button press sets the REST base URL
 * and the UserProfile domain code, then notifies the host through DomainSelectionListener.
 */
package com.telrivio.telrivio.activities.loginFlow;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseFragment;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.api.RestClientHelper;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.events.DomainUriSuccessEvent;
import com.telrivio.telrivio.events.NetworkConnectionEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.ConnectivityChangeReceiver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.NetworkConnectionHelper;
import com.squareup.otto.Subscribe;

public class DomainSelectionFragment extends BaseFragment {
    private static final String TAG = "DomainSelectionFragment";

    @BindView(R.id.domain_he_button)
    RelativeLayout usheButton;
    @BindView(R.id.domain_ca_button)
    RelativeLayout canadaButton;
    @BindView(R.id.domain_hs_button)
    RelativeLayout highSchoolButton;
    @BindView(R.id.domain_help)
    ImageView domainHelpIcon;
    @BindView(R.id.no_network_parent)
    RelativeLayout noNetworkParent;
    @BindView(R.id.domain_buttons_parent)
    RelativeLayout domainButtons;
    @BindView(R.id.domain_headline_1)
    TextView domainHeadline;
    @BindView(R.id.no_network_headline)
    TextView noNetworkHeadline;

    /**
     * Holds the "domain_uri_extra" argument, the empty string when there are no arguments, or a
     * value set by the bus handlers. Only the empty string and "domain_uri_successful" count as
     * "not failed".
     */
    String domainUriStatus;
    boolean hasNetwork;
    private DomainSelectionListener domainSelectionListener;
    private ConnectivityChangeReceiver connectivityChangeReceiver;

    public DomainSelectionFragment() {
    }

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.DOMAIN_SELECTION_FRAGMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_domain_selection, container, false);
        ButterKnife.bind(this, v);
        if (getArguments() != null) {
            domainUriStatus = getArguments().getString("domain_uri_extra");
        }
        else {
            domainUriStatus = "";
        }

        // Checked once when the view is created; afterwards only the bus handlers update it.
        hasNetwork = NetworkConnectionHelper.isNetworkAvailableNoAlertDialog(getActivity());

        // The receiver is registered on the application context here and unregistered in
        // onDestroyView, so each view creation is matched by exactly one unregister.
        setupBroadcastReceiver();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SLApp.getSLApp().unregisterReceiver(connectivityChangeReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing the listener receives domain choices; for any other host the
        // fragment just logs a line.
        if (context instanceof DomainSelectionListener) {
            domainSelectionListener = (DomainSelectionListener) context;
        } else {
            Log.i(TAG, "Host needs to implement DomainSelectionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the started period, and events posted while stopped are missed.
        // The calls below therefore rebuild the whole view state on every start.
        BusDriver.getBus().register(this);
        AnalyticsHelper.getHelper().setScreenName("Domain Selection Screen");

        setupListeners();

        // Alpha is set directly first, so the fades in handleNetworkAndDomainUriState see
        // clickability already matching and do not animate when the screen starts.
        initializeButtonVisibility();
        handleNetworkAndDomainUriState();
    }

    @Override
    public void onStop() {
        super.onStop();
        BusDriver.getBus().unregister(this);
    }

    private void setupBroadcastReceiver() {
        connectivityChangeReceiver = new ConnectivityChangeReceiver();
        SLApp.getSLApp().registerReceiver(connectivityChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // Ensure domain ui views are already in the final state for when they fade in.
    // Called in onStart().
    private void initializeButtonVisibility() {

        // Example: "domain_uri_unsuccessful" retries the lookup when the network is up and shows
        // the message panel. An empty status or a successful lookup with network shows the
        // buttons. Anything without network shows the message panel.
        if (!domainUriStatus.equals("domain_uri_successful") && !domainUriStatus.isEmpty() ) {
            if (hasNetwork) {
                ApiCalls.getDomainUris();
            }

            noNetworkParent.setAlpha(1.0f);
            domainButtons.setAlpha(0.0f);
            setButtonsClickability(false);

        } else if (hasNetwork) {

            noNetworkParent.setAlpha(0.0f);
            domainButtons.setAlpha(1.0f);
            setButtonsClickability(true);
        } else {

        noNetworkParent.setAlpha(1.0f);
        domainButtons.setAlpha(0.0f);
        setButtonsClickability(false);
        }

    }

    // Called from onStart() and whenever the network or domain uri state changes.
    private void handleNetworkAndDomainUriState() {

        // Same three cases as initializeButtonVisibility, but the views fade and the headline now
        // shown is announced. A failed lookup is retried in onStart and when the network comes
        // back, not here, where each failure lands.
        if (!domainUriStatus.equals("domain_uri_successful") && !domainUriStatus.isEmpty() ) {
            // setButtonVisibility must run before setButtonsClickability, because it compares the
            // new state against the clickability left by the previous state.
            setButtonVisibility(false);
            setButtonsClickability(false);
            noNetworkHeadline.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
        } else if (hasNetwork){
           setButtonVisibility(true);
            setButtonsClickability(true);
            domainHeadline.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
        } else {
            setButtonVisibility(false);
            setButtonsClickability(false);
            noNetworkHeadline.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
        }
    }

    // Set clickability & focus
    private void setButtonsClickability(boolean clickAble) {
        // The clickability of usheButton also records which panel is currently showing, and
        // setButtonVisibility reads it; all three buttons are therefore always switched together.
        usheButton.setClickable(clickAble);
        usheButton.setFocusable(clickAble);

        highSchoolButton.setClickable(clickAble);
        highSchoolButton.setFocusable(clickAble);

        canadaButton.setClickable(clickAble);
        canadaButton.setFocusable(clickAble);
    }

    // sets domain button visible or invisible always with reciprocal for noNetworkMessage
    private void setButtonVisibility(boolean buttonsVisibility) {
        if (buttonsVisibility) {
            // Fades whenever the buttons were last set to the other state, which their
            // clickability tells, also mid-fade. Repeating the same value does nothing.
            if (!usheButton.isClickable()) {
                // Both panels animate over 500 ms in opposite directions, so once the fade
                // completes only one of them is opaque.
                noNetworkParent.animate().alpha(0.0f).setDuration(500);
                domainButtons.animate().alpha(1.0f).setDuration(500);
            }
        } else {
            if (usheButton.isClickable()) {
                noNetworkParent.animate().alpha(1.0f).setDuration(500);
                domainButtons.animate().alpha(0.0f).setDuration(500);
            }
        }
    }

    private void setupListeners() {
        usheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each button points the REST client at UserProfile's active URL for its domain
                // and stores code 1, 2 or 3. MobileHomeworkActivity's getBaseUrl later maps that
                // code back to a host.
                RestClientHelper.getInstance().setBaseUrl(UserProfile.getInstance().getActiveUrlHE());
                UserProfile.getInstance().setDomain(1);
                AnalyticsHelper.getHelper().sendEvent("Domain", "HE Domain Button Press");

                launchLoginActivity();
            }
        });

        canadaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RestClientHelper.getInstance().setBaseUrl(UserProfile.getInstance().getActiveUrlCA());
                UserProfile.getInstance().setDomain(2);
                AnalyticsHelper.getHelper().sendEvent("Domain", "CA Domain Button Press");


                launchLoginActivity();
            }
        });

        highSchoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RestClientHelper.getInstance().setBaseUrl(UserProfile.getInstance().getActiveUrlHS());
                UserProfile.getInstance().setDomain(3);
                AnalyticsHelper.getHelper().sendEvent("Domain", "HS Domain Button Press");

                launchLoginActivity();
            }
        });

        domainHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void launchLoginActivity() {
        // The host reacts to onDomainSelected after the base URL and domain code have been stored,
        // so it sees the new domain.
        domainSelectionListener.onDomainSelected();
    }

    @Subscribe
    public void domainUriCallFailed(RetrofitErrorEvent retrofitErrorEvent) {
        // Every RetrofitErrorEvent re-reads the network state and refreshes the panels, but only a
        // domain URI error marks the lookup as failed.
        if (retrofitErrorEvent .getCallType().equals( "domain_uri_error")) {
            domainUriStatus = "domain_uri_unsuccessful";
        }
        hasNetwork = NetworkConnectionHelper.isNetworkAvailableNoAlertDialog(getActivity());
        handleNetworkAndDomainUriState();
    }


    @Subscribe
    public void gotDomainUris(DomainUriSuccessEvent domainUriSuccessEvent) {
        // A successful lookup replaces any failed status, so the buttons become usable as soon as
        // the network is reported available.
        hasNetwork = NetworkConnectionHelper.isNetworkAvailableNoAlertDialog(getActivity());
        domainUriStatus = "domain_uri_successful";
        handleNetworkAndDomainUriState();
    }

    @Subscribe
    public void networkConnectionChanged(NetworkConnectionEvent networkConnectionEvent) {
        // Connection status 1 counts as connected; every other status sets hasNetwork to false
        // without touching the lookup status.
        if (networkConnectionEvent.getConnectionStatus() == 1) {
            hasNetwork = true;
            // A failed lookup is retried when the network comes back.
            if (!domainUriStatus.equals("domain_uri_successful") && !domainUriStatus.isEmpty()) {
                ApiCalls.getDomainUris();
            }
        } else {
            hasNetwork = false;
        }
        handleNetworkAndDomainUriState();
    }



    /**
     * Implemented by the host context captured in onAttach; launchLoginActivity calls it once per
     * domain button press.
     */
    interface DomainSelectionListener {
        void onDomainSelected();
    }
}
