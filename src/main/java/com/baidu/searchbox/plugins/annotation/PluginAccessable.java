package com.baidu.searchbox.plugins.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a host method that plugins may call through PluginInvoker.invokeHost. The annotation
 * repeats the method's name and parameter types, and PluginAccessRegistry reads it at runtime to
 * check a call before it is made.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginAccessable {
    /** The name of the annotated method. */
    String methodName();

    /** The parameter types of the annotated method, in order. */
    Class<?>[] paramClasses() default {};
}
