/*
 * Data that Gson maps to and from JSON by field name, private fields included; ItemServer is a
 * list of Server and ItemSettings a string-keyed map.
 */
package com.quavovex.vpn.model

class ItemIpAddress(val ip: String)

class ItemSettings : HashMap<String, Any>()

class ItemAds(val banner: String, val interstitial: String)

class ItemServer : ArrayList<Server>()

class Server(
    private val name: String,
    private val flag: String,
    private val config: String,
    private val username: String,
    private val password: String
) {
    fun getName() = name
    fun getFlag() = flag
    fun getConfig() = config
    fun getUsername() = username
    fun getPassword() = password
}
