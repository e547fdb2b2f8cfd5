/*
 * Native side of EffectImpl: turns NV21 preview frames into RGB_565 with the brightness effect,
 * and applies the same effect to the ARGB pixels of a captured picture, so preview and saved
 * picture agree. The intensity (0 to 100) lifts every colour channel by that many levels, capped
 * at white; 0 leaves the camera's colours.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

/* Work buffer of ARGB pixels for one preview frame; owned here unless the caller handed it in. */
static uint32_t *back_buffer = NULL;
static int back_buffer_owned = 0;
static jlong back_buffer_pixels = 0;

static inline int clamp(int v) {
	return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static void apply_effect(uint32_t *pixels, jlong count, int intensity) {
	jlong i;
	for (i = 0; i < count; i++) {
		uint32_t p = pixels[i];
		int r = clamp((int) ((p >> 16) & 0xff) + intensity);
		int g = clamp((int) ((p >> 8) & 0xff) + intensity);
		int b = clamp((int) (p & 0xff) + intensity);
		pixels[i] = (p & 0xff000000u) | ((uint32_t) r << 16) | ((uint32_t) g << 8) | (uint32_t) b;
	}
}

static void throw_illegal_argument(JNIEnv *env, const char *message) {
	jclass cls = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
	if (cls != NULL) {
		(*env)->ThrowNew(env, cls, message);
	}
}

static void free_back_buffer(void) {
	if (back_buffer_owned) {
		free(back_buffer);
	}
	back_buffer = NULL;
	back_buffer_owned = 0;
	back_buffer_pixels = 0;
}

/* buf, when given, is a direct ByteBuffer of at least width*height*4 bytes; null allocates one. */
JNIEXPORT void JNICALL
Java_mobi_obvalia_android_cameraeffects_camera_effect_EffectImpl_setBackBuffer(JNIEnv *env, jclass cls,
		jobject buf, jint width, jint height) {
	jlong pixels = (jlong) width * height;
	free_back_buffer();
	if (buf != NULL) {
		if ((*env)->GetDirectBufferCapacity(env, buf) < pixels * (jlong) sizeof(uint32_t)) {
			throw_illegal_argument(env, "back buffer smaller than the frame");
			return;
		}
		back_buffer = (uint32_t *) (*env)->GetDirectBufferAddress(env, buf);
	} else if (pixels > 0) {
		back_buffer = (uint32_t *) malloc((size_t) pixels * sizeof(uint32_t));
		back_buffer_owned = 1;
	}
	back_buffer_pixels = back_buffer != NULL ? pixels : 0;
}

JNIEXPORT void JNICALL
Java_mobi_obvalia_android_cameraeffects_camera_effect_EffectImpl_applyEffectOnYUV420SP(JNIEnv *env, jclass cls,
		jbyteArray data, jobject out, jint width, jint height, jint intensity) {
	jlong pixels = (jlong) width * height;
	uint16_t *rgb565 = (uint16_t *) (*env)->GetDirectBufferAddress(env, out);
	jbyte *yuv;
	int x, y;
	jlong i;

	if (rgb565 == NULL || (*env)->GetDirectBufferCapacity(env, out) < pixels
			|| (*env)->GetArrayLength(env, data) < pixels + pixels / 2) {
		throw_illegal_argument(env, "frame and buffers do not match the size");
		return;
	}
	if (back_buffer_pixels < pixels) {
		Java_mobi_obvalia_android_cameraeffects_camera_effect_EffectImpl_setBackBuffer(env, cls, NULL, width, height);
		if (back_buffer == NULL) {
			return;
		}
	}

	yuv = (*env)->GetPrimitiveArrayCritical(env, data, NULL);
	if (yuv == NULL) {
		return;
	}
	/* NV21: the Y plane, then one V,U pair for each 2x2 block. */
	for (y = 0; y < height; y++) {
		const uint8_t *row = (const uint8_t *) yuv + (jlong) y * width;
		const uint8_t *vu = (const uint8_t *) yuv + pixels + (jlong) (y >> 1) * width;
		for (x = 0; x < width; x++) {
			int lum = row[x];
			int v = vu[x & ~1] - 128;
			int u = vu[(x & ~1) + 1] - 128;
			int r = clamp(lum + ((359 * v) >> 8));
			int g = clamp(lum - ((88 * u + 183 * v) >> 8));
			int b = clamp(lum + ((454 * u) >> 8));
			back_buffer[(jlong) y * width + x] = 0xff000000u | ((uint32_t) r << 16) | ((uint32_t) g << 8) | (uint32_t) b;
		}
	}
	(*env)->ReleasePrimitiveArrayCritical(env, data, yuv, JNI_ABORT);

	apply_effect(back_buffer, pixels, intensity);
	for (i = 0; i < pixels; i++) {
		uint32_t p = back_buffer[i];
		rgb565[i] = (uint16_t) (((p >> 8) & 0xf800) | ((p >> 5) & 0x07e0) | ((p >> 3) & 0x001f));
	}
}

JNIEXPORT void JNICALL
Java_mobi_obvalia_android_cameraeffects_camera_effect_EffectImpl_applyEffectOnRGB8888(JNIEnv *env, jclass cls,
		jintArray data, jint width, jint height, jint intensity) {
	jlong pixels = (jlong) width * height;
	jint *argb;

	if ((*env)->GetArrayLength(env, data) < pixels) {
		throw_illegal_argument(env, "picture smaller than its size");
		return;
	}
	argb = (*env)->GetPrimitiveArrayCritical(env, data, NULL);
	if (argb == NULL) {
		return;
	}
	apply_effect((uint32_t *) argb, pixels, intensity);
	(*env)->ReleasePrimitiveArrayCritical(env, data, argb, 0);
}
