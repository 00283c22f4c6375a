/*
 * Parses an XML answer into its root element and pulls text out by tag name. Absent or non-numeric
 * values become empty text or 0 instead of errors.
 */
package com.jalbemex.frm.map.utils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the XML answers of the map and shop services.
 */
public class XmlHelper {

	public static Element getRootElement(String xml) throws Exception {
		// Trimming first matters because any text before the XML declaration makes the parser
		// fail. Parse errors are thrown to the caller.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8"))).getDocumentElement();
	}

	/**
	 * Text of the first element named tag under element, trimmed; "" when there is none.
	 */
	public static String getValueByTag(Element element, String tag) {
		// getElementsByTagName searches all descendants, so a nested match also counts.
		NodeList list = element.getElementsByTagName(tag);
		if (list.getLength() == 0) {
			return "";
		}
		return list.item(0).getTextContent().trim();
	}

	/**
	 * 0 when the element is missing or holds no number.
	 */
	public static float getFloatValueByTag(Element element, String tag) {
		try {
			return Float.parseFloat(getValueByTag(element, tag));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int getIntValueByTag(Element element, String tag) {
		// The float is truncated: 3.9 gives 3.
		return (int) getFloatValueByTag(element, tag);
	}

	/**
	 * Text between the first <tag> and the </tag> after it in xml; "" when there is none.
	 */
	public static String getValue(String xml, String tag) {
		int start = xml.indexOf("<" + tag + ">");
		if (start < 0) {
			return "";
		}
		// Skips the opening tag: for code in <code>200</code>, start moves from 0 to 6 and 200 is
		// returned. A tag with attributes is not found.
		start += tag.length() + 2;
		int end = xml.indexOf("</" + tag + ">", start);
		return end < 0 ? "" : xml.substring(start, end).trim();
	}
}
