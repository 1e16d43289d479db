// Stand-in for the OpenVPN library (a device, not rebuilt): no tunnel, only the states it reports.
package de.blinkt.openvpn.core

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Empty here; the library's ConnectionStatus lists levels such as LEVEL_CONNECTED.
 */
enum class ConnectionStatus

object VpnStatus {
    interface StateListener {
        fun updateState(state: String?, logmessage: String?, localizedResId: Int, level: ConnectionStatus?, intent: Intent?)
        fun setConnectedVPN(uuid: String?)
    }

    private val listeners = mutableListOf<StateListener>()
    private var state = "DISCONNECTED"
    lateinit var context: Context

    fun isVPNActive() = state != "DISCONNECTED"
    fun addStateListener(listener: StateListener) = listeners.add(listener)
    fun removeStateListener(listener: StateListener) = listeners.remove(listener)

    fun report(state: String) {
        this.state = state
        listeners.forEach { it.updateState(state, state, 0, null, null) }
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("connectionState").putExtra("state", state))
    }
}

object OpenVPNThread {
    fun stop() = VpnStatus.report("DISCONNECTED")
}
