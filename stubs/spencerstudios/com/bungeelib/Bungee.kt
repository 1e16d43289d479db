// Replacement for Bungee (not served here): the platform's slide animations.
package spencerstudios.com.bungeelib

import android.app.Activity
import android.content.Context

object Bungee {
    /**
     * Uses platform slides, not Bungee's own animations.
     */
    fun slideLeft(context: Context) =
        (context as Activity).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
}
