/*
 * Loads a timestamp decoration's layout from its item's XML info file. Two DecoEditor2 flags
 * choose which info stream is opened. The scale and picker type are read from the first child of
 * the root, and one TextOverlay is built for each box under that child. Any missing stream, parse
 * failure or empty document gives null. Bad attribute values fall back to defaults in the read
 * helpers. timestamp is not set here; TimestampRenderer reads it when it is handed a ready
 * DecorationInfo.
 */
package com.weldedex.zalremex.render.editor.deco.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.render.editor.deco.DecoEditor2;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public final class DecorationInfo {
    ArrayList<TextOverlay> items;
    public float scale;
    public Date timestamp;
    public String pickerType;

    /**
     * This method is static synchronized, so concurrent loads run one at a time on the class lock.
     */
    public static synchronized DecorationInfo load(Context context, ItemEntry item) {
        DecorationInfo info = new DecorationInfo();
        XmlNode root = null;
        InputStream is = null;
        // The alternate info file is requested only when both flags are set.
        if (DecoEditor2.faceOverlayEnabled && DecoEditor2.faceOverlayHidden) {
            is = item.getInfoFileInputStream(context, true);
        } else {
            is = item.getInfoFileInputStream(context, false);
        }

        try {
            if (is != null) {
                XmlParser parser = new XmlParser(new String[]{"item", "rectangle"});
                root = parser.parse(is);
            }
        } catch (Exception e) {
            // parse failure leaves root null
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        if (root == null || root.size() <= 0) {
            info = null;
        } else {
            AbstractList<XmlNode> children = root.children;
            if (children == null || children.size() <= 0) {
                info = null;
            } else {
                // Only the first child is read; any further siblings are ignored.
                XmlNode decoration = children.get(0);
                info.pickerType = decoration.get("pickertype");
                // readFloat returns 1 when the attribute is missing or not a number, so the scale
                // defaults to 1.
                info.scale = readFloat(decoration, "scale");
                info.items = new ArrayList<>();

                for (XmlNode box : decoration.children) {
                    TextOverlay dr = new TextOverlay();
                    dr.dateFormat = box.get("format");
                    dr.fontName = box.get("fontname");
                    dr.typefaceKey = SetPaths.getSetItemDir("decoration", item.getItemTypeString(), String.valueOf(item.getSetId())) + "/" + dr.fontName;
                    Rect boxPos = readRect(box, "position");
                    // A missing or malformed position gives a box from (0,0) to (600,600).
                    if (boxPos == null) {
                        boxPos = new Rect(0, 0, 600, 600);
                    }
                    dr.bounds = boxPos;
                    // readInt returns 0 on failure, so the fallback of 50 applies only to explicit
                    // negative values; a missing or unparsable size stays 0.
                    int fontSize = readInt(box, "fontsize");
                    if (fontSize < 0) {
                        fontSize = 50;
                    }
                    dr.fontSize = fontSize;
                    // An unparsable or missing colour becomes 0, which Android treats as fully
                    // transparent.
                    dr.fontColor = readColor(box, "fontcolor");
                    // The align and case codes are interpreted later by TextOverlay.
                    dr.alignCode = box.get("fontalign");
                    dr.caseMode = box.get("fontupper");
                    info.items.add(dr);
                }
            }
        }
        return info;
    }

    private static float readFloat(XmlNode node, String name) {
        float v = 1;
        try {
            v = Float.parseFloat(node.get(name));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return v;
    }

    private static int readInt(XmlNode node, String name) {
        int v = 0;
        try {
            v = Integer.parseInt(node.get(name));
        } catch (NumberFormatException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return v;
    }

    /**
     * Accepts whatever Color.parseColor does, such as "#RRGGBB" or "#AARRGGBB"; any failure is
     * logged and returns 0.
     */
    private static int readColor(XmlNode node, String name) {
        int v = 0;
        try {
            v = Color.parseColor(node.get(name));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return v;
    }

    /**
     * Comma-separated integers fill left, top, right and bottom in that order; for example
     * "10,20,300,80" gives Rect(10,20,300,80). Fewer than four tokens leave the rest at 0. A null
     * value or a non-integer token makes the tokenizer or the parse throw, so null is returned.
     */
    private static Rect readRect(XmlNode node, String name) {
        Rect rect = null;
        try {
            rect = new Rect();

            String value = node.get(name);
            StringTokenizer st = new StringTokenizer(value, ",");
            int step = 0;
            while (st.hasMoreTokens()) {

                int v = Integer.valueOf(st.nextToken());

                if (step == 0) {
                    rect.left = v;
                } else if (step == 1) {
                    rect.top = v;
                } else if (step == 2) {
                    rect.right = v;
                } else {
                    rect.bottom = v;
                }
                step++;
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            rect = null;
        }
        return rect;
    }
}
