/*
 * Holds the parsing options, which can only be set through the nested builder. create() starts a
 * builder, withEnableVariable sets the flag and returns the same builder for chaining, and build()
 * copies the flag into a new options object.
 */
package com.dordavel.channel.plugin.android.util.message;

public class MessageParseOptions {

    /**
     * Stays false unless withEnableVariable(true) was called before build().
     */
    private boolean enableVariable;

    public boolean isVariableEnabled() {
        return enableVariable;
    }

    public static final class MessageParseOptionsBuilder {

        private boolean enableVariable;

        private MessageParseOptionsBuilder() {
        }

        public static MessageParseOptionsBuilder create() {
            return new MessageParseOptionsBuilder();
        }

        public MessageParseOptions build() {
            MessageParseOptions messageParseOptions = new MessageParseOptions();
            messageParseOptions.enableVariable = this.enableVariable;

            return messageParseOptions;
        }

        public MessageParseOptionsBuilder withEnableVariable(boolean enableVariable) {
            this.enableVariable = enableVariable;
            return this;
        }
    }
}
