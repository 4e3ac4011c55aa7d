/*
 * TypeToken giving Gson LoginPreferences as target; resetLoginAttempts loads with it.
 */
package com.calbeza.loginmodule

import com.google.gson.reflect.TypeToken

class ResetPreferencesType : TypeToken<LoginPreferences>()
