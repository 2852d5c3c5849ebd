/*
 * Binds PrivacyPolicyActivity's WebView and loading overlay fields from the layout as required
 * views, so a missing view throws, and sets both fields to null again on unbind. A second unbind
 * throws IllegalStateException. The base class's bindings are set up first and cleared last.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class PrivacyPolicyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webViewPolicy = Utils.findRequiredViewAsType(source, R.id.webViewPolicy, "field 'webViewPolicy'", WebView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewPolicy = null;
    target.layoutLoading = null;

    super.unbind();
  }
}
