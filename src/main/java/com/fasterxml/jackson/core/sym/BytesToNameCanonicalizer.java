/*
 * Builds the root of a byte-keyed name table and keeps all of its state in one immutable TableInfo
 * held by an AtomicReference. createRoot derives an odd seed from the clock and asks the private
 * constructor for 64 slots with interning on. The constructor turns the requested size into a
 * power of two of at least 16, and initTableInfo fills an empty snapshot of that size.
 */
package com.fasterxml.jackson.core.sym;

import java.util.concurrent.atomic.AtomicReference;

public final class BytesToNameCanonicalizer {
    /**
     * Null for every root built by the constructor here.
     */
    protected final BytesToNameCanonicalizer _parent;
    protected final AtomicReference<TableInfo> _tableInfo;
    private final int _seed;
    protected final boolean _intern;

    /**
     * Every field is final and set once, so each TableInfo is a fixed snapshot; the arrays are
     * stored as passed, not copied.
     */
    private static final class TableInfo {
        public final Bucket[] collList;
        public final int count;
        public final int[] mainHash;
        public final int longestCollisionList;
        public final int collEnd;
        public final int mainHashMask;
        public final Name[] mainNames;
        public final int collCount;

        public TableInfo(int count, int mainHashMask, int[] mainHash, Name[] mainNames, Bucket[] collList, int collCount, int collEnd, int longestCollisionList) {
            this.count = count;
            this.mainHashMask = mainHashMask;
            this.mainHash = mainHash;
            this.mainNames = mainNames;
            this.collList = collList;
            this.collCount = collCount;
            this.collEnd = collEnd;
            this.longestCollisionList = longestCollisionList;
        }
    }

    static final class Bucket {
    }

    private BytesToNameCanonicalizer(int sz, boolean intern, int seed) {
        this._parent = null;
        this._seed = seed;
        this._intern = intern;
        int initialSize = 16;
        // Sizes below 16 fall through to 16. For example, sz=100 is not a power of two, so
        // initialSize doubles 16, 32, 64, 128 and the table gets 128 slots, while sz=64 is used as
        // given.
        if (sz >= 16) {
            // round up to the next power of two
            if (((sz - 1) & sz) != 0) {
                while (initialSize < sz) {
                    initialSize += initialSize;
                }
                sz = initialSize;
            }
            this._tableInfo = new AtomicReference<>(initTableInfo(sz));
            return;
        }
        this._tableInfo = new AtomicReference<>(initTableInfo(16));
    }

    private TableInfo initTableInfo(int initialSize) {
        // mainHashMask is always initialSize - 1, e.g. 127 for 128; the count and other totals
        // start at zero.
        return new TableInfo(0, initialSize - 1, new int[initialSize], new Name[initialSize], null, 0, 0, 0);
    }

    public static BytesToNameCanonicalizer createRoot() {
        long now = System.currentTimeMillis();
        // The high and low 32 bits of the millisecond clock are added first, since + binds tighter
        // than |, then OR 1 sets the low bit, so the seed is always odd.
        return createRoot(((int) (now >>> 32)) + ((int) now) | 1);
    }

    protected static BytesToNameCanonicalizer createRoot(int seed) {
        return new BytesToNameCanonicalizer(64, true, seed);
    }
}
