/*
 * Builders collect an epoch's time fields and an observation's values, build() wraps them, and
 * toByteArray() turns the observation into protobuf bytes that nest the epoch's own encoding.
 * RtcmMessage keeps the Builder it was built from as its fields, so that builder must be fully
 * filled before build(), or copied through toBuilder() first. Builder.lists() alone fixes both the
 * order in which toBuilder() copies the repeated fields and the field number each is written
 * under. A new list must therefore go at its end, or earlier numbers shift. Scalars are written
 * even when zero; empty lists and a null epoch or source are left out.
 */
package proto;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's observation epoch as the RTCM encoder takes it, a protobuf message written with
 * protobuf-java's CodedOutputStream: the epoch's eight fields as app/wire/MessageProto's Detail
 * (1..8); in the observation, the epoch (1), source (2), hasPosition (3) and the repeated fields,
 * packed, from 4 on in the order of Builder.lists().
 */
public final class RtcmMessages {
    /**
     * Only a holder for the two nested types, so it cannot be instantiated.
     */
    private RtcmMessages() {
    }

    public static final class ObservationEpoch {
        /**
         * All eight fields are zero, yet writeTo still emits every one, because
         * CodedOutputStream's tagged writers do not skip default values.
         */
        public static final ObservationEpoch DEFAULT_INSTANCE = new ObservationEpoch(new Builder());

        public final int year, month, day, hour, minute;
        public final double second;
        public final int gpsWeek;
        public final double timeOfWeek;

        /**
         * Only primitives are copied, so changing the builder after build() leaves this epoch as
         * it was.
         */
        private ObservationEpoch(Builder b) {
            year = b.year;
            month = b.month;
            day = b.day;
            hour = b.hour;
            minute = b.minute;
            second = b.second;
            gpsWeek = b.gpsWeek;
            timeOfWeek = b.timeOfWeek;
        }

        /**
         * Gives a fresh builder holding all eight values; editing it and calling build() makes a
         * new epoch and never touches this one.
         */
        public Builder toBuilder() {
            Builder b = new Builder();
            b.year = year;
            b.month = month;
            b.day = day;
            b.hour = hour;
            b.minute = minute;
            b.second = second;
            b.gpsWeek = gpsWeek;
            b.timeOfWeek = timeOfWeek;
            return b;
        }

        /**
         * Writes the bare fields with no length prefix; RtcmMessage.toByteArray wraps these bytes
         * and supplies the length.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            out.writeInt32(1, year);
            out.writeInt32(2, month);
            out.writeInt32(3, day);
            out.writeInt32(4, hour);
            out.writeInt32(5, minute);
            // Doubles go out as fixed 8-byte values (wire type 1), not varints.
            out.writeDouble(6, second);
            out.writeInt32(7, gpsWeek);
            out.writeDouble(8, timeOfWeek);
        }

        public static final class Builder {
            public int year, month, day, hour, minute;
            public double second;
            public int gpsWeek;
            public double timeOfWeek;

            /**
             * A no-op hook; calling it has no effect on the fields.
             */
            public void onChanged() {
            }

