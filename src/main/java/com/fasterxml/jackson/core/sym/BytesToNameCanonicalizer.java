package com.fasterxml.jackson.core.d;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 {
    protected final a_2 emU;
    protected final AtomicReference<b_2> emV;
    private final int emK;
    protected final boolean emW;

    private static final class b_2 {
        public final a_3[] ena;
        public final int count;
        public final int[] emY;
        public final int ene;
        public final int enc;
        public final int emX;
        public final c[] emZ;
        public final int enb;

        public b_2(int count, int emX, int[] emY, c[] emZ, a_3[] ena, int enb, int enc, int ene) {
            this.count = count;
            this.emX = emX;
            this.emY = emY;
            this.emZ = emZ;
            this.ena = ena;
            this.enb = enb;
            this.enc = enc;
            this.ene = ene;
        }
    }

    static final class a_3 {
    }

    /**
     * Sizes below 16 become 16; larger ones round up to a power of two, e.g. 100 becomes 128, so
     * the capacity minus one is an all-ones bit pattern.
     */
    private a_2(int sz, boolean intern, int seed) {
        this.emU = null;
        this.emK = seed;
        this.emW = intern;
        int initialSize = 16;
        if (sz >= 16) {
            // round up to the next power of two
            if (((sz - 1) & sz) != 0) {
                while (initialSize < sz) {
                    initialSize += initialSize;
                }
                sz = initialSize;
            }
            this.emV = new AtomicReference<>(qw(sz));
            return;
        }
        this.emV = new AtomicReference<>(qw(16));
    }

    private b_2 qw(int initialSize) {
        // emX is always initialSize - 1, e.g. 127 for 128; the count and other totals start at
        // zero.
        return new b_2(0, initialSize - 1, new int[initialSize], new c[initialSize], null, 0, 0, 0);
    }

    public static a_2 boV() {
        long now = System.currentTimeMillis();
        // Mixes the high and low 32 bits of the clock; OR 1 makes the seed odd, so never zero.
        return qx(((int) (now >>> 32)) + ((int) now) | 1);
    }

    protected static a_2 qx(int seed) {
        return new a_2(64, true, seed);
    }
}
