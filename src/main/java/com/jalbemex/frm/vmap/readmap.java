/*
 * Declares native map-file calls backed by the MapInterfaceSo library, which the static block
 * loads when the class is first initialized.
 */
package com.jalbemex.frm.vmap;

public class readmap {
	public native void init(String filename);
	public native String readmap2Char();
	public native int readmap2Int(int i);
	public native void closemap();
	public static native int getFileVersion(String filename);
	public native int readEnve(int i);
	public native int getMapAngle();
    static{
        System.loadLibrary("MapInterfaceSo");
    }
}
