/*
 * Shows one homework item in a WebView after obtaining a session and installing its cookies.
 * onCreate reads the extras written by newIntent and configures the toolbar and WebView. onStart
 * registers on the event bus and asks for a session unless one has already arrived.
 * onSessionReceived builds the homework URL, and the cookie step then loads it. Bus events about
 * finished page loads reveal the WebView, while session failures hide the spinner and report a
 * network problem.
 */
package com.telrivio.telrivio.activities.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseActivity;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.events.PageFinishedLoadingEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.events.SessionEvent;
import com.telrivio.telrivio.models.Session;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.HTML5Browser;
import com.telrivio.telrivio.utils.NetworkConnectionHelper;
import com.squareup.otto.Subscribe;

public class MobileHomeworkActivity extends BaseActivity {

    /**
     * Page heights handed to HTML5Browser; the larger one is chosen when the launching intent
     * marks the homework as past due.
     */
    public final static int ONLY_IFRAME_HEIGHT = 800;
    public final static int IFRAME_AND_PAST_DUE_HEIGHT = 910;

    /**
     * Pixel width against which the device width is scaled in getScale.
     */
    private static final int WIDTH_SCALE = 2056;
    /**
     * The numeric homework id is appended directly after the trailing parameter of this path.
     */
    private static String HOMEWORK_PATH = "/ibiscms/mod/flcn/view.php?id=";
    private static String TAG = "MobileHomeworkActivity";
    private static String HOMEWORK_ID_EXTRA = "mobile_homework_id_extra";
    private static String HOMEWORK_PAST_DUE_EXTRA = "mobile_homework_past_due_extra";
    private static String HOMEWORK_TITLE_EXTRA = "mobile_homework_title_extra";

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.mobile_homework_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.mobile_homework_webview)
    WebView webView;

    private DisplayMetrics displayMetrics;
    private int homeworkId;
    private String baseUrl;
    private String homeworkUrl;
    private String assignmentTitle;
    private int iframeHeight;
    /**
     * Set once a session arrives, so a later onStart does not request another one; it stays false
     * after a failure, so the next onStart retries.
     */
    private boolean haveReceivedSession = false;
    private Session session;


    public MobileHomeworkActivity() {
    }

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.MOBILE_HOMEWORK_ACTIVITY);
    }

    /**
     * Builds the intent whose three extras setupMemberVariables reads; a null or empty title makes
     * the toolbar fall back to the default string resource.
     */
    public static Intent newIntent(Context context, int id, boolean isPastDue, String title) {
        Intent newIntent = new Intent(context, MobileHomeworkActivity.class);
        newIntent.putExtra(HOMEWORK_ID_EXTRA, id);
        newIntent.putExtra(HOMEWORK_PAST_DUE_EXTRA, isPastDue);
        newIntent.putExtra(HOMEWORK_TITLE_EXTRA, title);
        return newIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_homework);
        // Binding must come before setupToolbar and setUpWebViewSettings, which use toolbar and
        // webView. setupMemberVariables must also run before both, because they read the title,
        // the display metrics and the iframe height.
        ButterKnife.bind(this);
        setupMemberVariables();
        setupToolbar();
        setUpWebViewSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens before the session request, so that the reply event reaches
        // onSessionReceived. It is undone in onStop, so events posted while the activity is
        // stopped are not delivered here.
        BusDriver.getBus().register(this);
        if (!haveReceivedSession) {
            ApiCalls.getSession();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getHelper().setScreenName("Detail Web View: HTML5 Homework");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusDriver.getBus().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        // The toolbar's up arrow, enabled in setupToolbar, behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Subscribe
    public void onSessionReceived(SessionEvent sessionEvent) {
        // On success the order matters: buildUrl sets both baseUrl and homeworkUrl, and
        // buildCookieManager relies on both of them.
        if (sessionEvent != null && sessionEvent.getSession() != null) {
            haveReceivedSession = true;
            session = sessionEvent.getSession();
            buildUrl();
            buildCookieManager();
            Log.i(TAG, "session event success");
        } else {
            // On failure nothing is loaded and the spinner is hidden; haveReceivedSession stays
            // false, so the next onStart asks again.
            progressBar.setVisibility(View.INVISIBLE);
            NetworkConnectionHelper.showNetworkConnectionProblemStatus(this);
            Log.i(TAG, "session event failure");
        }
    }

    @Subscribe
    public void onRetrofitErrorReceived(RetrofitErrorEvent errorEvent) {
        // Only errors tagged as session errors are handled; errors from other calls posted on the
        // bus are ignored.
        if ("session_error".equals(errorEvent.getCallType())) {
            progressBar.setVisibility(View.INVISIBLE);
            NetworkConnectionHelper.showNetworkConnectionProblemStatus(this);
        }
    }

    @Subscribe
    public void onPageFinishedLoading(PageFinishedLoadingEvent pageFinishedLoadingEvent) {
        // Any page-finished event on the bus reveals the page; the handler does not check which
        // WebView posted it.
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void setupToolbar() {
        if (toolbar != null) {
            if (assignmentTitle != null && !assignmentTitle.isEmpty()) {
                toolbar.setTitle(assignmentTitle);
            } else {
                toolbar.setTitle(R.string.mobile_homework_title);
            }
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void setupMemberVariables() {
        displayMetrics = getResources().getDisplayMetrics();
        assignmentTitle = getIntent().getStringExtra(HOMEWORK_TITLE_EXTRA);
        // A missing id defaults to 0, which yields a URL ending in "id=0".
        homeworkId = getIntent().getIntExtra(HOMEWORK_ID_EXTRA, 0);

        boolean isPastDue = getIntent().getBooleanExtra(HOMEWORK_PAST_DUE_EXTRA, false);
        iframeHeight = isPastDue ? IFRAME_AND_PAST_DUE_HEIGHT : ONLY_IFRAME_HEIGHT;
    }

    private void setUpWebViewSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The initial scale is a percentage, so a device exactly WIDTH_SCALE pixels wide opens at
        // 100.
        webView.setInitialScale(getScale());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new HTML5Browser(iframeHeight, displayMetrics));
    }

    private void buildUrl() {
        // For example, id 42 yields the selected domain's host followed by the path and "42".
        // getBaseUrl also stores baseUrl as a side effect, and the cookie step needs that value.
        homeworkUrl = getBaseUrl() + HOMEWORK_PATH + homeworkId;
    }

    private void buildCookieManager() {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();

        // On Lollipop and newer, cookie removal completes asynchronously. The new cookies are set
        // and the page loaded inside the callback, so the removal cannot wipe them afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    // Each cookie is written as a name=value string scoped to baseUrl, using the
                    // names and values the session supplies.
                    cookieManager.setCookie(baseUrl, session.getResourceCookieName() + "=" + session.getResourceCookieValue());
                    cookieManager.setCookie(baseUrl, session.getFalconCookieName() + "=" + session.getFalconCookieValue());
                    webView.loadUrl(homeworkUrl);
                }
            });
        } else {
            // Older platforms remove cookies with a single call and then set the same two cookies
            // and load the page in sequence.
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            cookieManager.setCookie(baseUrl, session.getResourceCookieName() + "=" + session.getResourceCookieValue());
            cookieManager.setCookie(baseUrl, session.getFalconCookieName() + "=" + session.getFalconCookieValue());
            webView.loadUrl(homeworkUrl);
        }
    }

    private int getScale() {
        int deviceWidth = displayMetrics.widthPixels;
        // Example: a width of 1080 pixels gives 1080 / 2056 * 100 = 52.53, which the cast
        // truncates to 52 percent.
        return (int) ((double) deviceWidth / WIDTH_SCALE * 100d);
    }

    private String getBaseUrl() {
        // The domain code is the one DomainSelectionFragment stores when a button is pressed; any
        // code other than 2 or 3 uses the same host as code 1.
        switch (UserProfile.getInstance().getDomain()) {
            case 1:
                baseUrl = "https://www.coursework.example";
                break;
            case 2:
                baseUrl = "https://ca.coursework.example";
                break;
            case 3:
                baseUrl = "https://hs.coursework.example";
                break;
            default:
                baseUrl = "https://www.coursework.example";
                break;
        }
        return baseUrl;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public int getIframeHeight() {
        return iframeHeight;
    }
}
