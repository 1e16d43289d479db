package com.androidnetworking.common

enum class Priority { HIGH }
