package com.calbeza.gen6.net

interface ConnectionListener {
    fun onOpen()
    fun onMessage(message: TransportMessage)
    fun onClose()
    fun onError()
}
