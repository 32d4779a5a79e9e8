/*
 * Defines the Config message value and its nested Builder, plus static handles of the i0_2 and u_2
 * types held on the enclosing MessageProto class. A Builder starts with every repeated field bound
 * to the shared empty list and both text fields empty, then gains values through setDoubleListAAt
 * and mergeFrom. Repeated fields are copy-on-write: a Builder may hold a list reference it does
 * not own, and one bit per list in bitField0 or bitField1 records when it has made its own
 * ArrayList copy, which must happen before any element is changed or appended. mergeFrom folds
 * another Config into the builder: nonzero scalars and nonempty text overwrite, nonempty lists
 * append, and the nested Detail is combined with the one already held. Config.c returns the single
 * shared default instance, and Config.b_5 returns a new, empty Builder.
 */
package app.wire;
import e.i0_2;
import e.u_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageProto {
    public static final i0_2.e_2 epochAccessors;
    public static final u_2.b_2 descriptorB;
    public static final i0_2.e_2 builderFieldAccessors;
    public static final u_2.b_2 descriptorA;
    public static final i0_2.e_2 dataAccessorTable;
    /**
     * fileDescriptor is the only one of these six static fields not declared final, so it can be
     * reassigned after class initialization.
     */
    public static u_2.h_2 fileDescriptor;

    /**
     * Message value whose repeated fields are java.util.List references and whose name and
     * description are held as Object. Builder.mergeFrom reads these fields directly and may store
     * the very same list references in a builder without copying them, so a Config and a builder
     * can share one list object.
     */
    public static final class Config extends i0_2 implements e.i_2 {
        /**
         * Shared default value: mergeFrom treats a Config that is this exact object as having
         * nothing to merge, and c() hands it out. The comparison is by reference, so a distinct
         * Config that merely holds the same empty values still goes through every field check in
         * mergeFrom.
         */
        public static final Config defaultInstance = new Config();
        /**
         * Each of these counters starts at -1, a value no list size can take, so it stays
         * distinguishable from any real size including 0.
         */
        public int intValues1MemoizedSize = -1;
        public int intValues2MemoizedSize = -1;
        public int intValues3MemoizedSize = -1;
        public int doubleValues1MemoizedSize = -1;
        public int doubleValues2MemoizedSize = -1;
        public int doubleValues3MemoizedSize = -1;
        public int boolValues1MemoizedSize = -1;
        public int floatValues1MemoizedSize = -1;
        public int intValues4MemoizedSize = -1;
        public int doubleValues4MemoizedSize = -1;
        public int doubleValues5MemoizedSize = -1;
        public int doubleValues6MemoizedSize = -1;
        public int doubleValues7MemoizedSize = -1;
        public int doubleValues8MemoizedSize = -1;
        public int doubleValues9MemoizedSize = -1;
        public int doubleValues10MemoizedSize = -1;
        public int doubleValues11MemoizedSize = -1;
        public int floatValues2MemoizedSize = -1;
        public int floatValues3MemoizedSize = -1;
        public int doubleValues12MemoizedSize = -1;
        public int doubleValues13MemoizedSize = -1;
        public int doubleValues14MemoizedSize = -1;
        public int doubleValues15MemoizedSize = -1;
        /**
         * Held as Object rather than String: isEmptyText accepts either a String or an e.o_2 here,
         * and mergeFrom copies the reference as is without converting it. Declared volatile, so a
         * write by one thread is visible to later reads from another.
         */
        public volatile Object name;
        /**
         * Merged only when nonzero, so a 0 in another Config can never overwrite a value already
         * in a builder.
         */
        public int count2;
        /**
         * A builder that merges this Config while its own list is empty adopts this reference, so
         * changing this list in place would also change what that builder holds.
         */
        public List<Integer> intValues1;
        public List<Integer> intValues2;
        public List<Integer> intValues3;
        public List<Double> doubleValues1;
        public List<Double> doubleValues2;
        public List<Double> doubleValues3;
        public List<Boolean> boolValues1;
        public List<Float> floatValues1;
        /**
         * Same Object representation as name: a String or an e.o_2, treated as absent by mergeFrom
         * when null or empty.
         */
        public volatile Object description;
        public List<Integer> intValues4;
        public List<Double> doubleValues4;
        public List<Double> doubleValues5;
        public List<Double> doubleValues6;
        public List<Double> doubleValues7;
        public List<Double> doubleValues8;
        public List<Double> doubleValues9;
        public List<Double> doubleValues10;
        public List<Double> doubleValues11;
        public List<Float> floatValues2;
        public List<Float> floatValues3;
        public List<Double> doubleValues12;
        public List<Double> doubleValues13;
        public List<Double> doubleValues14;
        public List<Double> doubleValues15;
        public List<Integer> intValues5;
        public List<Integer> intValues6;
        public List<Integer> intValues7;
        public List<Integer> intValues8;
        public List<Integer> intValues9;
        public List<Integer> intValues10;
        public List<Integer> intValues11;
        public List<Integer> intValues12;
        public List<Integer> intValues13;
        public List<Integer> intValues14;
        public List<Boolean> boolValues2;
        public List<Boolean> boolValues3;
        public List<Double> doubleValues16;
        public List<Double> doubleValues17;
        public List<Float> floatValues4;
        public List<Double> doubleValues18;
        public List<Double> doubleValues19;
        public List<Double> doubleValues20;
        public List<Double> doubleValues21;
        public List<Integer> intValues15;
        public List<Double> doubleValues22;
        public double doubleScalar1;
        public double doubleScalar2;
        /**
         * Merged under the same nonzero test as count2.
         */
        public int intScalar;
        /**
         * The nested Detail; mergeFrom combines it into Builder.header, and null here means there
         * is nothing to merge.
         */
        public Detail settings;

        public Config(i0_2.a_2<?> builder) {
            super(builder);
        }

        /**
         * Mutable counterpart of Config. Lists start as the shared immutable empty list and may
         * later point at lists owned by a merged Config, so every change to a list goes through an
         * ensure...Mutable method or an inline copy that first replaces it with a private
         * ArrayList. The two int fields bitField0 and bitField1 record, one bit per list, which
         * lists this builder already owns.
         */
        public static final class Builder extends i0_2.a_2 implements e.i_2 {
            /**
             * Ownership bits for 28 lists: intValues1 through floatValues1 take 8 up to 1024 in
             * doubling steps, intValues4 takes 4096, and the lists after it keep doubling from
             * doubleValues4 (8192) to intValues8 (1073741824), with intValues9 on
             * Integer.MIN_VALUE, the sign bit. A set bit means the current list is a private
             * ArrayList; a clear bit means it must be copied before any change.
             */
            public int bitField0;
            /**
             * Detail being built; receives Config.settings in mergeFrom. It starts null, so the
             * first merge stores the other Detail reference directly instead of running the merge
             * chain.
             */
            public Detail header;
            public Object name;
            public int count2;
            public List<Integer> intValues1;
            public List<Integer> intValues2;
            public List<Integer> intValues3;
            public List<Double> doubleValues1;
            public List<Double> doubleValues2;
            public List<Double> doubleValues3;
            public List<Boolean> boolValues1;
            public List<Float> floatValues1;
            public Object description;
            public List<Integer> intValues4;
            public List<Double> doubleValues4;
            public List<Double> doubleValues5;
            public List<Double> doubleValues6;
            public List<Double> doubleValues7;
            public List<Double> doubleValues8;
            public List<Double> doubleValues9;
            public List<Double> doubleValues10;
            public List<Double> doubleValues11;
            public List<Float> floatValues2;
            public List<Float> floatValues3;
            public List<Double> doubleValues12;
            public List<Double> doubleValues13;
            public List<Double> doubleValues14;
            public List<Double> doubleValues15;
            public List<Integer> intValues5;
            public List<Integer> intValues6;
            public List<Integer> intValues7;
            public List<Integer> intValues8;
            public List<Integer> intValues9;
            public List<Integer> intValues10;
            public List<Integer> intValues11;
            public List<Integer> intValues12;
            public List<Integer> intValues13;
            public List<Integer> intValues14;
            public List<Boolean> boolValues2;
            public List<Boolean> boolValues3;
            public List<Double> doubleValues16;
            public List<Double> doubleValues17;
            public List<Float> floatValues4;
            public List<Double> doubleValues18;
            public List<Double> doubleValues19;
            public List<Double> doubleValues20;
            public List<Double> doubleValues21;
            public List<Integer> intValues15;
            public List<Double> doubleValues22;
            public double doubleScalar1;
            public double doubleScalar2;
            public int intScalar;
            /**
             * Ownership bits for the 16 lists not tracked in bitField0: intValues10 is 1,
             * intValues11 2, intValues12 4, intValues13 8, intValues14 16, boolValues2 32,
             * boolValues3 64, doubleValues16 128, doubleValues17 256, floatValues4 512,
             * doubleValues18 1024, doubleValues19 2048, doubleValues20 4096, doubleValues21 8192,
             * intValues15 16384 and doubleValues22 32768.
             */
            public int bitField1;

            /**
             * Binds every list to Collections.emptyList(), which cannot be modified, while both
             * bit fields are still 0; that pairing forces the first change to each list through a
             * copy into an ArrayList. Both text fields start empty, which isEmptyText also treats
             * as absent.
             */
            public Builder() {
                this.header = null;
                this.name = "";
                this.intValues1 = Collections.emptyList();
                this.intValues2 = Collections.emptyList();
                this.intValues3 = Collections.emptyList();
                this.doubleValues1 = Collections.emptyList();
                this.doubleValues2 = Collections.emptyList();
                this.doubleValues3 = Collections.emptyList();
                this.boolValues1 = Collections.emptyList();
                this.floatValues1 = Collections.emptyList();
                this.description = "";
                this.intValues4 = Collections.emptyList();
                this.doubleValues4 = Collections.emptyList();
                this.doubleValues5 = Collections.emptyList();
                this.doubleValues6 = Collections.emptyList();
                this.doubleValues7 = Collections.emptyList();
                this.doubleValues8 = Collections.emptyList();
                this.doubleValues9 = Collections.emptyList();
                this.doubleValues10 = Collections.emptyList();
                this.doubleValues11 = Collections.emptyList();
                this.floatValues2 = Collections.emptyList();
                this.floatValues3 = Collections.emptyList();
                this.doubleValues12 = Collections.emptyList();
                this.doubleValues13 = Collections.emptyList();
                this.doubleValues14 = Collections.emptyList();
                this.doubleValues15 = Collections.emptyList();
                this.intValues5 = Collections.emptyList();
                this.intValues6 = Collections.emptyList();
                this.intValues7 = Collections.emptyList();
                this.intValues8 = Collections.emptyList();
                this.intValues9 = Collections.emptyList();
                this.intValues10 = Collections.emptyList();
                this.intValues11 = Collections.emptyList();
                this.intValues12 = Collections.emptyList();
                this.intValues13 = Collections.emptyList();
                this.intValues14 = Collections.emptyList();
                this.boolValues2 = Collections.emptyList();
                this.boolValues3 = Collections.emptyList();
                this.doubleValues16 = Collections.emptyList();
                this.doubleValues17 = Collections.emptyList();
                this.floatValues4 = Collections.emptyList();
                this.doubleValues18 = Collections.emptyList();
                this.doubleValues19 = Collections.emptyList();
                this.doubleValues20 = Collections.emptyList();
                this.doubleValues21 = Collections.emptyList();
                this.intValues15 = Collections.emptyList();
                this.doubleValues22 = Collections.emptyList();
                initFields();
            }

            /**
             * Copy-on-first-write for doubleValues8, bit 131072 (1<<17) of bitField0. The first
             * call copies whatever list is held, the empty list or one adopted from another
             * Config, into a new ArrayList and sets the bit; later calls see the bit and keep the
             * same list, so repeated appends do not copy again.
             */
            public final void ensureDoubleValues8Mutable() {
                if ((this.bitField0 & 131072) != 131072) {
                    this.doubleValues8 = new ArrayList<>(this.doubleValues8);
                    this.bitField0 |= 131072;
                }
            }

            /**
             * Same guard for doubleValues9 on bit 262144 (1<<18). Appending without it would
             * either throw UnsupportedOperationException on the shared empty list or change a list
             * that a merged Config still holds.
             */
            public final void ensureDoubleValues9Mutable() {
                if ((this.bitField0 & 262144) != 262144) {
                    this.doubleValues9 = new ArrayList<>(this.doubleValues9);
                    this.bitField0 |= 262144;
                }
            }

            /**
             * Guard for doubleValues13 on bit 16777216 (1<<24). mergeFrom calls it when the
             * builder already has elements; the ArrayList copy keeps their order, so appended
             * values follow them.
             */
            public final void ensureDoubleValues13Mutable() {
                if ((this.bitField0 & 16777216) != 16777216) {
                    this.doubleValues13 = new ArrayList<>(this.doubleValues13);
                    this.bitField0 |= 16777216;
                }
            }

            /**
             * Guard for intValues1 on bit 8, the lowest ownership bit in bitField0. Example: with
             * bitField0 = 72 (8|64), 72 & 8 gives 8, so no copy is made; with bitField0 = 64, 64 &
             * 8 gives 0, the list is copied and the field becomes 72.
             */
            public final void ensureIntValues1Mutable() {
                if ((this.bitField0 & 8) != 8) {
                    this.intValues1 = new ArrayList<>(this.intValues1);
                    this.bitField0 |= 8;
                }
            }

            /**
             * Guard for doubleValues5 on bit 16384 (1<<14). Because the bit is set right after the
             * copy, two calls in a row make exactly one new ArrayList.
             */
            public final void ensureDoubleValues5Mutable() {
                if ((this.bitField0 & 16384) != 16384) {
                    this.doubleValues5 = new ArrayList<>(this.doubleValues5);
                    this.bitField0 |= 16384;
                }
            }

            /**
             * Guard for doubleValues6 on bit 32768 (1<<15). mergeFrom clears this bit when it
             * adopts another Config's list, so a later call here copies again instead of appending
             * into that Config's list.
             */
            public final void ensureDoubleValues6Mutable() {
                if ((this.bitField0 & 32768) != 32768) {
                    this.doubleValues6 = new ArrayList<>(this.doubleValues6);
                    this.bitField0 |= 32768;
                }
            }

            /**
             * Guard for doubleValues15 on bit 67108864 (1<<26) of bitField0.
             */
            public final void ensureDoubleValues15Mutable() {
                if ((this.bitField0 & 67108864) != 67108864) {
                    this.doubleValues15 = new ArrayList<>(this.doubleValues15);
                    this.bitField0 |= 67108864;
                }
            }

            /**
             * Guard for intValues4 on bit 4096 (1<<12); it must match the -4097 mask mergeFrom
             * uses when adopting a list for this field.
             */
            public final void ensureIntValues4Mutable() {
                if ((this.bitField0 & 4096) != 4096) {
                    this.intValues4 = new ArrayList<>(this.intValues4);
                    this.bitField0 |= 4096;
                }
            }

            /**
             * Guard for intValues6 on bit 268435456 (1<<28) of bitField0.
             */
            public final void ensureIntValues6Mutable() {
                if ((this.bitField0 & 268435456) != 268435456) {
                    this.intValues6 = new ArrayList<>(this.intValues6);
                    this.bitField0 |= 268435456;
                }
            }

            /**
             * Guard for intValues7 on bit 536870912 (1<<29); only intValues8 (1<<30) and
             * intValues9 (the sign bit) sit above it in bitField0.
             */
            public final void ensureIntValues7Mutable() {
                if ((this.bitField0 & 536870912) != 536870912) {
                    this.intValues7 = new ArrayList<>(this.intValues7);
                    this.bitField0 |= 536870912;
                }
            }

            /**
             * Tests and sets bit 1 of bitField1 rather than bitField0, matching the clear of
             * bitField1 with -2 in mergeFrom; both sides must use the same field and bit, or the
             * builder could append into a list it adopted from another Config.
             */
            public final void ensureIntValues10Mutable() {
                if ((this.bitField1 & 1) != 1) {
                    this.intValues10 = new ArrayList<>(this.intValues10);
                    this.bitField1 |= 1;
                }
            }

            /**
             * Guard for floatValues1 on bit 1024 (1<<10) of bitField0.
             */
            public final void ensureFloatValues1Mutable() {
                if ((this.bitField0 & 1024) != 1024) {
                    this.floatValues1 = new ArrayList<>(this.floatValues1);
                    this.bitField0 |= 1024;
                }
            }

            /**
             * Guard for doubleValues1 on bit 64 (1<<6). setDoubleListAAt calls it before List.set,
             * because set is unsupported on Collections.emptyList() and would otherwise write into
             * a list adopted from another Config.
             */
            public final void ensureDoubleValues1Mutable() {
                if ((this.bitField0 & 64) != 64) {
                    this.doubleValues1 = new ArrayList<>(this.doubleValues1);
                    this.bitField0 |= 64;
                }
            }

            public final void initFields() {
                Config defaults = Config.defaultInstance;
            }

            /**
             * Treats null, an empty String, or an e.o_2 whose isEmpty() returns true as absent;
             * mergeFrom uses it so that an empty name or description in another Config leaves the
             * builder's value alone. Any other type in these Object fields makes the cast to e.o_2
             * throw ClassCastException.
             */
            private static boolean isEmptyText(Object value) {
                return value == null || (value instanceof String ? ((String) value).isEmpty() : ((e.o_2) value).isEmpty());
            }

            /**
             * Replaces the element at index in doubleValues1 after making the list owned. The
             * index must be below the current size, or ArrayList.set throws
             * IndexOutOfBoundsException; the copy and bit change happen first, so even a failing
             * call leaves the builder owning a copy. Example: with [1.0, 2.0], setDoubleListAAt(1,
             * 5.0) leaves [1.0, 5.0], the double boxed to Double.
             */
            public Config.Builder setDoubleListAAt(int index, double value) {
                ensureDoubleValues1Mutable();
                this.doubleValues1.set(index, value);
                y();
                return this;
            }

            // Copies set fields of other into this builder; repeated fields are appended.
            public Config.Builder mergeFrom(Config other) {
                // Reference check against the shared default: merging it returns at once and skips
                // every step below, including the final y() call.
                if (other == Config.defaultInstance) {
                    return this;
                }
                // A null settings leaves header untouched. When header is already set, mergeSample
                // is chained on the result of Detail.defaultInstance.g(), first with existing and
                // then with otherHeader, and k() yields the stored value; when header is null the
                // other Detail is stored by reference, not copied.
                if (other.settings != null) {
                    Detail otherHeader = other.settings;
                    Detail existing = this.header;
                    if (existing != null) {
                        this.header = Detail.defaultInstance.g().mergeSample(existing).mergeSample(otherHeader).k();
                    } else {
                        this.header = otherHeader;
                    }
                    y();
                }
                // Only a nonempty name replaces the builder's; the Object is stored as is, so a
                // String stays a String and an e.o_2 stays an e.o_2.
                if (!isEmptyText(other.name)) {
                    this.name = other.name;
                    y();
                }
                // A zero count2 counts as nothing to merge, so merging can never reset the
                // builder's count2 to 0.
                if (other.count2 != 0) {
                    this.count2 = other.count2;
                    y();
                }
                // Every list below follows the same two-way rule. If the builder's list is empty,
                // it adopts other's list reference and clears its ownership bit (here -9 is ~8),
                // so the next change copies before writing; otherwise it makes its list owned and
                // appends other's elements after its own. Example: builder [1, 2] and other [3]
                // give [1, 2, 3]; builder [] and other [3] give other's own list object.
                if (!other.intValues1.isEmpty()) {
                    if (this.intValues1.isEmpty()) {
                        this.intValues1 = other.intValues1;
                        this.bitField0 &= -9;
                    } else {
                        ensureIntValues1Mutable();
                        this.intValues1.addAll(other.intValues1);
                    }
                    y();
                }
                // Same rule for intValues2, with the ownership step for bit 16 written out inline
                // instead of through an ensure method; -17 is ~16.
                if (!other.intValues2.isEmpty()) {
                    if (this.intValues2.isEmpty()) {
                        this.intValues2 = other.intValues2;
                        this.bitField0 &= -17;
                    } else {
                        // Reaching here means the builder already has elements; when the bit is
                        // clear they sit in a list adopted from an earlier merge, so they are
                        // copied first and that Config's list stays unchanged.
                        if ((this.bitField0 & 16) != 16) {
                            this.intValues2 = new ArrayList<>(this.intValues2);
                            this.bitField0 |= 16;
                        }
                        this.intValues2.addAll(other.intValues2);
                    }
                    y();
                }
                // intValues3 uses bit 32; -33 is ~32.
                if (!other.intValues3.isEmpty()) {
                    if (this.intValues3.isEmpty()) {
                        this.intValues3 = other.intValues3;
                        this.bitField0 &= -33;
                    } else {
                        if ((this.bitField0 & 32) != 32) {
                            this.intValues3 = new ArrayList<>(this.intValues3);
                            this.bitField0 |= 32;
                        }
                        this.intValues3.addAll(other.intValues3);
                    }
                    y();
                }
                // -65 is ~64; the append branch reuses ensureDoubleValues1Mutable, the same guard
                // setDoubleListAAt calls, so both paths agree on bit 64.
                if (!other.doubleValues1.isEmpty()) {
                    if (this.doubleValues1.isEmpty()) {
                        this.doubleValues1 = other.doubleValues1;
                        this.bitField0 &= -65;
                    } else {
                        ensureDoubleValues1Mutable();
                        this.doubleValues1.addAll(other.doubleValues1);
                    }
                    y();
                }
                // doubleValues2 uses bit 128; -129 clears only that bit.
                if (!other.doubleValues2.isEmpty()) {
                    if (this.doubleValues2.isEmpty()) {
                        this.doubleValues2 = other.doubleValues2;
                        this.bitField0 &= -129;
                    } else {
                        if ((this.bitField0 & 128) != 128) {
                            this.doubleValues2 = new ArrayList<>(this.doubleValues2);
                            this.bitField0 |= 128;
                        }
                        this.doubleValues2.addAll(other.doubleValues2);
                    }
                    y();
                }
                // doubleValues3 uses bit 256; -257 is ~256.
                if (!other.doubleValues3.isEmpty()) {
                    if (this.doubleValues3.isEmpty()) {
                        this.doubleValues3 = other.doubleValues3;
                        this.bitField0 &= -257;
                    } else {
                        if ((this.bitField0 & 256) != 256) {
                            this.doubleValues3 = new ArrayList<>(this.doubleValues3);
                            this.bitField0 |= 256;
                        }
                        this.doubleValues3.addAll(other.doubleValues3);
                    }
                    y();
                }
                // boolValues1 uses bit 512; -513 is ~512.
                if (!other.boolValues1.isEmpty()) {
                    if (this.boolValues1.isEmpty()) {
                        this.boolValues1 = other.boolValues1;
                        this.bitField0 &= -513;
                    } else {
                        if ((this.bitField0 & 512) != 512) {
                            this.boolValues1 = new ArrayList<>(this.boolValues1);
                            this.bitField0 |= 512;
                        }
                        this.boolValues1.addAll(other.boolValues1);
                    }
                    y();
                }
                // floatValues1 uses bit 1024; -1025 is ~1024, matching ensureFloatValues1Mutable.
                if (!other.floatValues1.isEmpty()) {
                    if (this.floatValues1.isEmpty()) {
                        this.floatValues1 = other.floatValues1;
                        this.bitField0 &= -1025;
                    } else {
                        ensureFloatValues1Mutable();
                        this.floatValues1.addAll(other.floatValues1);
                    }
                    y();
                }
                // Same nonempty test as name; an empty description in other leaves the builder's
                // text as it was.
                if (!isEmptyText(other.description)) {
                    this.description = other.description;
                    y();
                }
                // intValues4 uses bit 4096; -4097 is ~4096, so bit 2048 keeps its value through
                // this step.
                if (!other.intValues4.isEmpty()) {
                    if (this.intValues4.isEmpty()) {
                        this.intValues4 = other.intValues4;
                        this.bitField0 &= -4097;
                    } else {
                        ensureIntValues4Mutable();
                        this.intValues4.addAll(other.intValues4);
                    }
                    y();
                }
                // doubleValues4 uses bit 8192; -8193 is ~8192.
                if (!other.doubleValues4.isEmpty()) {
                    if (this.doubleValues4.isEmpty()) {
                        this.doubleValues4 = other.doubleValues4;
                        this.bitField0 &= -8193;
                    } else {
                        if ((this.bitField0 & 8192) != 8192) {
                            this.doubleValues4 = new ArrayList<>(this.doubleValues4);
                            this.bitField0 |= 8192;
                        }
                        this.doubleValues4.addAll(other.doubleValues4);
                    }
                    y();
                }
                // doubleValues5 uses bit 16384; -16385 is ~16384.
                if (!other.doubleValues5.isEmpty()) {
                    if (this.doubleValues5.isEmpty()) {
                        this.doubleValues5 = other.doubleValues5;
                        this.bitField0 &= -16385;
                    } else {
                        ensureDoubleValues5Mutable();
                        this.doubleValues5.addAll(other.doubleValues5);
                    }
                    y();
                }
                // doubleValues6 uses bit 32768; -32769 is ~32768.
                if (!other.doubleValues6.isEmpty()) {
                    if (this.doubleValues6.isEmpty()) {
                        this.doubleValues6 = other.doubleValues6;
                        this.bitField0 &= -32769;
                    } else {
                        ensureDoubleValues6Mutable();
                        this.doubleValues6.addAll(other.doubleValues6);
                    }
                    y();
                }
                // doubleValues7 uses bit 65536; -65537 is ~65536.
                if (!other.doubleValues7.isEmpty()) {
                    if (this.doubleValues7.isEmpty()) {
                        this.doubleValues7 = other.doubleValues7;
                        this.bitField0 &= -65537;
                    } else {
                        if ((this.bitField0 & 65536) != 65536) {
                            this.doubleValues7 = new ArrayList<>(this.doubleValues7);
                            this.bitField0 |= 65536;
                        }
                        this.doubleValues7.addAll(other.doubleValues7);
                    }
                    y();
                }
                // doubleValues8 uses bit 131072; -131073 is ~131072, matching
                // ensureDoubleValues8Mutable.
                if (!other.doubleValues8.isEmpty()) {
                    if (this.doubleValues8.isEmpty()) {
                        this.doubleValues8 = other.doubleValues8;
                        this.bitField0 &= -131073;
                    } else {
                        ensureDoubleValues8Mutable();
                        this.doubleValues8.addAll(other.doubleValues8);
                    }
                    y();
                }
                // doubleValues9 uses bit 262144; -262145 is ~262144.
                if (!other.doubleValues9.isEmpty()) {
                    if (this.doubleValues9.isEmpty()) {
                        this.doubleValues9 = other.doubleValues9;
                        this.bitField0 &= -262145;
                    } else {
                        ensureDoubleValues9Mutable();
                        this.doubleValues9.addAll(other.doubleValues9);
                    }
                    y();
                }
                // doubleValues10 uses bit 524288; -524289 is ~524288.
                if (!other.doubleValues10.isEmpty()) {
                    if (this.doubleValues10.isEmpty()) {
                        this.doubleValues10 = other.doubleValues10;
                        this.bitField0 &= -524289;
                    } else {
                        if ((this.bitField0 & 524288) != 524288) {
                            this.doubleValues10 = new ArrayList<>(this.doubleValues10);
                            this.bitField0 |= 524288;
                        }
                        this.doubleValues10.addAll(other.doubleValues10);
                    }
                    y();
                }
                // doubleValues11 uses bit 1048576; -1048577 is ~1048576.
                if (!other.doubleValues11.isEmpty()) {
                    if (this.doubleValues11.isEmpty()) {
                        this.doubleValues11 = other.doubleValues11;
                        this.bitField0 &= -1048577;
                    } else {
                        if ((this.bitField0 & 1048576) != 1048576) {
                            this.doubleValues11 = new ArrayList<>(this.doubleValues11);
                            this.bitField0 |= 1048576;
                        }
                        this.doubleValues11.addAll(other.doubleValues11);
                    }
                    y();
                }
                // floatValues2 uses bit 2097152; -2097153 is ~2097152.
                if (!other.floatValues2.isEmpty()) {
                    if (this.floatValues2.isEmpty()) {
                        this.floatValues2 = other.floatValues2;
                        this.bitField0 &= -2097153;
                    } else {
                        if ((this.bitField0 & 2097152) != 2097152) {
                            this.floatValues2 = new ArrayList<>(this.floatValues2);
                            this.bitField0 |= 2097152;
                        }
                        this.floatValues2.addAll(other.floatValues2);
                    }
                    y();
                }
                // floatValues3 uses bit 4194304; -4194305 is ~4194304.
                if (!other.floatValues3.isEmpty()) {
                    if (this.floatValues3.isEmpty()) {
                        this.floatValues3 = other.floatValues3;
                        this.bitField0 &= -4194305;
                    } else {
                        if ((this.bitField0 & 4194304) != 4194304) {
                            this.floatValues3 = new ArrayList<>(this.floatValues3);
                            this.bitField0 |= 4194304;
                        }
                        this.floatValues3.addAll(other.floatValues3);
                    }
                    y();
                }
                // doubleValues12 uses bit 8388608; -8388609 is ~8388608.
                if (!other.doubleValues12.isEmpty()) {
                    if (this.doubleValues12.isEmpty()) {
                        this.doubleValues12 = other.doubleValues12;
                        this.bitField0 &= -8388609;
                    } else {
                        if ((this.bitField0 & 8388608) != 8388608) {
                            this.doubleValues12 = new ArrayList<>(this.doubleValues12);
                            this.bitField0 |= 8388608;
                        }
                        this.doubleValues12.addAll(other.doubleValues12);
                    }
                    y();
                }
                // doubleValues13 uses bit 16777216; -16777217 is ~16777216.
                if (!other.doubleValues13.isEmpty()) {
                    if (this.doubleValues13.isEmpty()) {
                        this.doubleValues13 = other.doubleValues13;
                        this.bitField0 &= -16777217;
                    } else {
                        ensureDoubleValues13Mutable();
                        this.doubleValues13.addAll(other.doubleValues13);
                    }
                    y();
                }
                // doubleValues14 uses bit 33554432; -33554433 is ~33554432.
                if (!other.doubleValues14.isEmpty()) {
                    if (this.doubleValues14.isEmpty()) {
                        this.doubleValues14 = other.doubleValues14;
                        this.bitField0 &= -33554433;
                    } else {
                        if ((this.bitField0 & 33554432) != 33554432) {
                            this.doubleValues14 = new ArrayList<>(this.doubleValues14);
                            this.bitField0 |= 33554432;
                        }
                        this.doubleValues14.addAll(other.doubleValues14);
                    }
                    y();
                }
                // doubleValues15 uses bit 67108864; -67108865 is ~67108864.
                if (!other.doubleValues15.isEmpty()) {
                    if (this.doubleValues15.isEmpty()) {
                        this.doubleValues15 = other.doubleValues15;
                        this.bitField0 &= -67108865;
                    } else {
                        ensureDoubleValues15Mutable();
                        this.doubleValues15.addAll(other.doubleValues15);
                    }
                    y();
                }
                // intValues5 uses bit 134217728; -134217729 is ~134217728.
                if (!other.intValues5.isEmpty()) {
                    if (this.intValues5.isEmpty()) {
                        this.intValues5 = other.intValues5;
                        this.bitField0 &= -134217729;
                    } else {
                        if ((this.bitField0 & 134217728) != 134217728) {
                            this.intValues5 = new ArrayList<>(this.intValues5);
                            this.bitField0 |= 134217728;
                        }
                        this.intValues5.addAll(other.intValues5);
                    }
                    y();
                }
                // intValues6 uses bit 268435456; -268435457 is ~268435456.
                if (!other.intValues6.isEmpty()) {
                    if (this.intValues6.isEmpty()) {
                        this.intValues6 = other.intValues6;
                        this.bitField0 &= -268435457;
                    } else {
                        ensureIntValues6Mutable();
                        this.intValues6.addAll(other.intValues6);
                    }
                    y();
                }
                // intValues7 uses bit 536870912; -536870913 is ~536870912.
                if (!other.intValues7.isEmpty()) {
                    if (this.intValues7.isEmpty()) {
                        this.intValues7 = other.intValues7;
                        this.bitField0 &= -536870913;
                    } else {
                        ensureIntValues7Mutable();
                        this.intValues7.addAll(other.intValues7);
                    }
                    y();
                }
                // intValues8 uses bit 1073741824 (1<<30); -1073741825 is ~1073741824.
                if (!other.intValues8.isEmpty()) {
                    if (this.intValues8.isEmpty()) {
                        this.intValues8 = other.intValues8;
                        this.bitField0 &= -1073741825;
                    } else {
                        if ((this.bitField0 & 1073741824) != 1073741824) {
                            this.intValues8 = new ArrayList<>(this.intValues8);
                            this.bitField0 |= 1073741824;
                        }
                        this.intValues8.addAll(other.intValues8);
                    }
                    y();
                }
                // intValues9 owns the sign bit: Integer.MAX_VALUE is ~Integer.MIN_VALUE, so the
                // AND clears only bit 31, and the ownership test compares with Integer.MIN_VALUE
                // because that bit alone makes the int negative.
                if (!other.intValues9.isEmpty()) {
                    if (this.intValues9.isEmpty()) {
                        this.intValues9 = other.intValues9;
                        this.bitField0 &= Integer.MAX_VALUE;
                    } else {
                        if ((this.bitField0 & Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                            this.intValues9 = new ArrayList<>(this.intValues9);
                            this.bitField0 |= Integer.MIN_VALUE;
                        }
                        this.intValues9.addAll(other.intValues9);
                    }
                    y();
                }
                // From here on the ownership bits live in bitField1; intValues10 uses bit 1,
                // cleared with -2.
                if (!other.intValues10.isEmpty()) {
                    if (this.intValues10.isEmpty()) {
                        this.intValues10 = other.intValues10;
                        this.bitField1 &= -2;
                    } else {
                        ensureIntValues10Mutable();
                        this.intValues10.addAll(other.intValues10);
                    }
                    y();
                }
                // intValues11 uses bitField1 bit 2; -3 is ~2.
                if (!other.intValues11.isEmpty()) {
                    if (this.intValues11.isEmpty()) {
                        this.intValues11 = other.intValues11;
                        this.bitField1 &= -3;
                    } else {
                        if ((this.bitField1 & 2) != 2) {
                            this.intValues11 = new ArrayList<>(this.intValues11);
                            this.bitField1 |= 2;
                        }
                        this.intValues11.addAll(other.intValues11);
                    }
                    y();
                }
                // intValues12 uses bitField1 bit 4; -5 is ~4.
                if (!other.intValues12.isEmpty()) {
                    if (this.intValues12.isEmpty()) {
                        this.intValues12 = other.intValues12;
                        this.bitField1 &= -5;
                    } else {
                        if ((this.bitField1 & 4) != 4) {
                            this.intValues12 = new ArrayList<>(this.intValues12);
                            this.bitField1 |= 4;
                        }
                        this.intValues12.addAll(other.intValues12);
                    }
                    y();
                }
                // intValues13 uses bitField1 bit 8; -9 is ~8, the same mask intValues1 applies to
                // bitField0.
                if (!other.intValues13.isEmpty()) {
                    if (this.intValues13.isEmpty()) {
                        this.intValues13 = other.intValues13;
                        this.bitField1 &= -9;
                    } else {
                        if ((this.bitField1 & 8) != 8) {
                            this.intValues13 = new ArrayList<>(this.intValues13);
                            this.bitField1 |= 8;
                        }
                        this.intValues13.addAll(other.intValues13);
                    }
                    y();
                }
                // intValues14 uses bitField1 bit 16; -17 is ~16.
                if (!other.intValues14.isEmpty()) {
                    if (this.intValues14.isEmpty()) {
                        this.intValues14 = other.intValues14;
                        this.bitField1 &= -17;
                    } else {
                        if ((this.bitField1 & 16) != 16) {
                            this.intValues14 = new ArrayList<>(this.intValues14);
                            this.bitField1 |= 16;
                        }
                        this.intValues14.addAll(other.intValues14);
                    }
                    y();
                }
                // boolValues2 uses bitField1 bit 32; -33 is ~32.
                if (!other.boolValues2.isEmpty()) {
                    if (this.boolValues2.isEmpty()) {
                        this.boolValues2 = other.boolValues2;
                        this.bitField1 &= -33;
                    } else {
                        if ((this.bitField1 & 32) != 32) {
                            this.boolValues2 = new ArrayList<>(this.boolValues2);
                            this.bitField1 |= 32;
                        }
                        this.boolValues2.addAll(other.boolValues2);
                    }
                    y();
                }
                // boolValues3 uses bitField1 bit 64; -65 is ~64.
                if (!other.boolValues3.isEmpty()) {
                    if (this.boolValues3.isEmpty()) {
                        this.boolValues3 = other.boolValues3;
                        this.bitField1 &= -65;
                    } else {
                        if ((this.bitField1 & 64) != 64) {
                            this.boolValues3 = new ArrayList<>(this.boolValues3);
                            this.bitField1 |= 64;
                        }
                        this.boolValues3.addAll(other.boolValues3);
                    }
                    y();
                }
                // doubleValues16 uses bitField1 bit 128; -129 is ~128.
                if (!other.doubleValues16.isEmpty()) {
                    if (this.doubleValues16.isEmpty()) {
                        this.doubleValues16 = other.doubleValues16;
                        this.bitField1 &= -129;
                    } else {
                        if ((this.bitField1 & 128) != 128) {
                            this.doubleValues16 = new ArrayList<>(this.doubleValues16);
                            this.bitField1 |= 128;
                        }
                        this.doubleValues16.addAll(other.doubleValues16);
                    }
                    y();
                }
                // doubleValues17 uses bitField1 bit 256; -257 is ~256.
                if (!other.doubleValues17.isEmpty()) {
                    if (this.doubleValues17.isEmpty()) {
                        this.doubleValues17 = other.doubleValues17;
                        this.bitField1 &= -257;
                    } else {
                        if ((this.bitField1 & 256) != 256) {
                            this.doubleValues17 = new ArrayList<>(this.doubleValues17);
                            this.bitField1 |= 256;
                        }
                        this.doubleValues17.addAll(other.doubleValues17);
                    }
                    y();
                }
                // floatValues4 uses bitField1 bit 512; -513 is ~512.
                if (!other.floatValues4.isEmpty()) {
                    if (this.floatValues4.isEmpty()) {
                        this.floatValues4 = other.floatValues4;
                        this.bitField1 &= -513;
                    } else {
                        if ((this.bitField1 & 512) != 512) {
                            this.floatValues4 = new ArrayList<>(this.floatValues4);
                            this.bitField1 |= 512;
                        }
                        this.floatValues4.addAll(other.floatValues4);
                    }
                    y();
                }
                // doubleValues18 uses bitField1 bit 1024; -1025 is ~1024.
                if (!other.doubleValues18.isEmpty()) {
                    if (this.doubleValues18.isEmpty()) {
                        this.doubleValues18 = other.doubleValues18;
                        this.bitField1 &= -1025;
                    } else {
                        if ((this.bitField1 & 1024) != 1024) {
                            this.doubleValues18 = new ArrayList<>(this.doubleValues18);
                            this.bitField1 |= 1024;
                        }
                        this.doubleValues18.addAll(other.doubleValues18);
                    }
                    y();
                }
                // doubleValues19 uses bitField1 bit 2048; -2049 is ~2048.
                if (!other.doubleValues19.isEmpty()) {
                    if (this.doubleValues19.isEmpty()) {
                        this.doubleValues19 = other.doubleValues19;
                        this.bitField1 &= -2049;
                    } else {
                        if ((this.bitField1 & 2048) != 2048) {
                            this.doubleValues19 = new ArrayList<>(this.doubleValues19);
                            this.bitField1 |= 2048;
                        }
                        this.doubleValues19.addAll(other.doubleValues19);
                    }
                    y();
                }
                // doubleValues20 uses bitField1 bit 4096; -4097 is ~4096.
                if (!other.doubleValues20.isEmpty()) {
                    if (this.doubleValues20.isEmpty()) {
                        this.doubleValues20 = other.doubleValues20;
                        this.bitField1 &= -4097;
                    } else {
                        if ((this.bitField1 & 4096) != 4096) {
                            this.doubleValues20 = new ArrayList<>(this.doubleValues20);
                            this.bitField1 |= 4096;
                        }
                        this.doubleValues20.addAll(other.doubleValues20);
                    }
                    y();
                }
                // doubleValues21 uses bitField1 bit 8192; -8193 is ~8192.
                if (!other.doubleValues21.isEmpty()) {
                    if (this.doubleValues21.isEmpty()) {
                        this.doubleValues21 = other.doubleValues21;
                        this.bitField1 &= -8193;
                    } else {
                        if ((this.bitField1 & 8192) != 8192) {
                            this.doubleValues21 = new ArrayList<>(this.doubleValues21);
                            this.bitField1 |= 8192;
                        }
                        this.doubleValues21.addAll(other.doubleValues21);
                    }
                    y();
                }
                // intValues15 uses bitField1 bit 16384; -16385 is ~16384.
                if (!other.intValues15.isEmpty()) {
                    if (this.intValues15.isEmpty()) {
                        this.intValues15 = other.intValues15;
                        this.bitField1 &= -16385;
                    } else {
                        if ((this.bitField1 & 16384) != 16384) {
                            this.intValues15 = new ArrayList<>(this.intValues15);
                            this.bitField1 |= 16384;
                        }
                        this.intValues15.addAll(other.intValues15);
                    }
                    y();
                }
                // doubleValues22, the last list, uses bitField1 bit 32768; -32769 is ~32768.
                if (!other.doubleValues22.isEmpty()) {
                    if (this.doubleValues22.isEmpty()) {
                        this.doubleValues22 = other.doubleValues22;
                        this.bitField1 &= -32769;
                    } else {
                        if ((this.bitField1 & 32768) != 32768) {
                            this.doubleValues22 = new ArrayList<>(this.doubleValues22);
                            this.bitField1 |= 32768;
                        }
                        this.doubleValues22.addAll(other.doubleValues22);
                    }
                    y();
                }
                // -0.0 compares equal to 0.0, so a negative zero in other is not copied, while NaN
                // compares unequal and is copied.
                if (other.doubleScalar1 != 0.0) {
                    this.doubleScalar1 = other.doubleScalar1;
                    y();
                }
                // Same rule as doubleScalar1: only a value that compares unequal to 0.0 replaces
                // the builder's.
                if (other.doubleScalar2 != 0.0) {
                    this.doubleScalar2 = other.doubleScalar2;
                    y();
                }
                // A zero intScalar in other leaves the builder's intScalar as it was.
                if (other.intScalar != 0) {
                    this.intScalar = other.intScalar;
                    y();
                }
                // Reached for every non-default other, even when every field above was zero or
                // empty and nothing was changed.
                y();
                return this;
            }
        }

        /**
         * The builder it returns has every list bound to the shared empty list and both ownership
         * bit fields at 0.
         */
        @Override
        public e.e_2.a_2 b_5() {
            // A fresh builder, not one from this object, so the returned builder does not carry this
            // Config's values.
            return new Builder();
        }

        /**
         * Returns the same shared object on every call; passing it to mergeFrom changes nothing
         * because of the identity check there.
         */
        @Override
        public e.e_2 c() {
            return Config.defaultInstance;
        }

        /**
         * T is erased, so the cast is unchecked and the original Throwable is thrown unchanged,
         * checked or not, without a throws clause naming its real type. The RuntimeException
         * return type lets a caller write throw rethrow(err), though no value is ever returned.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T {
            throw (T) err;
        }
    }
}
