/*
 * Turns an XML stream into an XmlNode tree with a pull parser, making nodes only for the tag names
 * given to the constructor. The first start tag moves the state from READY to HEADER and makes no
 * node. After that, each listed tag opens a child node, and the text of any other element is
 * stored on the current node under that element's name. The parse state is kept on the instance
 * and is not reset between calls.
 */
package com.weldedex.camera.common.xml;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlParser {
    private Collection<String> requiredTags = null;
    private Collection<String> closingTags = null;
    private ParseState state = ParseState.READY;

    private XmlParser(String[] tags, byte unused) {
        this.requiredTags = new ArrayList<String>(tags.length);
        Collections.addAll(this.requiredTags, tags);
    }

    public XmlParser(String[] tags) {
        this(tags, (byte) 0);
    }

    public final XmlNode parse(InputStream inputStream) throws Exception {
        if (inputStream == null) {
            // A null stream gives an empty root rather than an error.
            return new XmlNode();
        }
        XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
        xmlPullParserFactory.setNamespaceAware(true);
        XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
        // InputStreamReader without a charset argument decodes with the platform default charset.
        xmlPullParser.setInput(new InputStreamReader(inputStream));
        int eventType = xmlPullParser.getEventType();
        XmlNode root = new XmlNode();
        XmlNode child = null;
        String currentTag = null;
        XmlNode current = root;
        // The loop stops at the end of the document or as soon as the state becomes
        // PARSE_EXCEPTION.
        while (eventType != XmlPullParser.END_DOCUMENT && this.state != ParseState.PARSE_EXCEPTION) {
            String name = xmlPullParser.getName();
            String text = xmlPullParser.getText();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    switch (this.state) {
                        case READY: {
                            // The outermost element is taken as a header; no node is made for it,
                            // so its direct child values land on the root map.
                            currentTag = name;
                            this.state = ParseState.HEADER;
                            break;
                        }
                        case HEADER:
                        case IN_TAG: {
                            if (this.requiredTags.contains(name)) {
                                child = new XmlNode(name);
                                if (current.tag == null) {
                                    current.addChild(child);
                                } else {
                                    // A listed tag that repeats inside a node with the same name
                                    // is attached to that node's parent instead, so consecutive
                                    // <item> elements become siblings; e.g. root, item, item puts
                                    // both items under root.
                                    XmlNode ancestor = current.findAncestor(name);
                                    if (ancestor == null) {
                                        current.addChild(child);
                                    } else if (ancestor.parent == null) {
                                        this.state = ParseState.PARSE_EXCEPTION;
                                    } else {
                                        ancestor.parent.addChild(child);
                                    }
                                }
                                // Later text is stored on this new node until another listed tag
                                // opens.
                                current = child;
                                currentTag = name;
                                break;
                            }
                            currentTag = name;
                            break;
                        }
                        default: {
                            currentTag = name;
                            break;
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // current moves up to its parent only for end tags listed in closingTags;
                    // otherwise it stays on the last opened node.
                    if (!(closingTags == null || current.parent == null || !closingTags.contains((Object)name))) {
                        current = current.parent;
                    }
                    // Clearing the tag means whitespace between elements is ignored, since text is
                    // stored only while a start tag is open.
                    currentTag = null;
                    break;
                }
                case XmlPullParser.TEXT: {
                    if (currentTag != null) {
                        switch (this.state) {
                            case HEADER:
                            case IN_TAG: {
                                // Example: <key>a</key> inside an item puts "a" under "key" on
                                // that item; a repeated element overwrites the earlier value.
                                current.put(currentTag, text);
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            eventType = xmlPullParser.next();
        }
        if (this.state == ParseState.PARSE_EXCEPTION) {
            // Reaching this state discards the partial tree and reports the last tag seen.
            throw new XmlPullParserException("Response is not completed. state:" + (Object)this.state + " tag:" + currentTag);
        }
        return root;

    }

    static enum ParseState {
        READY,
        HEADER,
        IN_TAG,
        PARSE_EXCEPTION;

    }

}
