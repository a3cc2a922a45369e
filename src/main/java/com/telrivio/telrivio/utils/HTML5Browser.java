/*
 * Routes WebView links: URLs containing the calculator host open in an external ACTION_VIEW
 * activity, and all others load in the same WebView. After each page load it computes a scale and
 * bottom margin from the display size and the constructor's height, builds a script from them,
 * evaluates it in the page and posts a PageFinishedLoadingEvent on the bus. The fields scale,
 * bottomMargin and javascript are overwritten on every load, in that order.
 */
package com.telrivio.telrivio.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrivio.telrivio.events.PageFinishedLoadingEvent;

/*
 * Opens calculator links from the Web 2.0 Calc site externally and loads all other links in the WebView
 */
public class HTML5Browser extends WebViewClient {

    private final static String TAG = "HTML5Browser";

    /**
     * Matched as a substring anywhere in the URL, not only in the host.
     */
    private static String CALCULATOR_URL = "web2.0calc.com";
    private String scale;
    private String bottomMargin;
    private int iframeHeight;
    private DisplayMetrics displayMetrics;
    /**
     * Page width in CSS pixels assumed by widthRatio; it equals the viewport width set in the
     * injected script.
     */
    private static final int WIDTH_PIXELS = 1024;
    private static final int HEIGHT_PIXELS = 740;
    /**
     * The final scale never exceeds this value, since it is an operand of Math.min.
     */
    private static final double minimumScale = 0.875d;
    String javascript;

    /**
     * webviewHeight becomes the divisor for heightRatio; with 0 the ratio is infinite and so is
     * never the smallest.
     */
    public HTML5Browser(int webviewHeight, DisplayMetrics displayMetrics) {
        this.iframeHeight = webviewHeight;
        this.displayMetrics = displayMetrics;
    }

    /**
     * Returning true means the WebView never loads the URL by itself; either another app or the
     * explicit loadUrl handles it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains(CALCULATOR_URL)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @JavascriptInterface
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        createScaleAndBottomMargin();
        buildJavascriptOptimizationString(scale, bottomMargin);
        // evaluateJavascript runs asynchronously, so the event below is posted without waiting for
        // the script; the callback only logs.
        view.evaluateJavascript(javascript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.i(TAG, "Javascript finished");
            }
        });
        BusDriver.getBus().post(new PageFinishedLoadingEvent());
    }

    private void createScaleAndBottomMargin() {
        // Example: 1080x1920 pixels at density 2.625 gives 411x731 dp; with iframeHeight 800,
        // heightRatio is 0.914 and widthRatio 0.401, so the scale is 0.401 and bottomMargin is
        // -740*(1-0.401), about -443.
        int webviewWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        int webviewHeight = (int) (displayMetrics.heightPixels / displayMetrics.density);

        double heightRatio = (double) webviewHeight / iframeHeight;
        double widthRatio = (double) webviewWidth / WIDTH_PIXELS;

        double finalScale = Math.min(widthRatio, Math.min(minimumScale, heightRatio));

        // A CSS transform leaves the element's layout size unchanged, so this negative margin
        // pulls later content up over the height the scaling frees.
        bottomMargin = String.valueOf(-HEIGHT_PIXELS * (1 - finalScale));
        scale = String.valueOf(finalScale);
    }

    private void buildJavascriptOptimizationString(String scale, String bottomMargin){
        javascript = "var meta = document.createElement('meta'); " +
                "meta.setAttribute('name', 'viewport');" +
                "meta.setAttribute('content', 'width = 1024, initial-scale=1.0, minimum-scale=0.2, maximum-scale=5.0, " +
                "user-scalable=1');" +
                "document.getElementsByTagName('head')[0].appendChild(meta); " +
                //strip body spacing
                "document.getElementsByTagName('body')[0].style.display='block'; " +
                "document.getElementsByTagName('body')[0].style.padding='0px'; " +
                "document.getElementsByTagName('body')[0].style.margin='0px'; " +
                "document.getElementsByTagName('body')[0].style.overflow='hidden'; " +
                //strip content spacing
                "document.getElementById('content').style.padding='0px'; " +
                "document.getElementById('content').style.margin='0px'; " +
                "document.getElementById('content').style.overflow='hidden'; " +
                //shrink iframe
                "document.getElementById('flcn_assignment').style.webkitTransform='scale(" + scale + ")'; " +
                "document.getElementById('flcn_assignment').style.transformOrigin='0 0'; " +
                "document.getElementById('flcn_assignment').style.overflow='hidden'; " +
                "document.getElementById('flcn_assignment').style.margin='0px 0px " + bottomMargin + "px 0px'; " +
                "document.getElementById('flcn_assignment').style.padding='0px 0px 0px 12px'; " +
                "document.getElementById('header_bg_first').style.display='none'; " +
                "document.getElementById('navbar_bg').style.display='none'; " +
                "document.getElementById('footer').style.display='none'; " +
                "document.getElementById('hideonmobile').style.display='none'; " +
                "document.getElementById('hideonmobile').style.height='0px';" +
                "document.getElementById('hideonmobile').style.width='0px';";
    }
}
