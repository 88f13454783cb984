/*
 * Wraps an HTTP request body of user fields to update, built by a Builder that collects key/value
 * pairs in a RequestUtils form. Each setter writes one key and returns the builder for chaining;
 * build() turns the collected pairs into the body.
 */
package com.dordavel.channel.plugin.android.open.model;

import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.util.RequestUtils;
import com.dordavel.okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

/**
 * 유저 정보를 담고 있는 클래스
 */
public class UserData {
    /**
     * Null when the builder collected nothing, so callers must handle a missing body.
     */
    private RequestBody requestBody;

    private UserData(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    /**
     * UserData 객체 생성 클래스
     */
    public static class Builder {
        private RequestUtils requestUtils;

        public Builder() {
            requestUtils = RequestUtils.form();

        }

        /**
         * UserData 객체 생성 함수
         */
        public UserData build() {
            // A builder with size zero produces a null body rather than an empty one; for example
            // new Builder().build().getRequestBody() is null.
            return new UserData(requestUtils.size() > 0 ? requestUtils.create() : null);
        }

        /**
         * 언어 설정 함수
         */
        public Builder setLanguage(Language language) {
            // A null language is skipped, leaving the key out; otherwise Language.toString
            // supplies the code, so KOREAN is sent as "ko".
            if (language != null)
                requestUtils.set("language", language.toString());
            return this;
        }

        /**
         * 프로필 설정 함수
         */
        public Builder setProfileMap(Map<String, Object> newProfile) {
            // Unlike setLanguage there is no null check here; the map is passed to the form as
            // given.
            requestUtils.set("profile", newProfile);
            return this;
        }

        /**
         * 1회성 프로필 설정 함수
         */
        public Builder setProfileOnceMap(Map<String, Object> newProfileOnce) {
            requestUtils.set("profileOnce", newProfileOnce);
            return this;
        }

        /**
         * 태그 설정 함수
         */
        public Builder setTags(List<String> newTags) {
            requestUtils.set("tags", newTags);
            return this;
        }

        /**
         * true : 이메일 수신거부 / false : 이메일 수신동의
         */
        public Builder setUnsubscribeEmail(Boolean allow) {
            // The boxed Boolean lets null mean leave unset; true sends an opt-out and false an
            // opt-in, despite the parameter name.
            if (allow != null)
                requestUtils.set("unsubscribeEmail", allow);
            return this;
        }


        /**
         * true : 문자 수신거부 / false : 문자 수신동의
         */
        public Builder setUnsubscribeTexting(Boolean allow) {
            // Same rule as setUnsubscribeEmail, applied to the texting key.
            if (allow != null)
                requestUtils.set("unsubscribeTexting", allow);
            return this;
        }
    }
}
