/*
 * Starts a background download of one floor's .imap map file and tells a listener the finished
 * file name. downStart builds the URL, checks storage, network and the map directory, and reports
 * each failure through Handlerlist and a toast. When every check passes, it copies its state into
 * a fresh DownImap and runs that instance's sendable on a new thread. mConfig.nameList holds the
 * build_floor keys of downloads in progress and is shared by every instance that uses the same
 * MapConfig.
 */
package com.jalbemex.frm.map.filedown;

import android.content.Context;
import android.widget.Toast;

import com.jalbemex.frm.map.MapConfig;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.Handlerlist;

public class DownImap {

	/**
	 * The listener is copied into the worker when downStart runs, so a listener set later reaches
	 * only downloads started after that.
	 */
	private OnMapDownLoadFinishListener mOnMapDownLoadFinishListener;

	public DownImap() {
	}
	
	public interface OnMapDownLoadFinishListener {
		public void OnMapDownLoadFinish(String building);
	}

	public void setOnMapDownLoadFinishListener(
			OnMapDownLoadFinishListener listener) {
		mOnMapDownLoadFinishListener = listener;
	}

	/**
	 * Attempt counter of the worker instance. sendable increments it on each try, and retrying
	 * stops once it reaches 10.
	 */
	int errorSize=0;

	public void downStart(Context mapContext,MapConfig mConfig , String ROOT_URL_RELEASE ,String pid, String pfileName) {
		errorSize=0;
		mid=pid;
		mfloor=pfileName;
		this.mConfig=mConfig;
		// Example: pid "12" and file "3" give ROOT_URL_RELEASE + "map_2/12_3.imap". DownUtil
		// stores the file under the MD5 of "12_3.imap".
		mUrl = ROOT_URL_RELEASE + "map_2/" + mid + "_"
		+ mfloor+".imap";
		String fileName1=pid + "_" + pfileName;
		
		// a download for this floor is already running
		if(mConfig.nameList.contains(fileName1))return;
		if (!DownUtil.isExistSdCard()) {
			Handlerlist.getInstance().notifications(Constants.UIEVENT_ERROR, 1, Constants.ERROR_NOExistSdCard);
			Toast.makeText(mapContext, "未找到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!DownUtil.checkNet(mapContext)) {
			Handlerlist.getInstance().notifications(Constants.UIEVENT_ERROR, 1, Constants.ERROR_FailCheckNet);
			Toast.makeText(mapContext, "您的网络有些问题，请重新试试", Toast.LENGTH_SHORT).show();
			return;
		}
		// creatDir also sets DownUtil.savePath1, which the worker passes to fileDown, so this call
		// must come before the thread starts.
		if (!DownUtil.creatDir(DownUtil.path1)) {
			Handlerlist.getInstance().notifications(Constants.UIEVENT_ERROR, 1, Constants.ERROR_FailCreatDir);
			Toast.makeText(mapContext, "创建文件夹失败", Toast.LENGTH_SHORT).show();
		} else {
			// the thread downloads through a DownImap of its own, so a later downStart on this
			// one changes neither its floor nor its tries
			DownImap down = new DownImap();
			down.mOnMapDownLoadFinishListener = mOnMapDownLoadFinishListener;
			down.mConfig = mConfig;
			down.mid = mid;
			down.mfloor = mfloor;
			down.mUrl = mUrl;
			Thread downthread = new Thread(down.sendable);
			downthread.start();
		}
	}

	Runnable sendable = new Runnable() {
		@Override
		public void run() {
			errorSize++;
			// The key is added before the download and removed right after it, whatever the
			// outcome, so downStart skips this floor only while a try is under way.
			mConfig.nameList.add(mid + "_"
					+ mfloor);
			String fileName1=mid + "_"
					+ mfloor;
			String downFilename = DownUtil.fileDown(mUrl,DownUtil.savePath1);
			mConfig.nameList.remove(fileName1);
			if (downFilename == null || downFilename == "") {
				// retry up to 10 attempts in total
				if(errorSize<10)sendable.run();
			}else{
				if (mOnMapDownLoadFinishListener != null) { 
					// The listener receives the URL's last segment, for example "12_3.imap", not
					// the hashed name on disk, and it is called on the download thread.
					mOnMapDownLoadFinishListener.OnMapDownLoadFinish(downFilename); 
				}
			}
		}
	};

	MapConfig mConfig;
	String mid;
	String mfloor;
	String mUrl;
}
