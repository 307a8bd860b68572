package com.fasterxml.jackson.core.d;

public abstract class c {
    protected int ens;
    protected String ekA;

    @Override
    public String toString() {
        return this.ekA;
    }

    @Override
    public final int hashCode() {
        return this.ens;
    }

    /**
     * Equality is by identity only; hashCode returns the stored ens and is final.
     */
    @Override
    public boolean equals(Object o) {
        return o == this;
    }
}
