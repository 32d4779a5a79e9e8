/*
 * Builds a Config message by reading tagged values from an input object in a constructor loop,
 * handling one tag per pass until tag 0 or a false result from input.l stops it. Single-valued
 * fields are bare assignments, so a later occurrence replaces an earlier one, while the header
 * field is combined through a builder when it appears again. Each repeated field has two tags: one
 * appends a single value and one appends a bounded run, and both feed the same ArrayList. Two
 * local int masks record which lists this parse created, so each list is made once. Every created
 * list is wrapped with Collections.unmodifiableList whether the loop ends normally or by a
 * throwable, and any throwable then leaves through rethrow.
 */
package app.wire;

import e.f0_2;
import e.i0_2;
import e.m0_2;
import e.q_2;
import e.u_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Groups five static fields with the nested Config class; nothing in Config's parsing constructor
 * reads or writes any of those static fields.
 */
public final class MessageProto {

    /**
     * Unlike the four static fields after it, this one is not final, so it may be reassigned after
     * class initialization.
     */
    public static u_2.h_2 fileDescriptor;

    /**
     * These four are blank static finals, so Java requires each to be definitely assigned exactly
     * once during class initialization. They come as two pairs, each a u_2.b_2 followed by an
     * i0_2.e_2.
     */
    public static final u_2.b_2 descriptorO;
    public static final i0_2.e_2 epochAccessors;

    public static final u_2.b_2 descriptorB;
    public static final i0_2.e_2 builderFieldAccessors;

    /**
     * Message type filled by its constructor from an input. After construction each scalar field
     * holds the last value read for its tag, and each list the parse created holds its values in
     * arrival order behind an unmodifiable view.
     */
    public static final class Config extends i0_2 implements e.i_2 {
        // Cached serialized sizes of packed repeated fields; -1 until computed.
        public int intValues1MemoizedSerializedSize = -1;
        public int intValues3MemoizedSerializedSize = -1;
        public int doubleValues1MemoizedSerializedSize = -1;
        public int doubleValues3MemoizedSerializedSize = -1;
        /**
         * Typed Object and volatile: case 18 stores whatever input.r() returns, so readers must
         * cope with that runtime type instead of assuming one. A second tag 18 replaces the first
         * value.
         */
        public volatile Object label;
        /**
         * Set by case 24 from input.o(); like the other scalars it keeps only the last value seen
         * for its tag.
         */
        public int count;
        /**
         * Each List field is assigned a new ArrayList the first time one of its two tags appears
         * in a parse, and is later swapped for a Collections.unmodifiableList view. Calling add on
         * a parsed list therefore throws UnsupportedOperationException. Element order is arrival
         * order across both of the list's tags.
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
         * Also typed Object and volatile. It is filled by case 98 through the same input.r() call
         * that case 18 uses for label, and a repeated tag 98 overwrites it.
         */
        public volatile Object bytesValue;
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
        /**
         * Filled by case 393 from input.k(), the call every double list uses for its elements.
         * doubleValue2 (case 401) works the same way, and intValue (case 408) uses input.o() like
         * the int lists.
         */
        public double doubleValue1;
        public double doubleValue2;
        public int intValue;
        /**
         * Nested Detail from case 10. Unlike the scalars, a repeated tag 10 does not simply
         * replace it; the new value is combined with the earlier one through a builder.
         */
        public Detail header;

