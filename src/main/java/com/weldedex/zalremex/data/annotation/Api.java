package com.weldedex.zalremex.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API Annotation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Api {
    /**
     * Property: value - API Url
     *
     * @return string: value
     */
    String value();

    /**
     * Property: Type - return type ( Xml, Gson or JSON: default )
     *
     * @return TYPE: type
     */
    TYPE type() default TYPE.JSON;

    /**
     * Property: Method - API Method ( Get: default or Post )
     *
     * @return {@link com.weldedex.zalremex.data.annotation.Api.METHOD}: method
     */
    METHOD method() default METHOD.GET;

    /**
     * Property: Query - request query
     *
     * @return string: query
     */
    String query() default "";

    /**
     * Property: Priority - request priority
     *
     * @return {@link com.weldedex.zalremex.data.annotation.Api.Priority}: priority
     */
    Priority priority() default Priority.NORMAL;

    /**
     * Return type
     */
    public enum TYPE {
        /**
         * Format the response is read in; JSON unless the type element names another.
         */
        XML, GSON, JSON
    }

    /**
     * Http Method
     */
    public enum METHOD {
        /**
         * GET is used when the method element is left out.
         */
        GET, POST
    }

    /**
     * Priority
     */
    public enum Priority {
        /**
         * NORMAL is the default; IMMEDIATE has to be set explicitly.
         */
        IMMEDIATE, NORMAL
    }
}
