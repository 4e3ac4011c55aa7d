/*
 * Search input box that reports every text change to a SearchDelegate and also signals clearing
 * when the text becomes empty. It acts as its own TextFieldDelegate. Styling, the placeholder
 * binding and the keyboard are applied in a deferred block after the children are created. Edits
 * are always accepted and editing may always end.
 */
package app.search

import android.content.Context
import android.text.Editable
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.NSRange
import com.calbeza.gen6.ui.PlaceholderEditText
import com.calbeza.gen6.ui.TextField
import com.calbeza.gen6.ui.TextFieldDelegate
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

class SearchField(
    context: Context,
    private val searchDelegate: SearchDelegate,
    private val isCasino: Boolean = false
) : PlaceholderEditText(context), TextFieldDelegate {

    companion object {
        /**
         * Lazy companion styles are built once on first use and shared by all fields.
         */
        private val textFormat2 by lazy {
            TextStyle(TypefaceCache.bold(14f), ThemeColours.primaryText, Gravity.natural)
        }

        private val placeholderTextFormat2 by lazy {
            TextStyle(TypefaceCache.bold(14f), ThemeColours.colour10987431, Gravity.natural)
        }
    }

    override fun onCreateChildren() {
        super.onCreateChildren()
        this.paddingTop = 10f
        this.delegate = this
        this.enableAutoCorrection = false
        // The styles, placeholder and keyboard are set inside this deferred block, not straight
        // after super.onCreateChildren().
        after(0.001f) {
            observeValue("searchbet365placeholder", AppModule.SiteSearchModule)
            textFormat = textFormat2
            placeholderTextFormat = placeholderTextFormat2
            // Casino fields wait for the user to tap before the keyboard shows.
            if (!isCasino) showKeyboard()
        }
    }

    override fun onEditingChanged() {}

    override fun shouldChangeCharacters(textField: TextField, range: NSRange?, string: String?): Boolean {
        super.shouldChangeCharacters(textField, range, string)
        // Accepts every edit whatever the superclass returns.
        return true
    }

    override fun shouldEndEditing(textField: TextField): Boolean {
        return true
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val r = s.toString()
        searchDelegate.onSearchTermChanged(r)
        // Deleting the last character gives empty text and count 0. With minCharacters 1 or more,
        // onSearchCleared then fires after the empty term was already reported. A minCharacters of
        // 0 or less would suppress it.
        if (r.isEmpty() && count < SearchConfig.minCharacters) {
            searchDelegate.onSearchCleared()
        }
    }

    override fun onNext() {
        // The keyboard's next action only dismisses the keyboard and does not submit a search.
        hideKeyboard()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun didBeginEditing(textField: TextField) {
        super.didBeginEditing(textField)
    }

    override fun didEndEditing(textField: TextField) {
        super.didEndEditing(textField)
    }
}
