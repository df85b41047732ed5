/*
 * Supplies a fixed ruler of 26 tick items for a DSLR-style controller and picks a gray or white
 * item layout by theme. Position 15 is drawn as the default tick with an optional dot, other
 * multiples of 5 as long ticks, and the rest as short ticks. setDefaultDotVisible changes the dot
 * flag and schedules a rebind of position 15 so the change shows.
 */
package com.linecorp.sodacam.android.edit.view.DSLR;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.snowcorp.sodacn.android.R;

public class DSLRControllerAdapter extends RecyclerView.Adapter {
  /**
   * Read by onBindViewHolder only for position 15; it starts visible.
   */
  private boolean defaultDotVisible = true;
  DSLRControllerView.ControllerTheme theme;

  public DSLRControllerAdapter(DSLRControllerView.ControllerTheme theme) {
    this.theme = theme;
  }

  public class DSLRViewHolder extends RecyclerView.ViewHolder {
    View bar;
    View barGroup;
    View defaultBar;
    View defaultBarGroup;
    View defaultDot;
    View entireView;
    View longBar;

    public DSLRViewHolder(View view) {
      super(view);
      ButterKnife.bind((Object) this, view);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // Any theme other than GRAY falls back to the white layout. The item is inflated without being
    // attached, because the RecyclerView attaches it itself.
    View inflate = ((LayoutInflater) viewGroup.getContext().getSystemService("layout_inflater"))
        .inflate(
            this.theme == DSLRControllerView.ControllerTheme.GRAY ? R.layout.dslr_item_gray_theme_view
                : R.layout.dslr_item_white_theme_view,
            viewGroup, false);
    return new DSLRViewHolder(inflate);
  }

  /**
   * Maps an index to four times its value; index 15 gives 60, the same product onBindViewHolder
   * compares with 60 to find the default tick.
   */
  public int indexToPosition(int i) {
    return i * 4;
  }

  public void setDefaultDotVisible(RecyclerView recyclerView, boolean isDefaultDotVisible) {
    // Unchanged values are skipped so nothing is rebound needlessly. Posting delays
    // notifyItemChanged until after the current call returns, so it does not run inside a layout
    // or scroll pass already under way.
    if (this.defaultDotVisible != isDefaultDotVisible) {
      this.defaultDotVisible = isDefaultDotVisible;
      recyclerView.post(new Runnable() {

        @Override
        public void run() {
          DSLRControllerAdapter.this.notifyItemChanged(15);
        }
      });
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder b0Var, int position) {
    DSLRViewHolder dSLRViewHolder = (DSLRViewHolder) b0Var;
    // 4 * position equals 60 only at position 15, and this test comes before the multiple-of-5
    // test because 15 is also a multiple of 5. Each branch sets both groups' visibility because a
    // recycled holder may still show the other kind of tick.
    if (4 * position == 60) {
      // default
      dSLRViewHolder.barGroup.setVisibility(View.GONE);
      dSLRViewHolder.defaultBarGroup.setVisibility(View.VISIBLE);

      if (this.defaultDotVisible) {
        dSLRViewHolder.defaultDot.setVisibility(View.VISIBLE);
      } else {
        dSLRViewHolder.defaultDot.setVisibility(View.GONE);
      }
      dSLRViewHolder.defaultBar.setVisibility(View.VISIBLE);
    }else if (position % 5 == 0) {
      //long
      dSLRViewHolder.defaultBarGroup.setVisibility(View.GONE);
      dSLRViewHolder.barGroup.setVisibility(View.VISIBLE);
      dSLRViewHolder.longBar.setVisibility(View.VISIBLE);
      dSLRViewHolder.bar.setVisibility(View.GONE);
    }else {
      //short
      dSLRViewHolder.defaultBarGroup.setVisibility(View.GONE);
      dSLRViewHolder.barGroup.setVisibility(View.VISIBLE);
      dSLRViewHolder.longBar.setVisibility(View.GONE);
      dSLRViewHolder.bar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    // Positions run from 0 to 25, so long ticks fall at 0, 5, 10, 20 and 25, with the default tick
    // at 15.
    return 26;
  }
}
