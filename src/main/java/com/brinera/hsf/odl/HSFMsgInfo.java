/*
 * Declares a package-private annotation for fields and local variables that records a message's
 * text, severity and category, kept for runtime reflection.
 */
package com.brinera.hsf.odl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE})
@Retention(value=RetentionPolicy.RUNTIME)
@interface HSFMsgInfo {
    String message();
    int    severity();
    String category();
    // The array members default to empty, so an annotation may omit cause, action and exclude.
    String[] cause() default {};
    String[] action() default {};
    String[] exclude() default {};
}
