/*
 * Dialog button handler that only closes its own dialog.
 */
package app.home

import android.content.DialogInterface

class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
