/*
 * Gson-mapped bot record that serves both as a person and as an entity with per-language name and
 * description. Fields are filled from JSON by their serialized names, with the translation map
 * read by a custom deserializer; getters expose them, and the localized name comes from the
 * default method of the i18n interface.
 */
package io.channel.plugin.android.model.api;

import io.channel.com.google.gson.annotations.JsonAdapter;
import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.deserializer.NameDescI18nMapDeserializer;
import io.channel.plugin.android.model.entity.NameDescI18nEntity;
import io.channel.plugin.android.model.entity.Person;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Multilingual manager DTO of Bots
 */
public final class Bot implements Person, NameDescI18nEntity {

    @SerializedName("id")
    @NotNull
    private final String id;

    @SerializedName("avatarUrl")
    @Nullable
    private String avatarUrl;

    @SerializedName("name")
    @NotNull
    private final String defaultName;

    @SerializedName("description")
    @Nullable
    private String defaultDescription;

    @JsonAdapter(NameDescI18nMapDeserializer.class)
    @SerializedName("nameDescI18nMap")
    @Nullable
    private Map<String, NameDesc> nameDescI18nMap;

    /**
     * Final fields get empty strings here so the not-null contract holds even if JSON omits them;
     * Gson can still overwrite them by reflection.
     */
    public Bot() {
        this.id = "";
        this.defaultName = "";
    }

    @Nullable
    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Nullable
    @Override
    public String getDefaultDescription() {
        return defaultDescription;
    }

    @NotNull
    @Override
    public String getDefaultName() {
        return defaultName;
    }

    @NotNull
    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return NameDescI18nEntity.super.getName();
    }

    @NotNull
    @Override
    public String getPersonId() {
        // Person id is the same value as the bot id.
        return getId();
    }

    @Nullable
    @Override
    public Map<String, NameDesc> getNameDescI18nMap() {
        return nameDescI18nMap;
    }

    @NotNull
    @Override
    public String getPersonType() {
        // Fixed type tag returned for every bot instance.
        return "bot";
    }
}
