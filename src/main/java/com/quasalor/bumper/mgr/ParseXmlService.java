/*
 * Parses an XML stream with DOM and returns the text of each direct child element of the root,
 * keyed by element name.
 */
package com.quasalor.bumper.mgr;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the update file, e.g.
 * &lt;update&gt;&lt;version&gt;2&lt;/version&gt;&lt;name&gt;bumper.apk&lt;/name&gt;&lt;url&gt;http://...&lt;/url&gt;&lt;/update&gt;,
 * into a map of its child elements ("version", "name", "url").
 */
public class ParseXmlService {

	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(inStream).getDocumentElement();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only element children count, so whitespace between tags is skipped; text is trimmed,
			// a repeated name keeps its last value, and parse errors reach the caller.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				hashMap.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
		return hashMap;
	}
}
