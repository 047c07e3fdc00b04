// Stand-in for the org.simple.eventbus library (not served by any registry reached here).
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a one-parameter method that receives the events posted under its tag. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * The stub's annotation holds only a tag, while the library's annotation also has a thread
     * mode element.
     */
    String tag() default "";
}
