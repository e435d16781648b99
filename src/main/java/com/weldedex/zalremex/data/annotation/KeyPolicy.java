package com.weldedex.zalremex.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Key Policy Annotation - field policy.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface KeyPolicy {
    /**
     * Property: allFields
     * on:
     *   - All parse all field of a class
     * off: default
     *   - only parse on [{@link com.weldedex.zalremex.data.annotation.Key}} annotation key ]
     *
     * @return boolean: allFields
     */
    boolean allFields() default false;
}
