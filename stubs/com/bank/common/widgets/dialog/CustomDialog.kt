/*
 * Stand-in for CustomDialog of the com.bank.common widgets library, which no registry serves:
 * a plain Dialog that shows one layout, with only the calls that this app makes.
 */
package com.bank.common.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

class CustomDialog private constructor(context: Context, private val contentView: View) :
    Dialog(context) {

    init {
        setContentView(contentView)
    }

    fun getView(viewId: Int): View = contentView.findViewById(viewId)

    class Builder(private val context: Context) {
        private lateinit var contentView: View
        private var cancelable = true

        fun setContentView(layoutId: Int) = apply {
            contentView = LayoutInflater.from(context).inflate(layoutId, null)
        }

        fun setOnClickListener(viewId: Int, listener: View.OnClickListener) = apply {
            contentView.findViewById<View>(viewId).setOnClickListener(listener)
        }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setText(viewId: Int, text: CharSequence) = apply {
            contentView.findViewById<TextView>(viewId).text = text
        }

        fun create() = CustomDialog(context, contentView).apply { setCancelable(cancelable) }
    }
}
