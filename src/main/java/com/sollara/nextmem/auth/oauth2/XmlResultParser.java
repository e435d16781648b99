/*
 * Flattens an XML response into a map: each attribute is stored as name to value, and each
 * element's trimmed text as tag name to text. Each call to parse fills fresh params and debugLog
 * fields in one SAX pass, so an instance must run one parse at a time. Parse errors are swallowed,
 * and the entries collected up to that point are returned.
 */
package com.sollara.nextmem.auth.oauth2;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlResultParser {
	/**
	 * currentTag is set to this marker after every close, so text between elements is skipped.
	 */
	final String closeTagName = "CloseTag"; // dummy string

	/**
	 * Only the keys are checked; text directly under these tags is not collected.
	 */
	HashMap<String, Boolean> ignoredTags = new HashMap<String, Boolean>();
	HashMap<String, String> params;

	StringBuilder debugLog;

	public XmlResultParser() {
		ignoredTags.put(closeTagName, true);
		ignoredTags.put("ResultInfo", true);
	}

	public final HashMap<String, String> parse(String xml) {
		debugLog = new StringBuilder();
		params = new HashMap<String, String>();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 외부 엔티티 로딩 차단
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlParser = factory.newSAXParser();
			xmlParser.parse(new InputSource(new StringReader(xml)), new XmlHandler());
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		// Names share a single map, so a later attribute or element with the same name replaces
		// the earlier value.
		return params;
	}

	private final class XmlHandler extends DefaultHandler {
		String currentTag = "";
		String value;
		StringBuffer text;

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXParseException, SAXException {

			int attCount = attributes.getLength();
			String attName;
			String attValue;

			debugLog.append("<open>").append(qName).append("\n");

			for (int i = 0; i < attCount; i++) {
				attName = attributes.getQName(i);
				attValue = attributes.getValue(i);
				debugLog.append("[A]").append(attName).append("=").append(attValue).append("\n");
				params.put(attName, attValue);
			}

			currentTag = qName;
			// Each opened element starts a fresh text buffer.
			text = new StringBuffer();
		}

		@Override
		public void characters(char ch[], int start, int length) throws SAXException {
			// characters can fire several times for one element; each chunk is trimmed and then
			// appended, so spaces at chunk borders are lost.
			if (!ignoredTags.containsKey(currentTag)) {
				value = new String(ch, start, length).trim();

				debugLog.append(value).append("\n");
				text.append(value);
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
			// In <a><b>x</b></a>, closing b stores b=x and nulls the buffer, so closing a stores
			// nothing; an empty <c/> stores c as empty.
			if (text != null) {
				params.put(currentTag, text.toString());
			}
			text = null;
			debugLog.append("<close>").append(qName).append("\n");
			// Any text that follows a close and belongs to the parent element is ignored.
			currentTag = closeTagName;
		}
	}
}
