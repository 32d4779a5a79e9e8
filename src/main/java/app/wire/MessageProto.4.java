/*
 * Defines Config, a message-style value with a header, two text fields held as either a String or
 * o_2 bytes, dozens of Integer, Double, Float and Boolean lists, and three trailing scalars,
 * nested in the MessageProto holder of static descriptor-typed fields. Its a(s_2) method writes
 * the fields to an s_2 output in declaration order, skipping each one that is null, empty or zero.
 * equals compares the same fields in the same order. Each list is paired with an int size field
 * that starts at -1, and a() calls f() before any write, because those sizes are emitted as length
 * prefixes. Writing also changes state: a String in label or bytesValue is replaced by its o_2
 * form, which later writes reuse.
 */
package app.wire;
import e.i0_2;
import e.o_2;
import e.s_2;
import e.u_2;
import java.util.List;

/**
 * Holds Config together with five static fields of u_2 and i0_2 types; fileDescriptor is the only
 * one not declared final, so it alone may be reassigned.
 */
public final class MessageProto {
  public static u_2.h_2 fileDescriptor;
  public static final u_2.b_2 dataDescriptor;
  public static final i0_2.e_2 epochAccessors;
  public static final u_2.b_2 descriptorB;
  public static final i0_2.e_2 builderFieldAccessors;

  /**
   * Every List field must be non-null before a() or equals runs, because both call size() or
   * equals() on each list without a check; header is the only field a() tests for null.
   */
  public static final class Config extends i0_2 implements e.i_2 {

    /**
     * One shared instance, returned by c_5() and used by b() for every Config.
     */
    public static final Config defaultInstance = new Config();

    /**
     * Written first, as item 1, only when non-null; a() writes getSettings() rather than this
     * field, and equals goes through hasSettings() and getSettings().
     */
    public Detail header;

    // Holds either a String or its cached o_2 bytes.
    public volatile Object label;

    /**
     * Written as item 3 only when non-zero, so 0 produces no output at all.
     */
    public int count2;

    // Each "...Size" field is the memoized byte length of the packed list above it.
    public List<Integer> intValues1;
    /**
     * -1 means the length has not been computed; a() writes this number right after the prefix, so
     * it must hold the real length before a non-empty intValues1 is written.
     */
    public int intValues1Size = -1;
    public List<Integer> intValues2;
    public int intValues2Size = -1;
    public List<Integer> intValues3;
    /**
     * Paired with intValues3 despite the differing name; the same pairing holds for intValues4 and
     * intValues9 through intValues14 with their int32...Size fields.
     */
    public int int32Values3Size = -1;

    public List<Double> doubleValues1;
    public int doubleValues1Size = -1;
    public List<Double> doubleValues2;
    public int doubleValues2Size = -1;
    public List<Double> doubleValues3;
    public int doubleValues3Size = -1;
    public List<Boolean> boolValues1;
    public int boolValues1Size = -1;
    public List<Float> floatValues1;
    public int floatValues1Size = -1;
    // Holds either a String or its cached o_2 bytes.
    public volatile Object bytesValue;

    public List<Integer> intValues4;
    public int int32Values4Size = -1;
    public List<Double> doubleValues4;
    public int doubleValues4Size = -1;
    public List<Double> doubleValues5;
    public int doubleValues5Size = -1;
    public List<Double> doubleValues6;
    public int doubleValues6Size = -1;
    public List<Double> doubleValues7;
    public int doubleValues7Size = -1;
    public List<Double> doubleValues8;
    public int doubleValues8Size = -1;
    public List<Double> doubleValues9;
    public int doubleValues9Size = -1;
    public List<Double> doubleValues10;
    public int doubleValues10Size = -1;
    public List<Double> doubleValues11;
    public int doubleValues11Size = -1;
    public List<Float> floatValues2;
    public int floatValues2Size = -1;
    public List<Float> floatValues3;
    public int floatValues3Size = -1;
    public List<Double> doubleValues12;
    public int doubleValues12Size = -1;
    public List<Double> doubleValues13;
    public int doubleValues13Size = -1;
    public List<Double> doubleValues14;
    public int doubleValues14Size = -1;
    public List<Double> doubleValues15;
    public int doubleValues15Size = -1;

    public List<Integer> intValues5;
    public int intValues5Size = -1;
    public List<Integer> intValues6;
    public int intValues6Size = -1;
    public List<Integer> intValues7;
    public int intValues7Size = -1;
    public List<Integer> intValues8;
    public int intValues8Size = -1;

