// Stand-in for the Optimove SDK's storage (com.optimove.android:optimove-android), which is not
// served here: the tenant and the user that the SDK keeps in its preferences. Only the members that
// the Optimove module calls.
package optimovestorage

import android.content.SharedPreferences
import java.util.UUID
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

class TenantConfig(var id: Int, val token: String?, val configName: String?)

class UserStorage(val preferences: SharedPreferences) {
    private val lock = ReentrantReadWriteLock()
    val readLock: Lock get() = lock.readLock()
    val writeLock: Lock get() = lock.writeLock()

    var currentUserId: String? = preferences.getString("userId", null)

    /** -1 until a tenant is stored. */
    val tenantId: Int get() = preferences.getInt("tenantId", -1)

    /** Made once per install and kept. */
    val anonymousId: String
        get() = preferences.getString("anonymousId", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("anonymousId", it).apply() }

    fun getUserId(): String? = currentUserId

    fun storeHash(hash: String) {
        preferences.edit().putString("userHash", hash).apply()
    }
}
