/*
 * Stand-in for the native map reader libMapInterfaceSo, behind com.jalbemex.frm.vmap.readmap (the
 * real library can't be had). It reads a plain text map file defined here for the calls that
 * vmap.Map makes.
 *
 * Map file (.imap): UTF-8 text, one item a line; blank lines and lines starting with # are skipped.
 *   IMAP <version>                         first item: the file's version (an integer)
 *   angle <degrees>                        degrees clockwise from north to the map's up direction
 *   envelope <minx> <maxx> <miny> <maxy>   the floor's bounds in millimetres
 *   C <x> <y>                              a point in millimetres; points are numbered from 0
 *                                          in the order they come
 *   S <id> <style> <level> <cx> <cy> <n> <p1> ... <pn> <name>
 *                                          a shape: id (the shop's POI id), style (key of
 *                                          map.utils.Constants.STYLES), level (category * 100 + n),
 *                                          centre cx, cy in mm, n points given by number, then its
 *                                          name: the rest of the line, may be empty (BMP chars only)
 * x counts eastwards and y northwards from the map's top-left corner, so y <= 0 on the floor.
 *
 * Calls (one file open at a time):
 *   getFileVersion(path)  the file's version, -1 when it can't be read or is no map file
 *   init(path)            loads the file, replacing any loaded before
 *   getMapAngle()         the angle
 *   readEnve(i)           envelope value i: 0 minx, 1 maxx, 2 miny, 3 maxy
 *   readmap2Char()        moves to the next C or S record and returns its text (the shape's name,
 *                         "" for a point); null after the last
 *   readmap2Int(i)        number i of the current record: 0 its type (1 point, 2 shape), then its
 *                         numbers in file order; 0 past them
 *   closemap()            frees the loaded file
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o target/native/libMapInterfaceSo.so stubs/native/readmap.c
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

static char *buf;          /* the file, lines cut at their ends */
static char **lines;       /* the items, comments and blank lines left out */
static int nlines, cur = -1;
static long angle, envelope[4];
static long *nums;         /* numbers of the current record */
static int nnums, capnums;
static char *text;         /* text of the current record */

static void freemap(void) {
    free(buf); free(lines); free(nums);
    buf = NULL; lines = NULL; nums = NULL;
    nlines = 0; cur = -1; nnums = capnums = 0; text = NULL;
    angle = 0; memset(envelope, 0, sizeof envelope);
}

static char *readfile(const char *path) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    size_t cap = 4096, len = 0, n;
    char *b = malloc(cap + 1);
    while (b && (n = fread(b + len, 1, cap - len, f)) > 0) {
        len += n;
        if (len == cap) { cap *= 2; b = realloc(b, cap + 1); }
    }
    fclose(f);
    if (b) b[len] = 0;
    return b;
}

/* splits b into items; returns their number, or -1 when the first is not "IMAP <version>" */
static int splitlines(char *b, char ***out, long *version) {
    int n = 0, cap = 64;
    char **l = malloc(cap * sizeof *l);
    for (char *p = b; p && *p;) {
        char *e = strchr(p, '\n');
        if (e) *e = 0;
        size_t k = strlen(p);
        while (k > 0 && (p[k - 1] == '\r' || p[k - 1] == ' ' || p[k - 1] == '\t')) p[--k] = 0;
        while (*p == ' ' || *p == '\t') p++;
        if (*p && *p != '#') {
            if (n == cap) { cap *= 2; l = realloc(l, cap * sizeof *l); }
            l[n++] = p;
        }
        p = e ? e + 1 : NULL;
    }
    if (n == 0 || strncmp(l[0], "IMAP ", 5) != 0) { free(l); return -1; }
    if (version) *version = strtol(l[0] + 5, NULL, 10);
    *out = l;
    return n;
}

static void addnum(long v) {
    if (nnums == capnums) { capnums = capnums ? capnums * 2 : 32; nums = realloc(nums, capnums * sizeof *nums); }
    nums[nnums++] = v;
}

/* reads count numbers from *p into nums */
static void readnums(char **p, int count) {
    for (int i = 0; i < count; i++) {
        char *e;
        long v = strtol(*p, &e, 10);
        if (e == *p) break;
        addnum(v);
        *p = e;
    }
}

JNIEXPORT jint JNICALL Java_com_jalbemex_frm_vmap_readmap_getFileVersion(JNIEnv *env, jclass cls, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    char *b = readfile(path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    long version = -1;
    char **l = NULL;
    if (b && splitlines(b, &l, &version) < 0) version = -1;
    free(l); free(b);
    return (jint) version;
}

JNIEXPORT void JNICALL Java_com_jalbemex_frm_vmap_readmap_init(JNIEnv *env, jobject obj, jstring jpath) {
    freemap();
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    buf = readfile(path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!buf) return;
    int n = splitlines(buf, &lines, NULL);
    if (n < 0) { lines = NULL; return; }
    nlines = n;
    for (int i = 1; i < nlines; i++) {
        if (strncmp(lines[i], "angle ", 6) == 0) angle = strtol(lines[i] + 6, NULL, 10);
        else if (strncmp(lines[i], "envelope ", 9) == 0) {
            char *p = lines[i] + 9;
            for (int k = 0; k < 4; k++) envelope[k] = strtol(p, &p, 10);
        }
    }
    cur = 0;
}

JNIEXPORT jint JNICALL Java_com_jalbemex_frm_vmap_readmap_getMapAngle(JNIEnv *env, jobject obj) {
    return (jint) angle;
}

JNIEXPORT jint JNICALL Java_com_jalbemex_frm_vmap_readmap_readEnve(JNIEnv *env, jobject obj, jint i) {
    return i >= 0 && i < 4 ? (jint) envelope[i] : 0;
}

JNIEXPORT jstring JNICALL Java_com_jalbemex_frm_vmap_readmap_readmap2Char(JNIEnv *env, jobject obj) {
    nnums = 0;
    text = NULL;
    while (cur >= 0 && ++cur < nlines) {
        char *p = lines[cur];
        if ((p[0] != 'C' && p[0] != 'S') || !isspace((unsigned char) p[1])) continue;
        p++;
        if (lines[cur][0] == 'C') {
            addnum(1);
            readnums(&p, 2);
        } else {
            addnum(2);
            readnums(&p, 6);
            if (nnums == 7) readnums(&p, (int) nums[6]);
        }
        while (*p == ' ' || *p == '\t') p++;
        text = p;
        return (*env)->NewStringUTF(env, text);
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_jalbemex_frm_vmap_readmap_readmap2Int(JNIEnv *env, jobject obj, jint i) {
    return i >= 0 && i < nnums ? (jint) nums[i] : 0;
}

JNIEXPORT void JNICALL Java_com_jalbemex_frm_vmap_readmap_closemap(JNIEnv *env, jobject obj) {
    freemap();
}
