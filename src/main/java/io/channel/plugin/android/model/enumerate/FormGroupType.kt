/*
 * Maps a form input to a group kind: a recognized binding key wins first, then the input's type
 * decides, and unmatched types fall back to UNKNOWN.
 */
package io.channel.plugin.android.model.enumerate

import io.channel.plugin.android.model.entity.FormInput

enum class FormGroupType {
  EMAIL,
  TEXT,
  MOBILE_NUMBER,
  NUMBER,
  DATE,
  DATETIME,
  SINGLE_SELECT,
  MULTI_SELECT,
  BOOLEAN,
  RADIO,
  CHECKBOX,
  COMPLETE,
  UNKNOWN;

  companion object {
    private fun fromBindingKey(bindingKey: String?) = when (bindingKey) {
      "user.profile.mobileNumber" -> MOBILE_NUMBER
      "user.profile.email" -> EMAIL
      else -> UNKNOWN
    }

    private fun fromInputType(type: FormInputType) = when (type) {
      FormInputType.TEXT -> TEXT
      FormInputType.NUMBER -> NUMBER
      FormInputType.BOOL -> BOOLEAN
      FormInputType.DATE -> DATE
      FormInputType.DATETIME -> DATETIME
      FormInputType.RADIO -> RADIO
      FormInputType.SINGLE_SELECT -> SINGLE_SELECT
      FormInputType.CHECKBOX -> CHECKBOX
      FormInputType.MULTI_SELECT -> MULTI_SELECT
      else -> UNKNOWN
    }

    /**
     * Example: an input bound to user.profile.email gives EMAIL whatever its type, while a TEXT
     * input with another key gives TEXT.
     */
    fun fromFormInput(formInput: FormInput): FormGroupType {
      val groupTypeByKey = fromBindingKey(formInput.bindingKey)
      return when (groupTypeByKey) {
        UNKNOWN -> fromInputType(formInput.type)
        else -> groupTypeByKey
      }
    }
  }
}
