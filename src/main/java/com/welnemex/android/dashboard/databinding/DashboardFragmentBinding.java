package com.welnemex.android.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import android.widget.ScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.epoxy.Carousel;
import com.welnemex.android.dashboard.view.CirclePagingIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.dashboard.R;

/** Binds dashboard_fragment: the views its code reads, found by id. */
public final class DashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final View heroBackground;

  @NonNull
  public final TextView greeting;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView accountSectionTitle;

  @NonNull
  public final ImageView accountMenu;

  @NonNull
  public final Carousel accountsList;

  @NonNull
  public final LinearLayout accountPagingIndicator;

  @NonNull
  public final ImageView previousAccountPage;

  @NonNull
  public final CirclePagingIndicator dotPagingIndicator;

  @NonNull
  public final TextView numericPagingIndicator;

  @NonNull
  public final ImageView nextAccountPage;

  @NonNull
  public final Button viewAllAccountsButton;

  @NonNull
  public final RecyclerView quickActions;

  @NonNull
  public final LinearLayout organizeButton;

  @NonNull
  public final TextView organizeButtonText;

  @NonNull
  public final RecyclerView dashboardRecycler;

  private DashboardFragmentBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ScrollView scrollView, @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline, @NonNull View heroBackground, @NonNull TextView greeting, @NonNull ImageView userAvatar, @NonNull TextView accountSectionTitle, @NonNull ImageView accountMenu, @NonNull Carousel accountsList, @NonNull LinearLayout accountPagingIndicator, @NonNull ImageView previousAccountPage, @NonNull CirclePagingIndicator dotPagingIndicator, @NonNull TextView numericPagingIndicator, @NonNull ImageView nextAccountPage, @NonNull Button viewAllAccountsButton, @NonNull RecyclerView quickActions, @NonNull LinearLayout organizeButton, @NonNull TextView organizeButtonText, @NonNull RecyclerView dashboardRecycler) {
    this.rootView = rootView;
    this.swipeRefresh = rootView;
    this.scrollView = scrollView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.heroBackground = heroBackground;
    this.greeting = greeting;
    this.userAvatar = userAvatar;
    this.accountSectionTitle = accountSectionTitle;
    this.accountMenu = accountMenu;
    this.accountsList = accountsList;
    this.accountPagingIndicator = accountPagingIndicator;
    this.previousAccountPage = previousAccountPage;
    this.dotPagingIndicator = dotPagingIndicator;
    this.numericPagingIndicator = numericPagingIndicator;
    this.nextAccountPage = nextAccountPage;
    this.viewAllAccountsButton = viewAllAccountsButton;
    this.quickActions = quickActions;
    this.organizeButton = organizeButton;
    this.organizeButtonText = organizeButtonText;
    this.dashboardRecycler = dashboardRecycler;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardFragmentBinding bind(@NonNull View rootView) {
    ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
    if (scrollView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.scrollView));
    }
    Guideline leftGuideline = ViewBindings.findChildViewById(rootView, R.id.leftGuideline);
    if (leftGuideline == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.leftGuideline));
    }
    Guideline rightGuideline = ViewBindings.findChildViewById(rootView, R.id.rightGuideline);
    if (rightGuideline == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rightGuideline));
    }
    View heroBackground = ViewBindings.findChildViewById(rootView, R.id.heroBackground);
    if (heroBackground == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.heroBackground));
    }
    TextView greeting = ViewBindings.findChildViewById(rootView, R.id.greeting);
    if (greeting == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.greeting));
    }
    ImageView userAvatar = ViewBindings.findChildViewById(rootView, R.id.userAvatar);
    if (userAvatar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.userAvatar));
    }
    TextView accountSectionTitle = ViewBindings.findChildViewById(rootView, R.id.accountSectionTitle);
    if (accountSectionTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountSectionTitle));
    }
    ImageView accountMenu = ViewBindings.findChildViewById(rootView, R.id.accountMenu);
    if (accountMenu == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountMenu));
    }
    Carousel accountsList = ViewBindings.findChildViewById(rootView, R.id.accountsList);
    if (accountsList == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountsList));
    }
    LinearLayout accountPagingIndicator = ViewBindings.findChildViewById(rootView, R.id.accountPagingIndicator);
    if (accountPagingIndicator == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.accountPagingIndicator));
    }
    ImageView previousAccountPage = ViewBindings.findChildViewById(rootView, R.id.previousAccountPage);
    if (previousAccountPage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.previousAccountPage));
    }
    CirclePagingIndicator dotPagingIndicator = ViewBindings.findChildViewById(rootView, R.id.dotPagingIndicator);
    if (dotPagingIndicator == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.dotPagingIndicator));
    }
    TextView numericPagingIndicator = ViewBindings.findChildViewById(rootView, R.id.numericPagingIndicator);
    if (numericPagingIndicator == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.numericPagingIndicator));
    }
    ImageView nextAccountPage = ViewBindings.findChildViewById(rootView, R.id.nextAccountPage);
    if (nextAccountPage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nextAccountPage));
    }
    Button viewAllAccountsButton = ViewBindings.findChildViewById(rootView, R.id.viewAllAccountsButton);
    if (viewAllAccountsButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewAllAccountsButton));
    }
    RecyclerView quickActions = ViewBindings.findChildViewById(rootView, R.id.quickActions);
    if (quickActions == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.quickActions));
    }
    LinearLayout organizeButton = ViewBindings.findChildViewById(rootView, R.id.organizeButton);
    if (organizeButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.organizeButton));
    }
    TextView organizeButtonText = ViewBindings.findChildViewById(rootView, R.id.organizeButtonText);
    if (organizeButtonText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.organizeButtonText));
    }
    RecyclerView dashboardRecycler = ViewBindings.findChildViewById(rootView, R.id.dashboardRecycler);
    if (dashboardRecycler == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.dashboardRecycler));
    }
    return new DashboardFragmentBinding((SwipeRefreshLayout) rootView, scrollView, leftGuideline, rightGuideline, heroBackground, greeting, userAvatar, accountSectionTitle, accountMenu, accountsList, accountPagingIndicator, previousAccountPage, dotPagingIndicator, numericPagingIndicator, nextAccountPage, viewAllAccountsButton, quickActions, organizeButton, organizeButtonText, dashboardRecycler);
  }
}