    public List<Integer> intValues9;
    public int int32Values9Size = -1;
    public List<Integer> intValues10;
    public int int32Values10Size = -1;
    public List<Integer> intValues11;
    public int int32Values11Size = -1;
    public List<Integer> intValues12;
    public int int32Values12Size = -1;
    public List<Integer> intValues13;
    public int int32Values13Size = -1;
    public List<Integer> intValues14;
    public int int32Values14Size = -1;

    public List<Boolean> boolValues2;
    public int boolValues2Size = -1;
    public List<Boolean> boolValues3;
    public int boolValues3Size = -1;
    public List<Double> doubleValues16;
    public int doubleValues16Size = -1;
    public List<Double> doubleValues17;
    public int doubleValues17Size = -1;
    public List<Float> floatValues4;
    public int floatValues4Size = -1;

    public List<Double> doubleValues18;
    public int doubleValues18Size = -1;
    public List<Double> doubleValues19;
    public int doubleValues19Size = -1;
    public List<Double> doubleValues20;
    public int doubleValues20Size = -1;
    public List<Double> doubleValues21;
    public int doubleValues21Size = -1;

    public List<Integer> intValues15;
    public int intValues15Size = -1;
    public List<Double> doubleValues22;
    public int doubleValues22Size = -1;
    /**
     * Both doubles and count are written last by a(), each only when it differs from zero.
     */
    public double doubleScalar1;
    public double doubleScalar2;
    public int count;

