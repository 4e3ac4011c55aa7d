/*
 * Callback fired when a watched config attribute's stem changes.
 */
package app.remoteconfig

import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Stem

interface ConfigDelegate {
    fun onConfigUpdated(stem: Stem, updateData: StemUpdateData)
}
