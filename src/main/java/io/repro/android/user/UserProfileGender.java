/*
 * Gives each profile gender a fixed integer code: OTHER 0, MALE 1, FEMALE 2.
 */
package io.repro.android.user;

public enum UserProfileGender {
    OTHER(0),
    MALE(1),
    FEMALE(2);

    private final int mCode;

    UserProfileGender(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