    /**
     * For each list, a non-empty one gets a prefix constant and its memoized length, then every
     * element; an empty list writes nothing, since its element loop then runs zero times. The text
     * fields go through i0_2.a, and the scalars through o or M with their item number.
     */
    @Override
    public void a(s_2 output) throws s_2.c_2 {
      // Fills the memoized packed sizes written below.
      f();
      if (header != null) {
        output.K(1, getSettings());
      }
      // Reads the volatile field once into a local so the instanceof test and the cast see one
      // value; a String is converted and stored back, so later calls take the cast branch and skip
      // the conversion.
      Object labelValue = this.label;
      o_2 labelBytes;
      if (labelValue instanceof String) {
        labelBytes = o_2.a((String) labelValue);
        this.label = labelBytes;
      } else {
        labelBytes = (o_2) labelValue;
      }
      // An empty label writes nothing for item 2; i0_2.a receives the field itself, which now
      // holds the o_2 form.
      if (!labelBytes.isEmpty()) {
        i0_2.a(output, 2, label);
      }
      if (count2 != 0) {
        output.M(3, count2);
      }
      // The loop below sits outside this if, but with size 0 it does nothing, so prefix, length
      // and elements appear together or not at all.
      if (intValues1.size() > 0) {
        output.O(34);
        output.O(intValues1Size);
      }
      for (int i = 0; i < intValues1.size(); i++) {
        // Each Integer is unboxed here, so a null element throws NullPointerException.
        output.L(intValues1.get(i));
      }
      if (intValues2.size() > 0) {
        output.O(42);
        output.O(intValues2Size);
      }
      for (int i = 0; i < intValues2.size(); i++) {
        output.L(intValues2.get(i));
      }
      if (intValues3.size() > 0) {
        output.O(50);
        output.O(int32Values3Size);
      }
      for (int i = 0; i < intValues3.size(); i++) {
        output.L(intValues3.get(i));
      }
      if (doubleValues1.size() > 0) {
        output.O(58);
        output.O(doubleValues1Size);
      }
      for (int i = 0; i < doubleValues1.size(); i++) {
        // Doubles go out as their raw 64-bit pattern, keeping NaN payloads and the sign of -0.0
        // exactly as stored.
        output.z(Double.doubleToRawLongBits(doubleValues1.get(i)));
      }
      if (doubleValues2.size() > 0) {
        output.O(66);
        output.O(doubleValues2Size);
      }
      for (int i = 0; i < doubleValues2.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues2.get(i)));
      }
      if (doubleValues3.size() > 0) {
        output.O(74);
        output.O(doubleValues3Size);
      }
      for (int i = 0; i < doubleValues3.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues3.get(i)));
      }
      if (boolValues1.size() > 0) {
        output.O(82);
        output.O(boolValues1Size);
      }
      for (int i = 0; i < boolValues1.size(); i++) {
        // Each Boolean is passed to n as the byte 1 for true or 0 for false; a null element fails
        // on unboxing.
        output.n((byte) (boolValues1.get(i) ? 1 : 0));
      }
      if (floatValues1.size() > 0) {
        output.O(90);
        output.O(floatValues1Size);
      }
      for (int i = 0; i < floatValues1.size(); i++) {
        // Floats use their raw 32-bit pattern through I, as doubles use z with 64 bits.
        output.I(Float.floatToRawIntBits(floatValues1.get(i)));
      }
      // Same String-to-o_2 swap as for label, applied to bytesValue before its emptiness check.
      Object descriptionValue = this.bytesValue;
      o_2 descriptionBytes;
      if (descriptionValue instanceof String) {
        descriptionBytes = o_2.a((String) descriptionValue);
        this.bytesValue = descriptionBytes;
      } else {
        descriptionBytes = (o_2) descriptionValue;
      }
      // Written as item 12 only when non-empty, between floatValues1 and intValues4, matching
      // where bytesValue is declared.
      if (!descriptionBytes.isEmpty()) {
        i0_2.a(output, 12, bytesValue);
      }

      if (intValues4.size() > 0) {
        output.O(106);
        output.O(int32Values4Size);
      }
      for (int i = 0; i < intValues4.size(); i++) {
        output.L(intValues4.get(i));
      }
      if (doubleValues4.size() > 0) {
        output.O(114);
        output.O(doubleValues4Size);
      }
      for (int i = 0; i < doubleValues4.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues4.get(i)));
      }
      if (doubleValues5.size() > 0) {
        output.O(122);
        output.O(doubleValues5Size);
      }
      for (int i = 0; i < doubleValues5.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues5.get(i)));
      }
      if (doubleValues6.size() > 0) {
        output.O(130);
        output.O(doubleValues6Size);
      }
      for (int i = 0; i < doubleValues6.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues6.get(i)));
      }
      if (doubleValues7.size() > 0) {
        output.O(138);
        output.O(doubleValues7Size);
      }
      for (int i = 0; i < doubleValues7.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues7.get(i)));
      }
      if (doubleValues8.size() > 0) {
        output.O(146);
        output.O(doubleValues8Size);
      }
      for (int i = 0; i < doubleValues8.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues8.get(i)));
      }
      if (doubleValues9.size() > 0) {
        output.O(154);
        output.O(doubleValues9Size);
      }
      for (int i = 0; i < doubleValues9.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues9.get(i)));
      }
      if (doubleValues10.size() > 0) {
        output.O(162);
        output.O(doubleValues10Size);
      }
      for (int i = 0; i < doubleValues10.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues10.get(i)));
      }
      if (doubleValues11.size() > 0) {
        output.O(170);
        output.O(doubleValues11Size);
      }
      for (int i = 0; i < doubleValues11.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues11.get(i)));
      }
      if (floatValues2.size() > 0) {
        output.O(178);
        output.O(floatValues2Size);
      }
      for (int i = 0; i < floatValues2.size(); i++) {
        output.I(Float.floatToRawIntBits(floatValues2.get(i)));
      }
      if (floatValues3.size() > 0) {
        output.O(186);
        output.O(floatValues3Size);
      }
      for (int i = 0; i < floatValues3.size(); i++) {
        output.I(Float.floatToRawIntBits(floatValues3.get(i)));
      }
      if (doubleValues12.size() > 0) {
        output.O(194);
        output.O(doubleValues12Size);
      }
      for (int i = 0; i < doubleValues12.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues12.get(i)));
      }
      if (doubleValues13.size() > 0) {
        output.O(202);
        output.O(doubleValues13Size);
      }
      for (int i = 0; i < doubleValues13.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues13.get(i)));
      }
      if (doubleValues14.size() > 0) {
        output.O(210);
        output.O(doubleValues14Size);
      }
      for (int i = 0; i < doubleValues14.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues14.get(i)));
      }
      if (doubleValues15.size() > 0) {
        output.O(218);
        output.O(doubleValues15Size);
      }
      for (int i = 0; i < doubleValues15.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues15.get(i)));
      }
      if (intValues5.size() > 0) {
        output.O(226);
        output.O(intValues5Size);
      }
      for (int i = 0; i < intValues5.size(); i++) {
        output.L(intValues5.get(i));
      }
      if (intValues6.size() > 0) {
        output.O(234);
        output.O(intValues6Size);
      }
      for (int i = 0; i < intValues6.size(); i++) {
        output.L(intValues6.get(i));
      }
      if (intValues7.size() > 0) {
        output.O(242);
        output.O(intValues7Size);
      }
      for (int i = 0; i < intValues7.size(); i++) {
        output.L(intValues7.get(i));
      }
      if (intValues8.size() > 0) {
        output.O(250);
        output.O(intValues8Size);
      }
      for (int i = 0; i < intValues8.size(); i++) {
        output.L(intValues8.get(i));
      }

      // The prefix constant keeps rising by 8 per list, 250 for intValues8 and 258 here, through
      // 386 for doubleValues22.
      if (intValues9.size() > 0) {
        output.O(258);
        output.O(int32Values9Size);
      }
      for (int i = 0; i < intValues9.size(); i++) {
        output.L(intValues9.get(i));
      }
      if (intValues10.size() > 0) {
        output.O(266);
        output.O(int32Values10Size);
      }
      for (int i = 0; i < intValues10.size(); i++) {
        output.L(intValues10.get(i));
      }
      if (intValues11.size() > 0) {
        output.O(274);
        output.O(int32Values11Size);
      }
      for (int i = 0; i < intValues11.size(); i++) {
        output.L(intValues11.get(i));
      }
      if (intValues12.size() > 0) {
        output.O(282);
        output.O(int32Values12Size);
      }
      for (int i = 0; i < intValues12.size(); i++) {
        output.L(intValues12.get(i));
      }
      if (intValues13.size() > 0) {
        output.O(290);
        output.O(int32Values13Size);
      }
      for (int i = 0; i < intValues13.size(); i++) {
        output.L(intValues13.get(i));
      }
      if (intValues14.size() > 0) {
        output.O(298);
        output.O(int32Values14Size);
      }
      for (int i = 0; i < intValues14.size(); i++) {
        output.L(intValues14.get(i));
      }

      if (boolValues2.size() > 0) {
        output.O(306);
        output.O(boolValues2Size);
      }
      for (int i = 0; i < boolValues2.size(); i++) {
        output.n((byte) (boolValues2.get(i) ? 1 : 0));
      }
      if (boolValues3.size() > 0) {
        output.O(314);
        output.O(boolValues3Size);
      }
      for (int i = 0; i < boolValues3.size(); i++) {
        output.n((byte) (boolValues3.get(i) ? 1 : 0));
      }
      if (doubleValues16.size() > 0) {
        output.O(322);
        output.O(doubleValues16Size);
      }
      for (int i = 0; i < doubleValues16.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues16.get(i)));
      }
      if (doubleValues17.size() > 0) {
        output.O(330);
        output.O(doubleValues17Size);
      }
      for (int i = 0; i < doubleValues17.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues17.get(i)));
      }
      if (floatValues4.size() > 0) {
        output.O(338);
        output.O(floatValues4Size);
      }
      for (int i = 0; i < floatValues4.size(); i++) {
        output.I(Float.floatToRawIntBits(floatValues4.get(i)));
      }

      if (doubleValues18.size() > 0) {
        output.O(346);
        output.O(doubleValues18Size);
      }
      for (int i = 0; i < doubleValues18.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues18.get(i)));
      }
      if (doubleValues19.size() > 0) {
        output.O(354);
        output.O(doubleValues19Size);
      }
      for (int i = 0; i < doubleValues19.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues19.get(i)));
      }
      if (doubleValues20.size() > 0) {
        output.O(362);
        output.O(doubleValues20Size);
      }
      for (int i = 0; i < doubleValues20.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues20.get(i)));
      }
      if (doubleValues21.size() > 0) {
        output.O(370);
        output.O(doubleValues21Size);
      }
      for (int i = 0; i < doubleValues21.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues21.get(i)));
      }

      if (intValues15.size() > 0) {
        output.O(378);
        output.O(intValues15Size);
      }
      for (int i = 0; i < intValues15.size(); i++) {
        output.L(intValues15.get(i));
      }
      if (doubleValues22.size() > 0) {
        output.O(386);
        output.O(doubleValues22Size);
      }
      for (int i = 0; i < doubleValues22.size(); i++) {
        output.z(Double.doubleToRawLongBits(doubleValues22.get(i)));
      }
      // The != 0 test is false for both 0.0 and -0.0, so -0.0 is not written, while NaN compares
      // unequal to 0 and is written. Yet equals, through doubleToLongBits, treats -0.0 and 0.0 as
      // different.
      if (doubleScalar1 != 0) {
        output.o(49, Double.doubleToRawLongBits(doubleScalar1));
      }
      if (doubleScalar2 != 0) {
        output.o(50, Double.doubleToRawLongBits(doubleScalar2));
      }
      // Uses M like count2, as item 51; zero is skipped.
      if (count != 0) {
        output.M(51, count);
      }
    }

    /**
     * Delegates to g() on the shared defaultInstance, so the result never depends on this
     * instance's fields.
     */
    @Override
    public e.d_2.a_2 b() {
      return defaultInstance.g();
    }

    /**
     * Returns the shared defaultInstance for every Config, including defaultInstance itself.
     */
    @Override
    public e.d_2 c_5() {
      return defaultInstance;
    }

    /**
     * Chains every check with &&, so after the first mismatch the remaining comparisons are not
     * evaluated and the result stays false.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      // Any object that is not a Config falls to super.equals, so the outcome for other types
      // rests on i0_2.
      if (!(obj instanceof Config)) {
        return super.equals(obj);
      }
      Config other = (Config) obj;
      boolean result = true;
      // hasSettings is compared first, so two instances that both lack settings match without
      // calling getSettings().
      result = result && (hasSettings() == other.hasSettings());
      if (hasSettings()) {
        result = result && getSettings().equals(other.getSettings());
      }
      // Text fields compare through getName() and getDescription(), not by reading label or
      // bytesValue directly.
      result = result && getName().equals(other.getName());
      result = result && (count2 == other.count2);
      // Lists compare with List.equals, element by element in order, so [1, 2] and [2, 1] differ;
      // Double and Float elements compare by bit pattern as in the scalar checks below.
      result = result && intValues1.equals(other.intValues1);
      result = result && intValues2.equals(other.intValues2);
      result = result && intValues3.equals(other.intValues3);
      result = result && (doubleValues1.equals(other.doubleValues1));
      result = result && (doubleValues2.equals(other.doubleValues2));
      result = result && (doubleValues3.equals(other.doubleValues3));
      result = result && (boolValues1.equals(other.boolValues1));
      result = result && (floatValues1.equals(other.floatValues1));
      result = result && getDescription().equals(other.getDescription());
      result = result && intValues4.equals(other.intValues4);
      result = result && doubleValues4.equals(other.doubleValues4);
      result = result && doubleValues5.equals(other.doubleValues5);
      result = result && doubleValues6.equals(other.doubleValues6);
      result = result && doubleValues7.equals(other.doubleValues7);
      result = result && doubleValues8.equals(other.doubleValues8);
      result = result && doubleValues9.equals(other.doubleValues9);
      result = result && doubleValues10.equals(other.doubleValues10);
      result = result && (doubleValues11.equals(other.doubleValues11));
      result = result && (floatValues2.equals(other.floatValues2));
      result = result && (floatValues3.equals(other.floatValues3));
      result = result && (doubleValues12.equals(other.doubleValues12));
      result = result && (doubleValues13.equals(other.doubleValues13));
      result = result && (doubleValues14.equals(other.doubleValues14));
      result = result && (doubleValues15.equals(other.doubleValues15));
      result = result && intValues5.equals(other.intValues5);
      result = result && intValues6.equals(other.intValues6);
      result = result && intValues7.equals(other.intValues7);
      result = result && intValues8.equals(other.intValues8);
      result = result && intValues9.equals(other.intValues9);
      result = result && intValues10.equals(other.intValues10);
      result = result && intValues11.equals(other.intValues11);
      result = result && intValues12.equals(other.intValues12);
      result = result && intValues13.equals(other.intValues13);
      result = result && intValues14.equals(other.intValues14);
      result = result && (boolValues2.equals(other.boolValues2));
      result = result && (boolValues3.equals(other.boolValues3));
      result = result && (doubleValues16.equals(other.doubleValues16));
      result = result && (doubleValues17.equals(other.doubleValues17));
      result = result && (floatValues4.equals(other.floatValues4));
      result = result && (doubleValues18.equals(other.doubleValues18));
      result = result && (doubleValues19.equals(other.doubleValues19));
      result = result && (doubleValues20.equals(other.doubleValues20));
      result = result && (doubleValues21.equals(other.doubleValues21));
      result = result && intValues15.equals(other.intValues15);
      result = result && doubleValues22.equals(other.doubleValues22);
      // doubleToLongBits maps every NaN to one pattern, so two NaN values match here, while 0.0
      // and -0.0 do not.
      result = result && (Double.doubleToLongBits(doubleScalar1)
              == Double.doubleToLongBits(other.doubleScalar1));
      result = result && (Double.doubleToLongBits(doubleScalar2)
              == Double.doubleToLongBits(other.doubleScalar2));
      // None of the ...Size fields are compared, so instances that differ only in whether their
      // lengths are computed are equal.
      result = result && (count == other.count);

      return result;
    }
  }
}
