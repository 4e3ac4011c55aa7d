/*
 * TypeToken giving Gson LoginPreferences as target; recordFailedAttempt loads with it.
 */
package com.calbeza.loginmodule

import com.google.gson.reflect.TypeToken

class IncrementPreferencesType : TypeToken<LoginPreferences>()
