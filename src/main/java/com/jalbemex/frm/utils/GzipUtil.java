/*
 * Reads a gzip-compressed stream to its end in 4,096-byte chunks and decodes all decompressed
 * bytes as UTF-8. Any failure is printed and returns null. The collecting buffer is a field that
 * is replaced on each call.
 */
package com.jalbemex.frm.utils;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class GzipUtil {
    private ByteArrayBuffer bt;

    public  String getZip( InputStream is) {
        try {

            bt = new ByteArrayBuffer(4096);
            GZIPInputStream gis = new GZIPInputStream(
                    is);
            byte[] tmp = new byte[4096];
            for (int l; (l = gis.read(tmp)) != -1;) {
                bt.append(tmp, 0, l);
            }
            return new String(bt.toByteArray(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
