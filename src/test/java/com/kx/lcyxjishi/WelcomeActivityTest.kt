/*
 * Drives the launcher activity through its first-run consent flow under Robolectric. launch
 * resolves whichever activity the manifest marks as launcher and runs it up to resume. The dialog
 * helpers then read the most recent CustomDialog, its content text and the clickable spans inside
 * it. The tests cover showing the dialog, agreeing (flag saved, MainActivity after one second),
 * declining (exit with status 0), both links opening WebViewActivity, and skipping the dialog once
 * the flag is false.
 */
package com.kx.lcyxjishi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.bank.common.widgets.dialog.CustomDialog
import com.kx.lcyxjishi.utils.PreferenceUtils
import com.kx.lcyxjishi.view.activity.MainActivity
import com.kx.lcyxjishi.view.activity.WebViewActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    /** Starts the activity that the package manager gives as the launcher. */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity in this package handles MAIN with LAUNCHER.
        val name = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
        // setup() runs create, start, resume and visible, so any dialog is already shown when
        // launch returns.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, main).setup().get()
    }

    /**
     * The cast fails if the most recent dialog is not a CustomDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as CustomDialog

    private fun content() = dialog().getView(R.id.tvDialogContent) as TextView

    private fun span(title: String): ClickableSpan {
        // A title with no ClickableSpan over it makes [0] throw, which fails the test.
        val start = content().text.indexOf(title)
        return (content().text as Spanned).getSpans(start, start + title.length, ClickableSpan::class.java)[0]
    }

    /** MainActivity starts no sooner than one second after [since], and does start. */
    private fun assertMainStartsAfterOneSecond(activity: Activity, since: Long) {
        // Idles to 999 ms after since; for example, with since 100 and now 150 it idles 949 ms. No
        // start may be queued yet, and one more second must bring MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(since + 999 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstLaunchShowsConsentDialog() {
        launch()
        assertTrue(dialog().isShowing)
        // Not cancelable, so Back cannot dismiss the dialog without a choice.
        assertFalse(shadowOf(dialog()).isCancelable)
        assertEquals("欢迎使用", (dialog().getView(R.id.tvDialogTitle) as TextView).text)
        assertTrue(content().text.startsWith("感谢您对我们一直以来的信任！"))
        // span throws if either link text lacks a ClickableSpan, so these two calls are the
        // assertions.
        span("《用户协议》")
        span("《隐私政策》")
    }

    @Test
    fun agreeSavesFlagAndOpensMainAfterOneSecond() {
        val activity = launch()
        // since is taken before the click, so the one-second wait is measured from agreeing.
        val since = SystemClock.uptimeMillis()
        dialog().getView(R.id.tvDialogSure).performClick()
        assertFalse(dialog().isShowing)
        // The flag must already be false right after the click, not only after the delay.
        assertFalse(PreferenceUtils.getInstance().isFirstStartApp)
        assertMainStartsAfterOneSecond(activity, since)
    }

    @Suppress("DEPRECATION")
    @Test
    fun declineEndsProcessWithStatusZero() {
        launch()
        var status: Int? = null
        // checkExit records the status and throws, so System.exit cannot end the test JVM; the
        // empty checkPermission lets every other check pass.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException()
            }
        })
        try {
            // The SecurityException thrown from System.exit escapes the click and is caught here.
            dialog().getView(R.id.tvDialogCancel).performClick()
        } catch (expected: SecurityException) {
        } finally {
            // Removed in finally, so the manager never outlives this test.
            System.setSecurityManager(null)
        }
        assertEquals(0, status)
        // Because exit throws, the dialog must already be dismissed before it, and the flag stays
        // true so the next launch asks again.
        assertFalse(dialog().isShowing)
        assertTrue(PreferenceUtils.getInstance().isFirstStartApp)
    }

    private fun assertLinkOpens(title: String, url: String) {
        val activity = launch()
        // Calls the span's click directly, as a tap would, with the content view as the widget.
        span(title).onClick(content())
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("webViewUrl"))
        // Replays the started intent into a real WebViewActivity to check that the address reaches
        // loadUrl.
        val webView = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            .findViewById<WebView>(R.id.webView)
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun userAgreementLinkOpensTerms() = assertLinkOpens("《用户协议》", "https://agreement.example/terms.html")

    @Test
    fun privacyLinkOpensPrivacyPolicy() = assertLinkOpens("《隐私政策》", "https://agreement.example/privacy.html")

    @Test
    fun laterLaunchSkipsDialog() {
        // since precedes launch, so a delay that starts during launch cannot have ended by since
        // plus 999 ms.
        PreferenceUtils.getInstance().isFirstStartApp = false
        val since = SystemClock.uptimeMillis()
        val activity = launch()
        // No dialog may be created when the flag is false.
        assertNull(ShadowDialog.getLatestDialog())
        assertMainStartsAfterOneSecond(activity, since)
    }
}
