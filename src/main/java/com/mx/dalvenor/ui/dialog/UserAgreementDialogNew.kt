/*
 * Shows a dialog that cannot be cancelled and reports each user choice to its owner through
 * dialogCallback as an integer code. The two document links send 1 and 2, while the decline text,
 * the background and the checkbox send 3 or 4. onCreate must look up scbAgree and clAgree before
 * setupListeners runs, because the listeners use those fields. Constants.isStrictMode() decides
 * which code decline sends and whether a background tap does anything.
 */
package com.mx.dalvenor.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.mx.dalvenor.R
import com.mx.dalvenor.ui.layout.SmoothCheckBox
import com.mx.dalvenor.utils.Constants

import tracking.Tracker

class UserAgreementDialogNew(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val TAG = "UserAgreementDialogNew"

    private var scbAgree: SmoothCheckBox? = null
    private var clAgree: ConstraintLayout? = null

    /**
     * Defaults to a no-op, so taps before the owner assigns a callback are dropped.
     */
    var dialogCallback: (operation: Int) -> Unit = {}

    private fun setupListeners() {
        findViewById<TextView>(R.id.tv_not_agree).let {
            it.setOnClickListener {
                Tracker.trackEvent("xybty_c")
                // The outcome depends only on Constants.isStrictMode(): decline sends 4 in strict
                // mode and 3 otherwise.
                if ("yunkong" == "yunkong"
                    && Constants.isStrictMode() ) {
                    dialogCallback(4)
                } else {
                    dialogCallback(3)
                }
            }
        }

        clAgree?.setOnClickListener {
            // Tapping the row checks the box with animation, which fires the checked-change
            // listener set in onCreate.
            scbAgree?.setChecked(true, true)
        }

        findViewById<TextView>(R.id.tv_user_agreement).let {
            it.setOnClickListener {
                dialogCallback(1)
            }
        }
        findViewById<TextView>(R.id.tv_privacy_policy).let {
            it.setOnClickListener {
                dialogCallback(2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tracker.trackEvent("xy_s")
        setContentView(R.layout.dialog_user_agreement_new)
        // Together these keep the dialog open against outside taps and the back key.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<RelativeLayout>(R.id.dialog_view).setOnClickListener {
            if ("yunkong" == "yunkong"
                && Constants.isStrictMode() ) {

            } else {
                Tracker.trackEvent("xyty_c")
                dialogCallback(3)
            }
        }
        scbAgree = findViewById(R.id.scbAgree)
        clAgree = findViewById(R.id.clAgree)
        // Runs after the lookups so clAgree and scbAgree are set when the listeners are wired.
        setupListeners()
        scbAgree?.setOnCheckedChangeListener(object :
            SmoothCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(box: SmoothCheckBox?, isChecked: Boolean) {
                // Disables the row so it cannot be tapped again while the delayed callback is
                // pending.
                clAgree?.isEnabled = false
                // 创建一个Handler对象
                val handler = Handler()
// 在延迟指定的时间后执行 Runnable 中的代码
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        Tracker.trackEvent("xyty_c")
                        dialogCallback(3)
                    }
                }, 1000)
            }
        })
    }

}
