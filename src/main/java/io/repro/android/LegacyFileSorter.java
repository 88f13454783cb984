package io.repro.android;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Migrates files left in the legacy layout. Clips are moved to the pending upload directory, and
 * all other legacy session and crash files are deleted.
 */
class LegacyFileSorter {

    /**
     * A single thread makes overlapping sortLegacyFiles calls run one after another.
     */
    private static final ExecutorService sExecutor = Utils.newSingleThreadExecutor("io.repro.android.LegacyFileSorter");

    private LegacyFileSorter() {
    }

    /**
     * Checks if the json can be parsed without errors
     * @param file the json file that holds clips in the session directory
     */
    private static boolean canParseJSON(File file) {
        try {
            if (Utils.loadJSON(new FileInputStream(file)) != null) {
                return true;
            }
        } catch (Exception e) {
            Log.a("LegacyFileSorter: failed to load json: " + file.getName());
            return false;
        }
        return false;
    }

    private static String getExtension(File file) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf(".");
        if (dot != -1) {
            // Returns the text after the last dot, or the whole name if there is no dot. For
            // example, "1.clip.json" gives "json" and "README" gives "README".
            fileName = fileName.substring(dot + 1, fileName.length());
        }
        return fileName;
    }

    /**
     * Deletes every file except clip json files and returns the last clip json file found in the directory
     * @param dir the session directory
     * @return the json file that holds the clips in the session directory, or null
     */
    private static File getLegacyClipInSessionDir(File dir) {
        File clipFile = null;
        List<File> files = Utils.listFileRecursively(dir);
        if (files.size() == 0) {// there is no clip file and empty directory will be deleted
            Utils.deleteFile(dir);
            return null;
        }

        // Only the last matching JSON file in list order is kept. Earlier matches are neither
        // returned nor deleted here and go when the top directory is deleted.
        for (File file : files) {
            if (getExtension(file).equals("json") && isClipJSON(file)) {
                clipFile = file;
            } else {
                // delete old log file
                Utils.deleteFile(file);
            }
        }

        if (clipFile != null) {
            if (canParseJSON(clipFile)) {
                return clipFile;
            }
            // Delete the clipFile which json format is broken.
            Utils.deleteFile(clipFile);
        }
        return null;
    }

    private static boolean isClipJSON(File file) {
        String path = file.getAbsolutePath();
        // JSON files directly inside a movieEvents directory are not clips. For example,
        // ".../movieEvents/a.json" returns false.
        if (path.matches(".*/movieEvents/([^/]+?)\\.json$")) {
            return false;
        }
        return true;
    }

    private static boolean isCrashReportExists() {
        File file = Utils.getLegacyCrashReportTopDir();
        if (file == null) {
            return false;
        }
        return true;
    }

    private static boolean isSessionFileExists() {
        File file = Utils.getLegacySessionTopDir();
        if (file == null) {
            return false;
        }
        return true;
    }

    /**
     * Finds legacy clips in the session directories and moves them to the pending upload directory
     * with the "legacy_clip_" prefix. After that, the legacy session directories are deleted.
     */
    private static void moveLegacyClipsAndRemoveLogs() {
        if (!isSessionFileExists()) {
            Log.v("LegacyFileSorter: there are no legacy clips and log files.");
            return;
        }
        // Trimming first means only the newest five sessions are searched for clips.
        removeExcessiveSessions();

        List<File> clipFiles = searchSessions();
        for (File clipFile : clipFiles) {
            // A failed rename is only logged, and the file is still removed with the top directory
            // below.
            File dest = new File(Utils.getPendingUploadDir(), "legacy_clip_" + clipFile.getName());
            if (clipFile.renameTo(dest)) {
                Log.v("LegacyFileSorter: Succeeded to rename legacy clip file to pending_upload dir: " + clipFile.getName());
            } else {
                Log.v("LegacyFileSorter: Failed to rename legacy clip file to pending_upload dir: " + clipFile.getName());
            }
        }

        Log.v("LegacyFileSorter: will delete legacy session dirs and files.");
        // This runs after all renames, so moved clips survive and everything left behind is
        // deleted.
        Utils.deleteFile(Utils.getLegacySessionTopDir());
    }

    /**
     * Removes the oldest sessions so that at most five sessions remain.
     */
    private static void removeExcessiveSessions() {
        File top = Utils.getLegacySessionTopDir();
        if (top == null) {
            Log.v("LegacyFileSorter: session directory doesn't exist");
            return;
        }

        File[] sessionDirs = top.listFiles();
        if (sessionDirs == null || sessionDirs.length <= 5) {
            return;
        }

        // Sorting by path treats names that sort first as oldest. With 8 directories, the first 3
        // are deleted.
        Arrays.sort(sessionDirs);

        for (int i = 0; i < sessionDirs.length - 5; i++) {
            Log.v("LegacyFileSorter: delete excessive session: " + sessionDirs[i]);
            Utils.deleteFile(sessionDirs[i]);
        }
    }

    private static void removeLegacyCrashReportsAndLogs() {
        if (!isCrashReportExists()) {
            Log.v("LegacyFileSorter: there are no legacy crash reports.");
            return;
        }

        Log.v("LegacyFileSorter: will delete crash reports.");
        Utils.deleteFile(Utils.getLegacyCrashReportTopDir());
    }

    private static List<File> searchSessions() {
        List<File> result = new ArrayList<File>();
        File top = Utils.getLegacySessionTopDir();
        if (top == null) {
            Log.v("LegacyFileSorter: session directory doesn't exist");
            return result;
        }

        File[] sessionDirs = top.listFiles();
        if (sessionDirs == null || sessionDirs.length == 0) {
            return result;
        }

        Arrays.sort(sessionDirs);

        for (File sessionDir : sessionDirs) {
            // Plain files at the top level are skipped here and deleted with the top directory.
            if (sessionDir.isFile()) {
                continue;
            }
            File clipFile = getLegacyClipInSessionDir(sessionDir);
            if (clipFile != null) {
                result.add(clipFile);
            }
        }

        return result;
    }

    /**
     * Moves legacy clips to the pending upload directory and deletes legacy logs and crash reports.
     */
    public static void sortLegacyFiles() {
        // Runs off the caller's thread. Clips are moved before crash reports are deleted.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                moveLegacyClipsAndRemoveLogs();
                removeLegacyCrashReportsAndLogs();
            }
        });
    }
}
