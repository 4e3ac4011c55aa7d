/*
 * Binds a label to a keyed module value, through updateValue when a transform is given and
 * observeValue otherwise.
 */
package app.modal

import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.ModuleValueStore

data class MlKey(val key: String, val moduleName: AppModule, val transformBy: ((String) -> String)? = null) {
    fun applyTo(label: ModuleValueStore) {
        if (transformBy != null) {
            label.updateValue(key, moduleName, transformBy)
        } else {
            label.observeValue(key, moduleName)
        }
    }
}
