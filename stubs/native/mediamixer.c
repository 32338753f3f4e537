/*
 * Stand-in for the native libraries of com.melvalia.recorder.jni (videoyuv, ffmpeg, audioeditor:
 * the recorder's encoder and muxer, which can't be had). Built as libvideoyuv.so; libffmpeg.so
 * and libaudioeditor.so are empty. Only what the profile video recorder calls: MediaMixer's
 * set-up, start record, put image, put audio, stop record and the splice of recorded videos,
 * and YuvEditor's conversions for the thumbnail.
 *
 * A video here is a file of its own simple format, big-endian: "MMIX", width, height and fps
 * (int32 each), then a record per frame or audio packet as handed in: tag 'V' or 'A', time stamp
 * in microseconds (int64, 0 for audio), size (int32) and the bytes.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *out;          /* the recording in progress */
static jobject mixerRef;   /* the weak reference to the Java mixer, for its events */

static void put(FILE *f, uint64_t v, int bytes) {
    while (bytes-- > 0) fputc((int) (v >> (8 * bytes)) & 0xff, f);
}

static uint64_t get(FILE *f, int bytes) {
    uint64_t v = 0;
    while (bytes-- > 0) v = v << 8 | (fgetc(f) & 0xff);
    return v;
}

static void header(FILE *f, uint32_t width, uint32_t height, uint32_t fps) {
    fputs("MMIX", f);
    put(f, width, 4);
    put(f, height, 4);
    put(f, fps, 4);
}

static void record(FILE *f, int tag, int64_t time, const void *data, uint32_t size) {
    fputc(tag, f);
    put(f, (uint64_t) time, 8);
    put(f, size, 4);
    fwrite(data, 1, size, f);
}

JNIEXPORT void JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativeInit(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativeSetup(JNIEnv *env, jclass c, jobject ref) {
    mixerRef = (*env)->NewGlobalRef(env, ref);
}

/* The file keeps no encoder settings: there is nothing to prepare. */
JNIEXPORT jint JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativeSetRecorderPrepare(JNIEnv *env, jclass c,
        jint a, jint b, jint d, jint e, jint f, jint g, jint h, jint i, jint j, jint k, jint l) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativeStartRecord(JNIEnv *env, jclass c, jstring path,
        jint width, jint height, jint fps, jint bitRate, jint sampleRate, jint channels, jint format) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&lock);
    if (out) fclose(out);
    out = fopen(name, "wb");
    if (out) header(out, width, height, fps);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, name);
    return out ? 0 : -1;
}

static void putRecord(JNIEnv *env, int tag, jbyteArray data, jint size, jlong time) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    pthread_mutex_lock(&lock);
    if (out) record(out, tag, time, bytes, size);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativePutImage(JNIEnv *env, jclass c, jbyteArray image, jlong time) {
    putRecord(env, 'V', image, (*env)->GetArrayLength(env, image), time);
}

JNIEXPORT void JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativePutAudio(JNIEnv *env, jclass c, jbyteArray audio, jint size) {
    putRecord(env, 'A', audio, size, 0);
}

/* The audio packet it takes: 1024 samples of 16-bit stereo. */
JNIEXPORT jint JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativeGetAudioFrameSize(JNIEnv *env, jclass c) {
    return 1024 * 2 * 2;
}

