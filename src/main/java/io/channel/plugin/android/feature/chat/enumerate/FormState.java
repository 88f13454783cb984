package io.channel.plugin.android.feature.chat.enumerate;

/**
 * States of a form inside a chat message: editing, submission in progress, and completion.
 */
public enum FormState {

    /**
     * User tries to input something on form items
     */
    EDITING,

    /**
     * User click submit button and request processing
     */
    SUBMITTING,

    /**
     * Status of all jobs of form request are complete
     */
    COMPLETE
}
