/*
 * Handles style list clicks in the style bottom view. Clicking a style that needs downloading logs
 * the click and starts a download through the view model. On success, the style is selected if it
 * is still the last one clicked, and when z is true the selection is also logged. onItemSelected
 * chooses between ignoring the click, re-reporting the current style and selecting a new one.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

import androidx.core.app.b;

import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.StyleListAdapter;
import com.linecorp.sodacam.android.style.model.StyleItem;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsTracker;
import unnamed.DownloadCallback;

class StyleItemClickListener implements StyleListAdapter.OnStyleClickListener {

  final EditStyleBottomView owner;

  StyleItemClickListener(EditStyleBottomView view) {
    this.owner = view;
  }

  @Override
  public void onClickDownloadItem(@NotNull final StyleItem styleItem, final boolean z) {
    AnalyticsTracker.logEvent("edit", "style", "downloadStyle", styleItem.getName());
    this.owner.styleViewModel
        .downloadManualItem(styleItem,
            (DownloadCallback) new DownloadCallback() {
              @Override
              public void onSuccess() {
                if (StyleItemClickListener.this.owner.getVisibility() != View.VISIBLE) {
                  return;
                }
                // Objects.equals treats two null style ids as equal without throwing.
                if (Objects.equals(StyleItemClickListener.this.owner.styleListAdapter
                    .getLastClickedItem().getStyleId(), styleItem.getStyleId())) {
                  StyleItemClickListener.this.onItemSelected(styleItem);
                }
                // Logging comes after selection and only when z is true; onItemClickForNclick then
                // logs only items that are ready.
                if (z) {
                  StyleItemClickListener.this.onItemClickForNclick(styleItem);
                }
              }

              @Override
              public void onFail() {
                // A hidden view ignores failures; a visible one reports them only when b.i() is
                // false and a listener is set.
                if (StyleItemClickListener.this.owner.getVisibility() != View.VISIBLE) {
                  return;
                }
                if (!(b.i() || StyleItemClickListener.this.owner.btnClickListener == null)) {
                  StyleItemClickListener.this.owner.btnClickListener.onDownloadFailed();
                }
              }
            });
  }

  @Override
  public void onItemClickForNclick(@NotNull StyleItem styleItem) {
    // Items that are not yet ready are not logged.
    if (styleItem.isReadyState()) {
      AnalyticsTracker.logEvent("edit", "style", "selectStyle",
          new StringBuilder().append(styleItem.getName()).toString());
    }
  }

  @Override
  public void onItemSelected(@NotNull StyleItem styleItem) {
    // Items without a style id are ignored.
    if (styleItem.getStyleId() == null) {
      return;
    }
    // Tapping the empty item while it is already selected changes nothing.
    if (StyleItemsManager.INSTANCE.isSameStyleItem(styleItem, this.owner.getSelectedStyleItem())
        && styleItem.isEmptyItem()) {
      return;
    }
    // Tapping the selected style again flips owner.ready and reports the same item with false; the
    // view model selection and the scroll position stay as they are.
    if (StyleItemsManager.INSTANCE.isSameStyleItem(styleItem, this.owner.getSelectedStyleItem())) {
      this.owner.ready = !this.owner.ready;
      if (this.owner.btnClickListener != null) {
        styleItem.updateUsedDate(System.currentTimeMillis());
        this.owner.btnClickListener.onStyleSelected(styleItem, false);
      }
      return;
    }

    // A new style is stored in the view model first, then its used date is set and it is reported
    // with true; the scroll to it runs even when no listener is set.
    this.owner.styleViewModel.setSelectedItem(styleItem);
    if (this.owner.btnClickListener != null) {
      styleItem.updateUsedDate(System.currentTimeMillis());
      this.owner.btnClickListener.onStyleSelected(styleItem, true);
    }
    this.owner.scrollToSelectedItem();
  }
}