JNIEXPORT void JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativeStopRecord(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    if (out) fclose(out);
    out = NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativeDestroy(JNIEnv *env, jclass c) {
    Java_com_melvalia_recorder_jni_MediaMixer_nativeStopRecord(env, c);
}

/*
 * Splices the videos named in sources, joined by '|', into target: the first one's header, then
 * the records of each, its frame times going on after the last frame of the one before.
 * Reports completion (1) or a read error (1000, 104) to the mixer; returns 0 when done.
 */
JNIEXPORT jint JNICALL Java_com_melvalia_recorder_jni_MediaMixer_nativeDoVideoSplice(JNIEnv *env, jclass c, jstring sources, jstring target) {
    const char *names = (*env)->GetStringUTFChars(env, sources, NULL);
    const char *outName = (*env)->GetStringUTFChars(env, target, NULL);
    char *list = strdup(names), *save = NULL, *name;
    FILE *dst = fopen(outName, "wb");
    int64_t offset = 0, last = 0;
    int ret = dst ? 0 : -1, first = 1;
    for (name = strtok_r(list, "|", &save); name && ret == 0; name = strtok_r(NULL, "|", &save)) {
        FILE *src = fopen(name, "rb");
        char magic[4] = {0};
        if (!src || fread(magic, 1, 4, src) != 4 || memcmp(magic, "MMIX", 4) != 0) {
            ret = -1;
        } else {
            uint32_t width = get(src, 4), height = get(src, 4), fps = get(src, 4);
            if (first) {
                header(dst, width, height, fps);
                first = 0;
            } else {
                offset = last + 1000000 / (fps > 0 ? fps : 25);
            }
            int tag;
            while ((tag = fgetc(src)) != EOF) {
                int64_t time = (int64_t) get(src, 8);
                uint32_t size = get(src, 4);
                char *data = malloc(size);
                if (fread(data, 1, size, src) != size) ret = -1;
                if (tag == 'V') last = time += offset;
                record(dst, tag, time, data, size);
                free(data);
            }
        }
        if (src) fclose(src);
    }
    if (dst) fclose(dst);
    free(list);
    (*env)->ReleaseStringUTFChars(env, sources, names);
    (*env)->ReleaseStringUTFChars(env, target, outName);
    jmethodID post = (*env)->GetStaticMethodID(env, c, "postEventFromNative", "(Ljava/lang/Object;III)V");
    if (mixerRef) (*env)->CallStaticVoidMethod(env, c, post, mixerRef, ret == 0 ? 1 : 1000, ret == 0 ? 0 : 104, 0);
    return ret;
}

/* YuvEditor: crops an NV21 camera frame, turns it by the rotation and mirrors it (mode 1). */
static int cropLeft, cropTop, cropWidth, cropHeight, srcWidth, rotation, mirror;

JNIEXPORT void JNICALL Java_com_melvalia_recorder_jni_YuvEditor_init(JNIEnv *env, jobject self, jobject rect,
        jint width, jint height, jint rotate, jint mode) {
    jclass rc = (*env)->GetObjectClass(env, rect);
    cropLeft = (*env)->GetIntField(env, rect, (*env)->GetFieldID(env, rc, "left", "I")) & ~1;
    cropTop = (*env)->GetIntField(env, rect, (*env)->GetFieldID(env, rc, "top", "I")) & ~1;
    cropWidth = ((*env)->GetIntField(env, rect, (*env)->GetFieldID(env, rc, "right", "I")) - cropLeft) & ~1;
    cropHeight = ((*env)->GetIntField(env, rect, (*env)->GetFieldID(env, rc, "bottom", "I")) - cropTop) & ~1;
    srcWidth = width;
    rotation = ((rotate % 360) + 360) % 360;
    mirror = mode == 1;
}

/* Size of the converted picture: the crop, turned. */
static int outWidth(void) { return rotation % 180 ? cropHeight : cropWidth; }
static int outHeight(void) { return rotation % 180 ? cropWidth : cropHeight; }

/* NV21 (Y plane, then V and U interleaved) to I420 (Y, U, V planes). */
JNIEXPORT jbyteArray JNICALL Java_com_melvalia_recorder_jni_YuvEditor_YUV2I420(JNIEnv *env, jobject self, jbyteArray frame) {
    int w = outWidth(), h = outHeight(), size = w * h;
    jbyteArray result = (*env)->NewByteArray(env, size * 3 / 2);
    jbyte *src = (*env)->GetByteArrayElements(env, frame, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, result, NULL);
    int srcHeight = (*env)->GetArrayLength(env, frame) * 2 / 3 / srcWidth;
    const jbyte *vu = src + srcWidth * srcHeight;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int ox = mirror ? w - 1 - x : x, sx, sy;
            switch (rotation) {   /* the source pixel that lands at (ox, y), turning clockwise */
                case 90: sx = y; sy = cropHeight - 1 - ox; break;
                case 180: sx = cropWidth - 1 - ox; sy = cropHeight - 1 - y; break;
                case 270: sx = cropWidth - 1 - y; sy = ox; break;
                default: sx = ox; sy = y;
            }
            sx += cropLeft;
            sy += cropTop;
            dst[y * w + x] = src[sy * srcWidth + sx];
            if (x % 2 == 0 && y % 2 == 0) {
                const jbyte *p = vu + (sy / 2) * srcWidth + (sx / 2) * 2;
                dst[size + (y / 2) * (w / 2) + x / 2] = p[1];
                dst[size + size / 4 + (y / 2) * (w / 2) + x / 2] = p[0];
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, frame, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, result, dst, 0);
    return result;
}

static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }

/* I420 of the converted size to ARGB pixels (BT.601). */
JNIEXPORT jintArray JNICALL Java_com_melvalia_recorder_jni_YuvEditor_I4202ARGB(JNIEnv *env, jobject self, jbyteArray frame) {
    int w = outWidth(), h = outHeight(), size = w * h;
    jintArray result = (*env)->NewIntArray(env, size);
    jbyte *src = (*env)->GetByteArrayElements(env, frame, NULL);
    jint *dst = (*env)->GetIntArrayElements(env, result, NULL);
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int c = (src[y * w + x] & 0xff) - 16, i = (y / 2) * (w / 2) + x / 2;
            int d = (src[size + i] & 0xff) - 128, e = (src[size + size / 4 + i] & 0xff) - 128;
            int r = clamp((298 * c + 409 * e + 128) >> 8);
            int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
            int b = clamp((298 * c + 516 * d + 128) >> 8);
            dst[y * w + x] = (jint) (0xff000000u | r << 16 | g << 8 | b);
        }
    }
    (*env)->ReleaseByteArrayElements(env, frame, src, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, result, dst, 0);
    return result;
}
