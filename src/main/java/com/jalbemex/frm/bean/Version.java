/*
 * Parses the version-check XML once, in the constructor; after that the object only exposes the
 * result through getters. Every string field starts as "", so the getters never return null, even
 * when parsing stops partway.
 */
package com.jalbemex.frm.bean;

import com.jalbemex.frm.utils.LogTools;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 版本更新信息，解析 api_info.php 的返回：
 * <pre>
 * &lt;info&gt;
 *   &lt;remind_new&gt;1&lt;/remind_new&gt;             1（或 true）：提示用户下载新版本
 *   &lt;new_features&gt;...&lt;/new_features&gt;       新版本说明
 *   &lt;new_client_url&gt;...&lt;/new_client_url&gt;   新版本下载地址
 *   &lt;new_client_version&gt;...&lt;/new_client_version&gt;
 * &lt;/info&gt;
 * </pre>
 * 返回为空或解析失败、或没有下载地址时，视为没有更新。
 */
public class Version {
	private boolean remindNew;
	private String newFeatures = "";
	private String newClientUrl = "";
	private String newClientVersion = "";

	public Version(String result) {
		// Blank input returns before any parsing, leaving remindNew false and every string empty.
		if (result == null || result.trim().length() == 0) {
			return;
		}
		try {
			// An XML parser rejects whitespace before the declaration, so the text is trimmed
			// before its UTF-8 bytes are parsed.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(result.trim().getBytes("UTF-8")))
					.getDocumentElement();
			String remind = getValue(root, "remind_new");
			newFeatures = getValue(root, "new_features");
			newClientUrl = getValue(root, "new_client_url");
			newClientVersion = getValue(root, "new_client_version");
			// Example: remind_new "TRUE" with a non-empty URL gives true. "1" with an empty URL
			// gives false, and "yes" gives false.
			remindNew = ("1".equals(remind) || "true".equalsIgnoreCase(remind))
					&& newClientUrl.length() > 0;
		} catch (Exception e) {
			LogTools.warnLog("版本信息解析失败：" + e);
			// Fields read before the failure keep their values; only remindNew is forced to false.
			remindNew = false;
		}
	}

	private static String getValue(Element root, String tag) {
		NodeList nl = root.getElementsByTagName(tag);
		// A missing tag gives "". When the tag appears more than once, only the first match
		// anywhere under root is used, with its text trimmed.
		if (nl.getLength() == 0) {
			return "";
		}
		return nl.item(0).getTextContent().trim();
	}

	public boolean getRemindNew() {
		return remindNew;
	}

	public String getNewFeatures() {
		return newFeatures;
	}

	public String getNewClientUrl() {
		return newClientUrl;
	}

	public String getNewClientVersion() {
		return newClientVersion;
	}
}
