/*
 * Attaches the eight views of DomainSelectionFragment's layout to the fragment's fields: three
 * domain buttons, the help icon, two container layouts and two headlines. Each lookup requires the
 * view to exist and casts it to the field's type. When a view is absent or of the wrong type, the
 * error raised names the quoted field. The returned InnerUnbinder keeps the fragment until unbind
 * nulls all eight fields, and a second unbind call throws.
 */
package com.telrivio.telrivio.activities.loginFlow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class DomainSelectionFragment$$ViewBinder<T extends com.telrivio.telrivio.activities.loginFlow.DomainSelectionFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder wraps the target first but is returned only after every lookup succeeds. A
    // missing view therefore aborts binding with an exception, and the fields bound before it stay
    // assigned.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view = finder.findRequiredView(source, R.id.domain_he_button, "field 'usheButton'");
    target.usheButton = (RelativeLayout) finder.castView(view, R.id.domain_he_button, "field 'usheButton'");
    view = finder.findRequiredView(source, R.id.domain_ca_button, "field 'canadaButton'");
    target.canadaButton = (RelativeLayout) finder.castView(view, R.id.domain_ca_button, "field 'canadaButton'");
    view = finder.findRequiredView(source, R.id.domain_hs_button, "field 'highSchoolButton'");
    target.highSchoolButton = (RelativeLayout) finder.castView(view, R.id.domain_hs_button, "field 'highSchoolButton'");
    view = finder.findRequiredView(source, R.id.domain_help, "field 'domainHelpIcon'");
    target.domainHelpIcon = (ImageView) finder.castView(view, R.id.domain_help, "field 'domainHelpIcon'");
    view = finder.findRequiredView(source, R.id.no_network_parent, "field 'noNetworkParent'");
    target.noNetworkParent = (RelativeLayout) finder.castView(view, R.id.no_network_parent, "field 'noNetworkParent'");
    // The two containers bound here are the panels whose alpha the fragment swaps, one holding the
    // domain buttons and one holding the no-network message.
    view = finder.findRequiredView(source, R.id.domain_buttons_parent, "field 'domainButtons'");
    target.domainButtons = (RelativeLayout) finder.castView(view, R.id.domain_buttons_parent, "field 'domainButtons'");
    view = finder.findRequiredView(source, R.id.domain_headline_1, "field 'domainHeadline'");
    target.domainHeadline = (TextView) finder.castView(view, R.id.domain_headline_1, "field 'domainHeadline'");
    view = finder.findRequiredView(source, R.id.no_network_headline, "field 'noNetworkHeadline'");
    target.noNetworkHeadline = (TextView) finder.castView(view, R.id.no_network_headline, "field 'noNetworkHeadline'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.telrivio.telrivio.activities.loginFlow.DomainSelectionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag; clearing it after the first call makes any
      // repeat call fail loudly instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields in the same order they were bound; afterwards the fragment holds no
     * references to views from the destroyed layout.
     */
    protected void unbind(T target) {
      target.usheButton = null;
      target.canadaButton = null;
      target.highSchoolButton = null;
      target.domainHelpIcon = null;
      target.noNetworkParent = null;
      target.domainButtons = null;
      target.domainHeadline = null;
      target.noNetworkHeadline = null;
    }
  }
}
