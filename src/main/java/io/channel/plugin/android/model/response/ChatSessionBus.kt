/*
 * Pairs a chat session with a flag saying whether it was removed.
 */
package io.channel.plugin.android.model.response

import com.dordavel.channel.plugin.android.model.rest.Session

data class ChatSessionBus(
  val removed: Boolean,
  val session: Session
)
