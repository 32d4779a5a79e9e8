/*
 * Defines the Data message, its Builder and the static descriptors and accessor tables those
 * classes read. A Builder collects scalars, two text values, a Detail reference and 44 repeated
 * lists, then buildPartial copies them into a new Data. List ownership is copy-on-write. Each list
 * has one bit in bitField0 or bitField1: ensure...IsMutable copies the list into an ArrayList and
 * sets the bit, while buildPartial wraps the list unmodifiable and clears the bit, so builder and
 * message can share it. Stream input goes b → PARSER → mergeFrom, and reflective setters go
 * through the field accessor table.
 */
package app.wire;

import e.AbstractMessage;
import e.AbstractParser;
import e.CodedInputStream;
import e.Descriptors;
import e.ExtensionRegistryLite;
import e.GeneratedMessage;
import e.InvalidProtocolBufferException;
import e.Message;
import e.MessageLite;
import e.MessageOrBuilder;
import e.Parser;
import e.UnknownFieldSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageProto {
  /**
   * Unlike the other statics here it is not final, so it can be reassigned after class
   * initialization.
   */
  public static Descriptors.FileDescriptor fileDescriptor;
  /**
   * Descriptors and accessor tables come in pairs, one pair per message type. Data's builder uses
   * dataDescriptor in getDescriptorForType and dataFieldAccessorTable in
   * internalGetFieldAccessorTable.
   */
  public static final Descriptors.Descriptor dataDescriptor;
  public static final GeneratedMessage.FieldAccessorTable dataFieldAccessorTable;
  public static final Descriptors.Descriptor detailDescriptor;
  public static final GeneratedMessage.FieldAccessorTable detailFieldAccessorTable;
  public static final Descriptors.Descriptor recordDescriptor;
  public static final GeneratedMessage.FieldAccessorTable recordFieldAccessorTable;

  /**
   * Receives every value by direct field assignment in Builder.buildPartial. Lists taken from a
   * builder are either unmodifiable wrappers or the shared empty list.
   */
  public static final class Data extends GeneratedMessage implements MessageOrBuilder {
    /**
     * Shared instance returned by the builder's getDefaultInstanceForType.
     */
    public static final MessageProto.Data DEFAULT_INSTANCE = new MessageProto.Data();
    /**
     * Parser used by Builder.b. Each call builds a fresh Data straight from the stream instead of
     * going through a builder.
     */
    public static final Parser<MessageProto.Data> PARSER = new AbstractParser() {
      @Override
      public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // The stream-reading constructor does all of the decoding; the extension registry is
        // passed through unchanged.
        return new MessageProto.Data(input, extensionRegistry);
      }
    };
    // Cached byte sizes of the packed repeated fields; -1 until computed.
    public int ints4MemoizedSize = -1;
    public int ints5MemoizedSize = -1;
    public int ints6MemoizedSize = -1;
    public int doubles7MemoizedSize = -1;
    public int doubles8MemoizedSize = -1;
    public int doubles9MemoizedSize = -1;
    public int booleans10MemoizedSize = -1;
    public int floats11MemoizedSize = -1;
    public int ints13MemoizedSize = -1;
    public int doubles14MemoizedSize = -1;
    public int doubles15MemoizedSize = -1;
    public int doubles16MemoizedSize = -1;
    public int doubles17MemoizedSize = -1;
    public int doubles18MemoizedSize = -1;
    public int doubles19MemoizedSize = -1;
    public int doubles20MemoizedSize = -1;
    public int doubles21MemoizedSize = -1;
    public int floats22MemoizedSize = -1;
    public int floats23MemoizedSize = -1;
    public int doubles24MemoizedSize = -1;
    public int doubles25MemoizedSize = -1;
    public int doubles26MemoizedSize = -1;
    public int doubles27MemoizedSize = -1;
    /**
     * Declared as Object rather than String, and volatile so a write from one thread is visible to
     * reads on others. text12 is declared the same way.
     */
    public volatile Object text2;
    public int intValue3;
    /**
     * After buildPartial this holds the builder's list, wrapped unmodifiable if the builder owned
     * it. An untouched builder passes on the shared Collections.emptyList() instead.
     */
    public List<Integer> ints4;
    public List<Integer> ints5;
    public List<Integer> ints6;
    public List<Double> doubles7;
    public List<Double> doubles8;
    public List<Double> doubles9;
    public List<Boolean> booleans10;
    public List<Float> floats11;
    public volatile Object text12;
    public List<Integer> ints13;
    public List<Double> doubles14;
    public List<Double> doubles15;
    public List<Double> doubles16;
    public List<Double> doubles17;
    public List<Double> doubles18;
    public List<Double> doubles19;
    public List<Double> doubles20;
    public List<Double> doubles21;
    public List<Float> floats22;
    public List<Float> floats23;
    public List<Double> doubles24;
    public List<Double> doubles25;
    public List<Double> doubles26;
    public List<Double> doubles27;
    public List<Integer> ints28;
    public List<Integer> ints29;
    public List<Integer> ints30;
    public List<Integer> ints31;
    public List<Integer> ints32;
    public List<Integer> ints33;
    public List<Integer> ints34;
    public List<Integer> ints35;
    public List<Integer> ints36;
    public List<Integer> ints37;
    public List<Boolean> booleans38;
    public List<Boolean> booleans39;
    public List<Double> doubles40;
    public List<Double> doubles41;
    public List<Float> floats42;
    public List<Double> doubles43;
    public List<Double> doubles44;
    public List<Double> doubles45;
    public List<Double> doubles46;
    public List<Integer> ints47;
    public List<Double> doubles48;
    /**
     * Primitive values are copied, so later builder changes do not reach a built message.
     */
    public double doubleValue49;
    public double doubleValue50;
    public int intValue51;
    /**
     * Only the reference is copied from the builder, so message and builder point at the same
     * Detail object.
     */
    public MessageProto.Detail detail;

    /**
     * Builder fields mirror Data's. The two bit fields decide whether each list may be changed in
     * place or must be copied before its first write.
     */
    public static final class Builder extends GeneratedMessage.Builder implements MessageOrBuilder {
      public double doubleValue49;
      public double doubleValue50;
      // Bits set here mark the lists this builder owns and may change in place.
      public int bitField0;
      public int intValue51;
      /**
       * Carries the ownership bits for the lists past ints32. ints33 uses value 1, ints34 uses 2,
       * and so on up to doubles48 at 0x8000, which is bit 15.
       */
      public int bitField1;
      public int intValue3;
      /**
       * Stays null until set, and buildPartial passes null through as-is.
       */
      public MessageProto.Detail detail = null;
      /**
       * Text fields start as the empty string, not null.
       */
      public Object text2 = "";
      /**
       * Every list starts as the immutable shared empty list with its bit clear. Any in-place
       * change must first go through the matching ensure...IsMutable.
       */
      public List<Integer> ints4 = Collections.emptyList();
      public List<Integer> ints5 = Collections.emptyList();
      public List<Integer> ints6 = Collections.emptyList();
      public List<Double> doubles7 = Collections.emptyList();
      public List<Double> doubles8 = Collections.emptyList();
      public List<Double> doubles9 = Collections.emptyList();
      public List<Boolean> booleans10 = Collections.emptyList();
      public List<Float> floats11 = Collections.emptyList();
      public Object text12 = "";
      public List<Integer> ints13 = Collections.emptyList();
      public List<Double> doubles14 = Collections.emptyList();
      public List<Double> doubles15 = Collections.emptyList();
      public List<Double> doubles16 = Collections.emptyList();
      public List<Double> doubles17 = Collections.emptyList();
      public List<Double> doubles18 = Collections.emptyList();
      public List<Double> doubles19 = Collections.emptyList();
      public List<Double> doubles20 = Collections.emptyList();
      public List<Double> doubles21 = Collections.emptyList();
      public List<Float> floats22 = Collections.emptyList();
      public List<Float> floats23 = Collections.emptyList();
      public List<Double> doubles24 = Collections.emptyList();
      public List<Double> doubles25 = Collections.emptyList();
      public List<Double> doubles26 = Collections.emptyList();
      public List<Double> doubles27 = Collections.emptyList();
      public List<Integer> ints28 = Collections.emptyList();
      public List<Integer> ints29 = Collections.emptyList();
      public List<Integer> ints30 = Collections.emptyList();
      public List<Integer> ints31 = Collections.emptyList();
      public List<Integer> ints32 = Collections.emptyList();
      public List<Integer> ints33 = Collections.emptyList();
      public List<Integer> ints34 = Collections.emptyList();
      public List<Integer> ints35 = Collections.emptyList();
      public List<Integer> ints36 = Collections.emptyList();
      public List<Integer> ints37 = Collections.emptyList();
      public List<Boolean> booleans38 = Collections.emptyList();
      public List<Boolean> booleans39 = Collections.emptyList();
      public List<Double> doubles40 = Collections.emptyList();
      public List<Double> doubles41 = Collections.emptyList();
      public List<Float> floats42 = Collections.emptyList();
      public List<Double> doubles43 = Collections.emptyList();
      public List<Double> doubles44 = Collections.emptyList();
      public List<Double> doubles45 = Collections.emptyList();
      public List<Double> doubles46 = Collections.emptyList();
      public List<Integer> ints47 = Collections.emptyList();
      public List<Double> doubles48 = Collections.emptyList();

      @Override
      public MessageProto.Data.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Reads a full message with PARSER and merges it into this builder. On failure it first
        // merges any partly read message, then rethrows.
        try {
          MessageProto.Data parsedMessage = null;
          MessageProto.Data result;
          try {
            try {
              if (false) {
                throw (InvalidProtocolBufferException) null;
              }
              // Holds a finished message only if parsing returns normally. Every other path leaves
              // through the catch blocks.
              result = MessageProto.Data.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
              // Keeps the partial message carried by the exception, which may be null. It is
              // merged in the outer catch before the failure propagates.
              parsedMessage = (MessageProto.Data) e.unfinishedMessage;
              // What is thrown is whatever unwrapIOException returns, not the parse exception
              // itself.
              throw e.unwrapIOException();
            }
          } catch (Throwable t) {
            // Keep whatever was read before the failure.
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
            // After any merge the same throwable goes up unchanged. Failures other than the parse
            // exception leave parsedMessage null, so nothing is merged for them.
            throw t;
          }
          // Only a non-null result is merged, and the builder itself is returned so calls can
          // chain.
          if (result != null) {
            mergeFrom(result);
          }
          return this;
        } catch (Throwable undeclared) {
          // Passes any throwable, checked or not, to the caller without wrapping it and without a
          // throws clause on b.
          throw sneakyThrow(undeclared);
        }
      }

      @Override
      public MessageProto.Data build() {
        // buildPartial runs first, so the lists are frozen and onBuilt has run even when the check
        // below fails.
        MessageProto.Data result = buildPartial();
        // If the message reports itself uninitialized, the caller gets the exception built from it
        // instead of a message.
        if (!result.isInitialized()) {
          throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      // Freezes the builder's own lists and shares them with the new message.
      @Override
      public MessageProto.Data buildPartial() {
        // The Data(Builder) constructor runs before any field is copied; every field of result is
        // then assigned from this builder.
        MessageProto.Data result = new MessageProto.Data(this);
        // detail and text2 go across by reference, with no copy.
        result.detail = detail;
        result.text2 = text2;
        result.intValue3 = intValue3;
        // The list's bit is bit N−1 of bitField0 for a list named with suffix N up to 32. ints4 is
        // bit 3 (8), floats11 is bit 10 (0x400) and ints13 is bit 12 (0x1000). Bit 11 belongs to
        // no list because text12 is a plain value.
        if ((bitField0 & 8) == 8) {
          // The wrapper and the cleared bit together make the list read-only for both owners. The
          // next edit through ensureInts4... would copy it rather than change the message's list.
          ints4 = Collections.unmodifiableList(ints4);
          bitField0 &= ~8;
        }
        result.ints4 = ints4;
        if ((bitField0 & 0x10) == 16) {
          ints5 = Collections.unmodifiableList(ints5);
          bitField0 &= ~0x10;
        }
        result.ints5 = ints5;
        if ((bitField0 & 0x20) == 32) {
          ints6 = Collections.unmodifiableList(ints6);
          bitField0 &= ~0x20;
        }
        result.ints6 = ints6;
        if ((bitField0 & 0x40) == 64) {
          doubles7 = Collections.unmodifiableList(doubles7);
          bitField0 &= ~0x40;
        }
        result.doubles7 = doubles7;
        if ((bitField0 & 0x80) == 128) {
          doubles8 = Collections.unmodifiableList(doubles8);
          bitField0 &= ~0x80;
        }
        result.doubles8 = doubles8;
        if ((bitField0 & 0x100) == 256) {
          doubles9 = Collections.unmodifiableList(doubles9);
          bitField0 &= ~0x100;
        }
        result.doubles9 = doubles9;
        if ((bitField0 & 0x200) == 512) {
          booleans10 = Collections.unmodifiableList(booleans10);
          bitField0 &= ~0x200;
        }
        result.booleans10 = booleans10;
        if ((bitField0 & 0x400) == 1024) {
          floats11 = Collections.unmodifiableList(floats11);
          bitField0 &= ~0x400;
        }
        result.floats11 = floats11;
        // A text value, so there is no ownership bit to check.
        result.text12 = text12;
        if ((bitField0 & 0x1000) == 4096) {
          ints13 = Collections.unmodifiableList(ints13);
          bitField0 &= ~0x1000;
        }
        result.ints13 = ints13;
        if ((bitField0 & 0x2000) == 8192) {
          doubles14 = Collections.unmodifiableList(doubles14);
          bitField0 &= ~0x2000;
        }
        result.doubles14 = doubles14;
        if ((bitField0 & 0x4000) == 16384) {
          doubles15 = Collections.unmodifiableList(doubles15);
          bitField0 &= ~0x4000;
        }
        result.doubles15 = doubles15;
        if ((bitField0 & 0x8000) == 32768) {
          doubles16 = Collections.unmodifiableList(doubles16);
          bitField0 &= ~0x8000;
        }
        result.doubles16 = doubles16;
        if ((bitField0 & 0x10000) == 65536) {
          doubles17 = Collections.unmodifiableList(doubles17);
          bitField0 &= ~0x10000;
        }
        result.doubles17 = doubles17;
        if ((bitField0 & 0x20000) == 131072) {
          doubles18 = Collections.unmodifiableList(doubles18);
          bitField0 &= ~0x20000;
        }
        result.doubles18 = doubles18;
        if ((bitField0 & 0x40000) == 262144) {
          doubles19 = Collections.unmodifiableList(doubles19);
          bitField0 &= ~0x40000;
        }
        result.doubles19 = doubles19;
        if ((bitField0 & 0x80000) == 524288) {
          doubles20 = Collections.unmodifiableList(doubles20);
          bitField0 &= ~0x80000;
        }
        result.doubles20 = doubles20;
        if ((bitField0 & 0x100000) == 1048576) {
          doubles21 = Collections.unmodifiableList(doubles21);
          bitField0 &= ~0x100000;
        }
        result.doubles21 = doubles21;
        if ((bitField0 & 0x200000) == 2097152) {
          floats22 = Collections.unmodifiableList(floats22);
          bitField0 &= ~0x200000;
        }
        result.floats22 = floats22;
        if ((bitField0 & 0x400000) == 4194304) {
          floats23 = Collections.unmodifiableList(floats23);
          bitField0 &= ~0x400000;
        }
        result.floats23 = floats23;
        if ((bitField0 & 0x800000) == 8388608) {
          doubles24 = Collections.unmodifiableList(doubles24);
          bitField0 &= ~0x800000;
        }
        result.doubles24 = doubles24;
        if ((bitField0 & 0x1000000) == 16777216) {
          doubles25 = Collections.unmodifiableList(doubles25);
          // From here the masks are written as full constants. 0xfeffffff equals ~0x1000000, which
          // clears bit 24 for doubles25.
          bitField0 &= 0xfeffffff;
        }
        result.doubles25 = doubles25;
        if ((bitField0 & 0x2000000) == 33554432) {
          doubles26 = Collections.unmodifiableList(doubles26);
          bitField0 &= 0xfdffffff;
        }
        result.doubles26 = doubles26;
        if ((bitField0 & 0x4000000) == 67108864) {
          doubles27 = Collections.unmodifiableList(doubles27);
          bitField0 &= 0xfbffffff;
        }
        result.doubles27 = doubles27;
        if ((bitField0 & 0x8000000) == 134217728) {
          ints28 = Collections.unmodifiableList(ints28);
          bitField0 &= 0xf7ffffff;
        }
        result.ints28 = ints28;
        if ((bitField0 & 0x10000000) == 268435456) {
          ints29 = Collections.unmodifiableList(ints29);
          bitField0 &= 0xefffffff;
        }
        result.ints29 = ints29;
        if ((bitField0 & 0x20000000) == 536870912) {
          ints30 = Collections.unmodifiableList(ints30);
          bitField0 &= 0xdfffffff;
        }
        result.ints30 = ints30;
        if ((bitField0 & 0x40000000) == 1073741824) {
          ints31 = Collections.unmodifiableList(ints31);
          bitField0 &= 0xbfffffff;
        }
        result.ints31 = ints31;
        // 0x80000000 is negative as an int, so bit 31 for ints32 is compared against
        // Integer.MIN_VALUE, which has the same bit pattern.
        if ((bitField0 & 0x80000000) == Integer.MIN_VALUE) {
          ints32 = Collections.unmodifiableList(ints32);
          bitField0 &= 0x7fffffff;
        }
        result.ints32 = ints32;
        // The list ownership bits continue in bitField1, starting again at bit 0 with ints33.
        if ((bitField1 & 1) == 1) {
          ints33 = Collections.unmodifiableList(ints33);
          bitField1 &= ~1;
        }
        result.ints33 = ints33;
        if ((bitField1 & 2) == 2) {
          ints34 = Collections.unmodifiableList(ints34);
          bitField1 &= ~2;
        }
        result.ints34 = ints34;
        if ((bitField1 & 4) == 4) {
          ints35 = Collections.unmodifiableList(ints35);
          bitField1 &= ~4;
        }
        result.ints35 = ints35;
        if ((bitField1 & 8) == 8) {
          ints36 = Collections.unmodifiableList(ints36);
          bitField1 &= ~8;
        }
        result.ints36 = ints36;
        if ((bitField1 & 0x10) == 16) {
          ints37 = Collections.unmodifiableList(ints37);
          bitField1 &= ~0x10;
        }
        result.ints37 = ints37;
        if ((bitField1 & 0x20) == 32) {
          booleans38 = Collections.unmodifiableList(booleans38);
          bitField1 &= ~0x20;
        }
        result.booleans38 = booleans38;
        if ((bitField1 & 0x40) == 64) {
          booleans39 = Collections.unmodifiableList(booleans39);
          bitField1 &= ~0x40;
        }
        result.booleans39 = booleans39;
        if ((bitField1 & 0x80) == 128) {
          doubles40 = Collections.unmodifiableList(doubles40);
          bitField1 &= ~0x80;
        }
        result.doubles40 = doubles40;
        if ((bitField1 & 0x100) == 256) {
          doubles41 = Collections.unmodifiableList(doubles41);
          bitField1 &= ~0x100;
        }
        result.doubles41 = doubles41;
        if ((bitField1 & 0x200) == 512) {
          floats42 = Collections.unmodifiableList(floats42);
          bitField1 &= ~0x200;
        }
        result.floats42 = floats42;
        if ((bitField1 & 0x400) == 1024) {
          doubles43 = Collections.unmodifiableList(doubles43);
          bitField1 &= ~0x400;
        }
        result.doubles43 = doubles43;
        if ((bitField1 & 0x800) == 2048) {
          doubles44 = Collections.unmodifiableList(doubles44);
          bitField1 &= ~0x800;
        }
        result.doubles44 = doubles44;
        if ((bitField1 & 0x1000) == 4096) {
          doubles45 = Collections.unmodifiableList(doubles45);
          bitField1 &= ~0x1000;
        }
        result.doubles45 = doubles45;
        if ((bitField1 & 0x2000) == 8192) {
          doubles46 = Collections.unmodifiableList(doubles46);
          bitField1 &= ~0x2000;
        }
        result.doubles46 = doubles46;
        if ((bitField1 & 0x4000) == 16384) {
          ints47 = Collections.unmodifiableList(ints47);
          bitField1 &= ~0x4000;
        }
        result.ints47 = ints47;
        if ((bitField1 & 0x8000) == 32768) {
          doubles48 = Collections.unmodifiableList(doubles48);
          bitField1 &= ~0x8000;
        }
        result.doubles48 = doubles48;
        // The last three scalars are copied after all list handling; order does not matter for
        // primitives.
        result.doubleValue49 = doubleValue49;
        result.doubleValue50 = doubleValue50;
        result.intValue51 = intValue51;
        // Notifies the superclass that a message was built; it is called after every field has
        // been set.
        onBuilt();
        return result;
      }

      /**
       * Copy-on-write guard for floats23, using bit 22 (0x400000). If the bit is clear the list
       * may be the shared empty list or one a built message holds, so it is copied into a new
       * ArrayList and the bit is set. Once set, later calls do nothing until buildPartial clears
       * the bit again.
       */
      public final void ensureFloats23IsMutable() {
        if ((bitField0 & 0x400000) != 4194304) {
          floats23 = new ArrayList<>(floats23);
          bitField0 |= 0x400000;
        }
      }

      /**
       * Same guard for booleans38, using bitField1 bit 5 (0x20).
       */
      public final void ensureBooleans38IsMutable() {
        if ((bitField1 & 0x20) != 32) {
          booleans38 = new ArrayList<>(booleans38);
          bitField1 |= 0x20;
        }
      }

      /**
       * Same guard for doubles14, using bitField0 bit 13 (0x2000).
       */
      public final void ensureDoubles14IsMutable() {
        if ((bitField0 & 0x2000) != 8192) {
          doubles14 = new ArrayList<>(doubles14);
          bitField0 |= 0x2000;
        }
      }

      /**
       * Same guard for doubles9, using bitField0 bit 8 (0x100).
       */
      public final void ensureDoubles9IsMutable() {
        if ((bitField0 & 0x100) != 256) {
          doubles9 = new ArrayList<>(doubles9);
          bitField0 |= 0x100;
        }
      }

      /**
       * Same guard for doubles21, using bitField0 bit 20 (0x100000).
       */
      public final void ensureDoubles21IsMutable() {
        if ((bitField0 & 0x100000) != 1048576) {
          doubles21 = new ArrayList<>(doubles21);
          bitField0 |= 0x100000;
        }
      }

      /**
       * Same guard for floats22, using bitField0 bit 21 (0x200000).
       */
      public final void ensureFloats22IsMutable() {
        if ((bitField0 & 0x200000) != 2097152) {
          floats22 = new ArrayList<>(floats22);
          bitField0 |= 0x200000;
        }
      }

      @Override
      public Message.Builder c(Descriptors.FieldDescriptor field, Object value) {
        // Looks up the accessor for the field in this message's table and calls its b with the
        // builder and value. q_3 takes exactly the same route.
        GeneratedMessage.FieldAccessorTable.a(internalGetFieldAccessorTable(), field).b(this, value);
        return this;
      }

      @Override
      public Object clone() {
        // Delegates to the superclass's u_3, and the cast requires that call to return a
        // Data.Builder.
        return (MessageProto.Data.Builder) super.u_3();
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        // Always the Data descriptor, whatever the builder currently holds.
        return MessageProto.dataDescriptor;
      }

      @Override
      public Message.Builder h(UnknownFieldSet unknownFields) {
        // Returns the builder unchanged without keeping the argument. m, r_3 and t_4 act the same
        // way.
        return this;
      }

      @Override
      public Message.Builder j(Message other) {
        MessageProto.Data.Builder builder;
        // A Data argument goes to the typed mergeFrom. Any other message goes to the superclass's
        // k_4, and this builder is returned.
        if (other instanceof MessageProto.Data) {
          builder = mergeFrom((MessageProto.Data) other);
        } else {
          super.k_4(other);
          builder = this;
        }
        return builder;
      }

      @Override
      public AbstractMessage.Builder m(UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public MessageLite.Builder n(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Same stream-reading path as b, including how failures are handled.
        return b(input, extensionRegistry);
      }

      @Override
      public GeneratedMessage.Builder q_3(Descriptors.FieldDescriptor field, Object value) {
        // Identical to c but with the superclass's builder return type.
        GeneratedMessage.FieldAccessorTable.a(internalGetFieldAccessorTable(), field).b(this, value);
        return this;
      }

      @Override
      public GeneratedMessage.Builder r_3(UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public GeneratedMessage.Builder s_3(Descriptors.FieldDescriptor field, Object value) {
        // Uses the accessor's f rather than b; d follows the same path.
        GeneratedMessage.FieldAccessorTable.a(internalGetFieldAccessorTable(), field).f(this, value);
        return this;
      }

      @Override
      public GeneratedMessage.Builder t_4(UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public GeneratedMessage.Builder u_3() {
        // Like clone, it relies on the superclass returning a Data.Builder.
        return (MessageProto.Data.Builder) super.u_3();
      }

      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Each reflective setter reaches the shared static table through here. Every call passes
        // both the message class and the builder class.
        return MessageProto.dataFieldAccessorTable.ensureFieldAccessorsInitialized(MessageProto.Data.class, MessageProto.Data.Builder.class);
      }

      /**
       * Same guard for ints34, using bitField1 bit 1 (value 2).
       */
      public final void ensureInts34IsMutable() {
        if ((bitField1 & 2) != 2) {
          ints34 = new ArrayList<>(ints34);
          bitField1 |= 2;
        }
      }

      @Override
      public Message getDefaultInstanceForType() {
        // The same shared instance every time, not a new empty message.
        return MessageProto.Data.DEFAULT_INSTANCE;
      }

      @Override
      public Message.Builder d(Descriptors.FieldDescriptor field, Object value) {
        // Same route as s_3: find the accessor for the field, then hand it this builder and the
        // value.
        GeneratedMessage.FieldAccessorTable.a(internalGetFieldAccessorTable(), field).f(this, value);
        return this;
      }

      @Override
      public AbstractMessage.Builder k_4(Message other) {
        MessageProto.Data.Builder builder;
        // Same dispatch as j: typed merge for Data, superclass merge for anything else.
        if (other instanceof MessageProto.Data) {
          builder = mergeFrom((MessageProto.Data) other);
        } else {
          super.k_4(other);
          builder = this;
        }
        return builder;
      }

      // Rethrows a checked exception without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable leaves this method as-is. The
        // RuntimeException return type exists only so callers can write "throw sneakyThrow(...)";
        // the method never returns.
        throw (T) thrown;
      }
    }
  }
}
