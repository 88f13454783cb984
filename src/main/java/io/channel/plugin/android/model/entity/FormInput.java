/*
 * Describes one input field of a form: its value, options, data and input type, whether it is
 * read-only or required, its label, and an optional binding key. Implementations supply the
 * abstract getters and clone, while the two defaults derive a form group type and a short profile
 * key.
 */
package io.channel.plugin.android.model.entity;

import io.channel.plugin.android.model.enumerate.DataType;
import io.channel.plugin.android.model.enumerate.FormGroupType;
import io.channel.plugin.android.model.enumerate.FormInputType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FormInput {
    Object getValue();

    boolean getReadOnly();

    List<Object> getOptions();

    @NotNull DataType getDataType();

    @NotNull FormInputType getType();

    @NotNull FormInput clone(Object newValue);

    boolean getRequired();

    @NotNull String getLabel();

    String getBindingKey();

    default @NotNull FormGroupType getFormGroupType() {
        // The group is computed by FormGroupType's companion from this whole input, so it follows
        // whatever the getters report at call time.
        return FormGroupType.Companion.fromFormInput(this);
    }

    default @NotNull String getKey() {
        String bindingKey = getBindingKey();
        // Switching on a null String would throw NullPointerException, so a missing binding key is
        // turned into an empty key first.
        if (bindingKey == null) {
            return "";
        }
        // Only three user profile paths get a short key. For example "user.profile.email" gives
        // "email", while any other key, such as "user.profile.phone", falls to the default and
        // gives "".
        switch (bindingKey) {
            case "user.profile.email":
                return "email";
            case "user.profile.mobileNumber":
                return "mobileNumber";
            case "user.profile.name":
                return "name";
            default:
                return "";
        }
    }
}
