/*
 * Immutable pair of a current index and a total count, stored on a SendFileItem through
 * setUploadCountProgress.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

public class UploadCountProgress {

    private final int currentIndex;
    private final int totalCount;

    public UploadCountProgress(int currentIndex, int totalCount) {
        this.currentIndex = currentIndex;
        this.totalCount = totalCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
