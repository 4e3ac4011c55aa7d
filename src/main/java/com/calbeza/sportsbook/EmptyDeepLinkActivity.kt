/*
 * A trampoline activity with no UI. When the incoming link's query contains "code", it starts
 * AppDelegate with the same URI, bringing an existing instance forward instead of stacking a new
 * one. It always finishes itself afterwards.
 */
package com.calbeza.sportsbook

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class EmptyDeepLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleDeepLink()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink()
    }

    private fun handleDeepLink() {
        val uri = intent.data
        if (uri != null) {
            val queryParams = uri.query
            // A plain substring test on the raw query, so any parameter name or value containing
            // "code" also matches.
            if (queryParams != null && queryParams.contains("code")) {
                val launchIntent = Intent(this, AppDelegate::class.java)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                launchIntent.data = uri
                startActivity(launchIntent)
            }
        }
        // Runs whether or not the link was forwarded.
        finish()
    }
}
