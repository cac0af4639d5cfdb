/* Stand-in for the native game, libLouisGame.so: each of TRPlatform's natives logs what the game received
   with android.util.Log, tag LouisGame (e.g. "OnPaySuccess gem"). */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *event, jstring sku)
{
    char text[256];
    const char *item = sku ? (*env)->GetStringUTFChars(env, sku, NULL) : NULL;
    snprintf(text, sizeof text, "%s%s%s", event, item ? " " : "", item ? item : "");
    if (item)
        (*env)->ReleaseStringUTFChars(env, sku, item);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "LouisGame"), (*env)->NewStringUTF(env, text));
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_mellevik_louis_TRPlatform_##name
NATIVE(OnVideoAdRewarded)(JNIEnv *env, jclass c) { report(env, "OnVideoAdRewarded", NULL); }
NATIVE(OnVideoAdClosed)(JNIEnv *env, jclass c) { report(env, "OnVideoAdClosed", NULL); }
NATIVE(OnPaySuccess)(JNIEnv *env, jclass c, jstring sku) { report(env, "OnPaySuccess", sku); }
NATIVE(OnPayFailure)(JNIEnv *env, jclass c, jstring sku) { report(env, "OnPayFailure", sku); }
NATIVE(OnPayCancel)(JNIEnv *env, jclass c) { report(env, "OnPayCancel", NULL); }
