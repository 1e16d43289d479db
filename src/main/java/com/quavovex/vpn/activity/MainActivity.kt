/*
 * Runs the main VPN screen: it shows the server saved in preferences, starts or stops an OpenVPN
 * tunnel, and hosts a sliding side menu with share, rate, mail and link actions. A connect tap
 * passes through an interstitial to toggleVpn and connectVpn, which may first route through the
 * system VPN consent launcher or the server picker launcher before startVpn reads the saved
 * server. Tunnel state arrives as "connectionState" local broadcasts, received only between
 * onResume and onPause, and setStatus turns them into UI changes and IP lookups. The currentIp
 * field is shared by both IP lookups, so the connected poll can tell when the public address has
 * changed.
 */
package com.quavovex.vpn.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.applovin.sdk.AppLovinSdk
import com.bumptech.glide.Glide
import com.google.android.gms.ads.MobileAds
import com.quavovex.vpn.App
import com.quavovex.vpn.R
import com.quavovex.vpn.base.BaseActivity
import com.quavovex.vpn.databinding.ActivityMainBinding
import com.quavovex.vpn.utils.AdsUtils
import com.quavovex.vpn.utils.PrefsUtils
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNThread
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import spencerstudios.com.bungeelib.Bungee

class MainActivity : BaseActivity<ActivityMainBinding>(),  VpnStatus.StateListener {
    private lateinit var slidingNavigation: SlidingRootNav
    /**
     * Set only when a server was just picked on the server screen; the next CONNECTED state then
     * shows an interstitial and clears the flag inside the ad callback.
     */
    private var isButtonClicked:Boolean = false

