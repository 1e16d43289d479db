// Stand-in for the OpenVPN library (see core/VpnStatus.kt).
package de.blinkt.openvpn

import android.content.Context
import de.blinkt.openvpn.core.VpnStatus

object OpenVpnApi {
    /**
     * Reports states only; the library starts a tunnel.
     */
    fun startVpn(context: Context, config: String, name: String, username: String, password: String) {
        VpnStatus.context = context.applicationContext
        VpnStatus.report("CONNECTING")
        VpnStatus.report("CONNECTED")
    }
}
