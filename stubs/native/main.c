/*
 * Stand-in for libmain, the emulator engine behind SPEInterface's pe* calls. Each call prints
 * what it got on System.out, one line a call.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_s_SPEInterface_peSetEmuType(JNIEnv *env, jobject self, jint type)
{
    say(env, "peSetEmuType(%d)", type);
}

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_s_SPEInterface_peSetCoreId(JNIEnv *env, jobject self, jint id)
{
    say(env, "peSetCoreId(%d)", id);
}

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_s_SPEInterface_peSetGamepadStat(JNIEnv *env, jobject self, jintArray axisStat)
{
    say(env, "peSetGamepadStat(%d axes)", axisStat == NULL ? 0 : (*env)->GetArrayLength(env, axisStat));
}

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_s_SPEInterface_peInit(JNIEnv *env, jobject self)
{
    say(env, "peInit()");
}

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_s_SPEInterface_peSetRomFile(JNIEnv *env, jobject self, jstring romFile)
{
    const char *file = romFile == NULL ? NULL : (*env)->GetStringUTFChars(env, romFile, NULL);
    say(env, "peSetRomFile(%s)", file == NULL ? "null" : file);
    if (file != NULL)
    {
        (*env)->ReleaseStringUTFChars(env, romFile, file);
    }
}

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_s_SPEInterface_peSetKeyMap(JNIEnv *env, jobject self, jobjectArray keymap)
{
    say(env, "peSetKeyMap(%d rows)", keymap == NULL ? 0 : (*env)->GetArrayLength(env, keymap));
}

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_s_SPEInterface_peInjectKey(JNIEnv *env, jobject self, jint action, jint keyCode, jint metaState)
{
    say(env, "peInjectKey(%d, %d, %d)", action, keyCode, metaState);
}

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_s_SPEInterface_peInjectMotion(JNIEnv *env, jobject self, jint action, jint downTime, jfloat x, jfloat y)
{
    say(env, "peInjectMotion(%d, %d, %f, %f)", action, downTime, x, y);
}
