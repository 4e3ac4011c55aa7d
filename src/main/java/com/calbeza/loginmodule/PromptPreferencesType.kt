/*
 * TypeToken giving Gson LoginPreferences as target; onBack reads with it.
 */
package com.calbeza.loginmodule

import com.google.gson.reflect.TypeToken

class PromptPreferencesType : TypeToken<LoginPreferences>()
