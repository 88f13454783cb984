/*
 * Describes a submittable form; its request body sends the form type plus every input, with cached
 * values keyed by input index replacing that input's value.
 */
package io.channel.plugin.android.model.entity

import com.dordavel.channel.plugin.android.util.RequestUtils
import com.dordavel.okhttp3.RequestBody

interface Form {
  val type: String
  val inputs: List<FormInput>
  val canRetry: Boolean
  val submittedAt: Long?

  fun canSubmit(cachedValues: Map<Int, Any?>): Boolean

  val submitted: Boolean
    get() = submittedAt != null

  fun createRequestBody(
    cachedValues: Map<Int, Any?>,
  ): RequestBody {
    val requestBodyBuilder = RequestUtils.form().set("type", type)

    // A present key clones the input even when its cached value is null; absent keys keep the
    // original input unchanged.
    val inputPayloads = inputs.mapIndexed { i, input ->
      if (cachedValues.containsKey(i)) {
        input.clone(cachedValues[i])
      } else {
        input
      }
    }
    return requestBodyBuilder.set("inputs", inputPayloads).create()
  }
}
