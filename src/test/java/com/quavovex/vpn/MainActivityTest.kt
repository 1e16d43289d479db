/*
 * Robolectric tests that drive MainActivity against the local Backend HTTP server and the stub
 * VPN, ad and menu libraries. setUp turns off any VPN state an earlier test left in the shared
 * VpnStatus object, then builds a fresh activity; waitFor lets replies from background threads
 * land before asserting.
 */
package com.quavovex.vpn

import android.app.Activity.*
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.Backend
import com.applovin.mediation.MaxAdView
import com.quavovex.vpn.activity.*
import com.quavovex.vpn.model.Server
import com.quavovex.vpn.utils.PrefsUtils
import de.blinkt.openvpn.core.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        /**
         * One server serves the whole class; the backend-down test stops it and assigns a new one.
         */
        var server = Backend.start()
    }

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        if (VpnStatus.isVPNActive()) OpenVPNThread.stop()
        main = buildActivity(MainActivity::class.java).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        // Each round runs 400 ms of looper time and sleeps 20 ms for background threads, so
        // failure comes after at least 2 s of real time.
        repeat(100) {
            ShadowLooper.idleMainLooper(400, MILLISECONDS)
            if (done()) return
            Thread.sleep(20)
        }
        fail()
    }

    /**
     * Hands code back as the result for the intent main last started for result.
     */
    private fun answer(code: Int) =
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, code, null)

    @Test
    fun startsDisconnectedWithTheBanner() = with(main.binding) {
        assertEquals("Disconnected", textStatusTop.text)
        assertEquals(View.GONE, circleBlur.visibility)
        assertFalse(buttonConnect.isRippleAnimationRunning)
        // The banner ids come over HTTP, so wait for the one view AdsUtils adds.
        waitFor { adsView.childCount == 1 }
        assertEquals("banner-1", (adsView.getChildAt(0) as MaxAdView).adUnitId)

        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("connectionState").putExtra("state", "WAIT"))
        waitFor { buttonConnect.isRippleAnimationRunning }
    }

    @Test
    fun menuItemsStartTheirPagesAndCloseTheMenu() {
        val store = "https://play.google.com/store/apps/"
        // Expected text is the action's last segment, then the data, url or text extra; an
        // ActivityWeb page has no action, hence "null", and a null value means nothing started.
        mapOf(
            R.id.menuHome to null,
            R.id.email to "SENDTO mailto:",
            R.id.menuShare to "SEND Try this VPN: ${store}details?id=com.quavovex.vpn",
            R.id.menuRate to "VIEW market://details?id=com.quavovex.vpn",
            R.id.menuMore to "VIEW ${store}developer?id=Quavovex",
            R.id.menuPrivacy to "null https://example.com/privacy"
        ).forEach { (item, expected) ->
            main.binding.btnMenu.performClick()
            // The stub menu counts as open once the content has moved right.
            waitFor { main.binding.root.translationX > 0 }
            main.findViewById<View>(item).performClick()
            waitFor { main.binding.root.translationX == 0f }
            val intent = shadowOf(main).nextStartedActivity
            // A chooser carries its target in EXTRA_INTENT, so that inner intent is the one
            // compared.
            assertEquals(expected, (intent?.getParcelableExtra(Intent.EXTRA_INTENT) ?: intent)?.run {
                "${action?.substringAfterLast('.')} ${dataString ?: getStringExtra("url") ?: getStringExtra(Intent.EXTRA_TEXT)}"
            })
        }
    }

    @Test
    fun browserButtonShowsGoogleInTheWebPage() {
        main.binding.buttonBrowser.performClick()
        val web = buildActivity(ActivityWeb::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("https://google.com/", shadowOf(shadowOf(web).contentView as WebView).lastLoadedUrl)
    }

    @Test
    fun pickerOpensAndThePickedServerIsSavedShownAndConnected() {
        // A null prepare result means consent is already granted, so no dialog comes first.
        ShadowVpnService.setPrepareResult(null)
        main.binding.buttonConnect.performClick()
        assertEquals(ActivityServer::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)

        main.binding.buttonServer.performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        // Robolectric only records started activities, so the picker is built from the captured
        // intent and its result is handed back below.
        val picker = buildActivity(ActivityServer::class.java, intent).setup().get()
        val list = shadowOf(picker).contentView as ListView
        waitFor { list.count == 3 }
        assertEquals(listOf("Germany", "France", "United States"), (0..2).map(list.adapter::getItem))
        list.performItemClick(null, 2, 0)
        assertEquals(RESULT_OK, shadowOf(picker).resultCode)

        shadowOf(main).receiveResult(intent, RESULT_OK, null)
        waitFor { main.binding.circleBlur.visibility == View.VISIBLE }
        assertEquals("United States", main.binding.name.text)
    }

    @Test
    fun pickerToastsWhenTheBackendIsDown() {
        // stop(0) closes the listener at once, so the picker's requests fail to connect.
        server.stop(0)
        val picker = buildActivity(ActivityServer::class.java).setup().get()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // Restarted before the asserts, so a failure here still leaves a backend for later tests.
        server = Backend.start()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"))
        assertEquals(0, (shadowOf(picker).contentView as ListView).count)
    }

    @Test
    fun connectButtonAsksConsentThenConnectsAndStops() = with(main.binding) {
        buttonConnect.performClick()
        answer(RESULT_CANCELED)
        assertEquals("Permission Deny !! ", ShadowToast.getTextOfLatestToast())
        assertFalse(VpnStatus.isVPNActive())

        PrefsUtils.setServer(Server("Germany", "", "client", "free", "free"))
        buttonConnect.performClick()
        answer(RESULT_OK)
        waitFor { circleBlur.visibility == View.VISIBLE }
        assertEquals("Connected", textStatusTop.text)
        assertFalse(buttonConnect.isRippleAnimationRunning)

        var asked = 0
        // This longer path takes /api/ip from the /api/ handler to count IP lookups; length -1
        // sends no body.
        server.createContext("/api/ip") { asked++; it.sendResponseHeaders(200, -1) }
        repeat(2) { VpnStatus.report("CONNECTED") }
        // About one second of real time; two repeated CONNECTED reports must not trigger a flood
        // of lookups.
        repeat(50) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertTrue(asked < 25)

        buttonConnect.performClick()
        waitFor { circleBlur.visibility == View.GONE }
        assertEquals("Disconnected", textStatusTop.text)
    }
}
