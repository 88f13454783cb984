/*
 * Builds one adapter per enum type. It scans the enum's constants once, fills a name-to-constant
 * map for reading and a constant-to-name map for writing, and picks the fallback constant; the
 * returned adapter only looks names up in those maps.
 */
package io.channel.plugin.android.deserializer;

import io.channel.com.google.gson.Gson;
import io.channel.com.google.gson.TypeAdapter;
import io.channel.com.google.gson.TypeAdapterFactory;
import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.com.google.gson.reflect.TypeToken;
import io.channel.com.google.gson.stream.JsonReader;
import io.channel.com.google.gson.stream.JsonToken;
import io.channel.com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads enums by their serialized names (or constant names); a string no constant matches reads
 * as the constant marked {@link DefaultEnumValue}, or null when none is marked.
 */
public class EnumTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Returning null lets Gson try its other factories for anything that is not a concrete
        // enum type.
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) return null;
        // A constant with its own body has an anonymous subclass as its class, which isEnum
        // rejects, so the declaring enum is its superclass.
        if (!rawType.isEnum()) rawType = rawType.getSuperclass();

        Map<String, Enum> byName = new HashMap<>();
        Map<Enum, String> toName = new HashMap<>();
        Enum fallback = null;
        for (Field field : rawType.getDeclaredFields()) {
            if (!field.isEnumConstant()) continue;
            Enum constant = Enum.valueOf((Class) rawType, field.getName());
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            String name = serializedName != null ? serializedName.value() : constant.name();
            byName.put(name, constant);
            toName.put(constant, name);
            if (serializedName != null) {
                // Alternate names are only used for reading: a constant read through an alternate
                // is written back under its primary serialized value.
                for (String alternate : serializedName.alternate()) byName.put(alternate, constant);
            }
            // If several constants are marked, the one met last in the field scan wins.
            if (field.isAnnotationPresent(DefaultEnumValue.class)) fallback = constant;
        }
        final Enum defaultValue = fallback;

        return (TypeAdapter<T>) new TypeAdapter<Enum>() {
            @Override
            public void write(JsonWriter out, Enum value) throws IOException {
                out.value(value == null ? null : toName.get(value));
            }

            @Override
            public Enum read(JsonReader in) throws IOException {
                // A JSON null also reads as the fallback, not only an unmatched string.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return defaultValue;
                }
                Enum value = byName.get(in.nextString());
                return value != null ? value : defaultValue;
            }
        };
    }
}
