package com.androidnetworking.error

class ANError(message: String) : Exception(message)
