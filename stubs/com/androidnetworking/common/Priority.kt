// Part of the Fast Android Networking replacement.
package com.androidnetworking.common

/**
 * Only HIGH here; the library also has LOW, MEDIUM and IMMEDIATE.
 */
enum class Priority { HIGH }
