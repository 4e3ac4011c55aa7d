/*
 * Builds an in-page find bar for an optional web view: a search icon that expands the bar, a text
 * field, previous/next buttons, a match-count label and a clear button. Typing calls
 * onSearchTermChanged, which starts an asynchronous find in the web view. The web view's find
 * listener stores the final count and marks properties dirty, so onPropertiesUpdate later copies
 * it into the label. The bar starts collapsed, the icon expands it, and the clear button clears
 * and collapses it again.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.ui.AutoSizeLabel
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.WebViewContainer
import app.search.SearchDelegate
import app.search.SearchField
import app.theme.ThemeColours

class SearchBarView(context: Context, private val webView: WebViewContainer?) : LayoutView(context), SearchDelegate {

    private val searchIcon = SearchIconView()
    private val previousButton = ProgressCurveView(context)
    private val nextButton = ProgressCurveView(context)
    private val clearButton = CloseIconView(context)
    private val matchCountLabel = AutoSizeLabel(context)

    private lateinit var searchBarInput: SearchField
    /**
     * Holds the latest match count as text; the find listener writes it and onPropertiesUpdate
     * reads it, so it starts at "0" until a find finishes.
     */
    private var matchCount: String = "0"

    override fun onPropertiesUpdate() {
        matchCountLabel.text = matchCount
        matchCountLabel.textFormat = TextStyle(TypefaceCache.regular(12f), ThemeColours.colour2086300, Gravity.center)
    }

    override fun onCreateChildren() {
        addSubview(searchIcon)

        searchBarInput = SearchField(context, this, true).apply {
            caretColor = ThemeColours.colour15132903
            setFocusChangeListener { focused ->
                if (!focused) {
                    hideKeyboard()
                }
            }
        }

        // Runs before any tap handler is wired, so the bar first appears collapsed with only the
        // search icon showing.
        hideSearchBar()

        clearButton.tapHandler = { hideSearchBar() }

        // Reveals the same controls and opens the keyboard as showSearchBar does.
        searchIcon.tapHandler = {
            searchBarInput.visible = true
            clearButton.visible = true
            previousButton.visible = true
            nextButton.visible = true
            matchCountLabel.visible = true

            searchBarInput.showKeyboard()
        }

        searchBarInput.apply {
          // Uses the parent width at the time the children are created; for a 400-wide bar the
          // field becomes 235 wide.
          width = this@SearchBarView.width - 165
          height = 50f
        }

        searchIcon.apply {
          height = 50f
          width = 50f
        }

        nextButton.apply {
          width = 20f
          height = 12f
        }

        previousButton.apply {
          width = 20f
          height = 12f
          // Turns the same curve view to face the other way, so it reads as the "previous"
          // control.
          rotation = 180f
        }

        matchCountLabel.apply {
          height = 18f
          width = 18f
        }

        addSubview(searchBarInput)
        addSubview(previousButton)
        addSubview(matchCountLabel)
        addSubview(nextButton)
        addSubview(clearButton)

        // Only the final callback, where isDone is true, updates the count; the active match index
        // is ignored, and markPropertiesDirty is what gets the new number onto the label.
        webView?.webview?.setFindListener { activeMatch, matches, isDone ->
            if (isDone) {
                matchCount = matches.toString()
                markPropertiesDirty()
            }
        }

        // findNext(true) searches forward, findNext(false) backward
        nextButton.tapHandler = { webView?.webview?.findNext(true) }
        // With a null web view or inner view, these taps do nothing.
        previousButton.tapHandler = { webView?.webview?.findNext(false) }
    }

    override fun onLayoutUpdate() {
        aligner.centerVertically(this, matchCountLabel)
        aligner.centerVertically(this, nextButton)
        aligner.centerVertically(this, previousButton)

        // Pins the clear button to the right edge, apart from the left-to-right chain below.
        clearButton.x = width - clearButton.width
        searchBarInput.y = 5f

        // Chains the controls from the icon rightwards; with the icon at x 0 and 50 wide and the
        // field 235 wide, previous sits at 285, the label at 305 and next at 323.
        searchBarInput.x = searchIcon.x + searchIcon.width
        previousButton.x = searchBarInput.x + searchBarInput.width
        matchCountLabel.x = previousButton.x + previousButton.width
        nextButton.x = matchCountLabel.x + matchCountLabel.width
    }

    fun showSearchBar() {
        searchBarInput.visible = true
        clearButton.visible = true
        previousButton.visible = true
        nextButton.visible = true
        matchCountLabel.visible = true

        searchBarInput.showKeyboard()
    }

    /**
     * Empties the field as well as hiding it, so a reopened bar starts blank; the search icon
     * stays visible.
     */
    private fun hideSearchBar() {
        searchBarInput.text = ""
        searchBarInput.visible = false

        clearButton.visible = false
        previousButton.visible = false
        nextButton.visible = false
        matchCountLabel.visible = false
    }

    override fun onSearchCleared() {

    }

    /**
     * The search runs asynchronously; its results come back only through the find listener set in
     * onCreateChildren.
     */
    override fun onSearchTermChanged(searchTerm: String) {
        webView?.webview?.findAllAsync(searchTerm)
    }

    inner class SearchIconView : LayoutView(context) {
        var icon: BitmapImageView = BitmapImageView(context)

        override fun onCreateChildren() {
            icon.name = "searchmodule/search_green_3.png"
            addSubview(icon)
        }

        override fun onLayoutUpdate() {
            // Draws the bitmap at 17 by 15 and centres it in the icon view, which is sized 50 by
            // 50.
            icon.resizeBitmap(17f, 15f)

            aligner.centerHorizontally(this, icon)
            aligner.centerVertically(this, icon)
        }
    }
}
