/*
 * Marker annotation kept at runtime so SnsBaseActivity can look it up on activity classes and
 * apply transition animations.
 */
package com.weldedex.zalremex.sns;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class SnsAnnotations {
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface TransitionAnimated {

    }
}
