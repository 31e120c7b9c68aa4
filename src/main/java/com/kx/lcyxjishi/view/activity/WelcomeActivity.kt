/*
 * Shows a first-launch consent dialog or, on later launches, moves on to the main screen after a
 * delay. initData reads the first-start flag. When the flag is set, it builds a styled copy of the
 * notice text with red, tappable titles. It then shows a dialog with agree and cancel buttons and
 * puts the styled text into the dialog's content view. Agreeing clears the flag and goes on
 * through skipToMainPage, and cancelling ends the process.
 */
package com.kx.lcyxjishi.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.bank.common.widgets.dialog.CustomDialog
import com.kx.lcyxjishi.R
import com.kx.lcyxjishi.databinding.ActivityWelcomeBinding
import com.kx.lcyxjishi.utils.PreferenceUtils
import com.kx.lcyxjishi.view.base.BaseActivity
import kotlin.system.exitProcess

/**
 * 欢迎页
 */
class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {

    /**
     * Assigned in initData before show; the button handlers read it, and clicks can only come
     * after show, so it is set by then.
     */
    private lateinit var dialog: CustomDialog

    override fun setLayoutViewBinding(): ActivityWelcomeBinding {
        return ActivityWelcomeBinding.inflate(layoutInflater)
    }

    override fun initData() {
        if (PreferenceUtils.getInstance().isFirstStartApp) {
            //第一次启动APP，加载用户协议/隐私政策
            val content =
                "感谢您对我们一直以来的信任！\n为了更好的为您提供服务，我们会收集、使用您必要的个人信息；\n在使用我们的产品前，请您仔细阅读并同意《隐私政策》和《用户协议》，我们将忠实履行协议条款，为您提供更优质的服务体验。"
            val sb = SpannableStringBuilder(content)
            // Each title must appear in content, or indexOf returns -1 and setSpan throws. Both are
            // start offsets, of the first and the last occurrence; a title that appears once has
            // the same for both, and gets each span twice.
            val indexUserStart = content.indexOf("《用户协议》")
            val indexUserLast = content.lastIndexOf("《用户协议》")
            val indexPrivacyStart = content.indexOf("《隐私政策》")
            val indexPrivacyLast = content.lastIndexOf("《隐私政策》")
            // Each title span covers the title's six characters, from its start offset up to start
            // + 6 exclusive. SPAN_EXCLUSIVE_INCLUSIVE would also stretch the span over text
            // inserted right after the title.
            sb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                indexUserStart,
                indexUserStart + "《用户协议》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            sb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                indexUserLast, indexUserLast + "《用户协议》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )


            // Tapping the user agreement title opens WebViewActivity, passing the agreement page
            // under the extra key webViewUrl.
            sb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl","https://agreement.example/terms.html")
                    startActivity(intent)
                }

                // ClickableSpan's default drawing applies the link color and an underline. After
                // calling it, this overrides both so the title keeps the same red as the
                // ForegroundColorSpan and shows no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")//设置文字颜色
                    ds.isUnderlineText = false//去除下划线
                }
            }, indexUserStart, indexUserStart + "《用户协议》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            // A second clickable span on the last occurrence. It opens the same page as the first,
            // so a tap has the same result whichever span handles it.
            sb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl","https://agreement.example/terms.html")
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")
                    ds.isUnderlineText = false
                }
            }, indexUserLast, indexUserLast + "《用户协议》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            sb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                indexPrivacyStart,
                indexPrivacyStart + "《隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            sb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                indexPrivacyLast,
                indexPrivacyLast + "《隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // The privacy title spans mirror the agreement ones but open the privacy page.
            sb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl","https://agreement.example/privacy.html")
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")
                    ds.isUnderlineText = false
                }
            }, indexPrivacyStart, indexPrivacyStart + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            sb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl","https://agreement.example/privacy.html")
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")
                    ds.isUnderlineText = false
                }
            }, indexPrivacyLast, indexPrivacyLast + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            // setCancelable(false) is passed so the two buttons are the intended way to close the
            // dialog. The content set here is plain text; the styled text is put in after show.
            dialog = CustomDialog.Builder(this)
                .setContentView(R.layout.dialog_first_start_app)
                .setOnClickListener(
                    R.id.tvDialogSure
                ) {
                    dialog.dismiss()
                    // The flag is cleared only here, so a cancel, or a process that ends before
                    // agreeing, leaves it set, and initData takes the dialog branch again while it
                    // stays set.
                    PreferenceUtils.getInstance().isFirstStartApp = false
                    skipToMainPage()
                }.setOnClickListener(R.id.tvDialogCancel
                ) {
                    dialog.dismiss()
                    // exitProcess(0) ends the whole process at once, so no further lifecycle
                    // callbacks of this activity run.
                    exitProcess(0)
                }
                .setCancelable(false)
                .setText(R.id.tvDialogContent, content)
                .setText(R.id.tvDialogTitle, "欢迎使用")
                .create()
            dialog.show()

            (dialog.getView(R.id.tvDialogContent) as TextView).apply {
                // Replaces the plain content with sb. LinkMovementMethod routes taps to the
                // ClickableSpans, and the transparent highlight keeps a tapped title from showing
                // a selection background.
                text = sb
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        } else {
            skipToMainPage()
        }
    }

    private fun skipToMainPage() {
        // Posts to the main looper, so MainActivity starts 1000 ms after the call, whether the
        // call comes from agreeing or from a later launch.
        Handler(mainLooper).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
        }, 1000)
    }
}
