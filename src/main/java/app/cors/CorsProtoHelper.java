/*
 * Static helpers that size, write, check and parse protobuf messages through the runtime in
 * package proto. Each one reads the message-set wire format option from the descriptor, and that
 * option decides whether singular message extensions and unknown fields use the message-set item
 * layout or the ordinary field layout. serializedSize and writeMessageTo make the same choice for
 * each field, so the size they report matches the bytes they write. findMissingFields walks nested
 * messages recursively and uses subMessagePrefix to build the path of each required field that is
 * absent. parseUnknownField handles one already-read tag: a message-set item, or a field that is
 * looked up by number and stored in the field sink or in the unknown fields. The class keeps no
 * state.
 */
package app.cors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import proto.ByteBlock;
import proto.ByteSource;
import proto.ExtensionLookup;
import proto.ExtensionTable;
import proto.FieldSink;
import proto.FieldValues;
import proto.LazyMessage;
import proto.MessageView;
import proto.ProtoMessage;
import proto.ProtoReader;
import proto.ProtoSchema;
import proto.ProtoWriter;
import proto.UnknownFields;
import proto.WireValues;

/**
 * The protobuf-runtime helpers that stood in CorsHelper. They are written on an obfuscated
 * runtime (package proto) whose internals protobuf-java keeps package-private, nothing calls
 * them, so this class stays out of the build (README).
 */
final class CorsProtoHelper {
    public static int serializedSize(ProtoMessage message, Map<ProtoSchema.Field, Object> map) {
        boolean messageSetWireFormat = message.descriptor().proto.options().messageSetWireFormat;
        int total = 0;
        for (Map.Entry<ProtoSchema.Field, Object> entry : map.entrySet()) {
            ProtoSchema.Field key = entry.getKey();
            Object value = entry.getValue();
            int fieldSize;
            // Only a singular, message-typed extension in a message-set message takes the item
            // layout; every other field is sized the normal way.
            if (!messageSetWireFormat || !key.proto.hasExtendee() || key.type != ProtoSchema.Field.Kind.MESSAGE || key.isRepeated()) {
                fieldSize = FieldValues.fieldSize(key, value);
            } else {
                fieldSize = ProtoWriter.messageSetExtensionSize(key.proto.number, (ProtoMessage) value);
            }
            total += fieldSize;
        }
        UnknownFields unknownFields = message.unknownFields();
        // Unknown fields follow the same layout choice as the extensions, so a message-set message
        // counts them as items.
        return total + (messageSetWireFormat ? unknownFields.messageSetSize() : unknownFields.serializedSize());
    }

    // 按C风格转义字节，不可打印的字节输出为三位八进制
    public static String escapeBytes(ByteSource bytes) {
        // Sizing the builder to the input length avoids regrowth when most bytes are printable,
        // and each escape then adds at most four characters.
        StringBuilder sb = new StringBuilder(bytes.size());
        int index = 0;
        while (index < bytes.size()) {
            int value = bytes.byteAt(index);
            // The three nested checks catch the double quote, the apostrophe and the backslash
            // first, and each gets a backslash before it.
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        switch (value) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                // The masks give the same three octal digits whether byteAt
                                // returns a signed or an unsigned byte. For example, 200 (or -56)
                                // gives 3, 1 and 0, so the output is \310.
                                if (value < 32 || value > 126) {
                                    sb.append('\\');
                                    sb.append((char) ((((value >>> 6) & 3) + 48)));
                                    sb.append((char) ((((value >>> 3) & 7) + 48)));
                                    sb.append((char) (((value & 7) + 48)));
                                } else {
                                    sb.append((char) value);
                                }
                                break;
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
            index++;
        }
        return sb.toString();
    }

    /**
     * The result is prefix plus the field's segment plus a dot. For extension "pkg.ext" with
     * prefix "a." and index 2, the result is "a.(pkg.ext)[2].". For plain field "items" with index
     * -1, the result is "a.items.".
     */
    public static String subMessagePrefix(String prefix, ProtoSchema.Field field, int index) {
        StringBuilder sb = new StringBuilder(prefix);
        if (field.proto.hasExtendee()) {
            sb.append('(');
            sb.append(field.fullName);
            sb.append(')');
        } else {
            sb.append(field.proto.getName());
        }
        // An index of -1 marks a singular field, so no brackets are added.
        if (index != -1) {
            sb.append('[');
            sb.append(index);
            sb.append(']');
        }
        sb.append('.');
        return sb.toString();
    }

