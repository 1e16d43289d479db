/*
 * Hand-built view binding for activity_main: inflate creates the layout, and construction looks up
 * each view by id once.
 */
package com.quavovex.vpn.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.quavovex.vpn.R
import com.skyfishjy.library.RippleBackground

class ActivityMainBinding(private val rootView: View) : ViewBinding {
    val adsView: FrameLayout = find(R.id.adsView)
    val btnMenu: View = find(R.id.btnMenu)
    val buttonServer: View = find(R.id.buttonServer)
    val buttonConnect: RippleBackground = find(R.id.buttonConnect)
    val buttonBrowser: View = find(R.id.buttonBrowser)
    val name: TextView = find(R.id.name)
    val flag: ImageView = find(R.id.flag)
    val textStatusTop: TextView = find(R.id.textStatusTop)
    val circleBlur: View = find(R.id.circleBlur)

    override fun getRoot() = rootView

    private fun <T : View> find(id: Int): T = rootView.findViewById(id)

    companion object {
        // A true static inflate is what BaseActivity's reflective invoke with a null receiver
        // needs.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}
