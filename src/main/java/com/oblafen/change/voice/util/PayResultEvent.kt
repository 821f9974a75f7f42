package com.oblafen.change.voice.util

/**
 * EventBus event of a wallet app's payment result: the pay type ("aliPay", ...) and the result
 * ("success", ...). It only starts the order check; the server decides whether the order is paid.
 */
class PayResultEvent(val type: String, val result: String)
