/*
 * Converts HttpCookie to and from a flat JSON object for Gson, with one key per cookie attribute.
 * The private whenCreated field is read and written by reflection, so a restored cookie keeps its
 * original creation time, which HttpCookie measures maxAge from. read and write share the same key
 * names, so what write emits reads back into the same attribute values.
 */
package com.calbeza.gen6.cookies

import android.annotation.SuppressLint

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.lang.reflect.Field
import java.net.HttpCookie

class HttpCookieAdapter : TypeAdapter<HttpCookie>() {

    companion object {
        private const val DOMAIN_KEY = "domain"
        private const val HTTP_ONLY_KEY = "httpOnly"
        private const val MAX_AGE_KEY = "maxAge"
        private const val NAME_KEY = "name"
        private const val PATH_KEY = "path"
        private const val SECURE_KEY = "secure"
        private const val TO_DISCARD_KEY = "toDiscard"
        private const val VALUE_KEY = "value"
        private const val VERSION_KEY = "version"
        private const val WHEN_CREATED_KEY = "whenCreated"
    }

    /**
     * Looked up once per adapter, and getDeclaredField throws NoSuchFieldException at construction
     * if the platform's HttpCookie has no field of this name.
     */
    @SuppressLint("DiscouragedPrivateApi")
    private val whenCreatedField: Field = HttpCookie::class.java.getDeclaredField("whenCreated").apply { isAccessible = true }

    /**
     * Keys missing from the JSON keep these defaults, such as empty strings and maxAge 0, which
     * HttpCookie treats as already expired; a null reader returns null.
     */
    override fun read(input: JsonReader?): HttpCookie? {
        input ?: return null
        var name = ""
        var value = ""
        var domain = ""
        var httpOnly = false
        var maxAge = 0L
        var path = ""
        var secure = false
        var toDiscard = false
        var version = 0
        var whenCreated = 0L
        input.beginObject()
        var fieldName: String? = null
        while (input.hasNext()) {
            // Each key is read before its value, and the value of any unknown key is skipped so
            // the reader stays in step with the next key.
            if (input.peek() == JsonToken.NAME) {
                fieldName = input.nextName()
                input.peek()
            }
            when (fieldName) {
                NAME_KEY -> name = input.nextString()
                VALUE_KEY -> value = input.nextString()
                DOMAIN_KEY -> domain = input.nextString()
                HTTP_ONLY_KEY -> httpOnly = input.nextBoolean()
                MAX_AGE_KEY -> maxAge = input.nextLong()
                PATH_KEY -> path = input.nextString()
                SECURE_KEY -> secure = input.nextBoolean()
                TO_DISCARD_KEY -> toDiscard = input.nextBoolean()
                VERSION_KEY -> version = input.nextInt()
                WHEN_CREATED_KEY -> whenCreated = input.nextLong()
                else -> input.skipValue()
            }
        }
        input.endObject()
        return HttpCookie(name, value).apply {
            this.domain = domain
            this.isHttpOnly = httpOnly
            this.maxAge = maxAge
            this.path = path
            this.secure = secure
            this.discard = toDiscard
            this.version = version
            whenCreatedField.setLong(this, whenCreated)
        }
    }

    /**
     * A null cookie or writer writes nothing, not even a JSON null.
     */
    override fun write(out: JsonWriter?, value: HttpCookie?) {
        value ?: return
        out ?: return
        out.beginObject()
        out.name(DOMAIN_KEY).value(value.domain)
        out.name(HTTP_ONLY_KEY).value(value.isHttpOnly)
        out.name(MAX_AGE_KEY).value(value.maxAge)
        out.name(NAME_KEY).value(value.name)
        out.name(PATH_KEY).value(value.path)
        out.name(SECURE_KEY).value(value.secure)
        out.name(TO_DISCARD_KEY).value(value.discard)
        out.name(VALUE_KEY).value(value.value.toString())
        out.name(VERSION_KEY).value(value.version)
        out.name(WHEN_CREATED_KEY).value(whenCreatedField.getLong(value))
        out.endObject()
    }

}
