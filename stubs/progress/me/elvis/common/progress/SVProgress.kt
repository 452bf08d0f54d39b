// Stand-in for the progress HUD library, which no registry serves: the two calls DefObserver
// makes, over an android.app.ProgressDialog showing the message.
package me.elvis.common.progress

import android.app.ProgressDialog
import android.content.Context

class SVProgress(context: Context) {
    private val dialog = ProgressDialog(context)

    fun showLoading(msg: String) {
        dialog.setMessage(msg)
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()
}
