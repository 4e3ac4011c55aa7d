/*
 * Stand-in for the native library "geoservices365" that GeoServiceClient loads
 * (System.loadLibrary) and whose com.calbeza.geoservicesmodule.Payload declares encrypt as
 * external. The real library is not available; this one encrypts nothing. encrypt reads the
 * fields that the Payload holds, writes them as one JSON object and hands that to the static
 * Payload.Complete, as the native code hands back its result.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static const char *TEXTS[] = { "latitude", "longitude", "altitude", "country", "state", "speed",
                               "uqid", "locationSource", "tnt", "platform" };
static const char *FLAGS[] = { "jailbreak", "simulator" };

typedef struct { char text[4096]; size_t length; } Json;

static void put(Json *json, const char *text)
{
    size_t n = strlen(text);
    if (json->length + n < sizeof json->text) {
        memcpy(json->text + json->length, text, n + 1);
        json->length += n;
    }
}

/* Calls the Kotlin getter of the property, e.g. getLatitude for "latitude". */
static jobject get(JNIEnv *env, jobject payload, const char *property, const char *type)
{
    char name[64], signature[64];
    snprintf(name, sizeof name, "get%c%s", property[0] - 'a' + 'A', property + 1);
    snprintf(signature, sizeof signature, "()L%s;", type);
    jmethodID getter = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, payload), name, signature);
    return getter ? (*env)->CallObjectMethod(env, payload, getter) : NULL;
}

/* A string value, quoted, with quotes, backslashes and control characters escaped. */
static void put_text(JNIEnv *env, Json *json, jstring value)
{
    if (value == NULL) {
        put(json, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    put(json, "\"");
    for (const char *c = chars; *c; c++) {
        char escaped[8] = { *c, 0 };
        if (*c == '"' || *c == '\\')
            snprintf(escaped, sizeof escaped, "\\%c", *c);
        else if ((unsigned char) *c < 0x20)
            snprintf(escaped, sizeof escaped, "\\u%04x", *c);
        put(json, escaped);
    }
    put(json, "\"");
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL
Java_com_calbeza_geoservicesmodule_Payload_encrypt(JNIEnv *env, jobject self, jobject context)
{
    Json json = { "{", 1 };
    for (size_t i = 0; i < sizeof TEXTS / sizeof *TEXTS; i++) {
        put(&json, i ? ",\"" : "\"");
        put(&json, TEXTS[i]);
        put(&json, "\":");
        put_text(env, &json, get(env, self, TEXTS[i], "java/lang/String"));
    }
    jmethodID booleanValue = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Boolean"), "booleanValue", "()Z");
    for (size_t i = 0; i < sizeof FLAGS / sizeof *FLAGS; i++) {
        jobject flag = get(env, self, FLAGS[i], "java/lang/Boolean");
        put(&json, ",\"");
        put(&json, FLAGS[i]);
        put(&json, "\":");
        put(&json, flag == NULL ? "null" : (*env)->CallBooleanMethod(env, flag, booleanValue) ? "true" : "false");
    }
    put(&json, "}");
    if ((*env)->ExceptionCheck(env))
        return;
    jclass payload = (*env)->GetObjectClass(env, self);
    jmethodID complete = (*env)->GetStaticMethodID(env, payload, "Complete", "(Ljava/lang/String;)V");
    if (complete)
        (*env)->CallStaticVoidMethod(env, payload, complete, (*env)->NewStringUTF(env, json.text));
}
