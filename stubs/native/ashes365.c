/*
 * Stand-in for the native library "ashes365" that App loads (System.loadLibrary) and whose
 * methods com.calbeza.ashes.AshesInterceptor and com.calbeza.ashes.Alp declare as external.
 * The real library is not available; this one lets the calls through: intercept passes each
 * request on unchanged, and the locale and location receivers keep nothing.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_com_calbeza_ashes_AshesInterceptor_intercept(JNIEnv *env, jobject self, jobject chain)
{
    jclass chainClass = (*env)->FindClass(env, "okhttp3/Interceptor$Chain");
    jmethodID request = (*env)->GetMethodID(env, chainClass, "request", "()Lokhttp3/Request;");
    jmethodID proceed = (*env)->GetMethodID(env, chainClass, "proceed", "(Lokhttp3/Request;)Lokhttp3/Response;");
    jobject req = (*env)->CallObjectMethod(env, chain, request);
    if ((*env)->ExceptionCheck(env))
        return NULL;
    return (*env)->CallObjectMethod(env, chain, proceed, req);
}

JNIEXPORT void JNICALL
Java_com_calbeza_ashes_AshesInterceptor_s(JNIEnv *env, jobject self, jstring locale)
{
}

JNIEXPORT void JNICALL
Java_com_calbeza_ashes_Alp_n(JNIEnv *env, jobject self, jfloat lat, jfloat lon, jfloat alt, jfloat acc,
                             jfloat spd, jlong ts, jboolean mock, jbyte prov)
{
}

JNIEXPORT void JNICALL
Java_com_calbeza_ashes_Alp_g(JNIEnv *env, jobject self, jstring state, jstring country)
{
}
