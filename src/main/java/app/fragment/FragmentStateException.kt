/*
 * Abstract unchecked exception that carries the Fragment involved plus an optional message.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentStateException(val fragment: Fragment, message: String?) : RuntimeException(message)
