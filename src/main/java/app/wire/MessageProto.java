/*
 * Defines the message type Measurement with 27 numbered fields, plus static descriptor tables that
 * are built once when MessageProto loads. The static initializer builds a root descriptor through
 * a callback, takes three message descriptors from it by index, and wraps each one in an accessor
 * table keyed by field names. Measurement instances come from PARSER, compute and cache their
 * encoded size in f(), and cache their hash in hashCode(). Neither cache is reset when a public
 * field is assigned later, so set fields before the first call to either method.
 */
package app.wire;

import e.a0_2;
import e.e0_2;
import e.f0_2;
import e.i0_2;
import e.k0_2;
import e.o_2;
import e.q_2;
import e.r_2;
import e.s_2;
import e.u_2;
import java.util.Collections;
import java.util.List;

/**
 * Holds the descriptor state shared by every Measurement; all of it is set in the static block
 * below, in the order shown.
 */
public final class MessageProto {
    /**
     * Not final, because it is assigned from inside the callback passed to u_2.h_2.l rather than
     * directly in the static block.
     */
    public static u_2.h_2 fileDescriptor;

    /**
     * Descriptors are taken from fileDescriptor.m() by position, and each is paired with the
     * accessor table declared after it.
     */
    public static final u_2.b_2 dataDescriptor;
    public static final i0_2.e_2 dataAccessorTable;
    public static final u_2.b_2 nestedDescriptor;
    public static final i0_2.e_2 epochAccessors;
    public static final u_2.b_2 descriptorB;
    public static final i0_2.e_2 builderFieldAccessors;

    // Builds the file descriptor, then the message descriptors and their field accessor tables.
    static {
        String[] descriptorData = {
                "",
                "",
                "",
                ""
        };
        // The callback is the only place in this code that assigns fileDescriptor; returning null
        // gives back no a0_2.
        u_2.h_2.a_2 assigner = new u_2.h_2.a_2() {
            @Override
            public a0_2 a(u_2.h_2 root) {
                MessageProto.fileDescriptor = root;
                return null;
            }
        };
        // l gets the descriptor data, an empty dependency array and the callback. The reads below
        // use fileDescriptor, so they rely on the callback having run before l returns.
        u_2.h_2
                .l(descriptorData,
                        new u_2.h_2[]{
                        }, assigner);
        // Index 0 is paired with a table of 51 names, index 1 with 8 names and index 2 with the 27
        // names that Measurement uses through p().
        dataDescriptor = (u_2.b_2) fileDescriptor.m().get(0);
        dataAccessorTable = new i0_2.e_2(
                dataDescriptor,
                new String[]{
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        ""});
        nestedDescriptor = (u_2.b_2) fileDescriptor.m().get(1);
        epochAccessors = new i0_2.e_2(
                nestedDescriptor,
                new String[]{"IYear", "IMonth", "IDay", "IHour", "IMin", "FSecond", "", "GpsSecond",});
        descriptorB = (u_2.b_2) fileDescriptor.m().get(2);
        // The 27 names line up with field numbers 1 to 27 as f() numbers them. For example, entry
        // 3, GpsSecond, pairs with gpsSecond (field 3), and entry 8, BSelected, pairs with
        // bSelected (field 8). Inserting or removing a name shifts every later pairing.
        builderFieldAccessors = new i0_2.e_2(
                descriptorB,
                new String[]{"PtName", "", "GpsSecond", "", "PosType", "PosMode", "PtNumber", "BSelected", "BDeleted", "PosQuality", "", "", "HDOP", "PDOP", "TDOP", "", "", "", "", "Staneu", "", "ClkErrorShift", "ClkErrorDrift", "FRatio", "RefStaAtennaHeight", "RovStaAtennaHeight", "SuccessRate",});
    }