    public static void writeMessageTo(ProtoMessage message, Map<ProtoSchema.Field, Object> map, ProtoWriter writer, boolean descending) throws ProtoWriter.WriteException {
        boolean messageSetWireFormat = message.descriptor().proto.options().messageSetWireFormat;
        // With the flag set, the entries are copied into a TreeMap so they are written in the
        // order of the fields' own comparison. Required fields that are absent from the map are
        // also added, using the message's getField value, so they are written as well.
        if (descending) {
            TreeMap treeMap = new TreeMap(map);
            for (ProtoSchema.Field field : message.descriptor().fields()) {
                if (field.isRequired() && !treeMap.containsKey(field)) {
                    treeMap.put(field, message.getField(field));
                }
            }
            // The sorted copy replaces the caller's map only inside this method; the caller's map
            // is not changed.
            map = treeMap;
        }
        for (Map.Entry<ProtoSchema.Field, Object> entry : map.entrySet()) {
            ProtoSchema.Field key = entry.getKey();
            Object value = entry.getValue();
            // This test must stay identical to the one in serializedSize, or the written bytes
            // will stop matching the computed size.
            if (!messageSetWireFormat || !key.proto.hasExtendee() || key.type != ProtoSchema.Field.Kind.MESSAGE || key.isRepeated()) {
                FieldValues.writeField(key, value, writer);
            } else {
                writer.writeMessageSetExtension(key.proto.number, (ProtoMessage) value);
            }
        }
        UnknownFields unknownFields = message.unknownFields();
        if (messageSetWireFormat) {
            unknownFields.writeAsMessageSet(writer);
        } else {
            unknownFields.writeTo(writer);
        }
    }

    /**
     * The missing names are appended to the list, so the caller collects all of them from one
     * call. The prefix starts empty and grows by one segment for each nesting level.
     */
    public static void findMissingFields(MessageView message, String prefix, List<String> list) {
        for (ProtoSchema.Field field : message.descriptor().fields()) {
            // Required fields are checked on the descriptor's whole field list, because allFields
            // only holds the fields that are set.
            if (field.isRequired() && !message.hasField(field)) {
                list.add(prefix + field.proto.getName());
            }
        }
        for (Map.Entry<ProtoSchema.Field, Object> entry : message.allFields().entrySet()) {
            ProtoSchema.Field key = entry.getKey();
            Object value = entry.getValue();
            if (key.type.valueKind == ProtoSchema.Field.ValueKind.MESSAGE) {
                // Elements of a repeated message field are numbered from 0 in the order the list
                // gives them, for example "items[0].", "items[1]." and so on.
                if (key.isRepeated()) {
                    int i = 0;
                    for (MessageView element : (List<MessageView>) value) {
                        findMissingFields(element, subMessagePrefix(prefix, key, i), list);
                        i++;
                    }
                } else if (message.hasField(key)) {
                    findMissingFields((MessageView) value, subMessagePrefix(prefix, key, -1), list);
                }
            }
        }
    }

