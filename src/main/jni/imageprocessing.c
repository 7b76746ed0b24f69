/*
 * The native overlay of MirrorReflection and EffectsActivity: blends bmp2 into bmp1 in place.
 * Pixels pass through Bitmap.copyPixelsToBuffer and copyPixelsFromBuffer; ARGB_8888 bytes come
 * in the order R, G, B, A, and bmp1's alpha stays.
 */
#include <jni.h>
#include <stdlib.h>

static unsigned char *pixels(JNIEnv *env, jobject bitmap, jint *size) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    *size = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getByteCount", "()I"));
    unsigned char *data = malloc(*size);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "copyPixelsToBuffer", "(Ljava/nio/Buffer;)V"),
            (*env)->NewDirectByteBuffer(env, data, *size));
    return data;
}

static void overlay(JNIEnv *env, jobject bmp1, jobject bmp2, jfloat value) {
    jint size1, size2;
    unsigned char *p1 = pixels(env, bmp1, &size1);
    unsigned char *p2 = pixels(env, bmp2, &size2);
    for (jint i = 0; i < size1 && i < size2; i++) {
        if (i % 4 == 3) {
            continue;
        }
        float a = p1[i], b = p2[i];
        float o = a < 128 ? 2 * a * b / 255 : 255 - 2 * (255 - a) * (255 - b) / 255;
        p1[i] = (unsigned char) (a + (o - a) * value + 0.5f);
    }
    (*env)->CallVoidMethod(env, bmp1, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bmp1),
            "copyPixelsFromBuffer", "(Ljava/nio/Buffer;)V"), (*env)->NewDirectByteBuffer(env, p1, size1));
    free(p1);
    free(p2);
}

JNIEXPORT void JNICALL Java_com_bramerel_mirror_water_reflection_effects_MirrorReflection_overlay(
        JNIEnv *env, jobject thiz, jobject bmp1, jobject bmp2, jfloat value) {
    overlay(env, bmp1, bmp2, value);
}

JNIEXPORT void JNICALL Java_com_bramerel_mirror_water_reflection_effects_EffectsActivity_overlay(
        JNIEnv *env, jobject thiz, jobject bmp1, jobject bmp2, jfloat value) {
    overlay(env, bmp1, bmp2, value);
}
