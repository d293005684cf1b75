/*
 * Shows UserAgreementDialogNew over a fresh activity for each test, collects the codes it passes
 * to dialogCallback, and reads the events that Tracker.trackEvent writes to Log under the tag
 * Tracker. Link taps send 1 and 2; agreeing sends 3 after a one-second delay, declining sends 3 at
 * once unless strict mode makes it 4, and a tap on the dialog body agrees only outside strict
 * mode.
 */
package com.mx.dalvenor.ui.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import com.mx.dalvenor.R
import com.mx.dalvenor.ui.layout.SmoothCheckBox
import com.mx.dalvenor.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserAgreementDialogNewTest {

    private val operations = mutableListOf<Int>()
    private lateinit var dialog: UserAgreementDialogNew

    @Before
    fun showDialog() {
        // strictMode is a global that tests change, so each test starts from false.
        Constants.strictMode = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        dialog = UserAgreementDialogNew(activity, android.R.style.Theme_Material_Light_Dialog)
        dialog.dialogCallback = { operations.add(it) }
        dialog.show()
    }

    private fun tracked() = ShadowLog.getLogsForTag("Tracker").map { it.msg }

    /**
     * performClick is true only when a click listener ran, so each tapped view must have one.
     */
    private fun tap(id: Int) = assertTrue(dialog.findViewById<View>(id).performClick())

    @Test
    fun showTracksAndCannotBeCancelled() {
        assertEquals(listOf("xy_s"), tracked())
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
    }

    @Test
    fun documentLinksSendOneAndTwo() {
        tap(R.id.tv_user_agreement)
        tap(R.id.tv_privacy_policy)
        assertEquals(listOf(1, 2), operations)
    }

    @Test
    fun agreeChecksBoxThenSendsThreeAfterOneSecond() {
        tap(R.id.clAgree)
        assertTrue(dialog.findViewById<SmoothCheckBox>(R.id.scbAgree).isChecked)
        assertFalse(dialog.findViewById<View>(R.id.clAgree).isEnabled)
        // 999 ms sends nothing and 1 ms more sends 3, pinning the delay at exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(listOf<Int>(), operations)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf(3), operations)
        assertEquals(listOf("xy_s", "xyty_c"), tracked())
    }

    @Test
    fun declineSendsFourOnlyInStrictMode() {
        tap(R.id.tv_not_agree)
        Constants.strictMode = true
        // Outside strict mode declining sent 3 without any clock advance; in strict mode it sends
        // 4, and both taps track xybty_c.
        tap(R.id.tv_not_agree)
        assertEquals(listOf(3, 4), operations)
        assertEquals(listOf("xy_s", "xybty_c", "xybty_c"), tracked())
    }

    @Test
    fun dialogTapAgreesOnlyOutsideStrictMode() {
        Constants.strictMode = true
        tap(R.id.dialog_view)
        // In strict mode the body tap neither sends a code nor tracks an event.
        assertEquals(listOf<Int>(), operations)
        Constants.strictMode = false
        tap(R.id.dialog_view)
        assertEquals(listOf(3), operations)
        assertEquals(listOf("xy_s", "xyty_c"), tracked())
    }
}