        // Reads fields until the end of the input; repeated fields accept both the
        // packed and the unpacked encoding.
        public Config(q_2 input, f0_2 extensionRegistry) {
            // Runs the no-argument constructor first, so a field whose tags never appear keeps
            // whatever that constructor set. The parse only overwrites fields it actually meets.
            this();
            // This try spans the loop and the list wrapping after it. Any throwable raised from
            // here to the end of the constructor, including those rethrown by the inner handlers,
            // therefore leaves through rethrow.
            try {
                // bits recording which repeated lists were created during this parse
                int mutableBitField0 = 0;
                // Second mask, used once the first runs out. mutableBitField0 uses powers of two
                // from 8 up to Integer.MIN_VALUE (bit 31) for intValues1 through intValues9, and
                // this mask restarts at 1 for intValues10 and climbs to 32768 for doubleValues22.
                // Bits 1, 2, 4 and 2048 of mutableBitField0 are never set by any case.
                int mutableBitField1 = 0;
                // An int used as a flag; every normal exit from the loop sets it to 1. Only two
                // paths do so: tag 0, and a false result from input.l in the default branch.
                int done = 0;
                // One tag per pass with no count limit; apart from done, only a throwable leaves
                // this loop.
                while (done == 0) {
                    // The inner handlers convert IOException into m0_2 and call a(this) on it. The
                    // outer handler catches everything, those included, so the lists can be
                    // wrapped before the throwable moves on.
                    try {
                        try {
                            // The value from input.s() picks a case. Repeated fields appear as
                            // pairs of tags that share one list and one mask bit, and any tag not
                            // listed falls to default.
                            int tag = input.s();
                            switch (tag) {
                                // Tag 0 ends a normal parse. The break leaves only the switch; the
                                // while test then sees done and exits to the wrapping code after
                                // the loop.
                                case 0:
                                    done = 1;
                                    break;
                                // The braces keep current, builder and parsed local to this case,
                                // so other cases can reuse those names.
                                case 10: {
                                    Detail current = header;
                                    Detail.HeaderBuilder builder;
                                    // current is read before the assignment below reassigns
                                    // header, so the builder starts from the earlier value. With
                                    // no earlier header, builder stays null and the parsed Detail
                                    // is kept as it is.
                                    if (current != null) {
                                        builder = current.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    // header takes the parsed Detail immediately; when an earlier
                                    // header existed, the lines below replace it again with the
                                    // merged result.
                                    Detail parsed = header = input.b(Detail.parser(), extensionRegistry);
                                    if (builder != null) {
                                        // The new Detail goes into mergeSample on the builder
                                        // seeded from the old header, and the result of
                                        // buildPartial becomes header. Two tag-10 occurrences
                                        // therefore end as one value built from both, rather than
                                        // as the second alone.
                                        builder.mergeSample(parsed);
                                        header = builder.buildPartial();
                                    }
                                    break;
                                }
                                case 18:
                                    label = input.r();
                                    break;
                                case 24:
                                    count = input.o();
                                    break;
                                // Takes one value per tag for intValues1, guarded by bit 8 (1 <<
                                // 3). With input tags 32, 32, the first creates the list and sets
                                // the bit; the second finds the bit set and only appends, leaving
                                // two entries.
                                case 32:
                                    // The guard tests the mask bit, not whether intValues1 is
                                    // null. A list left in the field by this() is therefore
                                    // replaced by a fresh ArrayList on first use in the parse
                                    // instead of being appended to.
                                    if ((mutableBitField0 & 8) != 8) {
                                        intValues1 = new ArrayList<>();
                                        mutableBitField0 |= 8;
                                    }
                                    intValues1.add(Integer.valueOf(input.o()));
                                    break;
                                // Run form of intValues1. The number from input.i(input.q()) is
                                // saved in limit, values are appended while input.a() stays
                                // positive, and limit is passed back to input.g afterwards.
                                // Because this case shares bit 8 with case 32 the forms mix: tag
                                // 32 followed by a run of three under tag 34 yields four entries
                                // in that order.
                                case 34: {
                                    int limit = input.i(input.q());
                                    // The input.a() > 0 test matches the loop guard, so a run that
                                    // yields no value creates no list and leaves bit 8 clear.
                                    if ((mutableBitField0 & 8) != 8 && input.a() > 0) {
                                        intValues1 = new ArrayList<>();
                                        mutableBitField0 |= 8;
                                    }
                                    while (input.a() > 0) {
                                        intValues1.add(Integer.valueOf(input.o()));
                                    }
                                    // Every run case hands its saved limit back to input.g before
                                    // break, whether the loop read zero values or many. The same
                                    // i-then-g order repeats in each run case below.
                                    input.g(limit);
                                    break;
                                }
                                // intValues2 follows the same pattern with bit 16 (1 << 4) for
                                // tags 40 and 42.
                                case 40:
                                    if ((mutableBitField0 & 16) != 16) {
                                        intValues2 = new ArrayList<>();
                                        mutableBitField0 |= 16;
                                    }
                                    intValues2.add(Integer.valueOf(input.o()));
                                    break;
                                // Example: tag 42 with an empty run, then tag 40 with one value.
                                // The run case finds input.a() not positive, creates nothing and
                                // leaves bit 16 clear; tag 40 then creates the list, which ends
                                // with one entry.
                                case 42: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 16) != 16 && input.a() > 0) {
                                        intValues2 = new ArrayList<>();
                                        mutableBitField0 |= 16;
                                    }
                                    while (input.a() > 0) {
                                        intValues2.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues3 uses tags 48 and 50 with bit 32 (1 << 5).
                                case 48:
                                    if ((mutableBitField0 & 32) != 32) {
                                        intValues3 = new ArrayList<>();
                                        mutableBitField0 |= 32;
                                    }
                                    intValues3.add(Integer.valueOf(input.o()));
                                    break;
                                // As with the other run cases, limit is a local inside the braces,
                                // so each run case has its own limit and none leaks into the next
                                // pass.
                                case 50: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 32) != 32 && input.a() > 0) {
                                        intValues3 = new ArrayList<>();
                                        mutableBitField0 |= 32;
                                    }
                                    while (input.a() > 0) {
                                        intValues3.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues1 uses tags 57 and 58 with bit 64 (1 << 6). Its
                                // elements come from input.k() boxed with Double.valueOf.
                                case 57:
                                    if ((mutableBitField0 & 64) != 64) {
                                        doubleValues1 = new ArrayList<>();
                                        mutableBitField0 |= 64;
                                    }
                                    doubleValues1.add(Double.valueOf(input.k()));
                                    break;
                                // The run loop for doubles reads with the same input.k() as the
                                // single-value form, so the two tags differ only in how many
                                // values one tag delivers. Example: tag 57 with one value, then
                                // tag 58 with two, leaves three entries in that order.
                                case 58: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 64) != 64 && input.a() > 0) {
                                        doubleValues1 = new ArrayList<>();
                                        mutableBitField0 |= 64;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues1.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues2 uses tags 65 and 66 with bit 128 (1 << 7).
                                case 65:
                                    if ((mutableBitField0 & 128) != 128) {
                                        doubleValues2 = new ArrayList<>();
                                        mutableBitField0 |= 128;
                                    }
                                    doubleValues2.add(Double.valueOf(input.k()));
                                    break;
                                // A second run under tag 66 later in the same parse appends after
                                // the first run, because bit 128 is already set and no new list is
                                // made.
                                case 66: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 128) != 128 && input.a() > 0) {
                                        doubleValues2 = new ArrayList<>();
                                        mutableBitField0 |= 128;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues2.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues3 uses tags 73 and 74 with bit 256 (1 << 8).
                                case 73:
                                    if ((mutableBitField0 & 256) != 256) {
                                        doubleValues3 = new ArrayList<>();
                                        mutableBitField0 |= 256;
                                    }
                                    doubleValues3.add(Double.valueOf(input.k()));
                                    break;
                                case 74: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 256) != 256 && input.a() > 0) {
                                        doubleValues3 = new ArrayList<>();
                                        mutableBitField0 |= 256;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues3.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // boolValues1 uses tags 80 and 82 with bit 512 (1 << 9). Results
                                // of input.h() are boxed with Boolean.valueOf, which returns the
                                // shared Boolean.TRUE or Boolean.FALSE instances.
                                case 80:
                                    if ((mutableBitField0 & 512) != 512) {
                                        boolValues1 = new ArrayList<>();
                                        mutableBitField0 |= 512;
                                    }
                                    boolValues1.add(Boolean.valueOf(input.h()));
                                    break;
                                case 82: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 512) != 512 && input.a() > 0) {
                                        boolValues1 = new ArrayList<>();
                                        mutableBitField0 |= 512;
                                    }
                                    while (input.a() > 0) {
                                        boolValues1.add(Boolean.valueOf(input.h()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // floatValues1 lists its run tag 90 before its single tag 93, the
                                // reverse of the int and double lists. Order inside a switch does
                                // not affect which case runs. Both tags share bit 1024 (1 << 10)
                                // and box input.n() with Float.valueOf.
                                case 90: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 1024) != 1024 && input.a() > 0) {
                                        floatValues1 = new ArrayList<>();
                                        mutableBitField0 |= 1024;
                                    }
                                    while (input.a() > 0) {
                                        floatValues1.add(Float.valueOf(input.n()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                case 93:
                                    if ((mutableBitField0 & 1024) != 1024) {
                                        floatValues1 = new ArrayList<>();
                                        mutableBitField0 |= 1024;
                                    }
                                    floatValues1.add(Float.valueOf(input.n()));
                                    break;
                                // bytesValue needs no mask bit because it holds a single value; a
                                // repeated tag 98 replaces the earlier one.
                                case 98:
                                    bytesValue = input.r();
                                    break;
                                // intValues4 uses tags 104 and 106 with bit 4096 (1 << 12); bit
                                // 2048 of mutableBitField0 is passed over.
                                case 104:
                                    if ((mutableBitField0 & 4096) != 4096) {
                                        intValues4 = new ArrayList<>();
                                        mutableBitField0 |= 4096;
                                    }
                                    intValues4.add(Integer.valueOf(input.o()));
                                    break;
                                case 106: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 4096) != 4096 && input.a() > 0) {
                                        intValues4 = new ArrayList<>();
                                        mutableBitField0 |= 4096;
                                    }
                                    while (input.a() > 0) {
                                        intValues4.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues4 uses tags 113 and 114 with bit 8192 (1 << 13).
                                case 113:
                                    if ((mutableBitField0 & 8192) != 8192) {
                                        doubleValues4 = new ArrayList<>();
                                        mutableBitField0 |= 8192;
                                    }
                                    doubleValues4.add(Double.valueOf(input.k()));
                                    break;
                                case 114: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 8192) != 8192 && input.a() > 0) {
                                        doubleValues4 = new ArrayList<>();
                                        mutableBitField0 |= 8192;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues4.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues5 uses tags 121 and 122 with bit 16384 (1 << 14).
                                case 121:
                                    if ((mutableBitField0 & 16384) != 16384) {
                                        doubleValues5 = new ArrayList<>();
                                        mutableBitField0 |= 16384;
                                    }
                                    doubleValues5.add(Double.valueOf(input.k()));
                                    break;
                                case 122: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 16384) != 16384 && input.a() > 0) {
                                        doubleValues5 = new ArrayList<>();
                                        mutableBitField0 |= 16384;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues5.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues6 uses tags 129 and 130 with bit 32768 (1 << 15).
                                case 129:
                                    if ((mutableBitField0 & 32768) != 32768) {
                                        doubleValues6 = new ArrayList<>();
                                        mutableBitField0 |= 32768;
                                    }
                                    doubleValues6.add(Double.valueOf(input.k()));
                                    break;
                                case 130: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 32768) != 32768 && input.a() > 0) {
                                        doubleValues6 = new ArrayList<>();
                                        mutableBitField0 |= 32768;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues6.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues7 uses tags 137 and 138 with bit 65536 (1 << 16).
                                case 137:
                                    if ((mutableBitField0 & 65536) != 65536) {
                                        doubleValues7 = new ArrayList<>();
                                        mutableBitField0 |= 65536;
                                    }
                                    doubleValues7.add(Double.valueOf(input.k()));
                                    break;
                                case 138: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 65536) != 65536 && input.a() > 0) {
                                        doubleValues7 = new ArrayList<>();
                                        mutableBitField0 |= 65536;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues7.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues8 uses tags 145 and 146 with bit 131072 (1 << 17).
                                case 145:
                                    if ((mutableBitField0 & 131072) != 131072) {
                                        doubleValues8 = new ArrayList<>();
                                        mutableBitField0 |= 131072;
                                    }
                                    doubleValues8.add(Double.valueOf(input.k()));
                                    break;
                                case 146: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 131072) != 131072 && input.a() > 0) {
                                        doubleValues8 = new ArrayList<>();
                                        mutableBitField0 |= 131072;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues8.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues9 uses tags 153 and 154 with bit 262144 (1 << 18).
                                case 153:
                                    if ((mutableBitField0 & 262144) != 262144) {
                                        doubleValues9 = new ArrayList<>();
                                        mutableBitField0 |= 262144;
                                    }
                                    doubleValues9.add(Double.valueOf(input.k()));
                                    break;
                                case 154: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 262144) != 262144 && input.a() > 0) {
                                        doubleValues9 = new ArrayList<>();
                                        mutableBitField0 |= 262144;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues9.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues10 uses tags 161 and 162 with bit 524288 (1 << 19).
                                case 161:
                                    if ((mutableBitField0 & 524288) != 524288) {
                                        doubleValues10 = new ArrayList<>();
                                        mutableBitField0 |= 524288;
                                    }
                                    doubleValues10.add(Double.valueOf(input.k()));
                                    break;
                                case 162: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 524288) != 524288 && input.a() > 0) {
                                        doubleValues10 = new ArrayList<>();
                                        mutableBitField0 |= 524288;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues10.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues11 uses tags 169 and 170 with bit 1048576 (1 << 20).
                                case 169:
                                    if ((mutableBitField0 & 1048576) != 1048576) {
                                        doubleValues11 = new ArrayList<>();
                                        mutableBitField0 |= 1048576;
                                    }
                                    doubleValues11.add(Double.valueOf(input.k()));
                                    break;
                                case 170: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 1048576) != 1048576 && input.a() > 0) {
                                        doubleValues11 = new ArrayList<>();
                                        mutableBitField0 |= 1048576;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues11.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // floatValues2 again puts the run first: run tag 178, single tag
                                // 181, both with bit 2097152 (1 << 21).
                                case 178: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 2097152) != 2097152 && input.a() > 0) {
                                        floatValues2 = new ArrayList<>();
                                        mutableBitField0 |= 2097152;
                                    }
                                    while (input.a() > 0) {
                                        floatValues2.add(Float.valueOf(input.n()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                case 181:
                                    if ((mutableBitField0 & 2097152) != 2097152) {
                                        floatValues2 = new ArrayList<>();
                                        mutableBitField0 |= 2097152;
                                    }
                                    floatValues2.add(Float.valueOf(input.n()));
                                    break;
                                // floatValues3 uses run tag 186 and single tag 189 with bit
                                // 4194304 (1 << 22).
                                case 186: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 4194304) != 4194304 && input.a() > 0) {
                                        floatValues3 = new ArrayList<>();
                                        mutableBitField0 |= 4194304;
                                    }
                                    while (input.a() > 0) {
                                        floatValues3.add(Float.valueOf(input.n()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                case 189:
                                    if ((mutableBitField0 & 4194304) != 4194304) {
                                        floatValues3 = new ArrayList<>();
                                        mutableBitField0 |= 4194304;
                                    }
                                    floatValues3.add(Float.valueOf(input.n()));
                                    break;
                                // doubleValues12 uses tags 193 and 194 with bit 8388608 (1 << 23).
                                case 193:
                                    if ((mutableBitField0 & 8388608) != 8388608) {
                                        doubleValues12 = new ArrayList<>();
                                        mutableBitField0 |= 8388608;
                                    }
                                    doubleValues12.add(Double.valueOf(input.k()));
                                    break;
                                case 194: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 8388608) != 8388608 && input.a() > 0) {
                                        doubleValues12 = new ArrayList<>();
                                        mutableBitField0 |= 8388608;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues12.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues13 uses tags 201 and 202 with bit 16777216 (1 <<
                                // 24).
                                case 201:
                                    if ((mutableBitField0 & 16777216) != 16777216) {
                                        doubleValues13 = new ArrayList<>();
                                        mutableBitField0 |= 16777216;
                                    }
                                    doubleValues13.add(Double.valueOf(input.k()));
                                    break;
                                case 202: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField0 & 16777216) != 16777216 && input.a() > 0) {
                                        doubleValues13 = new ArrayList<>();
                                        mutableBitField0 |= 16777216;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues13.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues14 uses tags 209 and 210 with bit 33554432 (1 <<
                                // 25). From here the mask tests write the constant first, which
                                // changes nothing because & is commutative.
                                case 209:
                                    if ((33554432 & mutableBitField0) != 33554432) {
                                        doubleValues14 = new ArrayList<>();
                                        mutableBitField0 |= 33554432;
                                    }
                                    doubleValues14.add(Double.valueOf(input.k()));
                                    break;
                                case 210: {
                                    int limit = input.i(input.q());
                                    if ((33554432 & mutableBitField0) != 33554432 && input.a() > 0) {
                                        doubleValues14 = new ArrayList<>();
                                        mutableBitField0 |= 33554432;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues14.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues15 uses tags 217 and 218 with bit 67108864 (1 <<
                                // 26).
                                case 217:
                                    if ((67108864 & mutableBitField0) != 67108864) {
                                        doubleValues15 = new ArrayList<>();
                                        mutableBitField0 |= 67108864;
                                    }
                                    doubleValues15.add(Double.valueOf(input.k()));
                                    break;
                                case 218: {
                                    int limit = input.i(input.q());
                                    if ((67108864 & mutableBitField0) != 67108864 && input.a() > 0) {
                                        doubleValues15 = new ArrayList<>();
                                        mutableBitField0 |= 67108864;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues15.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues5 uses tags 224 and 226 with bit 134217728 (1 << 27).
                                case 224:
                                    if ((134217728 & mutableBitField0) != 134217728) {
                                        intValues5 = new ArrayList<>();
                                        mutableBitField0 |= 134217728;
                                    }
                                    intValues5.add(Integer.valueOf(input.o()));
                                    break;
                                case 226: {
                                    int limit = input.i(input.q());
                                    if ((134217728 & mutableBitField0) != 134217728 && input.a() > 0) {
                                        intValues5 = new ArrayList<>();
                                        mutableBitField0 |= 134217728;
                                    }
                                    while (input.a() > 0) {
                                        intValues5.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues6 uses tags 232 and 234 with bit 268435456 (1 << 28).
                                case 232:
                                    if ((268435456 & mutableBitField0) != 268435456) {
                                        intValues6 = new ArrayList<>();
                                        mutableBitField0 |= 268435456;
                                    }
                                    intValues6.add(Integer.valueOf(input.o()));
                                    break;
                                case 234: {
                                    int limit = input.i(input.q());
                                    if ((268435456 & mutableBitField0) != 268435456 && input.a() > 0) {
                                        intValues6 = new ArrayList<>();
                                        mutableBitField0 |= 268435456;
                                    }
                                    while (input.a() > 0) {
                                        intValues6.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues7 uses tags 240 and 242 with bit 536870912 (1 << 29).
                                case 240:
                                    if ((536870912 & mutableBitField0) != 536870912) {
                                        intValues7 = new ArrayList<>();
                                        mutableBitField0 |= 536870912;
                                    }
                                    intValues7.add(Integer.valueOf(input.o()));
                                    break;
                                case 242: {
                                    int limit = input.i(input.q());
                                    if ((536870912 & mutableBitField0) != 536870912 && input.a() > 0) {
                                        intValues7 = new ArrayList<>();
                                        mutableBitField0 |= 536870912;
                                    }
                                    while (input.a() > 0) {
                                        intValues7.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues8 uses tags 248 and 250 with bit 1073741824 (1 << 30),
                                // the largest positive power of two an int can hold.
                                case 248:
                                    if ((1073741824 & mutableBitField0) != 1073741824) {
                                        intValues8 = new ArrayList<>();
                                        mutableBitField0 |= 1073741824;
                                    }
                                    intValues8.add(Integer.valueOf(input.o()));
                                    break;
                                case 250: {
                                    int limit = input.i(input.q());
                                    if ((1073741824 & mutableBitField0) != 1073741824 && input.a() > 0) {
                                        intValues8 = new ArrayList<>();
                                        mutableBitField0 |= 1073741824;
                                    }
                                    while (input.a() > 0) {
                                        intValues8.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues9 uses Integer.MIN_VALUE, which is 1 << 31, the sign
                                // bit. The masked value is either 0 or Integer.MIN_VALUE, so
                                // comparing for equality works. A test such as "> 0" would never
                                // detect the bit, because the masked value is negative.
                                case 256:
                                    if ((Integer.MIN_VALUE & mutableBitField0) != Integer.MIN_VALUE) {
                                        intValues9 = new ArrayList<>();
                                        mutableBitField0 |= Integer.MIN_VALUE;
                                    }
                                    intValues9.add(Integer.valueOf(input.o()));
                                    break;
                                case 258: {
                                    int limit = input.i(input.q());
                                    if ((Integer.MIN_VALUE & mutableBitField0) != Integer.MIN_VALUE && input.a() > 0) {
                                        intValues9 = new ArrayList<>();
                                        mutableBitField0 |= Integer.MIN_VALUE;
                                    }
                                    while (input.a() > 0) {
                                        intValues9.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // mutableBitField1 takes over here. intValues10, with tags 264 and
                                // 266, gets bit 1 of the second mask because the first mask has no
                                // bit above Integer.MIN_VALUE.
                                case 264:
                                    if ((mutableBitField1 & 1) != 1) {
                                        intValues10 = new ArrayList<>();
                                        mutableBitField1 |= 1;
                                    }
                                    intValues10.add(Integer.valueOf(input.o()));
                                    break;
                                case 266: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 1) != 1 && input.a() > 0) {
                                        intValues10 = new ArrayList<>();
                                        mutableBitField1 |= 1;
                                    }
                                    while (input.a() > 0) {
                                        intValues10.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues11 uses tags 272 and 274 with bit 2 of
                                // mutableBitField1.
                                case 272:
                                    if ((mutableBitField1 & 2) != 2) {
                                        intValues11 = new ArrayList<>();
                                        mutableBitField1 |= 2;
                                    }
                                    intValues11.add(Integer.valueOf(input.o()));
                                    break;
                                case 274: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 2) != 2 && input.a() > 0) {
                                        intValues11 = new ArrayList<>();
                                        mutableBitField1 |= 2;
                                    }
                                    while (input.a() > 0) {
                                        intValues11.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues12 uses tags 280 and 282 with bit 4 of
                                // mutableBitField1.
                                case 280:
                                    if ((mutableBitField1 & 4) != 4) {
                                        intValues12 = new ArrayList<>();
                                        mutableBitField1 |= 4;
                                    }
                                    intValues12.add(Integer.valueOf(input.o()));
                                    break;
                                case 282: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 4) != 4 && input.a() > 0) {
                                        intValues12 = new ArrayList<>();
                                        mutableBitField1 |= 4;
                                    }
                                    while (input.a() > 0) {
                                        intValues12.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues13 uses tags 288 and 290 with bit 8 of
                                // mutableBitField1. The same value 8 marks intValues1 in the other
                                // mask, so a bit only has meaning together with the mask it is
                                // tested against.
                                case 288:
                                    if ((mutableBitField1 & 8) != 8) {
                                        intValues13 = new ArrayList<>();
                                        mutableBitField1 |= 8;
                                    }
                                    intValues13.add(Integer.valueOf(input.o()));
                                    break;
                                case 290: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 8) != 8 && input.a() > 0) {
                                        intValues13 = new ArrayList<>();
                                        mutableBitField1 |= 8;
                                    }
                                    while (input.a() > 0) {
                                        intValues13.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues14 uses tags 296 and 298 with bit 16 of
                                // mutableBitField1.
                                case 296:
                                    if ((mutableBitField1 & 16) != 16) {
                                        intValues14 = new ArrayList<>();
                                        mutableBitField1 |= 16;
                                    }
                                    intValues14.add(Integer.valueOf(input.o()));
                                    break;
                                case 298: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 16) != 16 && input.a() > 0) {
                                        intValues14 = new ArrayList<>();
                                        mutableBitField1 |= 16;
                                    }
                                    while (input.a() > 0) {
                                        intValues14.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // boolValues2 uses tags 304 and 306 with bit 32 of
                                // mutableBitField1, boxed through Boolean.valueOf like
                                // boolValues1.
                                case 304:
                                    if ((mutableBitField1 & 32) != 32) {
                                        boolValues2 = new ArrayList<>();
                                        mutableBitField1 |= 32;
                                    }
                                    boolValues2.add(Boolean.valueOf(input.h()));
                                    break;
                                case 306: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 32) != 32 && input.a() > 0) {
                                        boolValues2 = new ArrayList<>();
                                        mutableBitField1 |= 32;
                                    }
                                    while (input.a() > 0) {
                                        boolValues2.add(Boolean.valueOf(input.h()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // boolValues3 uses tags 312 and 314 with bit 64 of
                                // mutableBitField1.
                                case 312:
                                    if ((mutableBitField1 & 64) != 64) {
                                        boolValues3 = new ArrayList<>();
                                        mutableBitField1 |= 64;
                                    }
                                    boolValues3.add(Boolean.valueOf(input.h()));
                                    break;
                                case 314: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 64) != 64 && input.a() > 0) {
                                        boolValues3 = new ArrayList<>();
                                        mutableBitField1 |= 64;
                                    }
                                    while (input.a() > 0) {
                                        boolValues3.add(Boolean.valueOf(input.h()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues16 uses tags 321 and 322 with bit 128 of
                                // mutableBitField1.
                                case 321:
                                    if ((mutableBitField1 & 128) != 128) {
                                        doubleValues16 = new ArrayList<>();
                                        mutableBitField1 |= 128;
                                    }
                                    doubleValues16.add(Double.valueOf(input.k()));
                                    break;
                                case 322: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 128) != 128 && input.a() > 0) {
                                        doubleValues16 = new ArrayList<>();
                                        mutableBitField1 |= 128;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues16.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues17 uses tags 329 and 330 with bit 256 of
                                // mutableBitField1.
                                case 329:
                                    if ((mutableBitField1 & 256) != 256) {
                                        doubleValues17 = new ArrayList<>();
                                        mutableBitField1 |= 256;
                                    }
                                    doubleValues17.add(Double.valueOf(input.k()));
                                    break;
                                case 330: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 256) != 256 && input.a() > 0) {
                                        doubleValues17 = new ArrayList<>();
                                        mutableBitField1 |= 256;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues17.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // floatValues4 puts run tag 338 ahead of single tag 341; both use
                                // bit 512 of mutableBitField1.
                                case 338: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 512) != 512 && input.a() > 0) {
                                        floatValues4 = new ArrayList<>();
                                        mutableBitField1 |= 512;
                                    }
                                    while (input.a() > 0) {
                                        floatValues4.add(Float.valueOf(input.n()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                case 341:
                                    if ((mutableBitField1 & 512) != 512) {
                                        floatValues4 = new ArrayList<>();
                                        mutableBitField1 |= 512;
                                    }
                                    floatValues4.add(Float.valueOf(input.n()));
                                    break;
                                // doubleValues18 uses tags 345 and 346 with bit 1024 of
                                // mutableBitField1.
                                case 345:
                                    if ((mutableBitField1 & 1024) != 1024) {
                                        doubleValues18 = new ArrayList<>();
                                        mutableBitField1 |= 1024;
                                    }
                                    doubleValues18.add(Double.valueOf(input.k()));
                                    break;
                                case 346: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 1024) != 1024 && input.a() > 0) {
                                        doubleValues18 = new ArrayList<>();
                                        mutableBitField1 |= 1024;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues18.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues19 uses tags 353 and 354 with bit 2048 of
                                // mutableBitField1.
                                case 353:
                                    if ((mutableBitField1 & 2048) != 2048) {
                                        doubleValues19 = new ArrayList<>();
                                        mutableBitField1 |= 2048;
                                    }
                                    doubleValues19.add(Double.valueOf(input.k()));
                                    break;
                                case 354: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 2048) != 2048 && input.a() > 0) {
                                        doubleValues19 = new ArrayList<>();
                                        mutableBitField1 |= 2048;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues19.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues20 uses tags 361 and 362 with bit 4096 of
                                // mutableBitField1.
                                case 361:
                                    if ((mutableBitField1 & 4096) != 4096) {
                                        doubleValues20 = new ArrayList<>();
                                        mutableBitField1 |= 4096;
                                    }
                                    doubleValues20.add(Double.valueOf(input.k()));
                                    break;
                                case 362: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 4096) != 4096 && input.a() > 0) {
                                        doubleValues20 = new ArrayList<>();
                                        mutableBitField1 |= 4096;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues20.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues21 uses tags 369 and 370 with bit 8192 of
                                // mutableBitField1.
                                case 369:
                                    if ((mutableBitField1 & 8192) != 8192) {
                                        doubleValues21 = new ArrayList<>();
                                        mutableBitField1 |= 8192;
                                    }
                                    doubleValues21.add(Double.valueOf(input.k()));
                                    break;
                                case 370: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 8192) != 8192 && input.a() > 0) {
                                        doubleValues21 = new ArrayList<>();
                                        mutableBitField1 |= 8192;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues21.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // intValues15 uses tags 376 and 378 with bit 16384 of
                                // mutableBitField1.
                                case 376:
                                    if ((mutableBitField1 & 16384) != 16384) {
                                        intValues15 = new ArrayList<>();
                                        mutableBitField1 |= 16384;
                                    }
                                    intValues15.add(Integer.valueOf(input.o()));
                                    break;
                                case 378: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 16384) != 16384 && input.a() > 0) {
                                        intValues15 = new ArrayList<>();
                                        mutableBitField1 |= 16384;
                                    }
                                    while (input.a() > 0) {
                                        intValues15.add(Integer.valueOf(input.o()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // doubleValues22 uses tags 385 and 386 with bit 32768 of
                                // mutableBitField1, the highest bit used in either mask.
                                case 385:
                                    if ((mutableBitField1 & 32768) != 32768) {
                                        doubleValues22 = new ArrayList<>();
                                        mutableBitField1 |= 32768;
                                    }
                                    doubleValues22.add(Double.valueOf(input.k()));
                                    break;
                                case 386: {
                                    int limit = input.i(input.q());
                                    if ((mutableBitField1 & 32768) != 32768 && input.a() > 0) {
                                        doubleValues22 = new ArrayList<>();
                                        mutableBitField1 |= 32768;
                                    }
                                    while (input.a() > 0) {
                                        doubleValues22.add(Double.valueOf(input.k()));
                                    }
                                    input.g(limit);
                                    break;
                                }
                                // The last three tags are single values read into primitives with
                                // no mask bit, so each repeat overwrites the one before.
                                case 393:
                                    doubleValue1 = input.k();
                                    break;
                                case 401:
                                    doubleValue2 = input.k();
                                    break;
                                case 408:
                                    intValue = input.o();
                                    break;
                                // Any other tag goes to input.l(tag). A true result continues the
                                // loop with the next tag; a false one ends it just as tag 0 does.
                                // None of Config's fields is assigned in this branch.
                                default:
                                    if (!input.l(tag)) {
                                        done = 1;
                                    }
                                    break;
                            }
                        } catch (m0_2 e) {
                            throw e.a(this);
                        } catch (IOException e) {
                            throw new m0_2(e).a(this);
                        }
                    } catch (Throwable e) {
                        // Each test mirrors the bit set when the list was created, so only lists
                        // this parse made are wrapped. A list field whose tags never came keeps
                        // exactly what this() gave it.
                        if ((mutableBitField0 & 8) == 8) {
                            intValues1 = Collections.unmodifiableList(intValues1);
                        }
                        if ((mutableBitField0 & 16) == 16) {
                            intValues2 = Collections.unmodifiableList(intValues2);
                        }
                        if ((mutableBitField0 & 32) == 32) {
                            intValues3 = Collections.unmodifiableList(intValues3);
                        }
                        if ((mutableBitField0 & 64) == 64) {
                            doubleValues1 = Collections.unmodifiableList(doubleValues1);
                        }
                        if ((mutableBitField0 & 128) == 128) {
                            doubleValues2 = Collections.unmodifiableList(doubleValues2);
                        }
                        if ((mutableBitField0 & 256) == 256) {
                            doubleValues3 = Collections.unmodifiableList(doubleValues3);
                        }
                        if ((mutableBitField0 & 512) == 512) {
                            boolValues1 = Collections.unmodifiableList(boolValues1);
                        }
                        if ((mutableBitField0 & 1024) == 1024) {
                            floatValues1 = Collections.unmodifiableList(floatValues1);
                        }
                        // The tests jump from 1024 to 4096, matching the cases above, which never
                        // set bit 2048.
                        if ((mutableBitField0 & 4096) == 4096) {
                            intValues4 = Collections.unmodifiableList(intValues4);
                        }
                        if ((mutableBitField0 & 8192) == 8192) {
                            doubleValues4 = Collections.unmodifiableList(doubleValues4);
                        }
                        if ((mutableBitField0 & 16384) == 16384) {
                            doubleValues5 = Collections.unmodifiableList(doubleValues5);
                        }
                        if ((mutableBitField0 & 32768) == 32768) {
                            doubleValues6 = Collections.unmodifiableList(doubleValues6);
                        }
                        if ((mutableBitField0 & 65536) == 65536) {
                            doubleValues7 = Collections.unmodifiableList(doubleValues7);
                        }
                        if ((mutableBitField0 & 131072) == 131072) {
                            doubleValues8 = Collections.unmodifiableList(doubleValues8);
                        }
                        if ((mutableBitField0 & 262144) == 262144) {
                            doubleValues9 = Collections.unmodifiableList(doubleValues9);
                        }
                        if ((mutableBitField0 & 524288) == 524288) {
                            doubleValues10 = Collections.unmodifiableList(doubleValues10);
                        }
                        if ((mutableBitField0 & 1048576) == 1048576) {
                            doubleValues11 = Collections.unmodifiableList(doubleValues11);
                        }
                        if ((mutableBitField0 & 2097152) == 2097152) {
                            floatValues2 = Collections.unmodifiableList(floatValues2);
                        }
                        if ((mutableBitField0 & 4194304) == 4194304) {
                            floatValues3 = Collections.unmodifiableList(floatValues3);
                        }
                        if ((mutableBitField0 & 8388608) == 8388608) {
                            doubleValues12 = Collections.unmodifiableList(doubleValues12);
                        }
                        if ((mutableBitField0 & 16777216) == 16777216) {
                            doubleValues13 = Collections.unmodifiableList(doubleValues13);
                        }
                        // Constant-first mask tests here and below match the form used where these
                        // lists were created.
                        if ((33554432 & mutableBitField0) == 33554432) {
                            doubleValues14 = Collections.unmodifiableList(doubleValues14);
                        }
                        if ((67108864 & mutableBitField0) == 67108864) {
                            doubleValues15 = Collections.unmodifiableList(doubleValues15);
                        }
                        if ((134217728 & mutableBitField0) == 134217728) {
                            intValues5 = Collections.unmodifiableList(intValues5);
                        }
                        if ((268435456 & mutableBitField0) == 268435456) {
                            intValues6 = Collections.unmodifiableList(intValues6);
                        }
                        if ((536870912 & mutableBitField0) == 536870912) {
                            intValues7 = Collections.unmodifiableList(intValues7);
                        }
                        if ((1073741824 & mutableBitField0) == 1073741824) {
                            intValues8 = Collections.unmodifiableList(intValues8);
                        }
                        // Same sign-bit check as in the loop: the result is 0 or
                        // Integer.MIN_VALUE, never a positive number.
                        if ((mutableBitField0 & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                            intValues9 = Collections.unmodifiableList(intValues9);
                        }
                        // Switches to mutableBitField1, whose bits 1 through 32768 cover
                        // intValues10 through doubleValues22 in the same order as their cases.
                        if ((mutableBitField1 & 1) == 1) {
                            intValues10 = Collections.unmodifiableList(intValues10);
                        }
                        if ((mutableBitField1 & 2) == 2) {
                            intValues11 = Collections.unmodifiableList(intValues11);
                        }
                        if ((mutableBitField1 & 4) == 4) {
                            intValues12 = Collections.unmodifiableList(intValues12);
                        }
                        if ((mutableBitField1 & 8) == 8) {
                            intValues13 = Collections.unmodifiableList(intValues13);
                        }
                        if ((mutableBitField1 & 16) == 16) {
                            intValues14 = Collections.unmodifiableList(intValues14);
                        }
                        if ((mutableBitField1 & 32) == 32) {
                            boolValues2 = Collections.unmodifiableList(boolValues2);
                        }
                        if ((mutableBitField1 & 64) == 64) {
                            boolValues3 = Collections.unmodifiableList(boolValues3);
                        }
                        if ((mutableBitField1 & 128) == 128) {
                            doubleValues16 = Collections.unmodifiableList(doubleValues16);
                        }
                        if ((mutableBitField1 & 256) == 256) {
                            doubleValues17 = Collections.unmodifiableList(doubleValues17);
                        }
                        if ((mutableBitField1 & 512) == 512) {
                            floatValues4 = Collections.unmodifiableList(floatValues4);
                        }
                        if ((mutableBitField1 & 1024) == 1024) {
                            doubleValues18 = Collections.unmodifiableList(doubleValues18);
                        }
                        if ((mutableBitField1 & 2048) == 2048) {
                            doubleValues19 = Collections.unmodifiableList(doubleValues19);
                        }
                        if ((mutableBitField1 & 4096) == 4096) {
                            doubleValues20 = Collections.unmodifiableList(doubleValues20);
                        }
                        if ((mutableBitField1 & 8192) == 8192) {
                            doubleValues21 = Collections.unmodifiableList(doubleValues21);
                        }
                        if ((mutableBitField1 & 16384) == 16384) {
                            intValues15 = Collections.unmodifiableList(intValues15);
                        }
                        if ((mutableBitField1 & 32768) == 32768) {
                            doubleValues22 = Collections.unmodifiableList(doubleValues22);
                        }
                        // The original throwable is rethrown unchanged after wrapping; the
                        // outermost handler then receives it and hands it to rethrow.
                        throw e;
                    }
                }
                // Normal exit, with the same wrapping as the failure path, run once after the
                // loop. A list is never wrapped mid-parse because the cases keep calling add on
                // it, and add on an unmodifiable view would throw UnsupportedOperationException.
                if ((mutableBitField0 & 8) == 8) {
                    intValues1 = Collections.unmodifiableList(intValues1);
                }
                if ((mutableBitField0 & 16) == 16) {
                    intValues2 = Collections.unmodifiableList(intValues2);
                }
                if ((mutableBitField0 & 32) == 32) {
                    intValues3 = Collections.unmodifiableList(intValues3);
                }
                if ((mutableBitField0 & 64) == 64) {
                    doubleValues1 = Collections.unmodifiableList(doubleValues1);
                }
                if ((mutableBitField0 & 128) == 128) {
                    doubleValues2 = Collections.unmodifiableList(doubleValues2);
                }
                if ((mutableBitField0 & 256) == 256) {
                    doubleValues3 = Collections.unmodifiableList(doubleValues3);
                }
                if ((mutableBitField0 & 512) == 512) {
                    boolValues1 = Collections.unmodifiableList(boolValues1);
                }
                if ((mutableBitField0 & 1024) == 1024) {
                    floatValues1 = Collections.unmodifiableList(floatValues1);
                }
                if ((mutableBitField0 & 4096) == 4096) {
                    intValues4 = Collections.unmodifiableList(intValues4);
                }
                if ((mutableBitField0 & 8192) == 8192) {
                    doubleValues4 = Collections.unmodifiableList(doubleValues4);
                }
                if ((mutableBitField0 & 16384) == 16384) {
                    doubleValues5 = Collections.unmodifiableList(doubleValues5);
                }
                if ((mutableBitField0 & 32768) == 32768) {
                    doubleValues6 = Collections.unmodifiableList(doubleValues6);
                }
                if ((mutableBitField0 & 65536) == 65536) {
                    doubleValues7 = Collections.unmodifiableList(doubleValues7);
                }
                if ((mutableBitField0 & 131072) == 131072) {
                    doubleValues8 = Collections.unmodifiableList(doubleValues8);
                }
                if ((mutableBitField0 & 262144) == 262144) {
                    doubleValues9 = Collections.unmodifiableList(doubleValues9);
                }
                if ((mutableBitField0 & 524288) == 524288) {
                    doubleValues10 = Collections.unmodifiableList(doubleValues10);
                }
                if ((mutableBitField0 & 1048576) == 1048576) {
                    doubleValues11 = Collections.unmodifiableList(doubleValues11);
                }
                if ((mutableBitField0 & 2097152) == 2097152) {
                    floatValues2 = Collections.unmodifiableList(floatValues2);
                }
                if ((mutableBitField0 & 4194304) == 4194304) {
                    floatValues3 = Collections.unmodifiableList(floatValues3);
                }
                if ((mutableBitField0 & 8388608) == 8388608) {
                    doubleValues12 = Collections.unmodifiableList(doubleValues12);
                }
                if ((mutableBitField0 & 16777216) == 16777216) {
                    doubleValues13 = Collections.unmodifiableList(doubleValues13);
                }
                if ((33554432 & mutableBitField0) == 33554432) {
                    doubleValues14 = Collections.unmodifiableList(doubleValues14);
                }
                if ((67108864 & mutableBitField0) == 67108864) {
                    doubleValues15 = Collections.unmodifiableList(doubleValues15);
                }
                if ((134217728 & mutableBitField0) == 134217728) {
                    intValues5 = Collections.unmodifiableList(intValues5);
                }
                if ((268435456 & mutableBitField0) == 268435456) {
                    intValues6 = Collections.unmodifiableList(intValues6);
                }
                if ((536870912 & mutableBitField0) == 536870912) {
                    intValues7 = Collections.unmodifiableList(intValues7);
                }
                if ((1073741824 & mutableBitField0) == 1073741824) {
                    intValues8 = Collections.unmodifiableList(intValues8);
                }
                // The sign bit is tested again by equality with Integer.MIN_VALUE, because the
                // masked value is negative when the bit is set.
                if ((Integer.MIN_VALUE & mutableBitField0) == Integer.MIN_VALUE) {
                    intValues9 = Collections.unmodifiableList(intValues9);
                }
                // The second mask starts at 1 with intValues10, exactly as in the failure path
                // above.
                if ((mutableBitField1 & 1) == 1) {
                    intValues10 = Collections.unmodifiableList(intValues10);
                }
                if ((mutableBitField1 & 2) == 2) {
                    intValues11 = Collections.unmodifiableList(intValues11);
                }
                if ((mutableBitField1 & 4) == 4) {
                    intValues12 = Collections.unmodifiableList(intValues12);
                }
                if ((mutableBitField1 & 8) == 8) {
                    intValues13 = Collections.unmodifiableList(intValues13);
                }
                if ((mutableBitField1 & 16) == 16) {
                    intValues14 = Collections.unmodifiableList(intValues14);
                }
                if ((mutableBitField1 & 32) == 32) {
                    boolValues2 = Collections.unmodifiableList(boolValues2);
                }
                if ((mutableBitField1 & 64) == 64) {
                    boolValues3 = Collections.unmodifiableList(boolValues3);
                }
                if ((mutableBitField1 & 128) == 128) {
                    doubleValues16 = Collections.unmodifiableList(doubleValues16);
                }
                if ((mutableBitField1 & 256) == 256) {
                    doubleValues17 = Collections.unmodifiableList(doubleValues17);
                }
                if ((mutableBitField1 & 512) == 512) {
                    floatValues4 = Collections.unmodifiableList(floatValues4);
                }
                if ((mutableBitField1 & 1024) == 1024) {
                    doubleValues18 = Collections.unmodifiableList(doubleValues18);
                }
                if ((mutableBitField1 & 2048) == 2048) {
                    doubleValues19 = Collections.unmodifiableList(doubleValues19);
                }
                if ((mutableBitField1 & 4096) == 4096) {
                    doubleValues20 = Collections.unmodifiableList(doubleValues20);
                }
                if ((mutableBitField1 & 8192) == 8192) {
                    doubleValues21 = Collections.unmodifiableList(doubleValues21);
                }
                if ((mutableBitField1 & 16384) == 16384) {
                    intValues15 = Collections.unmodifiableList(intValues15);
                }
                // This is the last list to wrap. After it the constructor returns with every
                // created list frozen and every scalar holding the last value seen for its tag.
                if ((mutableBitField1 & 32768) == 32768) {
                    doubleValues22 = Collections.unmodifiableList(doubleValues22);
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }
}
