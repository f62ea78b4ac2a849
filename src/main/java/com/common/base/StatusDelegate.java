/*
 * Switches a delegate's screen between content, empty, error and loading states. The empty and
 * error views are inflated once when first needed, reused after that, and added under rootView
 * while the content view is hidden. Loading is a progress dialog through DialogUtils, and every
 * state change dismisses that dialog first.
 */
package com.common.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.briviria.base.TitleDelegate;
import com.common.dialog.DialogUtils;
import com.exam.shuo.commonlib.R;

import io.reactivex.annotations.Nullable;

public abstract class StatusDelegate extends TitleDelegate {
  private View errorView;
  private View emptyView;
  private DialogFragment loadingDialog;
  private DialogUtils dialogUtils;

  public void showLoadingView() {
    // Dismisses any dialog already showing so repeated calls don't stack dialogs.
    hideLoadingView();
    if (dialogUtils == null) {
      dialogUtils = new DialogUtils();
    }
    dialogUtils.showProgress(getActivity());
  }

  public void showEmptyView(@Nullable CharSequence errorText, View.OnClickListener onClickListener) {
    hideLoadingView();
    if (emptyView == null) {
      emptyView = View.inflate(getActivity(), R.layout.common_status_empty_view, null);
    }
    // A parent means the empty view is already attached; returning here keeps the earlier text and
    // listener.
    final ViewParent parent = emptyView.getParent();
    if (parent != null) {
      return;
    }
    TextView errorInfo = emptyView.findViewById(R.id.common_status_empty_info_tv);
    errorInfo.setOnClickListener(onClickListener);
    // Null or empty text leaves the text already on the view, from the layout or an earlier call.
    if (!TextUtils.isEmpty(errorText)) {
      errorInfo.setText(errorText);
    }
    getContentView().setVisibility(View.GONE);
    ViewGroup viewGroup = (ViewGroup) rootView;
    // Removing the error view first keeps at most one status view under rootView.
    viewGroup.removeView(errorView);
    viewGroup.addView(emptyView);
  }

  public void showErrorView(@Nullable CharSequence errorText, View.OnClickListener onClickListener) {
    hideLoadingView();
    if (errorView == null) {
      errorView = View.inflate(getActivity(), R.layout.common_status_error_view, null);
    }
    final ViewParent parent = errorView.getParent();
    if (parent != null) {
      return;
    }
    TextView errorInfo = errorView.findViewById(R.id.common_status_error_info_tv);
    errorInfo.setOnClickListener(onClickListener);
    if (!TextUtils.isEmpty(errorText)) {
      errorInfo.setText(errorText);
    }
    // Unlike the empty view, the whole error view also takes the click, so a tap anywhere on it
    // triggers the listener.
    errorView.setOnClickListener(onClickListener);
    getContentView().setVisibility(View.GONE);
    ViewGroup viewGroup = (ViewGroup) rootView;
    viewGroup.removeView(emptyView);
    viewGroup.addView(errorView);
  }

  /**
   * Detaches both status views and shows the content, whichever state was showing before.
   */
  public void showContentView() {
    ViewGroup viewGroup = (ViewGroup) rootView;
    viewGroup.removeView(emptyView);
    viewGroup.removeView(errorView);
    getContentView().setVisibility(View.VISIBLE);
    hideLoadingView();
  }

  public void hideLoadingView() {
    if (dialogUtils != null) {
      dialogUtils.dismissProgress();
    }
  }
}
