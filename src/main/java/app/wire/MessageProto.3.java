/*
 * Defines two serializable message types and the static descriptor tables they look up. Detail
 * holds eight numeric statistics: its parsing constructor fills them from a tagged input stream,
 * a() writes them back, f() predicts the written size, and equals and hashCode compare them field
 * by field. HeaderBuilder is Detail's mutable counterpart: it gathers values through mergeSample
 * or by parsing, and k() copies them into a new Detail, with a() adding the initialization check.
 * Config holds one string-like label, one bytes-like value, many repeated lists, a few scalars and
 * a nested Detail, all starting empty or zero. Detail.p and HeaderBuilder.w both resolve field
 * accessors through the shared epochAccessors table.
 */
package app.wire;

import e.e0_2;
import e.f0_2;
import e.i0_2;
import e.k0_2;
import e.m0_2;
import e.q_2;
import e.r_2;
import e.s_2;
import e.u_2;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class MessageProto {
    /**
     * Unlike the other descriptor fields this one is not final, so it can be reassigned after
     * class initialization.
     */
    public static u_2.h_2 fileDescriptor;
    public static final u_2.b_2 dataDescriptor;
    public static final i0_2.e_2 dataAccessorTable;
    public static final u_2.b_2 nestedDescriptor;
    /**
     * Shared by Detail.p and HeaderBuilder.w, which both ask it for the Detail/HeaderBuilder pair,
     * so reflective access on a message and on its builder resolves to the same table.
     */
    public static final i0_2.e_2 epochAccessors;
    public static final u_2.b_2 descriptorB;
    public static final i0_2.e_2 builderFieldAccessors;

    /**
     * Immutable-by-convention message of eight numbers; it is built through HeaderBuilder or the
     * parsing constructor, and its field numbers run 1 to 8 in declaration order, identically in
     * a, f, hashCode and the tag checks when parsing.
     */
    public static final class Detail extends i0_2 implements e.i_2 {
        public static final Detail defaultInstance = new Detail();
        /**
         * Each parse creates a new Detail straight from the stream; the extension registry
         * argument is accepted but not passed on.
         */
        public static final r_2<Detail> parser = new e.f_2() {
            @Override
            public Object b(q_2 input, f0_2 extensionRegistry) {
                return new Detail(input);
            }
        };
        /**
         * Tri-state cache for m(): -1 means not yet checked, 1 means initialized; nothing in this
         * class sets it to 0.
         */
        public byte memoizedIsInitialized = -1;
        public int count;
        public int errors;
        public int skipped;
        public int retries;
        public int limit;
        public double average;
        public int peak;
        public double deviation;

        /**
         * Zero is the absent value throughout: a skips zero fields, f adds nothing for them and
         * mergeSample does not copy them, so a fresh Detail writes no fields at all.
         */
        public Detail() {
            this.count = 0;
            this.errors = 0;
            this.skipped = 0;
            this.retries = 0;
            this.limit = 0;
            this.average = 0.0d;
            this.peak = 0;
            this.deviation = 0.0d;
        }

        public static r_2<Detail> parser() {
            return parser;
        }

        /**
         * Writes only non-zero fields, in ascending field number, so the output order matches what
         * f sizes; any field added here needs the same condition in f and a tag branch in the
         * parsing constructor.
         */
        @Override
        public void a(s_2 output) throws s_2.c_2 {
            int count = this.count;
            if (count != 0) {
                output.M(1, count);
            }
            int errors = this.errors;
            if (errors != 0) {
                output.M(2, errors);
            }
            int skipped = this.skipped;
            if (skipped != 0) {
                output.M(3, skipped);
            }
            int retries = this.retries;
            if (retries != 0) {
                output.M(4, retries);
            }
            int limit = this.limit;
            if (limit != 0) {
                output.M(5, limit);
            }
            double average = this.average;
            // In Java -0.0d != 0.0d is false, so a negative zero average is not written and reads
            // back as 0.0, while NaN is non-zero and is written as its raw bit pattern.
            if (average != 0.0d) {
                output.o(6, Double.doubleToRawLongBits(average));
            }
            int peak = this.peak;
            if (peak != 0) {
                output.M(7, peak);
            }
            double deviation = this.deviation;
            if (deviation != 0.0d) {
                output.o(8, Double.doubleToRawLongBits(deviation));
            }
        }

        @Override
        public e.d_2.a_2 b() {
            return defaultInstance.g();
        }

        @Override
        public e.d_2 c_5() {
            return defaultInstance;
        }

        /**
         * Non-Detail arguments fall through to the superclass comparison; doubles are compared by
         * bit pattern, so two NaN averages count as equal but 0.0 and -0.0 do not.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Detail)) {
                return super.equals(obj);
            }
            Detail other = (Detail) obj;
            boolean result = this.count == other.count;
            boolean result2 = result && this.errors == other.errors;
            boolean result3 = result2 && this.skipped == other.skipped;
            boolean result4 = result3 && this.retries == other.retries;
            boolean result5 = result4 && this.limit == other.limit;
            boolean result6 = result5 && Double.doubleToLongBits(this.average) == Double.doubleToLongBits(other.average);
            boolean result7 = result6 && this.peak == other.peak;
            return result7 && Double.doubleToLongBits(this.deviation) == Double.doubleToLongBits(other.deviation);
        }

        /**
         * The result is cached in the inherited b_4 with -1 meaning not yet computed, so the
         * fields must not change after the first call or the cached size goes stale.
         */
        @Override
        public int f() {
            int memoized = this.b_4;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if (this.count != 0) {
                size = 0 + s_2.t(1, this.count);
            }
            if (this.errors != 0) {
                size += s_2.t(2, this.errors);
            }
            if (this.skipped != 0) {
                size += s_2.t(3, this.skipped);
            }
            if (this.retries != 0) {
                size += s_2.t(4, this.retries);
            }
            if (this.limit != 0) {
                size += s_2.t(5, this.limit);
            }
            if (this.average != 0.0d) {
                size += s_2.b(6, this.average);
            }
            if (this.peak != 0) {
                size += s_2.t(7, this.peak);
            }
            if (this.deviation != 0.0d) {
                size += s_2.b(8, this.deviation);
            }
            this.b_4 = size;
            return size;
        }

        /**
         * Cached in the inherited field a, where 0 means not yet computed.
         */
        @Override
        public int hashCode() {
            int memoized = this.a;
            if (memoized != 0) {
                return memoized;
            }
            // Each field mixes in as (h * 37 + fieldNumber) * 53 + value; for example, with a
            // running value h and count 4 the step gives (h * 37 + 1) * 53 + 4, and doubles enter
            // through their long bit pattern rather than their numeric value.
            int hash = ((((((((((((p().a.hashCode() + 779) * 37 + 1) * 53 + this.count) * 37 + 2) * 53 + this.errors) * 37 + 3) * 53 + this.skipped) * 37 + 4) * 53 + this.retries) * 37 + 5) * 53 + this.limit) * 37 + 6) * 53 + k0_2.a(Double.doubleToLongBits(this.average));
            int hash2 = (((hash * 37 + 7) * 53 + this.peak) * 37 + 8) * 53;
            // The last step folds in the hash of c_4.a, multiplied in with 29, after all eight
            // fields.
            int result = (hash2 + k0_2.a(Double.doubleToLongBits(this.deviation))) * 29 + c_4.a.hashCode();
            this.a = result;
            return result;
        }

        @Override
        public final e0_2 j() {
            return e0_2.b;
        }

        @Override
        public r_2<Detail> l() {
            return parser;
        }

        /**
         * Detail declares no checks of its own, so the first call moves the cache from -1 to 1 and
         * returns true.
         */
        @Override
        public final boolean m() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Looks up the same accessor pair as HeaderBuilder.w, keeping message and builder
         * reflection consistent.
         */
        @Override
        public i0_2.e_2 p() {
            return MessageProto.epochAccessors.c(Detail.class, HeaderBuilder.class);
        }

        /**
         * A builder for the default instance starts empty; any other instance seeds the builder
         * through mergeSample, which copies only the non-zero fields, matching the builder's own
         * zero defaults.
         */
        @Override
        public HeaderBuilder g() {
            return this == defaultInstance ? new HeaderBuilder() : new HeaderBuilder().mergeSample(this);
        }

        /**
         * Reads tags until a zero tag or an unhandled one ends the loop; a repeated field number
         * overwrites the earlier value, so the last occurrence wins.
         */
        public Detail(q_2 input) {
            this();
            try {
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            // Keeps the checked catches below legal.
                            if (false) {
                                throw (m0_2) null;
                            }
                            int tag = input.s();
                            if (tag != 0) {
                                // Each tag is fieldNumber * 8 + wireType: 8, 16, 24, 32, 40 and 56
                                // are fields 1 to 5 and 7 with type 0, read by input.o into ints.
                                if (tag == 8) {
                                    this.count = input.o();
                                    continue;
                                }
                                if (tag == 16) {
                                    this.errors = input.o();
                                    continue;
                                }
                                if (tag == 24) {
                                    this.skipped = input.o();
                                    continue;
                                }
                                if (tag == 32) {
                                    this.retries = input.o();
                                    continue;
                                }
                                if (tag == 40) {
                                    this.limit = input.o();
                                    continue;
                                }
                                // 49 is 6 * 8 + 1, the type-1 tag for field 6, read with input.k
                                // as a double, matching how a writes average.
                                if (tag == 49) {
                                    this.average = input.k();
                                    continue;
                                }
                                if (tag == 56) {
                                    this.peak = input.o();
                                    continue;
                                }
                                // 65 is 8 * 8 + 1, the same type-1 encoding for deviation, field
                                // 8.
                                if (tag == 65) {
                                    this.deviation = input.k();
                                    continue;
                                }
                                // Unknown tags are skipped until end of input or an end tag.
                                if (input.l(tag)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (m0_2 ex) {
                            // The exception carries this partly filled Detail; HeaderBuilder.b
                            // reads it back from ex.a to merge what was parsed before the failure.
                            throw ex.a(this);
                        } catch (IOException ex) {
                            // Other I/O failures are wrapped into the same exception type with the
                            // partial message attached, so callers handle a single failure shape.
                            throw new m0_2(ex).a(this);
                        }
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            } catch (Throwable t) {
                // Rethrows the original throwable unchanged without declaring it, so the
                // constructor needs no throws clause.
                throw rethrow(t);
            }
        }

        @Override
        public e.e_2.a_2 b_5() {
            return defaultInstance.g();
        }

        @Override
        public e.e_2 c() {
            return defaultInstance;
        }

        /**
         * Used by HeaderBuilder.k; the fields keep their zero defaults here and k assigns them
         * right after construction.
         */
        public Detail(i0_2.a_2<?> builder) {
            super(builder);
        }

        // Throws any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Mutable mirror of Detail's eight fields; it collects values from mergeSample, parsing or
         * reflective setters, and k copies them out.
         */
        public static final class HeaderBuilder extends i0_2.a_2 implements e.i_2 {
            public int count;
            public int errors;
            public int skipped;
            public int retries;
            public int limit;
            public double average;
            public int peak;
            public double deviation;

            /**
             * Touching Detail.defaultInstance forces Detail's static state to exist before the
             * builder is used.
             */
            public HeaderBuilder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Parses a complete Detail through Detail.parser and merges it; on failure the partial
             * message from the exception is merged first and the failure is still thrown, so the
             * builder keeps the fields read before the error.
             */
            @Override
            public HeaderBuilder b(q_2 input, f0_2 extensionRegistry) {
                try {
                    Detail partial = null;
                    Detail parsed;
                    try {
                        try {
                            // Keeps the checked catch below legal.
                            if (false) {
                                throw (m0_2) null;
                            }
                            parsed = Detail.parser.b(input, extensionRegistry);
                        } catch (m0_2 ex) {
                            partial = (Detail) ex.a;
                            throw ex.e();
                        }
                    } catch (Throwable t) {
                        // Whatever was read before the failure is still merged.
                        if (partial != null) {
                            mergeSample(partial);
                        }
                        throw t;
                    }
                    // Only non-null results are merged; a null parse leaves the builder unchanged.
                    if (parsed != null) {
                        mergeSample(parsed);
                    }
                    return this;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }

            /**
             * Same copy as k, then rejects the result if m reports it uninitialized; for Detail m
             * does not return false, so this passes.
             */
            @Override
            public Detail a() {
                Detail result = k();
                if (!result.m()) {
                    throw e.a_2.a_3.o(result);
                }
                return result;
            }

            /**
             * Copies all eight fields unconditionally, including zeros, so a built Detail equals
             * the builder's current state.
             */
            @Override
            public Detail k() {
                Detail result = new Detail(this);
                result.count = this.count;
                result.errors = this.errors;
                result.skipped = this.skipped;
                result.retries = this.retries;
                result.limit = this.limit;
                result.average = this.average;
                result.peak = this.peak;
                result.deviation = this.deviation;
                x();
                return result;
            }

            public final void maybeForceBuilderInitialization() {
                // Only touches the default instance so that Detail is initialized.
                Detail instance = Detail.defaultInstance;
            }

            /**
             * Reflective setter: finds the accessor for the field in the table from w and hands it
             * the value; s_3 and d use the accessor's f method instead of b.
             */
            @Override
            public e.d_2.a_2 c(u_2.g_2 field, Object value) {
                i0_2.e_2.a(w(), field).b(this, value);
                return this;
            }

            @Override
            public Object clone() {
                return (HeaderBuilder) super.u_3();
            }

            @Override
            public u_2.b_2 d() {
                return MessageProto.nestedDescriptor;
            }

            /**
             * The unknown-field set passed in is not stored; r_3, t_4 and m likewise return the
             * builder unchanged.
             */
            @Override
            public e.d_2.a_2 h(e0_2 unknownFields) {
                return this;
            }

            /**
             * A Detail argument takes the field-by-field mergeSample path; any other message type
             * goes to the superclass merge; k_4 below behaves the same way.
             */
            @Override
            public e.d_2.a_2 j(e.d_2 other) {
                HeaderBuilder builder;
                if (other instanceof Detail) {
                    builder = mergeSample((Detail) other);
                } else {
                    super.k_4(other);
                    builder = this;
                }
                return builder;
            }

            @Override
            public e.a_2.a_3 m(e0_2 unknownFields) {
                return this;
            }

            @Override
            public e.c_2.a_2 n(q_2 input, f0_2 extensionRegistry) {
                return b(input, extensionRegistry);
            }

            @Override
            public i0_2.a_2 q_3(u_2.g_2 field, Object value) {
                i0_2.e_2.a(w(), field).b(this, value);
                return this;
            }

            @Override
            public i0_2.a_2 r_3(e0_2 unknownFields) {
                return this;
            }

            @Override
            public i0_2.a_2 s_3(u_2.g_2 field, Object value) {
                i0_2.e_2.a(w(), field).f(this, value);
                return this;
            }

            @Override
            public i0_2.a_2 t_4(e0_2 unknownFields) {
                return this;
            }

            @Override
            public i0_2.a_2 u_3() {
                return (HeaderBuilder) super.u_3();
            }

            @Override
            public i0_2.e_2 w() {
                return MessageProto.epochAccessors.c(Detail.class, HeaderBuilder.class);
            }

            /**
             * Merging keeps existing builder values wherever the other message holds zero: with
             * builder count 5 and other count 0, count stays 5, while other errors 3 replaces the
             * builder's errors.
             */
            public HeaderBuilder mergeSample(Detail other) {
                // The default instance is all zero, so merging it would change nothing and returns
                // at once.
                if (other == Detail.defaultInstance) {
                    return this;
                }
                if (other.count != 0) {
                    this.count = other.count;
                    y();
                }
                if (other.errors != 0) {
                    this.errors = other.errors;
                    y();
                }
                if (other.skipped != 0) {
                    this.skipped = other.skipped;
                    y();
                }
                if (other.retries != 0) {
                    this.retries = other.retries;
                    y();
                }
                if (other.limit != 0) {
                    this.limit = other.limit;
                    y();
                }
                if (other.average != 0.0d) {
                    this.average = other.average;
                    y();
                }
                if (other.peak != 0) {
                    this.peak = other.peak;
                    y();
                }
                if (other.deviation != 0.0d) {
                    this.deviation = other.deviation;
                    y();
                }
                // Called once more after the field copies, so it runs even when no field was
                // non-zero.
                y();
                return this;
            }

            @Override
            public e.d_2 c_5() {
                return Detail.defaultInstance;
            }

            @Override
            public e.d_2.a_2 d(u_2.g_2 field, Object value) {
                i0_2.e_2.a(w(), field).f(this, value);
                return this;
            }

            @Override
            public e.a_2.a_3 k_4(e.d_2 other) {
                HeaderBuilder builder;
                if (other instanceof Detail) {
                    builder = mergeSample((Detail) other);
                } else {
                    super.k_4(other);
                    builder = this;
                }
                return builder;
            }

            // Throws any throwable without declaring it.
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * Larger message with many repeated lists and a nested Detail; instances come from the
     * no-argument constructor or from the parser, which passes the extension registry on.
     */
    public static final class Config extends i0_2 implements e.i_2 {
        public static final Config defaultInstance = new Config();
        public static final r_2<Config> parser = new e.f_2() {
            @Override
            public Object b(q_2 input, f0_2 extensionRegistry) {
                return new Config(input, extensionRegistry);
            }
        };
        // Cached packed sizes of the repeated fields, -1 until computed.
        public int intValues1Size = -1;
        public int intValues2Size = -1;
        public int intValues3Size = -1;
        public int doubleValues1Size = -1;
        public int doubleValues2Size = -1;
        public int doubleValues3Size = -1;
        public int boolValues1Size = -1;
        public int floatValues1Size = -1;
        public int intValues4Size = -1;
        public int doubleValues4Size = -1;
        public int doubleValues5Size = -1;
        public int doubleValues6Size = -1;
        public int doubleValues7Size = -1;
        public int doubleValues8Size = -1;
        public int doubleValues9Size = -1;
        public int doubleValues10Size = -1;
        public int doubleValues11Size = -1;
        public int floatValues2Size = -1;
        public int floatValues3Size = -1;
        public int doubleValues12Size = -1;
        public int doubleValues13Size = -1;
        public int doubleValues14Size = -1;
        public int doubleValues15Size = -1;
        public int intValues5Size = -1;
        public int intValues6Size = -1;
        public int intValues7Size = -1;
        public int intValues8Size = -1;
        public int intValues9Size = -1;
        public int intValues10Size = -1;
        public int intValues11Size = -1;
        public int intValues12Size = -1;
        public int intValues13Size = -1;
        public int intValues14Size = -1;
        public int boolValues2Size = -1;
        public int boolValues3Size = -1;
        public int doubleValues16Size = -1;
        public int doubleValues17Size = -1;
        public int floatValues4Size = -1;
        public int doubleValues18Size = -1;
        public int doubleValues19Size = -1;
        public int doubleValues20Size = -1;
        public int doubleValues21Size = -1;
        public int intValues15Size = -1;
        public int doubleValues22Size = -1;
        public byte memoizedIsInitialized = -1;
        /**
         * Typed Object and volatile, so it can hold different representations and have one swapped
         * in while other threads read it; bytesValue is declared the same way.
         */
        public volatile Object label;
        public int count2;
        public List<Integer> intValues1;
        public List<Integer> intValues2;
        public List<Integer> intValues3;
        public List<Double> doubleValues1;
        public List<Double> doubleValues2;
        public List<Double> doubleValues3;
        public List<Boolean> boolValues1;
        public List<Float> floatValues1;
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
        public double doubleScalar1;
        public double doubleScalar2;
        public int count;
        /**
         * Left unset by the no-argument constructor, so it stays null until assigned elsewhere.
         */
        public Detail detail;

        /**
         * Every list starts as Collections.emptyList(), which is immutable, so code that adds
         * elements must first replace the list with a mutable one or the add throws
         * UnsupportedOperationException.
         */
        public Config() {
            this.label = "";
            this.count2 = 0;
            this.intValues1 = Collections.emptyList();
            this.intValues2 = Collections.emptyList();
            this.intValues3 = Collections.emptyList();
            this.doubleValues1 = Collections.emptyList();
            this.doubleValues2 = Collections.emptyList();
            this.doubleValues3 = Collections.emptyList();
            this.boolValues1 = Collections.emptyList();
            this.floatValues1 = Collections.emptyList();
            this.bytesValue = "";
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
            this.doubleScalar1 = 0.0d;
            this.doubleScalar2 = 0.0d;
            this.count = 0;
        }
    }
}
