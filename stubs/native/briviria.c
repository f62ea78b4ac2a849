/*
 * Stand-in for the app's native library libbriviria (its AMR-NB encoder: native code that can't be
 * had here). The build compiles it with the machine's gcc into target/native, and
 * com.briviria.utils.AudioUtil loads it as it would the real one. amrnbInit, amrnbEncode and
 * amrnbExit write a well-formed AMR-NB file: the "#!AMR\n" header and one frame for each 20 ms of
 * the 16-bit PCM handed in, so a recording becomes a voice file of its length. No AMR encoder is
 * served, so each frame is a NO_DATA frame: the file keeps the length, not the sound. The
 * conversions (pcm2amr, wav2amr, amr2wav) are called by nothing and not stood in.
 */
#include <jni.h>
#include <stdio.h>

static FILE *amr;
static long pending; /* PCM bytes that don't yet make up a whole frame */

JNIEXPORT jint JNICALL Java_com_briviria_utils_AudioUtil_amrnbInit(JNIEnv *env, jclass cls,
        jint mode, jstring amrPath) {
    const char *path = (*env)->GetStringUTFChars(env, amrPath, NULL);
    if (amr) {
        fclose(amr);
    }
    amr = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, amrPath, path);
    pending = 0;
    return amr && fwrite("#!AMR\n", 1, 6, amr) == 6 ? 0 : -1;
}

/* AudioRecordHelper passes the recorder's sample rate and channel count after the length. */
JNIEXPORT jint JNICALL Java_com_briviria_utils_AudioUtil_amrnbEncode(JNIEnv *env, jclass cls,
        jbyteArray pcm, jint pcmLength, jint sampleRate, jint channels, jint extra) {
    long frameBytes = 2L * channels * sampleRate / 50;
    if (!amr || frameBytes <= 0) {
        return -1;
    }
    for (pending += pcmLength; pending >= frameBytes; pending -= frameBytes) {
        fputc(0x7C, amr); /* frame type 15 (NO_DATA), quality bit set */
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_briviria_utils_AudioUtil_amrnbExit(JNIEnv *env, jclass cls) {
    int result = amr && fclose(amr) == 0 ? 0 : -1;
    amr = NULL;
    return result;
}
