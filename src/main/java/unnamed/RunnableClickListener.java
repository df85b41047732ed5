package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button listener that runs the given Runnable.
 */
class RunnableClickListener implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.run();
    }
}
