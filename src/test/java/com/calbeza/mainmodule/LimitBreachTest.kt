package com.calbeza.mainmodule

import androidx.appcompat.app.AppCompatActivity
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.util.DateUtil
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A configuration that asks for the user's limit breaches: each queued breach is created when its
 * time comes, and its dialogue shows, counts down and closes, reported as displayed and then acknowledged.
 */
@RunWith(RobolectricTestRunner::class)
class LimitBreachTest {
    private val api = "/greeceresponsiblegamblingapi"

    @Test
    fun aQueuedBreachIsCreatedAtItsTimeAndItsDialogueShowsAndIsAcknowledged() = MockWebServer().use { server ->
        val queue = "$api/getlimitqueuebreachdetails"
        // The breach is due five seconds after the app asks for its queue, however long a loaded
        // machine takes to set the main screen up before that.
        val replies = object : HashMap<String, String>(mapOf(
            "/defaultapi/gaming-configuration" to """{"flashvars":{"USER_BREACHES_REQUIRED":true}}""",
            "$api/createlimitbreach" to "{}",
            "$api/getlimitbreachesviewdata" to """{"title":"Deposit limit reached","breaches":[{"bodyText1":"Daily limit","bodyText2":"100.00","userBreachInformationId":5}],
                "closingIn":"Closing in {0}","countdownStartInSeconds":1}""",
            "$api/setlimitbreaches" to "{}")) {
            // Every other path answers from the map. The queue reply is rebuilt on each request,
            // so its due time is measured from that request.
            override fun get(key: String) = if (key != queue) super.get(key) else {
                // E.g. a request at 12:00:00 gets a breach due at 12:00:05, in the members' date
                // format without milliseconds.
                val due = DateUtil.formatDate(Date(System.currentTimeMillis() + 5000), DateUtil.DateFormat.MembersFullDateNoMS)
                """{"breaches":[{"breachTypeId":4,"breachDateTime":"$due","isBreachOne":"1"}]}"""
            }
        }
        AppGlobals.userSettings.loggedIn = true
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = MainScreen.open(activity, server, replies)

        // Twenty seconds covers the five-second wait for the breach plus the setup of the screen.
        awaitMain(20) { StartFlowViews.texts(main).contains("Deposit limit reached") }
        assertTrue(StartFlowViews.texts(main).containsAll(listOf("Daily limit", "100.00")))
        // The countdown in whole seconds.
        assertTrue(StartFlowViews.texts(main).toString(), StartFlowViews.texts(main).any { it.matches(Regex("Closing in [01]")) })
        // It opens from a height of 1 to the height of its rows.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val dialogue = StartFlowViews.find<DialogueView>(main)
        assertTrue("height ${dialogue.height}", dialogue.height > 1f)
        // Its countdown closes it, and the close is reported. (A main screen of an earlier test in
        // this process may be told of the configuration too.)
        val all = mutableListOf<String>()
        awaitMain {
            // A zero timeout returns null as soon as nothing is queued, so each poll drains what
            // has come and all keeps every path across polls.
            generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.forEach { all.add(it.path!!) }
            all.any { it.contains("BreachStatus=3") }
        }
        // Only the breach API calls, each once, in the order they first came. Repeats from another
        // main screen are dropped.
        val paths = all.filter { it.startsWith(api) }.distinct()
        // Status 2 reports the dialogue as displayed and comes before status 3, which acknowledges
        // it.
        assertEquals(listOf(queue, "$api/createlimitbreach?BreachType=4", "$api/getlimitbreachesviewdata?SetBreachesSeen=1",
            "$api/setlimitbreaches?BreachStatus=2&UserBreachInformationID=5", "$api/setlimitbreaches?BreachStatus=3&UserBreachInformationID=5"), paths)
        AppGlobals.userSettings.loggedIn = false
        ShadowLooper.idleMainLooper()
    }
}
