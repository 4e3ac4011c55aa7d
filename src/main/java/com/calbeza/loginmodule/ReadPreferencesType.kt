/*
 * TypeToken giving Gson LoginPreferences as target; restartLoginFlow loads with it.
 */
package com.calbeza.loginmodule

import com.google.gson.reflect.TypeToken

class ReadPreferencesType : TypeToken<LoginPreferences>()