    public static boolean parseUnknownField(ProtoReader input, UnknownFields.Builder unknownFields,
                                            ExtensionLookup extensionRegistry, ProtoSchema.MessageType containingType,
                                            FieldSink extensions, int tag) {
        boolean messageSetWireFormat = containingType.proto.options().messageSetWireFormat;
        // Inside a message-set item the type id and the payload can arrive in either order. For
        // that reason the payload bytes are kept and used only after the whole item has been read.
        if (messageSetWireFormat && tag == WireValues.ITEM_TAG) {
            int fieldNumber = 0;
            ByteBlock bytes = null;
            ExtensionTable.Extension extension = null;
            while (true) {
                int itemTag = input.readTag();
                // A zero tag means the input has ended, and a false result from skipField ends the
                // loop at the item's end group.
                if (itemTag == 0) {
                    break;
                }
                if (itemTag == WireValues.TYPE_ID_TAG) {
                    // A zero type id is never looked up; it leaves the item unusable, which the
                    // check after the loop then rejects.
                    fieldNumber = ((ProtoReader.ArrayReader) input).readVarint32();
                    if (fieldNumber != 0 && extensionRegistry instanceof ExtensionTable) {
                        extension = extensions.findExtension((ExtensionTable) extensionRegistry, containingType, fieldNumber);
                    }
                    continue;
                }
                if (itemTag == WireValues.MESSAGE_TAG) {
                    if (fieldNumber != 0 && extension != null) {
                        ExtensionLookup empty = ExtensionLookup.EMPTY;
                    }
                    // If a payload appears more than once, only the last one read is kept.
                    bytes = input.readBytes();
                    continue;
                }
                if (!input.skipField(itemTag)) {
                    break;
                }
            }
            // The loop must have stopped on the item's end tag; checkLastTagWas verifies this
            // against the last tag the reader saw.
            input.checkLastTagWas(WireValues.ITEM_END_TAG);
            // An item is stored only when it has both a payload and a non-zero type id. If no
            // extension is found for the type id, the payload is saved as a length-delimited
            // unknown field under that number, and only when unknown fields are being collected.
            if (bytes != null && fieldNumber != 0) {
                if (extension != null) {
                    Object value;
                    if (!extensions.hasField(null)) {
                        ExtensionLookup empty = ExtensionLookup.EMPTY;
                        value = new LazyMessage(null, extensionRegistry, bytes);
                    } else {
                        value = extensions.parseMessageFromBytes(bytes, extensionRegistry, null, null);
                    }
                    extensions.setField(null, value);
                } else if (unknownFields != null) {
                    UnknownFields.Entry.Builder builder = UnknownFields.Entry.newBuilder();
                    UnknownFields.Entry result = builder.result;
                    // The entry's list of length-delimited values is created when first needed,
                    // before the payload is added to it.
                    if (result.lengthDelimited == null) {
                        result.lengthDelimited = new ArrayList<>();
                    }
                    builder.result.lengthDelimited.add(bytes);
                    unknownFields.mergeEntry(fieldNumber, builder.build());
                }
            }
            return true;
        }
        int itemTag = WireValues.ITEM_TAG;
        // The low three bits of a tag hold the wire type and the rest hold the field number. For
        // example, tag 26 gives field 3 with wire type 2.
        int wireType = tag & 7;
        int number = tag >>> 3;
        ProtoSchema.Field field;
        if (containingType.isExtensionNumber(number)) {
            if (extensionRegistry instanceof ExtensionTable
                    && extensions.findExtension((ExtensionTable) extensionRegistry, containingType, number) != null) {
                throw null;
            }
            field = null;
        } else if (extensions.container() == FieldSink.Container.MESSAGE) {
            field = containingType.findFieldByNumber(number);
        } else {
            field = null;
        }
        boolean packed;
        boolean unknown = false;
        if (field != null) {
            // A field read in its normal wire type is not packed. A packable field read in the
            // packed wire type is packed. Any other wire type makes the field unknown.
            if (wireType == FieldValues.wireTypeOf(field.wireKind(), false)) {
                packed = false;
            } else if (field.isPackable() && wireType == FieldValues.wireTypeOf(field.wireKind(), true)) {
                packed = true;
            } else {
                packed = false;
                unknown = true;
            }
        } else {
            packed = false;
            unknown = true;
        }
        // Unknown data is kept in the unknown fields when they are given, or skipped otherwise,
        // and the result of that call is what this method returns.
        if (unknown) {
            if (unknownFields != null) {
                return unknownFields.mergeFieldFrom(tag, input);
            }
            return input.skipField(tag);
        }
        if (packed) {
            // For packed data, the length prefix becomes a temporary read limit, and elements are
            // read until that limit is reached.
            int oldLimit = input.pushLimit(input.readVarint32());
            if (field.wireKind() == WireValues.FieldKind.ENUM) {
                while (input.bytesUntilLimit() > 0) {
                    int rawValue = ((ProtoReader.ArrayReader) input).readVarint32();
                    ProtoSchema.EnumEntry enumValue;
                    // Open enums keep unrecognised numbers; a closed enum skips each
                    // unrecognised one.
                    if (field.file.supportsUnknownEnumValues()) {
                        enumValue = field.enumType().valueForNumberOrUnknown(rawValue);
                    } else {
                        enumValue = field.enumType().valueForNumber(rawValue);
                        if (enumValue == null) {
                            continue;
                        }
                    }
                    extensions.addRepeatedField(field, enumValue);
                }
            } else {
                while (input.bytesUntilLimit() > 0) {
                    extensions.addRepeatedField(field, WireValues.readPrimitiveField(input, field.wireKind(), extensions.utf8Check(field)));
                }
            }
            ProtoReader.ArrayReader reader = (ProtoReader.ArrayReader) input;
            // The outer limit returned by pushLimit is restored, and the buffer bounds are
            // recomputed, so reading continues past the packed block.
            reader.currentLimit = oldLimit;
            reader.recomputeBufferSizeAfterLimit();
        } else {
            // Three type ordinals choose a reader: one parses a group, one parses a nested message
            // and one reads an enum number. Every other type is read as a primitive value.
            int ordinal = field.type.ordinal();
            Object value;
            if (ordinal != 9) {
                if (ordinal != 10) {
                    if (ordinal != 13) {
                        value = WireValues.readPrimitiveField(input, field.wireKind(), extensions.utf8Check(field));
                    } else {
                        int rawValue = ((ProtoReader.ArrayReader) input).readVarint32();
                        if (field.file.supportsUnknownEnumValues()) {
                            value = field.enumType().valueForNumberOrUnknown(rawValue);
                        } else {
                            ProtoSchema.EnumEntry enumValue = field.enumType().valueForNumber(rawValue);
                            // For a closed enum, an unrecognised single value is kept as a varint
                            // unknown field under the field number and is not set on the message.
                            // The method still returns true because the data was used.
                            if (enumValue == null) {
                                if (unknownFields != null) {
                                    unknownFields.mergeVarint(number, rawValue);
                                }
                                return true;
                            }
                            value = enumValue;
                        }
                    }
                } else {
                    value = extensions.parseMessage(input, extensionRegistry, field, null);
                }
            } else {
                value = extensions.parseGroup(input, extensionRegistry, field, null);
            }
            // A repeated field adds each value read to its list, while a singular field is
            // overwritten by the last value read.
            if (field.isRepeated()) {
                extensions.addRepeatedField(field, value);
            } else {
                extensions.setField(field, value);
            }
        }
        return true;
    }
}
