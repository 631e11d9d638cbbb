/*
 * Stand-in for the device's EGL driver, which Robolectric, the host here, does not have. Loading
 * this library gives the host's EGL classes (com.google.android.gles_jni) the native methods that
 * the app reaches: no display is found, and every call on a display fails, as on a device without
 * a GPU, so that the app's EGL set-up fails and logs instead of stopping its thread.
 */
#include <jni.h>

static void classInit(JNIEnv *env, jclass c)
{
}

static jlong getDisplay(JNIEnv *env, jobject egl, jobject id)
{
	return 0;
}

static jboolean fail1(JNIEnv *env, jobject egl, jobject a)
{
	return JNI_FALSE;
}

static jboolean fail2(JNIEnv *env, jobject egl, jobject a, jobject b)
{
	return JNI_FALSE;
}

static jboolean fail4(JNIEnv *env, jobject egl, jobject a, jobject b, jobject c, jobject d)
{
	return JNI_FALSE;
}

#define D "Ljavax/microedition/khronos/egl/EGLDisplay;"
#define S "Ljavax/microedition/khronos/egl/EGLSurface;"
#define C "Ljavax/microedition/khronos/egl/EGLContext;"

static JNINativeMethod glMethods[] = {
	{"_nativeClassInit", "()V", classInit},
};

static JNINativeMethod eglMethods[] = {
	{"_nativeClassInit", "()V", classInit},
	{"_eglGetDisplay", "(Ljava/lang/Object;)J", getDisplay},
	{"eglInitialize", "(" D "[I)Z", fail2},
	{"eglMakeCurrent", "(" D S S C ")Z", fail4},
	{"eglDestroySurface", "(" D S ")Z", fail2},
	{"eglDestroyContext", "(" D C ")Z", fail2},
	{"eglTerminate", "(" D ")Z", fail1},
	{"eglSwapBuffers", "(" D S ")Z", fail2},
};

/* Registers the methods on the class, taken uninitialised from the loader that holds EGL. */
static void registerNatives(JNIEnv *env, jobject loader, const char *name, JNINativeMethod *methods,
		jint count)
{
	jclass loaderType = (*env)->FindClass(env, "java/lang/ClassLoader");
	jclass impl = (*env)->CallObjectMethod(env, loader,
			(*env)->GetMethodID(env, loaderType, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;"),
			(*env)->NewStringUTF(env, name));
	(*env)->RegisterNatives(env, impl, methods, count);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	(*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
	jclass egl = (*env)->FindClass(env, "javax/microedition/khronos/egl/EGL");
	jclass type = (*env)->FindClass(env, "java/lang/Class");
	jobject loader = (*env)->CallObjectMethod(env, egl,
			(*env)->GetMethodID(env, type, "getClassLoader", "()Ljava/lang/ClassLoader;"));
	registerNatives(env, loader, "com.google.android.gles_jni.GLImpl", glMethods, 1);
	registerNatives(env, loader, "com.google.android.gles_jni.EGLImpl", eglMethods,
			sizeof eglMethods / sizeof eglMethods[0]);
	return JNI_VERSION_1_6;
}
