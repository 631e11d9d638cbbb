/*
 * Stand-in for the CalvoRa engine's native library, LXZCore. The engine itself is not rebuilt:
 * each native method that the Java side calls only logs its name and arguments through
 * android.util.Log with tag "LXZCore", so that a run or a test sees what reached the engine.
 * nativeRender logs nothing and returns 0.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void engineLog(JNIEnv *env, const char *fmt, ...)
{
	char line[512];
	va_list args;
	va_start(args, fmt);
	vsnprintf(line, sizeof line, fmt, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "LXZCore"),
			(*env)->NewStringUTF(env, line));
}

static const char *text(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void release(JNIEnv *env, jstring s, const char *chars)
{
	if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
}

#define SURFACE(s) ((s) ? "surface" : "null")

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaActivity_setPackageName(JNIEnv *env, jclass c, jstring name)
{
	const char *n = text(env, name);
	engineLog(env, "setPackageName(%s)", n);
	release(env, name, n);
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaActivity_nativeSetAssetManager(JNIEnv *env, jclass c, jobject assets)
{
	engineLog(env, "nativeSetAssetManager(%s)", assets ? "assets" : "null");
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativeRun(JNIEnv *env, jclass c)
{
	engineLog(env, "nativeRun()");
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativeResume(JNIEnv *env, jclass c, jobject s, jint w, jint h)
{
	engineLog(env, "nativeResume(%s, %d, %d)", SURFACE(s), w, h);
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativePause(JNIEnv *env, jclass c)
{
	engineLog(env, "nativePause()");
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativeResize(JNIEnv *env, jclass c, jobject s, jint w, jint h)
{
	engineLog(env, "nativeResize(%s, %d, %d)", SURFACE(s), w, h);
}

JNIEXPORT jint JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativeRender(JNIEnv *env, jclass c)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativeKeyBack(JNIEnv *env, jclass c)
{
	engineLog(env, "nativeKeyBack()");
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativeTouchEventBegin(JNIEnv *env, jclass c, jint x, jint y)
{
	engineLog(env, "nativeTouchEventBegin(%d, %d)", x, y);
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativeTouchEventMove(JNIEnv *env, jclass c, jint x, jint y)
{
	engineLog(env, "nativeTouchEventMove(%d, %d)", x, y);
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_nativeTouchEventEnd(JNIEnv *env, jclass c, jint x, jint y)
{
	engineLog(env, "nativeTouchEventEnd(%d, %d)", x, y);
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_CalvoRaRenderer_Notify(JNIEnv *env, jclass c, jstring key, jstring content)
{
	const char *k = text(env, key), *t = text(env, content);
	engineLog(env, "Notify(%s, %s)", k, t);
	release(env, key, k);
	release(env, content, t);
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_Cocos2dxHelper_nativeSetEditTextDialogResult(JNIEnv *env, jclass c, jbyteArray text)
{
	jsize n = (*env)->GetArrayLength(env, text);
	jbyte *bytes = (*env)->GetByteArrayElements(env, text, NULL);
	engineLog(env, "nativeSetEditTextDialogResult(%.*s)", (int) n, (const char *) bytes);
	(*env)->ReleaseByteArrayElements(env, text, bytes, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_calvora_androidapp_Cocos2dxBitmap_nativeInitBitmapDC(JNIEnv *env, jclass c, jint w, jint h, jbyteArray pixels, jint n)
{
	engineLog(env, "nativeInitBitmapDC(%d, %d, %d bytes, %d)", w, h, (int) (*env)->GetArrayLength(env, pixels), n);
}
