/*
 * Builds a QR code bitmap from up to four map values. createStre joins the values present as
 * "QD<qd>_MD<md>_TP<tp>_CT<ct>", in that fixed order, skipping any that are null. createImage
 * encodes that string with a UTF-8 hint into a QR_WIDTH by QR_HEIGHT bit matrix and paints it as
 * opaque black and white ARGB pixels. The pixel array and bitmap are static fields reused by every
 * call.
 */
package com.jalbemex.frm.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

public class QRutils {
    /**
     * Public and mutable; a change affects the size of the next createImage call.
     */
    public static int QR_WIDTH = 250;
    public static int QR_HEIGHT = 250;
    private static int[] pixels;
    private static Bitmap bitmap;

    public static String createStre(Map<String,String> mapStr){
        StringBuilder sb = new StringBuilder();
        String qd = mapStr.get("QD");
        String mdid = mapStr.get("MD");
        String ctid = mapStr.get("CT");
        String tpid = mapStr.get("TP");
        if(qd != null){
            sb.append("QD" + qd+"_");
        }
        if(mdid!= null){
            sb.append("MD" + mdid+"_");
        }
        if(tpid != null){
            sb.append("TP" + tpid+"_");
        }

        // CT is added last without a trailing underscore. With {QD:"5", CT:"9"} the result is
        // "QD5_CT9", and with only {QD:"5"} it is "QD5_".
        if(ctid != null){
            sb.append("CT" + ctid);
        }
        return sb.toString();
    }
    public static Bitmap createImage(Map<String,String> mapStr){
        String qrstr = createStre(mapStr);
        QRCodeWriter writer = new QRCodeWriter();
        // When none of the four keys is present the string is empty, so no QR code is produced and
        // null is returned.
        if(qrstr == null || "".equals(qrstr) || qrstr.length() < 1){
            return null;
        }
        try {
            BitMatrix martix = writer.encode(qrstr, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
            System.out.println("w:" + martix.getWidth() + "h:" + martix.getHeight());
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrstr,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,hints);

            pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Row-major indexing: pixel (x=3, y=2) lands at 2 * 250 + 3 = 503.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Reached only after a WriterException, and returns whatever bitmap an earlier call left
        // in the field, or null.
        return bitmap;
    }

}
