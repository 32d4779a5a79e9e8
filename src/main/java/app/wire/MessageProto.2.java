/*
 * Defines Measurement, a 27-field record with fields numbered 1 to 27, and its nested Builder.
 * Incoming bytes go through PARSER into the Measurement(q_2) constructor, which switches on each
 * tag and fills the fields. a() writes the non-default fields back out. The Builder parses a
 * stream into a message, merges its fields into itself, then copies everything into a new
 * Measurement in k(). The four repeated double lists are handed between builder and message
 * without copying. Bits 17 to 20 of a bit field track which of those lists the current owner
 * allocated itself, so each list is copied before its first change and wrapped unmodifiable when
 * handed off.
 */
package app.wire;
import e.e0_2;
import e.f0_2;
import e.i0_2;
import e.m0_2;
import e.o_2;
import e.q_2;
import e.r_2;
import e.s_2;
import e.u_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageProto {

    public static u_2.h_2 fileDescriptor;
    public static final u_2.b_2 dataDescriptor;
    public static final u_2.b_2 descriptorB;
    public static final i0_2.e_2 dataFieldAccessors;
    /**
     * The descriptor returned by Builder.d(); measurementFieldAccessors below is the table
     * Builder.w() pulls its accessors from.
     */
    public static final u_2.b_2 measurementDescriptor;
    public static final i0_2.e_2 measurementFieldAccessors;

    public static final class Measurement extends
            i0_2 implements e.i_2 {
        /**
         * Shared instance used as the default: c(), b(), b_5() and Builder.c_5() all return it or
         * derive from it, and mergeMeasurementFields returns at once when handed it.
         */
        public static final Measurement defaultInstance = new Measurement();
        /**
         * Ignores the extension registry argument and simply runs the stream constructor, so any
         * exception thrown there passes straight out of PARSER.b.
         */
        public static final r_2<Measurement> PARSER = new e.f_2() {
            @Override
            public Object b(q_2 input, f0_2 extensionRegistry) {
                return new Measurement(input);
            }
        };

        // Memoized byte sizes of the packed repeated fields.
        public int valuesMemoizedSize = -1;
        /**
         * Each memoized size starts at -1 and is set by a() to eight bytes per element just before
         * that list is written, e.g. 3 weights give 24.
         */
        public int weightsMemoizedSize = -1;
        public int thresholdsMemoizedSize = -1;
        public int extraValuesMemoizedSize = -1;
        /**
         * Holds either a String or an o_2; a() replaces a String with its o_2 form, and volatile
         * makes that swap visible to other threads reading the same message.
         */
        public volatile Object label;
        public int gpsWeek;
        public double gpsSecond;
        public int minimum;
        public int maximum;
        public int posMode;
        public int limit;
        public boolean bSelected;
        public boolean bDeleted;
        public int level;
        public int priority;
        public float scaleX;
        public float scaleY;
        public float offsetX;
        public float offsetY;
        public float rotation;
        public float opacity;
        /**
         * The four lists below are frozen with Collections.unmodifiableList whenever this class
         * built them during parsing, and otherwise hold whatever list the builder handed over.
         */
        public List<Double> values;
        public List<Double> weights;
        public List<Double> thresholds;
        public List<Double> extraValues;
        public double lowerBound;
        public double dopplerTime;
        public float corrNorthEast;
        public float corrEastUp;
        public float corrUpNorth;
        public float ratio;

        /**
         * Only passes the builder to the superclass; the fields keep Java defaults until
         * Builder.k() assigns each one after this returns.
         */
        public Measurement(i0_2.a_2<?> builder) {
            super(builder);
        }

        @Override
        public e.e_2 c() {
            return defaultInstance;
        }

        /**
         * Loops reading tags until tag 0 or until l(tag) returns false. Each known tag equals
         * field number times eight plus a wire type: 0 for varints, 1 for 64-bit, 2 for
         * length-delimited, 5 for 32-bit. mutable_bitField0_ is local and only marks which lists
         * this parse has replaced.
         */
        public Measurement(q_2 input) {
            this();
            try {
                int mutable_bitField0_ = 0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.s();
                        switch (tag) {
                            // A tag of 0 ends the message, just as a false result from l(tag) does
                            // in the default branch.
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.l(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with wire type 2 (1*8+2), so the label arrives
                            // length-delimited and is stored in whatever form r() returns.
                            case 10: {
                                label = input.r();
                                break;
                            }
                            case 16: {
                                gpsWeek = input.o();
                                break;
                            }
                            // Tag 25 is field 3 with wire type 1 (3*8+1), the 64-bit form used for
                            // every double field here.
                            case 25: {
                                gpsSecond = input.k();
                                break;
                            }
                            case 32: {
                                minimum = input.o();
                                break;
                            }
                            case 40: {
                                maximum = input.o();
                                break;
                            }
                            case 48: {
                                this.posMode = input.o();
                                break;
                            }
                            case 56: {
                                limit = input.o();
                                break;
                            }
                            case 64: {
                                this.bSelected = input.h();
                                break;
                            }
                            case 72: {
                                bDeleted = input.h();
                                break;
                            }
                            case 80: {
                                level = input.o();
                                break;
                            }
                            case 88: {
                                priority = input.o();
                                break;
                            }
                            // Tag 101 is field 12 with wire type 5 (12*8+5), the 32-bit form
                            // shared by all the float fields from here through tag 141 and again
                            // from 197 to 221.
                            case 101: {
                                scaleX = input.n();
                                break;
                            }
                            case 109: {
                                scaleY = input.n();
                                break;
                            }
                            case 117: {
                                offsetX = input.n();
                                break;
                            }
                            case 125: {
                                offsetY = input.n();
                                break;
                            }
                            case 133: {
                                this.rotation = input.n();
                                break;
                            }
                            case 141: {
                                opacity = input.n();
                                break;
                            }
                            // Tag 145 is field 18 in single-element form (18*8+1). The first such
                            // element replaces the list the constructor started with and sets bit
                            // 17, so later elements append to the same ArrayList.
                            case 145: {
                                if ((mutable_bitField0_ & 0x00020000) !=
                                        0x00020000) {
                                    values =
                                            new ArrayList<>();
                                    mutable_bitField0_ |= 0x00020000;
                                }
                                values.add(input.k());
                                break;
                            }
                            // Tag 146 is field 18 in packed form (18*8+2). The value from
                            // i(length) is saved so g(limit) can restore it after the inner loop.
                            // A local named limit shadows the field limit only inside this block.
                            case 146: {
                                int length = input.q();
                                int limit = input.i(length);
                                // The list is allocated only when no bit 17 is set yet and a()
                                // reports something left to read. A packed run of zero bytes
                                // therefore leaves the existing list untouched, while a run after
                                // single elements keeps appending to the same list.
                                if (!((mutable_bitField0_ & 0x00020000) == 0x00020000) && input.a() > 0) {
                                    values =
                                            new ArrayList<>();
                                    mutable_bitField0_ |= 0x00020000;
                                }
                                // Single-element and packed encodings both add to the same list,
                                // so a stream that mixes them yields all values in arrival order.
                                while (input.a() > 0) {
                                    values.add(input.k());
                                }
                                // Must run after the loop even when it added nothing, since it
                                // undoes the i(length) call made at the start of this case.
                                input.g(limit);
                                break;
                            }
                            // Fields 19, 20 and 21 repeat the pattern of field 18 with bits 18, 19
                            // and 20; e.g. 153 = 19*8+1 and 154 = 19*8+2.
                            case 153: {
                                if ((mutable_bitField0_ & 0x00040000) !=
                                        0x00040000) {
                                    weights =
                                            new ArrayList<>();
                                    mutable_bitField0_ |= 0x00040000;
                                }
                                weights.add(input.k());
                                break;
                            }
                            case 154: {
                                int length = input.q();
                                int limit = input.i(length);
                                if (!((mutable_bitField0_ & 0x00040000) == 0x00040000) && input.a() > 0) {
                                    weights =
                                            new ArrayList<>();
                                    mutable_bitField0_ |= 0x00040000;
                                }
                                while (input.a() > 0) {
                                    weights.add(input.k());
                                }
                                input.g(limit);
                                break;
                            }
                            case 161: {
                                if ((mutable_bitField0_ & 0x00080000) !=
                                        0x00080000) {
                                    thresholds =
                                            new ArrayList<>();
                                    mutable_bitField0_ |= 0x00080000;
                                }
                                thresholds.add(input.k());
                                break;
                            }
                            case 162: {
                                int length = input.q();
                                int limit = input.i(length);
                                if (!((mutable_bitField0_ & 0x00080000) == 0x00080000) && input.a() > 0) {
                                    thresholds =
                                            new ArrayList<>();
                                    mutable_bitField0_ |= 0x00080000;
                                }
                                while (input.a() > 0) {
                                    thresholds.add(input.k());
                                }
                                input.g(limit);
                                break;
                            }
                            case 169: {
                                if ((mutable_bitField0_ & 0x00100000) !=
                                        0x00100000) {
                                    extraValues =
                                            new ArrayList<>();
                                    mutable_bitField0_ |= 0x00100000;
                                }
                                extraValues.add(input.k());
                                break;
                            }
                            case 170: {
                                int length = input.q();
                                int limit = input.i(length);
                                if (!((mutable_bitField0_ & 0x00100000) == 0x00100000) && input.a() > 0) {
                                    extraValues =
                                            new ArrayList<>();
                                    mutable_bitField0_ |= 0x00100000;
                                }
                                while (input.a() > 0) {
                                    extraValues.add(input.k());
                                }
                                input.g(limit);
                                break;
                            }
                            // Tags 177 and 185 are fields 22 and 23 in 64-bit form (22*8+1,
                            // 23*8+1); tags 197 to 221 are fields 24 to 27 in 32-bit form.
                            case 177: {
                                lowerBound = input.k();
                                break;
                            }
                            case 185: {
                                dopplerTime = input.k();
                                break;
                            }
                            case 197: {
                                corrNorthEast = input.n();
                                break;
                            }
                            case 205: {
                                corrEastUp = input.n();
                                break;
                            }
                            case 213: {
                                corrUpNorth = input.n();
                                break;
                            }
                            case 221: {
                                ratio = input.n();
                                break;
                            }
                        }
                    }
                } catch (m0_2 e) {
                    // The partly filled message is attached to the exception through a(this), so a
                    // caller such as Builder.b can still reach the fields read before the failure.
                    throw e.a(this);
                } catch (IOException e) {
                    // Any other IOException is wrapped in an m0_2 and gets the same partial
                    // message attached.
                    throw new m0_2(
                            e).a(this);
                } finally {
                    // Runs on success and failure alike. Only lists this parse allocated are
                    // wrapped, so a partial message handed out with an exception never exposes a
                    // mutable list.
                    if ((mutable_bitField0_ & 0x00020000) ==
                            0x00020000) {
                        values = Collections.unmodifiableList(values);
                    }
                    if ((mutable_bitField0_ & 0x00040000) ==
                            0x00040000) {
                        weights = Collections.unmodifiableList(weights);
                    }
                    if ((mutable_bitField0_ & 0x00080000) ==
                            0x00080000) {
                        thresholds = Collections.unmodifiableList(thresholds);
                    }
                    if ((mutable_bitField0_ & 0x00100000) ==
                            0x00100000) {
                        extraValues = Collections.unmodifiableList(extraValues);
                    }
                }
            } catch (Throwable thrown) {
                // Rethrows unchanged, letting the checked m0_2 leave a constructor that declares
                // no exceptions.
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public void a(s_2 output)
                throws s_2.c_2 {
            f();
            // The String-to-o_2 result is stored back into label, so that conversion runs at most
            // once per message.
            Object name = this.label;
            o_2 nameBytes;
            if (name instanceof String) {
                nameBytes = o_2.a((String) name);
                this.label = nameBytes;
            } else {
                nameBytes = (o_2) name;
            }
            if (!nameBytes.isEmpty()) {
                i0_2.a(output, 1, this.label);
            }
            if (this.gpsWeek != 0) {
                output.M(2, this.gpsWeek);
            }
            if (this.gpsSecond != 0D) {
                output.o(3, Double.doubleToRawLongBits(this.gpsSecond));
            }
            if (this.minimum != 0) {
                output.M(4, this.minimum);
            }
            if (this.maximum != 0) {
                output.M(5, this.maximum);
            }
            if (this.posMode != 0) {
                output.M(6, this.posMode);
            }
            if (this.limit != 0) {
                output.M(7, this.limit);
            }
            if (this.bSelected) {
                output.y(8, this.bSelected);
            }
            if (this.bDeleted) {
                output.y(9, this.bDeleted);
            }
            if (this.level != 0) {
                output.M(10, this.level);
            }
            if (this.priority != 0) {
                output.M(11, this.priority);
            }
            if (this.scaleX != 0F) {
                output.J(12, Float.floatToRawIntBits(this.scaleX));
            }
            if (this.scaleY != 0F) {
                output.J(13, Float.floatToRawIntBits(this.scaleY));
            }
            if (this.offsetX != 0F) {
                output.J(14, Float.floatToRawIntBits(this.offsetX));
            }
            if (this.offsetY != 0F) {
                output.J(15, Float.floatToRawIntBits(this.offsetY));
            }
            if (this.rotation != 0F) {
                output.J(16, Float.floatToRawIntBits(this.rotation));
            }
            if (this.opacity != 0F) {
                output.J(17, Float.floatToRawIntBits(this.opacity));
            }
            // Packed lists: tag, memoized byte size, then the raw values.
            if (this.values.size() > 0) {
                output.O(0x92);
                valuesMemoizedSize = 8 * this.values.size();
                output.O(valuesMemoizedSize);
            }
            for (int i = 0; i < this.values.size(); i++) {
                output.z(
                        Double.doubleToRawLongBits(this.values.get(i)));
            }
            // 0x9a, 0xa2 and 0xaa are 154, 162 and 170, the packed tags of fields 19, 20 and 21.
            if (this.weights.size() > 0) {
                output.O(0x9a);
                weightsMemoizedSize = 8 * this.weights.size();
                output.O(weightsMemoizedSize);
            }
            for (int i = 0; i < this.weights.size(); i++) {
                output.z(
                        Double.doubleToRawLongBits(this.weights.get(i)));
            }
            if (this.thresholds.size() > 0) {
                output.O(0xa2);
                thresholdsMemoizedSize = 8 * this.thresholds.size();
                output.O(thresholdsMemoizedSize);
            }
            for (int i = 0; i < this.thresholds.size(); i++) {
                output.z(
                        Double.doubleToRawLongBits(this.thresholds.get(i)));
            }
            if (this.extraValues.size() > 0) {
                output.O(0xaa);
                extraValuesMemoizedSize = 8 * this.extraValues.size();
                output.O(extraValuesMemoizedSize);
            }
            for (int i = 0; i < this.extraValues.size(); i++) {
                output.z(
                        Double.doubleToRawLongBits(this.extraValues.get(i)));
            }
            // The remaining scalars, fields 22 to 27, follow the lists so the output stays in
            // field-number order.
            if (this.lowerBound != 0D) {
                output.o(22, Double.doubleToRawLongBits(this.lowerBound));
            }
            if (this.dopplerTime != 0D) {
                output.o(23, Double.doubleToRawLongBits(this.dopplerTime));
            }
            if (this.corrNorthEast != 0F) {
                output.J(24, Float.floatToRawIntBits(this.corrNorthEast));
            }
            if (this.corrEastUp != 0F) {
                output.J(25, Float.floatToRawIntBits(this.corrEastUp));
            }
            if (this.corrUpNorth != 0F) {
                output.J(26, Float.floatToRawIntBits(this.corrUpNorth));
            }
            if (this.ratio != 0F) {
                output.J(27, Float.floatToRawIntBits(this.ratio));
            }
        }

        @Override
        public e.d_2.a_2 b() {
            return defaultInstance.g();
        }

        @Override
        public e.e_2.a_2 b_5() {
            return defaultInstance.g();
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Holds its own copy of every field plus bitField0. Bits 17 to 20 of bitField0 are set
         * only while the builder owns a mutable ArrayList for values, weights, thresholds or
         * extraValues. A clear bit means the current list may be shared with a message and must be
         * copied before any add.
         */
        public static final class Builder extends
                i0_2.a_2 implements e.i_2 {

            public Object label;
            public int gpsWeek;
            public double gpsSecond;
            public int minimum;
            public int maximum;
            public int posMode;
            public int limit;
            public boolean bSelected;
            public boolean bDeleted;
            public int level;
            public int priority;
            public float scaleX;
            public float scaleY;
            public float offsetX;
            public float offsetY;
            public float rotation;
            public float opacity;
            public List<Double> values;
            public List<Double> weights;
            public List<Double> thresholds;
            public List<Double> extraValues;
            public double lowerBound;
            public double dopplerTime;
            public float corrNorthEast;
            public float corrEastUp;
            public float corrUpNorth;
            public float ratio;
            /**
             * Only bits 17 to 20 are used here, one per repeated list, in field order from values
             * to extraValues.
             */
            public int bitField0;

            public Builder() {
                // Every list starts as the shared immutable empty list with its bit clear, so the
                // first merge into it either adopts another list or copies before adding.
                this.label = "";
                this.values = Collections.emptyList();
                this.weights = Collections.emptyList();
                this.thresholds = Collections.emptyList();
                this.extraValues = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                Measurement message = Measurement.defaultInstance;
            }

            /**
             * A Measurement is merged field by field; any other message goes to the superclass
             * k_4. k_4 below has the same logic.
             */
            public Builder mergeMeasurement(e.d_2 other) {
                if (other instanceof Measurement) {
                    return mergeMeasurementFields((Measurement) other);
                } else {
                    super.k_4(other);
                    return this;
                }
            }

            @Override
            public Builder b(q_2 input, f0_2 extensionRegistry) {
                try {
                    Measurement parsedMessage = null;
                    try {
                        parsedMessage = Measurement.PARSER.b(input, extensionRegistry);
                    } catch (m0_2 e) {
                        parsedMessage = (Measurement) e.a;
                        throw e.e();
                    } finally {
                        if (parsedMessage != null) {
                            mergeMeasurementFields(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public Measurement k() {
                Measurement result = new Measurement(this);
                result.label = label;
                result.gpsWeek = gpsWeek;
                result.gpsSecond = gpsSecond;
                result.minimum = minimum;
                result.maximum = maximum;
                result.posMode = posMode;
                result.limit = limit;
                result.bSelected = bSelected;
                result.bDeleted = bDeleted;
                result.level = level;
                result.priority = priority;
                result.scaleX = scaleX;
                result.scaleY = scaleY;
                result.offsetX = offsetX;
                result.offsetY = offsetY;
                result.rotation = rotation;
                result.opacity = opacity;
                if ((bitField0 & 0x00020000) == 0x00020000) {
                    values = Collections.unmodifiableList(values);
                    bitField0 &= ~0x00020000;
                }
                result.values = values;
                if ((bitField0 & 0x00040000) == 0x00040000) {
                    weights = Collections.unmodifiableList(weights);
                    bitField0 &= ~0x00040000;
                }
                result.weights = weights;
                if ((bitField0 & 0x00080000) == 0x00080000) {
                    thresholds = Collections.unmodifiableList(thresholds);
                    bitField0 &= ~0x00080000;
                }
                result.thresholds = thresholds;
                if ((bitField0 & 0x00100000) == 0x00100000) {
                    extraValues = Collections.unmodifiableList(extraValues);
                    bitField0 &= ~0x00100000;
                }
                result.extraValues = extraValues;
                result.lowerBound = lowerBound;
                result.dopplerTime = dopplerTime;
                result.corrNorthEast = corrNorthEast;
                result.corrEastUp = corrEastUp;
                result.corrUpNorth = corrUpNorth;
                result.ratio = ratio;
                // x() runs after every field is copied and before the result is returned.
                x();
                return result;
            }

            @Override
            public e.d_2 a() {
                Measurement result = k();
                if (!result.m()) {
                    throw e.a_2.a_3.o(result);
                }
                return result;
            }

            @Override
            public e.d_2.a_2 c(u_2.g_2 field, Object value) {
                i0_2.e_2.a(w(), field).b(this, value);
                return this;
            }

            @Override
            public Object clone() {
                // Relies on the superclass u_3() for the copy and only narrows the type; u_3 below
                // does the same.
                return (Builder) super.u_3();
            }

            @Override
            public u_2.b_2 d() {
                return MessageProto.measurementDescriptor;
            }

            @Override
            public e.d_2.a_2 h(e0_2 unknownFields) {
                return this;
            }

            @Override
            public e.d_2.a_2 j(e.d_2 other) {
                return mergeMeasurement(other);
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
                return (Builder) super.u_3();
            }

            @Override
            public i0_2.e_2 w() {
                // Pairs the shared accessor table with the message and builder classes; every
                // descriptor-based setter above depends on this lookup.
                return MessageProto.measurementFieldAccessors.c(Measurement.class, Builder.class);
            }

            /**
             * Non-default scalars in other overwrite this builder's values. A zero, false or empty
             * value in other never clears a field already set here. y() follows every change and
             * runs once more at the end, even when nothing changed.
             */
            public Builder mergeMeasurementFields(MessageProto.Measurement other) {
                // Identity check only: another message whose fields are all default still runs
                // through every check below.
                if (other == MessageProto.Measurement.defaultInstance)
                    return this;
                // The label is copied as the Object stored in other, String or o_2, not converted.
                if (!other.getName().isEmpty()) {
                    this.label = other.label;
                    y();
                }
                if (other.gpsWeek != 0) {
                    this.gpsWeek = other.gpsWeek;
                    y();
                }
                if (other.gpsSecond != 0D) {
                    this.gpsSecond = other.gpsSecond;
                    y();
                }
                if (other.minimum != 0) {
                    this.minimum = other.minimum;
                    y();
                }
                if (other.maximum != 0) {
                    this.maximum = other.maximum;
                    y();
                }
                if (other.posMode != 0) {
                    this.posMode = other.posMode;
                    y();
                }
                if (other.limit != 0) {
                    this.limit = other.limit;
                    y();
                }
                // Only true is copied, so merging cannot turn bSelected or bDeleted back to false.
                if (other.bSelected) {
                    this.bSelected = other.bSelected;
                    y();
                }
                if (other.bDeleted) {
                    this.bDeleted = other.bDeleted;
                    y();
                }
                if (other.level != 0) {
                    this.level = other.level;
                    y();
                }
                if (other.priority != 0) {
                    this.priority = other.priority;
                    y();
                }
                if (other.scaleX != 0F) {
                    this.scaleX = other.scaleX;
                    y();
                }
                if (other.scaleY != 0F) {
                    this.scaleY = other.scaleY;
                    y();
                }
                if (other.offsetX != 0F) {
                    this.offsetX = other.offsetX;
                    y();
                }
                if (other.offsetY != 0F) {
                    this.offsetY = other.offsetY;
                    y();
                }
                if (other.rotation != 0F) {
                    this.rotation = other.rotation;
                    y();
                }
                if (other.opacity != 0F) {
                    this.opacity = other.opacity;
                    y();
                }
                // If this list is empty, other's list is adopted as is and bit 17 cleared, since
                // it may be shared. Otherwise a shared list is first copied into an owned
                // ArrayList. Example: merge [1.0, 2.0] into empty, which adopts it; merge [3.0],
                // which copies to [1.0, 2.0], sets the bit and appends, giving [1.0, 2.0, 3.0]
                // with the first message untouched.
                if (!other.values.isEmpty()) {
                    if (this.values.isEmpty()) {
                        this.values = other.values;
                        // 0xFFFDFFFF is the complement of 0x00020000. 0xFFFBFFFF, 0xFFF7FFFF and
                        // 0xFFEFFFFF below clear bits 18, 19 and 20 in the same way.
                        this.bitField0 = (this.bitField0 & 0xFFFDFFFF);
                    } else {
                        if ((this.bitField0 & 0x00020000) != 0x00020000) {
                            this.values = new ArrayList<>(this.values);
                            this.bitField0 |= 0x00020000;
                        }
                        this.values.addAll(other.values);
                    }
                    y();
                }
                // Weights, thresholds and extraValues follow the same adopt-or-copy-then-append
                // rule with bits 18, 19 and 20.
                if (!other.weights.isEmpty()) {
                    if (this.weights.isEmpty()) {
                        this.weights = other.weights;
                        this.bitField0 = (this.bitField0 & 0xFFFBFFFF);
                    } else {
                        if ((this.bitField0 & 0x00040000) != 0x00040000) {
                            this.weights = new ArrayList<>(this.weights);
                            this.bitField0 |= 0x00040000;
                        }
                        this.weights.addAll(other.weights);
                    }
                    y();
                }
                if (!other.thresholds.isEmpty()) {
                    if (this.thresholds.isEmpty()) {
                        this.thresholds = other.thresholds;
                        this.bitField0 = (this.bitField0 & 0xFFF7FFFF);
                    } else {
                        if ((this.bitField0 & 0x00080000) != 0x00080000) {
                            this.thresholds = new ArrayList<>(this.thresholds);
                            this.bitField0 |= 0x00080000;
                        }
                        this.thresholds.addAll(other.thresholds);
                    }
                    y();
                }
                if (!other.extraValues.isEmpty()) {
                    if (this.extraValues.isEmpty()) {
                        this.extraValues = other.extraValues;
                        this.bitField0 = (this.bitField0 & 0xFFEFFFFF);
                    } else {
                        if ((this.bitField0 & 0x00100000) != 0x00100000) {
                            this.extraValues = new ArrayList<>(this.extraValues);
                            this.bitField0 |= 0x00100000;
                        }
                        this.extraValues.addAll(other.extraValues);
                    }
                    y();
                }
                // Doubles and floats use != 0D and != 0F, so -0.0 in other is treated as unset and
                // does not overwrite a value here.
                if (other.lowerBound != 0D) {
                    this.lowerBound = other.lowerBound;
                    y();
                }
                if (other.dopplerTime != 0D) {
                    this.dopplerTime = other.dopplerTime;
                    y();
                }
                if (other.corrNorthEast != 0F) {
                    this.corrNorthEast = other.corrNorthEast;
                    y();
                }
                if (other.corrEastUp != 0F) {
                    this.corrEastUp = other.corrEastUp;
                    y();
                }
                if (other.corrUpNorth != 0F) {
                    this.corrUpNorth = other.corrUpNorth;
                    y();
                }
                if (other.ratio != 0F) {
                    this.ratio = other.ratio;
                    y();
                }
                y();
                return this;
            }

            @Override
            public e.d_2 c_5() {
                return MessageProto.Measurement.defaultInstance;
            }

            @Override
            public e.d_2.a_2 d(u_2.g_2 field, Object value) {
                i0_2.e_2.a(w(), field).f(this, value);
                return this;
            }

            @Override
            public e.a_2.a_3 k_4(e.d_2 other) {
                Builder builder;
                if (other instanceof Measurement) {
                    builder = mergeMeasurementFields((Measurement) other);
                } else {
                    super.k_4(other);
                    builder = this;
                }
                return builder;
            }

            // Rethrows any throwable without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

}
