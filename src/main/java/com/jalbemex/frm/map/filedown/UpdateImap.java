/*
 * Checks the server for a newer version of one floor's map and refreshes the stored copy.
 * updateimap reports the local file's version in an XML request, and updateFile posts it on a new
 * thread and reads back the name of the file to refresh. If the local file exists and the copy
 * bundled in the assets has a higher version, that copy replaces it. Otherwise the file is fetched
 * silently through DownUtil.fileDown.
 */
package com.jalbemex.frm.map.filedown;

import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.MD5Util;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.vmap.readmap;

import java.io.File;
import java.util.HashMap;

public class UpdateImap { 
	public static String url_load = Constants.URL_ROOT_RELEASE + "map_2/";
	private static String fileRootStr = Constants.MAP_PATH;

	public void updateimap(String imei,String buildid,String floorid)
	{
		String imapfilename=fileRootStr+MD5Util.md5(buildid + "_" + floorid+ ".imap");
		// Example: build "12", floor "3" and local version 5 give "12_3.imap|5". The local file is
		// md5("12_3.imap") under MAP_PATH.
		String fileList = buildid + "_" + floorid + ".imap" + "|" + readmap.getFileVersion(imapfilename);
		String xmlDoc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>";
		xmlDoc += "<id_phone>" + imei + "</id_phone>";
		xmlDoc += "<floor_list>" + fileList + "</floor_list>";
		xmlDoc += "</request>";
		XunluMap.getInstance();
		updateFile(xmlDoc, Constants.URL_ROOT_RELEASE + "api_imap_version_2.php");
	}
	
	private void updateFile(final String buildLst,final String url) {
		new Thread() {
			public void run() {

				try {
					String responseStr = getRefreshBuilds(buildLst,url);
					if (responseStr == null || responseStr.equals("")) return;

					// The text between the <response> tags is taken as the name of the file to
					// fetch, such as "12_3.imap". An empty answer means there is nothing to
					// update.
					int start = responseStr.indexOf("<response>") + "<response>".length();
					int end = responseStr.indexOf("</response>");
					String recStr = responseStr.substring(start, end);

					if (recStr == null || recStr.equals("")) return;
					String mfilename=MD5Util.md5(recStr);
					String path = String.format("%s%s", Constants.MAP_PATH, mfilename);
					try {
						// prefer the bundled asset if it is newer than the local map
						boolean mexist=MapUtils.checkFile(path);
						// With no local file, the bundled copy is not consulted and the file is
						// downloaded.
						if(mexist){
						MapUtils.copyAssetstemp(Constants.MAP_PATH , mfilename);
						String pathtmp = String.format("%s%s", Constants.MAP_PATH, mfilename+".asset");
						// The bundled copy is looked for as mfilename + ".asset". When it is
						// absent, the download below runs.
						boolean mmexist=MapUtils.checkFile(pathtmp);
						if(mmexist){
							int oldmapver=readmap.getFileVersion(path);
							int newmapver=readmap.getFileVersion(pathtmp);
							// A newer bundled version replaces the local file and ends the thread
							// with no download. An equal or older one is deleted, and the server
							// copy is fetched instead.
							if(oldmapver<newmapver){
								File file = new File(path);
								file.delete();
								file = new File(pathtmp);
								file.delete();
								MapUtils.copyAssets(Constants.MAP_PATH , mfilename);
								return;
							}else{
								File file = new File(pathtmp);
								file.delete();
							}
						}}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Setting update makes this download silent, and fileDown clears the flag
					// afterwards.
					DownUtil.update = true;
					DownUtil.fileDown(url_load + recStr, fileRootStr);
				}catch(Exception e){
					
				}
				super.run();
			}

			private String getRefreshBuilds(String request,String url) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("para", request);
				return MapUtils.upload(url, params);
			}
		}.start();
	}
	
	/**
	 * Returns 0 when the file does not exist, as File.lastModified does.
	 */
	public static long getCreateTime(String fileName){
		File file = new File(fileName);
		return file.lastModified(); 
	}
 
}
