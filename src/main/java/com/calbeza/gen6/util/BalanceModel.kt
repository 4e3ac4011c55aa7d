/*
 * Sends balance requests and turns pushed balance replies into formatted fields for listeners.
 * Both requestBalance and a push starting with 'D' go through sendCommand, which needs a logged-in
 * user and a session token; buildCommand then packs the bytes and dispatchCommand hands them to
 * the navigator as a string. Replies arrive through onMessageSent and are split by
 * parseBalanceMessage. On success every registered BalanceModelDelegate gets onBalanceChanged. The
 * fields keep their last parsed values until a later valid reply replaces them.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.MessageListener
import com.calbeza.gen6.net.DelimiterType
import com.calbeza.gen6.net.TransportMessage
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

class BalanceModel : MessageListener, SettingsReader, DelegateContainer<BalanceModelDelegate> {

    /**
     * Set on every parse attempt, including failed ones, so it can differ from the message that
     * produced the balance fields.
     */
    override var rawMessage: String = ""
        private set
    override var availableBalance: String? = null
        private set
    override var sessionId: String? = null
        private set
    override var bonusBalance: String? = null
        private set
    override var pendingBalance: String? = null
        private set
    override var reservedBalance: String? = null
        private set
    override var totalBalance: String? = null
        private set
    override var exposure: String? = null
        private set
    override var withdrawableBalance: String? = null
        private set
    override var lockedBalance: String? = null
        private set
    override var currency: String? = null
        private set

    private val delegateRegistry = DelegateRegistry<BalanceModelDelegate>()


    /**
     * Registering during construction means navigator callbacks can reach this instance from the
     * moment it exists.
     */
    init {
        AppGlobals.navigator.addDelegate(this)
    }

    /**
     * Text that is not a number, including an empty part, becomes 0.0. "12.5" formats as "12.50",
     * using the default locale's decimal separator.
     */
    private fun formatBalance(rawValue: String): String {
        val value = rawValue.toDoubleOrNull() ?: 0.0
        return String.format("%.2f", value)
    }
    /**
     * Sends the balance command before the refresh command; either is silently dropped when
     * sendCommand's login or session checks fail.
     */
    override fun requestBalance() {
        sendCommand(BalanceCommands.getBalanceBytes())
        sendCommand(BalanceCommands.getRefreshBytes())
    }

    private val sessionBytes: ByteArray?
        get() = CookieStore2.instance.getSessionToken()
            ?.toByteArray(Charsets.UTF_8)

    // Layout: action, record delimiter, session token, field delimiter, "SPTBK"
    private fun buildCommand(action: ByteArray, session: ByteArray): ByteArray {
        // The extra 2 bytes are the two single-byte delimiters. For example, a 7-byte action, a
        // 10-byte token and the 5-byte keyword give a 24-byte buffer that the copies fill exactly.
        val buffer = ByteArray(
            action.size +
                    BalanceCommands.getSptbkBytes().size +
                    session.size + 2
        )

        var position = 0

        System.arraycopy(action, 0, buffer, position, action.size)
        position += action.size

        // Post-increment writes the delimiter at the current slot and then moves past it.
        buffer[position++] = DelimiterType.RECORD_DELIM.code

        System.arraycopy(session, 0, buffer, position, session.size)
        position += session.size

        buffer[position++] = DelimiterType.FIELD_DELIM.code

        System.arraycopy(
            BalanceCommands.getSptbkBytes(),
            0,
            buffer,
            position,
            BalanceCommands.getSptbkBytes().size
        )

        return buffer
    }


    private fun sendCommand(action: ByteArray) {
        if (!AppGlobals.userSettings.loggedIn) {
            return
        }

        // With no session token, the request is dropped rather than sent without one.
        val session = sessionBytes ?: return
        val request = buildCommand(action, session)
        dispatchCommand(request)
    }

    private fun dispatchCommand(subscriptionData: ByteArray) {
        // The request bytes are decoded back to a UTF-8 string; any exception from sending is only
        // logged, with no retry.
        try {
            val balanceMessage = subscriptionData.toString(Charsets.UTF_8)
            AppGlobals.navigator.sendMessage("command", balanceMessage
            )
        } catch (e: Exception) {
            AppGlobals.logger.error("Failed to call push balance")
        }
    }


    private fun parseBalanceMessage(balanceMessage: String) {
        rawMessage = balanceMessage
        // Part 0 is never read; the fields come from parts 1 to 9 and an optional part 10.
        val balanceParts = balanceMessage.split('$')

        // Needs at least 10 parts and a non-empty available balance. For example,
        // "X$10$s1$0$0$0$10$0$10$0" gives 10 parts, so availableBalance becomes "10.00" and
        // currency keeps its earlier value.
        if (balanceParts.size > 9 && balanceParts[1].isNotEmpty()) {
            availableBalance = formatBalance(balanceParts[1])
            sessionId = balanceParts[2]
            bonusBalance = formatBalance(balanceParts[3])
            pendingBalance = formatBalance(balanceParts[4])
            reservedBalance = formatBalance(balanceParts[5])
            totalBalance = formatBalance(balanceParts[6])
            exposure = formatBalance(balanceParts[7])
            withdrawableBalance = formatBalance(balanceParts[8])
            lockedBalance = formatBalance(balanceParts[9])
            // Currency is updated only when exactly 11 parts arrive; with 10 or 12 or more parts,
            // the previous currency stays.
            if (balanceParts.size == 11) {
                currency = balanceParts[10]
            }
            // Delegates are notified only after all fields are updated, so each one reads a
            // complete set.
            delegates.forEach { it.onBalanceChanged(this) }
        } else {
            // A malformed reply leaves every balance field unchanged, including currency, and is
            // logged together with the country id and user name instead.
            CounterLogger.logActionSilently(FailureType.PoisonBalance)
            val geolocationInfo = AppGlobals.userSettings.countryId +
                    ", UserName: " + AppGlobals.userSettings.userName

            CounterLogger.logFullJsonKeyed(
                TrackingEvent.BalanceModel,
                """{ "${GeolocationEvent.LogBalanceFallback.code}": "CountryId: $geolocationInfo, BalanceMessage: $balanceMessage" }"""
            )
        }
    }

    override fun onMessageReceived(message: TransportMessage) {
    }

    override fun onMessageSent(message: TransportMessage) {
        val pushBalanceData = message.message.toString(Charsets.UTF_8)
        AppGlobals.logger.info(
            "Push balance received ->",
            mapOf("PushBalanceData: " to pushBalanceData)
        )
        // A payload starting with 'D' asks for a fresh balance request
        if (pushBalanceData.isNotEmpty() && pushBalanceData[0] == 'D') {
            sendCommand(BalanceCommands.getBalanceBytes())
        } else {
            // Every other payload, including an empty one, goes to parsing; an empty payload fails
            // the size check and takes the logging path.
            parseBalanceMessage(pushBalanceData)
        }
    }

    /**
     * The list belongs to the registry, so additions and removals through the methods below show
     * up here.
     */
    override val delegates: ArrayList<BalanceModelDelegate> get() = delegateRegistry.delegates

    override fun addDelegate(delegate: BalanceModelDelegate) {
        delegateRegistry.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: BalanceModelDelegate) {
        delegateRegistry.removeDelegate(delegate)
    }
}
