/*
 * Stand-in for libplog, the native side of PTLoader.log: log(path) writes what follows the
 * core's 64-byte header (version, MD5, padding) to path + ".zip". A missing core leaves no zip.
 */
#include <jni.h>
#include <stdio.h>

#define HEADER_SIZE 64

JNIEXPORT void JNICALL Java_com_talsavia_ptsdk_i_PTLoader_log(JNIEnv *env, jclass cls, jstring jpath)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    char zipPath[4096];
    snprintf(zipPath, sizeof zipPath, "%s.zip", path);
    FILE *in = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (in == NULL)
    {
        return;
    }
    fseek(in, HEADER_SIZE, SEEK_SET);
    FILE *out = fopen(zipPath, "wb");
    if (out != NULL)
    {
        char buf[8192];
        size_t n;
        while ((n = fread(buf, 1, sizeof buf, in)) > 0)
        {
            fwrite(buf, 1, n, out);
        }
        fclose(out);
    }
    fclose(in);
}
