package com.fasterxml.jackson.core.sym;

public abstract class Name {
    protected int _hashCode;
    protected String _name;

    @Override
    public String toString() {
        return this._name;
    }

    @Override
    public final int hashCode() {
        return this._hashCode;
    }

    /**
     * Equality is by identity only; hashCode returns the stored _hashCode and is final.
     */
    @Override
    public boolean equals(Object o) {
        return o == this;
    }
}
