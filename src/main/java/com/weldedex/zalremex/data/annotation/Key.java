/*
 * Runtime-retained annotation for types and fields that carries one optional string alias,
 * readable through reflection.
 */
package com.weldedex.zalremex.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Key Annotation - Field key alias.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Key {
    String value() default "";
}
