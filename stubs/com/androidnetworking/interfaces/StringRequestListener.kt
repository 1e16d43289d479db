// Part of the Fast Android Networking replacement.
package com.androidnetworking.interfaces

import com.androidnetworking.error.ANError

interface StringRequestListener {
    fun onResponse(response: String)

    fun onError(anError: ANError)
}
