/*
 * Shared dialog click listener that does nothing with any click it receives.
 */
package unnamed

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {

    /**
     * A null dialog and any button index are accepted and ignored.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
