package com.welnemex.android.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.dashboard.R;

/** Binds card_plugin_framework: the views its code reads, found by id. */
public final class CardPluginFrameworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pluginFrameworkCardTitle;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button primaryAction;

  private CardPluginFrameworkBinding(@NonNull LinearLayout rootView, @NonNull TextView pluginFrameworkCardTitle, @NonNull ImageButton menuButton, @NonNull WebView webView, @NonNull ProgressBar progressBar, @NonNull TextView emptyView, @NonNull Button retryButton, @NonNull Button primaryAction) {
    this.rootView = rootView;
    this.pluginFrameworkCardTitle = pluginFrameworkCardTitle;
    this.menuButton = menuButton;
    this.webView = webView;
    this.progressBar = progressBar;
    this.emptyView = emptyView;
    this.retryButton = retryButton;
    this.primaryAction = primaryAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPluginFrameworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPluginFrameworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_plugin_framework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPluginFrameworkBinding bind(@NonNull View rootView) {
    TextView pluginFrameworkCardTitle = ViewBindings.findChildViewById(rootView, R.id.plugin_framework_card_title);
    if (pluginFrameworkCardTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.plugin_framework_card_title));
    }
    ImageButton menuButton = ViewBindings.findChildViewById(rootView, R.id.menu_button);
    if (menuButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menu_button));
    }
    WebView webView = ViewBindings.findChildViewById(rootView, R.id.web_view);
    if (webView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.web_view));
    }
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
    if (progressBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress_bar));
    }
    TextView emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
    if (emptyView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.empty_view));
    }
    Button retryButton = ViewBindings.findChildViewById(rootView, R.id.retry_button);
    if (retryButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.retry_button));
    }
    Button primaryAction = ViewBindings.findChildViewById(rootView, R.id.primary_action);
    if (primaryAction == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.primary_action));
    }
    return new CardPluginFrameworkBinding((LinearLayout) rootView, pluginFrameworkCardTitle, menuButton, webView, progressBar, emptyView, retryButton, primaryAction);
  }
}
