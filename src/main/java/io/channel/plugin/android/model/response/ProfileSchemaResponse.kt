/*
 * Gson-mapped response holding the profileSchemas list, which stays null when the JSON lacks that
 * key.
 */
package io.channel.plugin.android.model.response

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.api.ProfileSchema

data class ProfileSchemaResponse(
  @SerializedName("profileSchemas")
  val profileSchemas: List<ProfileSchema>?
)
