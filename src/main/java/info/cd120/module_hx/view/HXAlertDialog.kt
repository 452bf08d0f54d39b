/*
 * Shows a two-button alert dialog with a title, a message, and cancel and commit labels. Builder
 * gathers the texts and listeners, and build passes them to the constructor. init copies them into
 * mutable properties. onCreate inflates hx_alert_dialog, then initView writes those properties
 * into the layout's text views and wires both button clicks, so later property changes only reach
 * the screen if initView runs again.
 */
package info.cd120.module_hx.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import info.cd120.module_hx.R

class HXAlertDialog(
    context: Context,
    title: String,
    content: String,
    cancle: String,
    commit: String,
    cancleOnClickListener: OnClickListener?,
    okOnClickListener: OnClickListener?
) : Dialog(context) {

    /**
     * These empty-string defaults are always overwritten in init by the constructor arguments.
     */
    var title = ""
    var content = ""
    var cancle = ""
    var commit = ""

    var cancleOnClickListener: OnClickListener? = null
    var okOnClickListener: OnClickListener? = null

    init {
        this.title = title
        this.content = content
        this.cancle = cancle
        this.commit = commit

        this.cancleOnClickListener = cancleOnClickListener
        this.okOnClickListener = okOnClickListener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView looks up its views, or findViewById finds nothing
        // and the text assignments fail.
        setContentView(R.layout.hx_alert_dialog)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.vTitle).text = title
        findViewById<TextView>(R.id.vMsg).text = content

        findViewById<TextView>(R.id.vCancle).text = cancle
        findViewById<TextView>(R.id.vCommit).text = commit

        // A null listener leaves the button inert, and nothing here dismisses the dialog, so a
        // listener must dismiss the dialog it receives itself.
        findViewById<TextView>(R.id.vCancle).setOnClickListener {
            cancleOnClickListener?.onClick(this)
        }

        findViewById<TextView>(R.id.vCommit).setOnClickListener {
            okOnClickListener?.onClick(this)
        }
    }

    /**
     * The dialog is passed in so the handler can dismiss or inspect it.
     */
    interface OnClickListener {
        fun onClick(dialog: Dialog)
    }

    class Builder {

        var mtitle = ""
        var mcontent = ""
        var cancle = ""
        var commit = ""

        var cancleOnClickListener: OnClickListener? = null
        var okOnClickListener: OnClickListener? = null

        fun setTitle(title: String): Builder {
            this.mtitle = title
            return this
        }

        fun setContent(content: String): Builder {
            this.mcontent = content
            return this
        }

        fun setCancle(cancle: String, listener: OnClickListener): Builder {
            this.cancleOnClickListener = listener
            this.cancle = cancle
            return this
        }

        fun setCommit(commit: String, listener: OnClickListener): Builder {
            this.okOnClickListener = listener
            this.commit = commit
            return this
        }

        /**
         * Fields never set stay as empty strings and null listeners, giving blank text and buttons
         * that do nothing.
         */
        fun build(context: Context): HXAlertDialog {
            return HXAlertDialog(
                context, mtitle, mcontent,
                cancle, commit, cancleOnClickListener, okOnClickListener
            )
        }
    }

    companion object

}