            public ObservationEpoch build() {
                return new ObservationEpoch(this);
            }
        }
    }

    public static final class RtcmMessage {
        /**
         * Encodes to exactly two bytes, 24 (field 3, varint tag) and 0: hasPosition is always
         * written, and everything else is null or empty.
         */
        public static final RtcmMessage DEFAULT_INSTANCE = new RtcmMessage(new Builder());

        /**
         * The builder itself, not a copy, so list or field changes made to it after build() show
         * up in later toByteArray() calls.
         */
        private final Builder fields;

        private RtcmMessage(Builder fields) {
            this.fields = fields;
        }

        /**
         * Both sides come from lists(), so index i names the same field in each. The cast is
         * needed because a List<?> accepts no additions. The epoch is shared, which holds because
         * ObservationEpoch cannot change.
         */
        @SuppressWarnings("unchecked")
        public Builder toBuilder() {
            Builder b = new Builder();
            b.source = fields.source;
            b.epoch = fields.epoch;
            b.hasPosition = fields.hasPosition;
            List<List<?>> from = fields.lists();
            List<List<?>> to = b.lists();
            for (int i = 0; i < from.size(); i++) {
                ((List<Object>) to.get(i)).addAll(from.get(i));
            }
            return b;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // CodedOutputStream buffers internally, so nothing reaches bytes until the flush at
            // the end of the try block.
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                Builder f = fields;
                // The epoch is encoded into its own buffer, then writeByteArray adds tag 10 (field
                // 1, length-delimited) and the length, which is the same layout as an embedded
                // message field.
                if (f.epoch != null) {
                    ByteArrayOutputStream epochBytes = new ByteArrayOutputStream();
                    CodedOutputStream epochOut = CodedOutputStream.newInstance(epochBytes);
                    f.epoch.writeTo(epochOut);
                    // Without this flush, epochBytes would still be missing the buffered tail when
                    // it is copied out.
                    epochOut.flush();
                    out.writeByteArray(1, epochBytes.toByteArray());
                }
                if (f.source != null) {
                    out.writeString(2, f.source);
                }
                // Written even when 0, unlike the lists and the null checks above.
                out.writeInt32(3, f.hasPosition);
                // With 20 lists in lists(), the fields run from 4 (constellationCounts) through 23
                // (position).
                int field = 4;
                for (List<?> list : f.lists()) {
                    writePacked(out, field++, list);
                }
                out.flush();
            } catch (IOException e) {
                // ByteArrayOutputStream does not fail on I/O, so the checked exception is rethrown
                // unchecked to keep the method's signature free of it.
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        /**
         * An empty list writes nothing at all. Otherwise the values go tagless into one buffer,
         * which becomes a single length-delimited field. For example, svids [5, 300] in field 7
         * gives tag 58, length 3, then the varints 05 and AC 02.
         */
        private static void writePacked(CodedOutputStream out, int field, List<?> list) throws IOException {
            if (list.isEmpty()) {
                return;
            }
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            CodedOutputStream p = CodedOutputStream.newInstance(packed);
            for (Object value : list) {
                // The branch is chosen by each element's runtime type. Anything not Integer,
                // Double or Float falls through to the Boolean cast: a null element fails on
                // unboxing, and any other type fails on the cast.
                if (value instanceof Integer) {
                    // A negative int32 is sign-extended, so it takes ten varint bytes.
                    p.writeInt32NoTag((Integer) value);
                } else if (value instanceof Double) {
                    p.writeDoubleNoTag((Double) value);
                } else if (value instanceof Float) {
                    p.writeFloatNoTag((Float) value);
                } else {
                    p.writeBoolNoTag((Boolean) value);
                }
            }
            p.flush();
            out.writeByteArray(field, packed.toByteArray());
        }

        public static final class Builder {
            /**
             * When null, field 2 is omitted from the bytes.
             */
            public String source;
            public ObservationEpoch epoch;
            /**
             * An int, written as a varint under field 3, whatever value it holds.
             */
            public int hasPosition;
            /**
             * Every list starts empty and mutable. Its field number is 4 plus its index in
             * lists().
             */
            public List<Integer> constellationCounts = new ArrayList<>();
            public List<Double> constellationOffsets = new ArrayList<>();
            public List<Float> constellationScales = new ArrayList<>();
            public List<Integer> svids = new ArrayList<>();
            public List<Integer> cn0L1s = new ArrayList<>();
            public List<Integer> cn0L2s = new ArrayList<>();
            public List<Integer> cn0L3s = new ArrayList<>();
            public List<Double> codeL1s = new ArrayList<>();
            public List<Double> phaseL1s = new ArrayList<>();
            public List<Double> phaseL2s = new ArrayList<>();
            public List<Double> phaseL3s = new ArrayList<>();
            public List<Double> dopplerL1s = new ArrayList<>();
            public List<Float> azimuths = new ArrayList<>();
            public List<Float> elevations = new ArrayList<>();
            public List<Double> pseudorangeL1s = new ArrayList<>();
            public List<Double> pseudorangeL2s = new ArrayList<>();
            public List<Double> pseudorangeL3s = new ArrayList<>();
            public List<Boolean> validFlags = new ArrayList<>();
            public List<Integer> stateFlags = new ArrayList<>();
            public List<Double> position = new ArrayList<>();

            /**
             * Each call makes a new outer list but holds the builder's own inner lists, so adding
             * through the result changes the builder.
             */
            List<List<?>> lists() {
                List<List<?>> all = new ArrayList<>();
                all.add(constellationCounts);
                all.add(constellationOffsets);
                all.add(constellationScales);
                all.add(svids);
                all.add(cn0L1s);
                all.add(cn0L2s);
                all.add(cn0L3s);
                all.add(codeL1s);
                all.add(phaseL1s);
                all.add(phaseL2s);
                all.add(phaseL3s);
                all.add(dopplerL1s);
                all.add(azimuths);
                all.add(elevations);
                all.add(pseudorangeL1s);
                all.add(pseudorangeL2s);
                all.add(pseudorangeL3s);
                all.add(validFlags);
                all.add(stateFlags);
                all.add(position);
                return all;
            }

            /** The lists are always mutable; kept for the callers' generated-code style. */
            public void ensureConstellationCountsMutable() {
            }

            public void ensureConstellationOffsetsMutable() {
            }

            public void ensureConstellationScalesMutable() {
            }

            public void ensureSvidsMutable() {
            }

            public void ensureCn0L1sMutable() {
            }

            public void ensureCn0L2sMutable() {
            }

            public void ensureCn0L3sMutable() {
            }

            public void ensureCodeL1sMutable() {
            }

            public void ensurePhaseL1sMutable() {
            }

            public void ensurePhaseL2sMutable() {
            }

            public void ensurePhaseL3sMutable() {
            }

            public void ensureDopplerL1sMutable() {
            }

            public void ensureAzimuthsMutable() {
            }

            public void ensureElevationsMutable() {
            }

            public void ensurePseudorangeL1sMutable() {
            }

            public void ensurePseudorangeL2sMutable() {
            }

            public void ensurePseudorangeL3sMutable() {
            }

            public void ensureValidFlagsMutable() {
            }

            public void ensureStateFlagsMutable() {
            }

            public void ensurePositionMutable() {
            }

            public void onChanged() {
            }

            /**
             * List.set needs index < size. position starts empty, so values must be added before
             * they can be replaced, or an IndexOutOfBoundsException follows.
             */
            public void setPosition(int index, double value) {
                position.set(index, value);
            }

            /**
             * Wraps this builder without copying it, as described for the fields member.
             */
            public RtcmMessage build() {
                return new RtcmMessage(this);
            }
        }
    }
}
