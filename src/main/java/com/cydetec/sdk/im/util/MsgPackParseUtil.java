package com.cydetec.sdk.im.util;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Reads the MessagePack body of a long-link push into a bean: the body is a map, and each key fills
 * the bean's field of that name (or of that @SerializedName); nested maps and arrays fill nested
 * beans and lists, and a field of type String takes any value as text (a nested map as its JSON).
 * Keys the bean has no field for, and nil values, are skipped.
 */
public class MsgPackParseUtil {
    private static final Gson GSON = new Gson();

    /**
     * Fills bean from data and returns it; null when data is empty or not a MessagePack map.
     */
    public static <T> T parseMsgPack(byte[] data, T bean) {
        // Bad input returns null, not the untouched bean, so callers can't tell empty data from a
        // failed parse.
        if (data == null || data.length == 0 || bean == null) {
            return null;
        }
        // Only the first value is read; any bytes after it are ignored.
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data)) {
            Value value = unpacker.unpackValue();
            if (!value.isMapValue()) {
                return null;
            }
            for (Map.Entry<Value, Value> entry : value.asMapValue().entrySet()) {
                // Non-string keys match by their text form, so integer key 5 looks for a field
                // named "5".
                Field field = findField(bean.getClass(), entry.getKey().isStringValue()
                        ? entry.getKey().asStringValue().asString() : entry.getKey().toString());
                // A nil value leaves the field as it was, so defaults set in the bean survive.
                if (field != null && !entry.getValue().isNilValue()) {
                    field.setAccessible(true);
                    field.set(bean, convert(entry.getValue(), field));
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    private static Object convert(Value value, Field field) {
        if (field.getType() == String.class) {
            // Binary is read as UTF-8 text. Maps, arrays and numbers become their JSON, so 7 gives
            // "7".
            return value.isStringValue() || value.isBinaryValue()
                    ? value.asRawValue().asString() : value.toJson();
        }
        if (field.getType() == boolean.class || field.getType() == Boolean.class) {
            // Non-zero integers are true. Anything else goes through parseBoolean, so only the
            // text "true", in any case, is true.
            return value.isBooleanValue() ? value.asBooleanValue().getBoolean()
                    : value.isIntegerValue() ? value.asIntegerValue().toLong() != 0
                    : Boolean.parseBoolean(value.toString());
        }
        // Other types go through JSON, so Gson's rules apply: nested beans are filled by field
        // name and lists by the declared generic type.
        return GSON.fromJson(value.toJson(), field.getGenericType());
    }

    private static Field findField(Class<?> type, String key) {
        // The subclass is searched first, so its field hides a superclass field with the same key.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                SerializedName name = f.getAnnotation(SerializedName.class);
                // Either the Java name or the @SerializedName value matches, and the first hit
                // wins.
                if (key.equals(f.getName()) || (name != null && key.equals(name.value()))) {
                    return f;
                }
            }
        }
        return null;
    }
}
