package com.baidu.searchbox.util;

/**
 * Two values as one, equal when both values are equal; usable as a map key.
 */
public class ObjectPair<F, S> {

    /** The first value. */
    public final F first;
    /** The second value. */
    public final S second;

    /** Pairs the two values (either may be null). */
    public ObjectPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ObjectPair)) {
            return false;
        }
        ObjectPair<?, ?> p = (ObjectPair<?, ?>) o;
        return (first == null ? p.first == null : first.equals(p.first))
                && (second == null ? p.second == null : second.equals(p.second));
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }
}
