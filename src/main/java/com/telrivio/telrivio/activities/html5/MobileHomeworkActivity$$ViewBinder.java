/*
 * Attaches the three views of MobileHomeworkActivity's layout to the activity's package-visible
 * fields and returns an object that detaches them. bind looks up each id through the Finder, which
 * requires the view to exist and casts it to the field's type. The quoted field name is used in
 * the error raised when a lookup or cast fails. The returned InnerUnbinder holds the activity
 * until unbind nulls the fields.
 */
package com.telrivio.telrivio.activities.html5;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class MobileHomeworkActivity$$ViewBinder<T extends com.telrivio.telrivio.activities.html5.MobileHomeworkActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup through createUnbinder, so a subclass that
    // overrides that method can supply its own unbinder.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view = finder.findRequiredView(source, R.id.mobile_homework_webview, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.mobile_homework_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.mobile_homework_progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.mobile_homework_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.telrivio.telrivio.activities.html5.MobileHomeworkActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Each unbinder works once: target is nulled after the first call, so a second call throws
      // instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.webView = null;
      target.progressBar = null;
      target.toolbar = null;
    }
  }
}
