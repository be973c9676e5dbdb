/*
 * Collects image status files from seven fixed Media/.Statuses folders under external storage into
 * one list. loadData scans the first folder itself, then appends the results of six private
 * helpers in a fixed order. Each scan uses the same steps: skip unless storage is mounted and the
 * folder exists, list it, sort newest first by lastModified, and keep only paths allinone.isImage
 * accepts. Ordering is per folder, so the combined list is grouped by folder rather than globally
 * newest first. A missing folder, unmounted storage or a failed listing contributes nothing, so
 * the result may be empty but is never null.
 */
package com.pelreria.downloader.image_grid.adapter;

import Utils.allinone;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageData {
    /**
     * Private so the class cannot be instantiated; all access is through the static loadData.
     */
    private ImageData() {
    }

    /**
     * Returns a new ArrayList on every call, which the caller owns and may modify.
     */
    public static List<File> loadData() {
        List<File> files = new ArrayList<>();
        // The folder is addressed by a fixed path under getExternalStorageDirectory; the leading
        // dot in .Statuses makes it a hidden directory by file-system convention.
        String whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        File whatsappStatusFile = new File(whatsappStatus);
        String extState = Environment.getExternalStorageState();
        File[] whatsappStatusFiles;

        // Both conditions must hold before listing, otherwise this section adds nothing.
        if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
            // listFiles returns null on an I/O error or if the path is not a directory, hence the
            // null check before sorting.
            whatsappStatusFiles = whatsappStatusFile.listFiles();

            if (whatsappStatusFiles != null) {
                if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
                    // Sorts newest first by comparing lastModified with < and >, since subtracting
                    // two long timestamps and casting to the int result could overflow and flip
                    // the sign. For files modified at 2000 and 1000 the first sorts ahead (-1);
                    // equal times return 0 and keep their listing order because Arrays.sort on
                    // objects is stable.
                    Arrays.sort(whatsappStatusFiles, (f1, f2) -> {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                    files.clear();
                    for (File file : whatsappStatusFiles) {
                        // Filtering happens after sorting, so the kept images stay newest first;
                        // entries allinone.isImage rejects by their absolute path are dropped.
                        if (allinone.isImage(file.getAbsolutePath())) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        // The helpers are appended in this fixed order, each sorted only within itself; with 3
        // images in the first folder and 2 from loadGBMedia, indices 0 to 2 are the first folder's
        // and 3 to 4 the helper's, even if those two are newer.
        files.addAll(loadGBMedia());
        files.addAll(loadFMMedia());
        files.addAll(loadOGMedia());
        files.addAll(loadPlusMedia());
        files.addAll(loadYoMedia());
        files.addAll(loadBusinessMedia());
        return files;
    }


    /**
     * Scans its own fixed Media/.Statuses folder with the same mount check, listing, newest-first
     * sort and isImage filter as loadData, returning an empty list rather than null when nothing
     * qualifies.
     */
    private static List<File> loadGBMedia() {
        List<File> files = new ArrayList<>();
        String whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses";
        File whatsappStatusFile = new File(whatsappStatus);
        String extState = Environment.getExternalStorageState();
        File[] whatsappStatusFiles;
        if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            // As in loadData, a null listing skips straight to returning the empty list.
            if (whatsappStatusFiles != null) {
                if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
                    Arrays.sort(whatsappStatusFiles, (f1, f2) -> {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                    files.clear();
                    for (File file : whatsappStatusFiles) {
                        if (allinone.isImage(file.getAbsolutePath())) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }


    /**
     * Same scan as loadGBMedia for a different fixed top-level folder; its list is appended second
     * among the helper results.
     */
    private static List<File> loadFMMedia() {
        List<File> files = new ArrayList<>();
        String whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FMWhatsApp/Media/.Statuses";
        File whatsappStatusFile = new File(whatsappStatus);
        String extState = Environment.getExternalStorageState();
        File[] whatsappStatusFiles;
        if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
                    Arrays.sort(whatsappStatusFiles, (f1, f2) -> {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                    files.clear();
                    for (File file : whatsappStatusFiles) {
                        if (allinone.isImage(file.getAbsolutePath())) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Same scan applied to the next fixed folder; its result lands third among the helper lists.
     */
    private static List<File> loadOGMedia() {
        List<File> files = new ArrayList<>();
        String whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OGWhatsApp/Media/.Statuses";
        File whatsappStatusFile = new File(whatsappStatus);
        String extState = Environment.getExternalStorageState();
        File[] whatsappStatusFiles;
        if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
                    Arrays.sort(whatsappStatusFiles, (f1, f2) -> {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                    files.clear();
                    for (File file : whatsappStatusFiles) {
                        if (allinone.isImage(file.getAbsolutePath())) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Same scan; this path's top-level folder name contains a space, which File treats as part of
     * the name with no escaping.
     */
    private static List<File> loadPlusMedia() {
        List<File> files = new ArrayList<>();
        String whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Plus/Media/.Statuses";
        File whatsappStatusFile = new File(whatsappStatus);
        String extState = Environment.getExternalStorageState();
        File[] whatsappStatusFiles;
        if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
                    Arrays.sort(whatsappStatusFiles, (f1, f2) -> {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                    files.clear();
                    for (File file : whatsappStatusFiles) {
                        if (allinone.isImage(file.getAbsolutePath())) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }


    /**
     * Same scan for another fixed folder; appended fifth among the helper results.
     */
    private static List<File> loadYoMedia() {
        List<File> files = new ArrayList<>();
        String whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YoWhatsApp/Media/.Statuses";
        File whatsappStatusFile = new File(whatsappStatus);
        String extState = Environment.getExternalStorageState();
        File[] whatsappStatusFiles;
        if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
                    Arrays.sort(whatsappStatusFiles, (f1, f2) -> {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                    files.clear();
                    for (File file : whatsappStatusFiles) {
                        if (allinone.isImage(file.getAbsolutePath())) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Same scan for the last fixed folder, whose name also contains a space; its images end the
     * combined list.
     */
    private static List<File> loadBusinessMedia() {
        List<File> files = new ArrayList<>();
        String whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses";
        File whatsappStatusFile = new File(whatsappStatus);
        String extState = Environment.getExternalStorageState();
        File[] whatsappStatusFiles;
        if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
                    Arrays.sort(whatsappStatusFiles, (f1, f2) -> {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                    files.clear();
                    for (File file : whatsappStatusFiles) {
                        if (allinone.isImage(file.getAbsolutePath())) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }
}
