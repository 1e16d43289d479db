// Part of the Fast Android Networking replacement.
package com.androidnetworking.error

/**
 * Holds only a message, unlike the library's ANError with its code and body.
 */
class ANError(message: String) : Exception(message)
