package com.weldedex.facedetect;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.cymeracv.core.e;

/**
 * Per-face result filled by createFaceParts. Every list starts empty and each add method appends
 * with no duplicate check, returning addAll's result.
 */
public final class FaceParts {
    public e rect = new e();
    public boolean usedNoseCheck = true;
    public boolean usedMouthCheck = true;
    public boolean usedGlassesCheck = true;
    public List<e> noses = new LinkedList<e>();
    public List<e> mouths = new LinkedList<e>();
    public List<e> glasses = new LinkedList<e>();
    /**
     * Package-private so FaceDetectionManager can read the eye rects directly for its eye-width
     * tie-break.
     */
    List<e> eyes = new LinkedList<e>();
    private List<e> extras = new LinkedList<e>();
    private List<e> unclassified = new LinkedList<e>();

    /**
     * Sums noses, mouths and unclassified only; eyes, glasses and extras are not counted. This is
     * the first tie-breaker in overlap removal.
     */
    public final int getTotalPartCount() {
        return noses.size() + mouths.size() + unclassified.size();
    }

    public final boolean addNoses(Collection<? extends e> newItems) {
        return noses.addAll(newItems);
    }

    public final int getNoseCount() {
        return noses.size();
    }

    public final boolean addMouths(Collection<? extends e> list) {
        return mouths.addAll(list);
    }

    public final int getMouthCount() {
        return mouths.size();
    }

    public final boolean addGlasses(Collection<? extends e> list) {
        return glasses.addAll(list);
    }

    public final int getGlassesCount() {
        return glasses.size();
    }

    public final int getEyeCount() {
        return eyes.size();
    }

    public final boolean addEyes(Collection<? extends e> list) {
        return eyes.addAll(list);
    }

    public final boolean addExtras(Collection<? extends e> list) {
        return extras.addAll(list);
    }

    public final boolean addUnclassified(Collection<? extends e> list) {
        return unclassified.addAll(list);
    }
}
