package com.calbeza.mainmodule

import com.google.gson.Gson

val gson: Gson = Gson()
