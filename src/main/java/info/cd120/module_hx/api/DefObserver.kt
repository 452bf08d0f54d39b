/*
 * Shows request feedback for a Context, such as a loading spinner, error dialogs and a
 * login-expired prompt. An optional hook can take over showing and hiding the spinner.
 */
package info.cd120.module_hx.api

import android.app.Activity
import android.content.Context

import info.cd120.module_hx.utils.AlertDialogUtils

import me.elvis.common.progress.SVProgress

class DefObserver(val context: Context) : DataObserver {

    /**
     * Lazy, so the progress view is built only on first use; a hideLoading before any showLoading
     * still creates it before dismissing.
     */
    private val mProgress = lazy { SVProgress(context) }
    var mHook: DataObserverHook? = null

    // A hook returning true has handled the call itself
    override fun showLoading() {
        if (mHook?.showLoading() != true) {
            mProgress.value.showLoading("加载中...")
        }
    }

    override fun hideLoading() {
        if (mHook?.hideLoading() != true) {
            mProgress.value.dismiss()
        }
    }

    override fun showError(error: String) {
        // Skips the dialog when the Activity is finishing or destroyed, because a dialog cannot be
        // shown on a window that is going away.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }
        AlertDialogUtils.gentle(context, error)
    }

    override fun tokenError() {
        AlertDialogUtils.show(context, "登录过期，请重新登录", { _, _ ->

        }, { _, _ ->

        })
    }
}