    /**
     * A message with one string field, 22 scalar fields and four repeated double lists. Size and
     * hash are computed lazily and cached, and the public fields can be written directly.
     */
    public static final class Measurement
            extends i0_2
            implements e.i_2 {

        /**
         * A shared instance with every field at its constructor default. c_5() returns it, and g()
         * gives a blank Builder for it instead of copying its fields.
         */
        public static final Measurement defaultInstance;

        static {
            defaultInstance = new Measurement();
        }

        /**
         * Parsing goes through the Measurement(q_2) constructor. The extensions argument is
         * accepted but not passed on.
         */
        public static final r_2<Measurement> PARSER = new e.f_2() {

            @Override
            public Object b(q_2 input, f0_2 extensions) {
                return new Measurement(input);
            }
        };

        // Memoized byte sizes of the packed repeated fields.
        public int uMemoizedSize = -1;
        /**
         * Each of these starts at -1 until f() runs. f() stores the byte count of values in
         * uMemoizedSize, weights in wMemoizedSize, thresholds in thresholdsTag and extraValues in
         * aMemoizedSize, at 8 bytes per element.
         */
        public int wMemoizedSize = -1;
        public int thresholdsTag = -1;
        public int aMemoizedSize = -1;
        /**
         * Tri-state cache: -1 means not yet checked, 1 means true, 0 means false.
         */
        public byte memoizedIsInitialized = -1;

        /**
         * Sets each field to the value that f() skips and that hashCode() still mixes in. The
         * lists are Collections.emptyList() instances, which throw UnsupportedOperationException
         * on add, so they must be replaced rather than appended to.
         */
        public Measurement() {
            label = "";
            gpsWeek = 0;
            gpsSecond = 0D;
            minimum = 0;
            maximum = 0;
            posMode = 0;
            limit = 0;
            bSelected = false;
            bDeleted = false;
            level = 0;
            priority = 0;
            scaleX = 0f;
            scaleY = 0f;
            offsetX = 0f;
            offsetY = 0f;
            rotation = 0f;
            opacity = 0f;
            values = Collections.emptyList();
            weights = Collections.emptyList();
            thresholds = Collections.emptyList();
            extraValues = Collections.emptyList();
            lowerBound = 0D;
            dopplerTime = 0D;
            corrNorthEast = 0f;
            corrEastUp = 0f;
            corrUpNorth = 0f;
            ratio = 0f;
        }

        /**
         * Writes the field directly and returns the value, so it can be used inside an expression.
         * It does not clear the size or hash caches.
         */
        public static boolean setBSelected(Measurement message, boolean value) {
            message.bSelected = value;
            return value;
        }

        public static boolean setBDeleted(Measurement message, boolean value) {
            message.bDeleted = value;
            return value;
        }

        @Override
        public e.d_2 c_5() {
            return defaultInstance;
        }

        // Holds either a String or its UTF-8 bytes.
        public volatile Object label;

        /**
         * Scalar fields in declaration order carry field numbers 2 through 17 in f() and
         * hashCode(); label is field 1.
         */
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
         * The four lists are fields 18 to 21 in this order. They are encoded packed, with 8 bytes
         * per element.
         */
        public List<Double> values;

        public List<Double> weights;

        public List<Double> thresholds;

        public List<Double> extraValues;

        /**
         * lowerBound through ratio are fields 22 to 27.
         */
        public double lowerBound;

        public double dopplerTime;

        public float corrNorthEast;

        public float corrEastUp;

        public float corrUpNorth;

        public float ratio;

        /**
         * No field is checked. The first call stores 1 and returns true, and later calls return
         * the cached answer. A stored 0 would make it return false without rechecking.
         */
        @Override
        public final boolean m() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Adds one term per field that differs from its default, then caches the total in b_4. A
         * value of -1 there means the size has not been computed yet.
         */
        @Override
        public int f() {
            int size = this.b_4;
            if (size != -1) return size;

            // Converts a String label to its byte form and stores it back into label, so later
            // size calls skip the conversion and getName() converts it back on demand.
            Object ref = label;
            o_2 labelBytes;
            if (ref instanceof String) {
                labelBytes = o_2.a((String) ref);
                label = labelBytes;
            } else {
                labelBytes = (o_2) ref;
            }
            size = 0;
            // The label adds nothing when its bytes are empty. The term is computed from the
            // field's current contents, which are now in byte form.
            if (!labelBytes.isEmpty()) {
                size += i0_2.a(1, label);
            }
            // Each scalar is skipped when it equals its default. Comparing floats with != 0F also
            // treats -0.0 as a default.
            if (gpsWeek != 0) {
                size += s_2
                        .t(2, gpsWeek);
            }
            if (gpsSecond != 0D) {
                size += s_2
                        .b(3, gpsSecond);
            }
            if (minimum != 0) {
                size += s_2
                        .t(4, minimum);
            }
            if (maximum != 0) {
                size += s_2
                        .t(5, maximum);
            }
            if (posMode != 0) {
                size += s_2
                        .t(6, posMode);
            }
            if (limit != 0) {
                size += s_2
                        .t(7, limit);
            }
            if (bSelected != false) {
                size += s_2
                        .g(8, bSelected);
            }
            if (bDeleted != false) {
                size += s_2
                        .g(9, bDeleted);
            }
            if (level != 0) {
                size += s_2
                        .t(10, level);
            }
            if (priority != 0) {
                size += s_2
                        .t(11, priority);
            }
            if (scaleX != 0F) {
                size += s_2
                        .c(12, scaleX);
            }
            if (scaleY != 0F) {
                size += s_2
                        .c(13, scaleY);
            }
            if (offsetX != 0F) {
                size += s_2
                        .c(14, offsetX);
            }
            if (offsetY != 0F) {
                size += s_2
                        .c(15, offsetY);
            }
            if (rotation != 0F) {
                size += s_2
                        .c(16, rotation);
            }
            if (opacity != 0F) {
                size += s_2
                        .c(17, opacity);
            }
            {
                // Example: values holding 3 doubles gives dataSize 24, so size grows by 24, then
                // 2, then s_2.a(24). uMemoizedSize becomes 24. An empty list adds 0 and stores 0.
                int dataSize = 0;
                dataSize = 8 * values
                        .size();
                size += dataSize;
                if (!values
                        .isEmpty()) {
                    size += 2;
                    size += s_2
                            .a(dataSize);
                }
                uMemoizedSize = dataSize;
            }
            {
                int dataSize = 0;
                dataSize = 8 * weights
                        .size();
                size += dataSize;
                if (!weights
                        .isEmpty()) {
                    size += 2;
                    size += s_2
                            .a(dataSize);
                }
                wMemoizedSize = dataSize;
            }
            {
                int dataSize = 0;
                dataSize = 8 * thresholds
                        .size();
                size += dataSize;
                if (!thresholds
                        .isEmpty()) {
                    size += 2;
                    size += s_2
                            .a(dataSize);
                }
                thresholdsTag = dataSize;
            }
            {
                int dataSize = 0;
                dataSize = 8 * extraValues
                        .size();
                size += dataSize;
                if (!extraValues
                        .isEmpty()) {
                    size += 2;
                    size += s_2
                            .a(dataSize);
                }
                aMemoizedSize = dataSize;
            }
            // Doubles use s_2.b and floats use s_2.c, matching the earlier scalar fields of the
            // same types.
            if (lowerBound != 0D) {
                size += s_2
                        .b(22, lowerBound);
            }
            if (dopplerTime != 0D) {
                size += s_2
                        .b(23, dopplerTime);
            }
            if (corrNorthEast != 0F) {
                size += s_2
                        .c(24, corrNorthEast);
            }
            if (corrEastUp != 0F) {
                size += s_2
                        .c(25, corrEastUp);
            }
            if (corrUpNorth != 0F) {
                size += s_2
                        .c(26, corrUpNorth);
            }
            if (ratio != 0F) {
                size += s_2
                        .c(27, ratio);
            }
            // Stores the total so the next call returns at the first check. Because nothing clears
            // it, a field changed afterwards is not reflected.
            this.b_4 = size;
            return size;
        }

        /**
         * Any non-Measurement is handed to super.equals. Fields are compared in field-number
         * order, and the comparison stops contributing once one differs.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Measurement)) {
                return super.equals(obj);
            }
            Measurement other = (Measurement) obj;

            boolean result = true;
            // Compares labels as Strings, so one side holding bytes and the other a String still
            // compares equal. getName() may also rewrite label on either object.
            result = result && getName()
                    .equals(other.getName());
            result = result && (gpsWeek
                    == other.gpsWeek);
            // Comparing bit patterns makes NaN equal NaN and makes 0.0 and -0.0 differ, unlike ==.
            result = result && (Double.doubleToLongBits(gpsSecond) == Double.doubleToLongBits(other.gpsSecond));
            result = result && (minimum
                    == other.minimum);
            result = result && (maximum
                    == other.maximum);
            result = result && (posMode
                    == other.posMode);
            result = result && (limit
                    == other.limit);
            result = result && (bSelected
                    == other.bSelected);
            result = result && (bDeleted
                    == other.bDeleted);
            result = result && (level
                    == other.level);
            result = result && (priority
                    == other.priority);
            result = result && (Float.floatToIntBits(scaleX) == Float.floatToIntBits(other.scaleX));
            result = result && (Float.floatToIntBits(scaleY) == Float.floatToIntBits(other.scaleY));
            result = result && (Float.floatToIntBits(offsetX) == Float.floatToIntBits(other.offsetX));
            result = result && (Float.floatToIntBits(offsetY) == Float.floatToIntBits(other.offsetY));
            result = result && (Float.floatToIntBits(rotation) == Float.floatToIntBits(other.rotation));
            result = result && (Float.floatToIntBits(opacity) == Float.floatToIntBits(other.opacity));
            // The lists use List.equals, so the order and count of elements must match.
            result = result && values
                    .equals(other.values);
            result = result && weights
                    .equals(other.weights);
            result = result && thresholds
                    .equals(other.thresholds);
            result = result && extraValues
                    .equals(other.extraValues);
            result = result && (Double.doubleToLongBits(lowerBound) == Double.doubleToLongBits(other.lowerBound));
            result = result && (Double.doubleToLongBits(dopplerTime) == Double.doubleToLongBits(other.dopplerTime));
            result = result && (Float.floatToIntBits(corrNorthEast) == Float.floatToIntBits(other.corrNorthEast));
            result = result && (Float.floatToIntBits(corrEastUp) == Float.floatToIntBits(other.corrEastUp));
            result = result && (Float.floatToIntBits(corrUpNorth) == Float.floatToIntBits(other.corrUpNorth));
            result = result && (Float.floatToIntBits(ratio) == Float.floatToIntBits(other.ratio));
            return result;
        }

        /**
         * The superclass member a holds the memoized hash. Zero means not computed, so a hash that
         * is actually 0 is recomputed on every call.
         */
        @Override
        public int hashCode() {
            int memoized = a;
            if (memoized != 0) {
                return memoized;
            }
            // Starts from 779 plus the hash of p().a. Then, for each field, it multiplies by 37
            // and adds the field number, and multiplies by 53 and adds the field's value hash.
            // This means equal values in different fields still shift the result differently.
            int hash = 779;
            hash = hash + p().a.hashCode();
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getName().hashCode();
            hash = (37 * hash) + 2;
            hash = (53 * hash) + gpsWeek;
            hash = (37 * hash) + 3;
            hash = (53 * hash) + k0_2
                    .a(Double.doubleToLongBits(gpsSecond));
            hash = (37 * hash) + 4;
            hash = (53 * hash) + minimum;
            hash = (37 * hash) + 5;
            hash = (53 * hash) + maximum;
            hash = (37 * hash) + 6;
            hash = (53 * hash) + posMode;
            hash = (37 * hash) + 7;
            hash = (53 * hash) + limit;
            hash = (37 * hash) + 8;
            hash = (53 * hash) + k0_2
                    .b(bSelected);
            hash = (37 * hash) + 9;
            hash = (53 * hash) + k0_2
                    .b(bDeleted);
            hash = (37 * hash) + 10;
            hash = (53 * hash) + level;
            hash = (37 * hash) + 11;
            hash = (53 * hash) + priority;
            hash = (37 * hash) + 12;
            hash = (53 * hash) + Float.floatToIntBits(scaleX);
            hash = (37 * hash) + 13;
            hash = (53 * hash) + Float.floatToIntBits(scaleY);
            hash = (37 * hash) + 14;
            hash = (53 * hash) + Float.floatToIntBits(offsetX);
            hash = (37 * hash) + 15;
            hash = (53 * hash) + Float.floatToIntBits(offsetY);
            hash = (37 * hash) + 16;
            hash = (53 * hash) + Float.floatToIntBits(rotation);
            hash = (37 * hash) + 17;
            hash = (53 * hash) + Float.floatToIntBits(opacity);
            // Lists are mixed in only when non-empty, unlike the scalars, which are mixed in even
            // at their defaults.
            if (values.size() > 0) {
                hash = (37 * hash) + 18;
                hash = (53 * hash) + values.hashCode();
            }
            if (weights.size() > 0) {
                hash = (37 * hash) + 19;
                hash = (53 * hash) + weights.hashCode();
            }
            if (thresholds.size() > 0) {
                hash = (37 * hash) + 20;
                hash = (53 * hash) + thresholds.hashCode();
            }
            if (extraValues.size() > 0) {
                hash = (37 * hash) + 21;
                hash = (53 * hash) + extraValues.hashCode();
            }
            hash = (37 * hash) + 22;
            hash = (53 * hash) + k0_2
                    .a(Double.doubleToLongBits(lowerBound));
            hash = (37 * hash) + 23;
            hash = (53 * hash) + k0_2
                    .a(Double.doubleToLongBits(dopplerTime));
            hash = (37 * hash) + 24;
            hash = (53 * hash) + Float.floatToIntBits(corrNorthEast);
            hash = (37 * hash) + 25;
            hash = (53 * hash) + Float.floatToIntBits(corrEastUp);
            hash = (37 * hash) + 26;
            hash = (53 * hash) + Float.floatToIntBits(corrUpNorth);
            hash = (37 * hash) + 27;
            hash = (53 * hash) + Float.floatToIntBits(ratio);
            // Finishes by mixing in c_4.a's hash with a factor of 29, then caches the result in a.
            hash = (29 * hash) + c_4.a.hashCode();
            a = hash;
            return hash;
        }

        /**
         * Returns the constant e0_2.b for every instance.
         */
        @Override
        public final e0_2 j() {
            return e0_2.b;
        }

        /**
         * Uses builderFieldAccessors, built from the third descriptor, not dataDescriptor. The
         * table's c call pairs it with Measurement and Builder.
         */
        @Override
        public i0_2.e_2 p() {
            return MessageProto.builderFieldAccessors
                    .c(Measurement.class,
                            Builder.class);
        }

        @Override
        public r_2<Measurement> l() {
            return PARSER;
        }

        /**
         * If label holds bytes, converts them with d() and caches the String back into label, so
         * the next call returns at the instanceof check. Because label is volatile, other threads
         * see whichever form was stored last.
         */
        public String getName() {
            Object ref = label;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((o_2) ref).d();
            label = s;
            return s;
        }

        /**
         * For the shared default instance, there is nothing to copy, so a fresh Builder is
         * returned. Any other instance gets a Builder filled through mergeMeasurementFields(this).
         */
        @Override
        public Builder g() {
            return this == defaultInstance
                    ? new Builder() : new Builder().mergeMeasurementFields(this);
        }

    }
}
