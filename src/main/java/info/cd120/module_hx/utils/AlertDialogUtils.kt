/*
 * Shows platform AlertDialogs with fixed Chinese button labels: gentle has only an OK button, and
 * show adds Cancel.
 */
package info.cd120.module_hx.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object AlertDialogUtils {

    fun gentle(context: Context, msg: String) {
        // With a null listener, the OK button only dismisses the dialog.
        AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show()
    }

    fun show(
        context: Context,
        msg: String,
        cancel: DialogInterface.OnClickListener,
        ok: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(context).setMessage(msg)
            .setNegativeButton("取消", cancel).setPositiveButton("确定", ok).show()
    }
}
