/*
 * Tree node for parsed XML: the map holds element names mapped to their text, and children is
 * created on the first addChild. Parent links let findAncestor climb back toward the root.
 * XmlParser builds these trees, and its root node has a null tag.
 */
package com.weldedex.camera.common.xml;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class XmlNode extends ConcurrentHashMap<String, String> {
    String tag = null;
    public ArrayList<XmlNode> children = null;
    XmlNode parent = null;

    private XmlNode(String tag, byte unused) {
        this.parent = null;
        this.tag = tag;
    }

    public XmlNode() {
        this((String) null, (byte) 0);
    }

    public XmlNode(String tag) {
        this(tag, (byte) 0);
    }

    public final void addChild(XmlNode node) {
        if (this.children == null) {
            this.children = new ArrayList<XmlNode>();
        }
        this.children.add(node);
        // Setting parent here keeps findAncestor working; a node that was never passed to addChild
        // has no parent.
        node.parent = this;
    }

    /** Walks from this node up through its parents and returns the first one with the given tag. */
    public final XmlNode findAncestor(String name) {
        XmlNode found = null;
        if (name != null) {
            for (XmlNode node = this; node != null; node = node.parent) {
                if (name.equals(node.tag)) {
                    return node;
                }
            }
            return found;
        }
        return found;
    }
}