    /**
     * RESULT_OK from ActivityServer means a server was chosen, so the name and flag are refreshed
     * before connecting; any other result leaves the UI and the tunnel unchanged.
     */
    private val serverLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                isButtonClicked = true
                setupView()
                connectVpn()
            }
        })

    /**
     * Result of the system VPN consent dialog. On RESULT_OK it calls startVpn directly, without
     * the containsServer check that connectVpn makes when no consent is needed.
     */
    private val vpnResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                startVpn()
                return@ActivityResultCallback
            }

            App.toast("Permission Deny !! ")
        })


    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // The "state" extra is required; if it is missing, the !! throws, the catch only
                // prints the trace, and the screen keeps its previous status.
                setStatus(intent.getStringExtra("state")!!)
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    return
                }
            }

            try {
                intent.getStringExtra("byteIn")
                intent.getStringExtra("byteOut")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setupMenu must run before setupButton, because the menu button's listener uses the
        // lateinit slidingNavigation.
        setupMenu(savedInstanceState)
        setupView()
        setupButton()
        // Records the unprotected public IP, which later serves as the baseline for
        // getIpAddressConnected.
        getIpAddress()

        MobileAds.initialize(this) {}
        AppLovinSdk.getInstance(this).setMediationProvider("max")
        AppLovinSdk.getInstance(this).initializeSdk {
            // The banner is requested only after the AppLovin SDK reports it has finished
            // initialising.
            AdsUtils.loadBannerAds(this, binding.adsView)
        }
    }

    private fun setupMenu(savedInstanceState: Bundle?) {
        // withSavedState restores the drawer's open or closed state when the activity is
        // recreated.
        slidingNavigation = SlidingRootNavBuilder(this)
            .withDragDistance(300)
            .withRootViewScale(1f)
            .withRootViewElevation(10)
            .withMenuLayout(R.layout.layout_menu)
            .withSavedState(savedInstanceState)
            .inject()

        slidingNavigation.layout.findViewById<FrameLayout>(R.id.menuHome)
        .setOnClickListener {
            // Each menu item runs its action, if any, and then closes the drawer with animation.
            slidingNavigation.closeMenu(true)
        }

        slidingNavigation.layout.findViewById<FrameLayout>(R.id.email)
        .setOnClickListener {
            email()
            slidingNavigation.closeMenu(true)
        }

        slidingNavigation.layout.findViewById<FrameLayout>(R.id.menuShare)
            .setOnClickListener {
            shareApp()
            slidingNavigation.closeMenu(true)
        }

        slidingNavigation.layout.findViewById<FrameLayout>(R.id.menuRate)
        .setOnClickListener {
            rate()
            slidingNavigation.closeMenu(true)
        }

        slidingNavigation.layout.findViewById<FrameLayout>(R.id.menuMore)
        .setOnClickListener {
            more()
            slidingNavigation.closeMenu(true)
        }

        slidingNavigation.layout.findViewById<FrameLayout>(R.id.menuPrivacy)
        .setOnClickListener {
            openUrl(getString(R.string.privacy_policy))
            slidingNavigation.closeMenu(true)
        }

    }

    private fun openUrl(url: String) {
        try {
            // Any exception from ActivityWeb.open is swallowed, so a failure to open the page is
            // silent.
            ActivityWeb.open(this, url)
        } catch (ignored: Exception) { }
    }

    private fun rate() {
        // Tries the store app through the market scheme first; if no app handles it, the
        // ActivityNotFoundException branch opens the web store page instead.
        val uri: Uri = "market://details?id=${application.packageName}".toUri()
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_DOCUMENT combined with MULTIPLE_TASK opens the store page in its own task, and
        // NO_HISTORY keeps it off the back stack once the user leaves.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
         Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(
                Intent.ACTION_VIEW,
                 "http://play.google.com/store/apps/details?id=${application.packageName}".toUri())
            )
        }
    }

    private fun more() {
        // The R.string.developer resource is parsed as a URI and started without a try, unlike the
        // other menu actions.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                resources.getString(R.string.developer).toUri()
            )
        )
    }

    private fun shareApp() {
        try {
            val shareBody = (resources.getString(R.string.share_text) +
                    " https://play.google.com/store/apps/details?id=${application.packageName}").trimIndent()

            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(R.string.app_name)
            )
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "Choose"))
        } catch (ignored: Exception) {
        }
    }

    private fun email() {
        // ACTION_SENDTO with a bare mailto URI limits the chooser to mail apps; the address,
        // subject and body come from string resources.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.developer_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_to_improve_us_email_subject))
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.help_to_improve_us_body))
        try {
            startActivity(Intent.createChooser(intent, "send mail"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No mail app found!!!", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "Unexpected Error!!!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupButton() {
        binding.btnMenu.setOnClickListener {
            slidingNavigation.openMenu(true)
        }

        binding.buttonServer.setOnClickListener {
            openServer()
        }

        binding.buttonConnect.setOnClickListener {
            // After the interstitial callback, this stops an active tunnel and otherwise connects.
            AdsUtils.showInterstitial(this) {
                toggleVpn()
            }
        }
        binding.buttonBrowser.setOnClickListener {
            ActivityWeb.open(this, "https://google.com/")
        }
    }

    private fun openServer() {
        serverLauncher.launch(Intent(this, ActivityServer::class.java))
        Bungee.slideLeft(this)
    }

    private fun setupView() {
        // When no server is saved, nothing is changed, and the layout keeps its default name and
        // flag.
        if (PrefsUtils.containsServer()) {
            val server = PrefsUtils.getServer()
            binding.name.text = server.getName()
            Glide.with(this)
                .asBitmap()
                .load(server.getFlag())
                .into(binding.flag)
        }
    }

    private fun toggleVpn() {
        try {
            // Any exception while checking or stopping the tunnel falls through to connectVpn, so
            // a failed check is treated as disconnected.
            if (VpnStatus.isVPNActive()) {
                OpenVPNThread.stop()
            } else {
                connectVpn()
            }
        } catch (e: Exception) {
            connectVpn()
        }
    }

    private fun connectVpn() {
        // prepare returns null once VPN permission is held. Without permission, the flow is
        // consent, then vpnResultLauncher, then startVpn. With permission but no saved server, it
        // is the picker, then serverLauncher, then connectVpn again.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            vpnResultLauncher.launch(intent)
        } else {
            if (PrefsUtils.containsServer()) {
                startVpn()
            } else {
                openServer()
            }
        }
    }

    private fun startVpn() {
        val server = PrefsUtils.getServer()

        // Spaces are stripped from the username and password, so credentials stored with spaces
        // reach OpenVPN without them.
        OpenVpnApi.startVpn(
            this,
            server.getConfig() ,
            server.getName(),
            server.getUsername().replace(" ", ""),
            server.getPassword().replace(" ", "")
        )
    }

    override fun updateState(state: String?, logmessage: String?, localizedResId: Int, level: ConnectionStatus?, intent: Intent?) {
        CoroutineScope(Dispatchers.Main).launch{

        }
    }

    override fun setConnectedVPN(uuid: String?) {

    }

    override fun onResume() {
        // Receiver and state listener are registered only while the activity is in the foreground,
        // so state changes during a pause are not seen until the next broadcast after resuming.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, IntentFilter("connectionState"))
        VpnStatus.addStateListener(this)
        super.onResume()
    }


    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        VpnStatus.removeStateListener(this)
        super.onPause()
    }

    private fun setStatus(connectionState: String) {
        // Only the exact strings "DISCONNECTED" and "CONNECTED" change the status text; any other
        // state is shown as in progress with the ripple animation.
        if (connectionState == "DISCONNECTED") {
            // After a disconnect the unprotected IP is fetched again, so currentIp holds the new
            // baseline for the next connection.
            getIpAddress()
            binding.textStatusTop.text = getString(R.string.you_are_disconnected)
            binding.circleBlur.visibility = View.GONE
            binding.buttonConnect.stopRippleAnimation()
        } else if (connectionState == "CONNECTED") {
            binding.textStatusTop.text = getString(R.string.you_are_connected)
            binding.circleBlur.visibility = View.VISIBLE
            binding.buttonConnect.stopRippleAnimation()

            if (isButtonClicked) {
                AdsUtils.showInterstitial(this) {
                    isButtonClicked = false
                }
            }

            getIpAddressConnected()
        } else {
            binding.buttonConnect.startRippleAnimation()
        }
    }

    /**
     * Starts empty; if getIpAddress has not yet succeeded, the first connected response differs
     * from it and is stored without further polling.
     */
    private var currentIp:String = ""

    // Keeps requesting until the public IP differs from the last one seen
    private fun getIpAddressConnected() {
        // Example: with currentIp "A" before connecting, a response of "A" schedules another
        // request in one second, and a later "B" is stored and ends the loop. Errors also retry
        // every second, with no limit on attempts.
        val url = getString(R.string.ip_url)
        AndroidNetworking.get(url)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(ip: String) {
                    if (currentIp != ip) {
                        currentIp = ip
                        return
                    }
                    // postDelayed on the root view runs the retry on the main thread.
                    binding.root.postDelayed(::getIpAddressConnected, 1000)
                }

                override fun onError(anError: ANError) {
                    App.log(anError.message!!)
                    binding.root.postDelayed(::getIpAddressConnected, 1000)
                }
            })
    }

    private fun getIpAddress() {
        val url = getString(R.string.ip_url)
        AndroidNetworking.get(url)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(ip: String) {
                    // A single successful response is stored and not repeated; only errors trigger
                    // the one-second retry below.
                    currentIp = ip
                }

                override fun onError(anError: ANError) {
                    App.log(anError.message!!)
                    binding.root.postDelayed(::getIpAddress, 1000)
                }
            })
    }
}
