package com.android.internal.util;

/**
 * Stand-in for the platform's hidden Predicate interface, which Android releases since 9 no longer
 * ship. Fresco 1.3 (the version whose API this app calls) implements it in its memory caches; this
 * copy lets those classes load on current platforms.
 *
 * @param <T> the type of the tested value
 */
public interface Predicate<T> {
    /** True when t matches. */
    boolean apply(T t);
}
