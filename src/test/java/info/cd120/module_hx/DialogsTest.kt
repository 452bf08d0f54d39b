/*
 * Checks under Robolectric how DefObserver shows loading, errors and token expiry, and how
 * HXAlertDialog lays out its texts and reports clicks. Dialogs are read back through Robolectric
 * shadows, which keep the latest dialog shown in the current test.
 */
package info.cd120.module_hx

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.widget.TextView
import info.cd120.module_hx.api.DataObserverHook
import info.cd120.module_hx.api.DefObserver
import info.cd120.module_hx.view.HXAlertDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * setup() drives the activity through create, start and resume, so dialogs have a live window
     * to attach to.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun latestMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message

    @Test
    fun loadingIsShownThenHidden() {
        val observer = DefObserver(activity)
        observer.showLoading()
        // The cast holds because SVProgress, as shown, draws its loading through an
        // android.app.ProgressDialog.
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        assertEquals("加载中...", shadowOf(progress).message)
        observer.hideLoading()
        assertFalse(progress.isShowing)
    }

    @Test
    fun aHookReturningTrueTakesOverLoading() {
        val observer = DefObserver(activity)
        observer.mHook = object : DataObserverHook {
            override fun showLoading() = true
            override fun hideLoading() = true
        }
        observer.showLoading()
        // A hook that returns true means no dialog is created at all, so the shadow still has no
        // latest dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun anErrorIsShownButNotOnAFinishingActivity() {
        DefObserver(activity).showError("网络异常")
        assertEquals("网络异常", latestMessage())
        activity.finish()
        DefObserver(activity).showError("服务器错误")
        // Once the activity is finishing, showError opens nothing, so the latest message is still
        // the first one.
        assertEquals("网络异常", latestMessage())
    }

    @Test
    fun aTokenErrorAsksToLogInAgain() {
        DefObserver(activity).tokenError()
        assertEquals("登录过期，请重新登录", latestMessage())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The token error gives the two-button form of dialog, Cancel and OK, rather than the
        // single-button one.
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    @Test
    fun alertDialogShowsItsTextsAndHandsItselfToTheClickedButton() {
        val clicks = mutableListOf<Pair<String, Dialog>>()
        fun listener(name: String) = object : HXAlertDialog.OnClickListener {
            override fun onClick(dialog: Dialog) {
                clicks += name to dialog
            }
        }
        val dialog = HXAlertDialog.Builder().setTitle("提示").setContent("结束问诊？")
            .setCancle("取消", listener("cancel")).setCommit("结束", listener("commit")).build(activity)
        dialog.show()
        // The views are in the order title, message, cancel, commit, which is why views[3] below
        // is the commit button.
        val views = listOf(R.id.vTitle, R.id.vMsg, R.id.vCancle, R.id.vCommit).map { dialog.findViewById<TextView>(it) }
        assertEquals(listOf("提示", "结束问诊？", "取消", "结束"), views.map { it.text.toString() })
        views[3].performClick()
        // Only the commit listener fired, and it received the dialog itself rather than a copy or
        // a wrapper.
        assertEquals(listOf("commit" to dialog), clicks)
    }
}
