/*
 * Render-thread task that clears the paused flag of the given view. onResumeView queues it before
 * the renderer resumes.
 */
package com.linecorp.sodacam.android.renderer;

import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;

class ResumeTask extends ThrowingTask {
    final BaseRenderView view;

    ResumeTask(BaseRenderView view) {
        this.view = view;
    }

    @Override
    public void executeTask() throws Exception {
        view.setPaused(false);
    }
}
