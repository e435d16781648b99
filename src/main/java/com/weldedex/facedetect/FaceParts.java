/*
 * Holds one detected face's bounding rectangle and lists of part rectangles, filled through the
 * add methods and read through the count getters. The used*Check flags record which detection
 * options produced the face. The eyes list is package-private and read directly by
 * FaceDetectionManager. Each add method returns the addAll result, which is true only if the list
 * changed.
 */
package com.weldedex.facedetect;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.opencv.core.Rect;

public final class FaceParts {
    public Rect rect = new Rect();
    public boolean usedNoseCheck = true;
    public boolean usedMouthCheck = true;
    public boolean usedGlassesCheck = true;
    public List<Rect> noses = new LinkedList<Rect>();
    public List<Rect> mouths = new LinkedList<Rect>();
    public List<Rect> glasses = new LinkedList<Rect>();
    /**
     * Package-private so the eye-width comparison in FaceDetectionManager can read the first eye
     * rectangle directly.
     */
    List<Rect> eyes = new LinkedList<Rect>();
    private List<Rect> extras = new LinkedList<Rect>();
    private List<Rect> unclassified = new LinkedList<Rect>();

    /**
     * Sums only noses, mouths and unclassified; eyes, glasses and extras are not counted. This sum
     * is the first tie-breaker when overlapping faces are resolved.
     */
    public final int getTotalPartCount() {
        return noses.size() + mouths.size() + unclassified.size();
    }

    public final boolean addNoses(Collection<? extends Rect> newItems) {
        return noses.addAll(newItems);
    }

    public final int getNoseCount() {
        return noses.size();
    }

    public final boolean addMouths(Collection<? extends Rect> list) {
        return mouths.addAll(list);
    }

    public final int getMouthCount() {
        return mouths.size();
    }

    public final boolean addGlasses(Collection<? extends Rect> list) {
        return glasses.addAll(list);
    }

    public final int getGlassesCount() {
        return glasses.size();
    }

    public final int getEyeCount() {
        return eyes.size();
    }

    public final boolean addEyes(Collection<? extends Rect> list) {
        return eyes.addAll(list);
    }

    public final boolean addExtras(Collection<? extends Rect> list) {
        return extras.addAll(list);
    }

    public final boolean addUnclassified(Collection<? extends Rect> list) {
        return unclassified.addAll(list);
    }
}
