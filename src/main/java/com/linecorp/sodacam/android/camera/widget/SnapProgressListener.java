/*
 * Wraps a seek bar listener. User drags near an anchor value are pulled onto the anchor, and when
 * the field named seekBar holds a positive delay, user progress reports are debounced through a
 * posted runnable. onStartTrackingTouch must run first, because it records the bar and the
 * progress that a stop will commit or revert to.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.widget.TextView;

public class SnapProgressListener implements CustomSeekBar.SeekBarListener {
    private int anchorProgress;
    private int snapRange;
    private int seekBar;
    private float snapRatio;

    private CustomSeekBar seekBar2;
    private int lastProgress = -1;
    /**
     * 0 means outside the snap zone, 1 means a pull to the anchor was just requested, and 2 means
     * the bar sits on the anchor.
     */
    private int touchState = 0;
    private Runnable commitRunnable = new Runnable() {
        @Override
        public void run() {
            int s = seekBar2.getProgress();
            delegate.onProgressChanged(seekBar2, s, true);
            lastProgress = s;
        }
    };

    private final CustomSeekBar.SeekBarListener delegate;

    public SnapProgressListener(CustomSeekBar.SeekBarListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        lastProgress = seekBar.getProgress();
        delegate.onStartTrackingTouch(seekBar);
        seekBar2 = seekBar;
        touchState = 0;
    }

    @Override
    public void onProgressChanged(CustomSeekBar seekBar, int i, boolean flag) {
        // While dragging within snapRange of the anchor, the progress is pulled to the anchor
        if (snapRange > 0) {
            if (touchState == 1) {
                touchState = 2;
                flag = true;
            } else if (Math.abs(i - anchorProgress) < snapRange) {
                if (flag) {
                    if (touchState == 0) {
                        touchState = 1;
                    }
                    if (i != anchorProgress) {
                        seekBar.setProgress(anchorProgress, flag);
                        return;
                    } else {
                        touchState = 2;
                    }
                } else if (touchState == 2 ) {
                    return;
                }
            } else {
                touchState = 0;
            }
        }
        // Each user change cancels the pending commit and reposts it, so the delegate hears only
        // the value that holds still for the whole delay.
        if (flag && this.seekBar > 0) {
            seekBar2.removeCallbacks(commitRunnable);
            seekBar2.postDelayed(commitRunnable, this.seekBar);
        } else delegate.onProgressChanged(seekBar, i, flag);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar2) {
        touchState = 0;
        if (seekBar > 0) {
            this.seekBar2.removeCallbacks(commitRunnable);
            // With max 100 and snapRatio 0.05 the threshold is 5. Starting at 40 and ending at 44
            // reverts to 40, while ending at 46 commits.
            if (Math.abs(lastProgress - seekBar2.getProgress()) > (int) (seekBar2.getMax() * snapRatio)) {
                commitRunnable.run();
            } else {
                seekBar2.setProgress(lastProgress, true);
            }
        }
        this.seekBar2 = null;
        delegate.onStopTrackingTouch(seekBar2);
    }

    @Override
    public void onLabelUpdated(CustomSeekBar seekBar, TextView textview) {
        delegate.onLabelUpdated(seekBar, textview);
    }

    public void setAnchor(int anchorProgress, int snapRange) {
        this.anchorProgress = anchorProgress;
        this.snapRange = snapRange;
    }
}
