package com.valneria.igo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Files of the app: camera and crop images, copies of picked content, the update apk, and pictures
 * saved to the gallery. Other apps get them through the FileProvider declared in the manifest.
 */
public final class FileUtils {

    public static final String AUTHORITY = "com.valneria.igo.fileprovider";

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private static Context context() {
        return AppContext.get();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageAvailable() {
        return isExternalStorageMounted();
    }

    /**
     * A content:// uri that other apps may read (and the camera write) when granted.
     */
    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(context(), AUTHORITY, file);
    }

    /**
     * A new empty jpg for the camera to write, in the app's pictures folder; null when it can't be
     * made.
     */
    public static File createImageFile() {
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            return File.createTempFile("IMG_" + time + "_", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new empty file in the cache folder; null when it can't be made.
     */
    public static File createTempFile(String prefix, String suffix) {
        try {
            return File.createTempFile(prefix, suffix, context().getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies picked content into the cache folder under its display name, so it can be sent as a
     * plain file; null when it can't be read.
     */
    public static File copyUriToCache(Uri uri) {
        ContentResolver resolver = context().getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "picked";
        }
        File file = new File(context().getCacheDir(), System.currentTimeMillis() + "_" + new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    private static File getApkDir() {
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Where the update of that version is (or will be) downloaded.
     */
    public static File getApkFile(long versionCode) {
        return new File(getApkDir(), "igo_" + versionCode + ".apk");
    }

    /**
     * The download file of that version, created empty when missing; null when it can't be made.
     */
    public static File getOrCreateApkFile(long versionCode) {
        File file = getApkFile(versionCode);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return null;
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file's MD5 as 32 lower-case hex digits; null when it can't be read.
     */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Only images can be saved to the gallery.
     */
    public static boolean isSupportedFile(String path) {
        return IMAGE_TYPES.contains(getExtension(path));
    }

    public static String getMimeType(String path) {
        String extension = getExtension(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null && IMAGE_TYPES.contains(extension)) {
            type = "image/" + ("jpg".equals(extension) ? "jpeg" : extension);
        }
        return type;
    }

    /**
     * Writes the downloaded picture into the shared pictures folder and returns its file uri, which
     * the caller hands to the media scanner.
     */
    public static Uri saveToGallery(ResponseBody body, String name, String mimeType) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "igo");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Appends the body to the file, so a download resumes where the file ends.
     */
    public static void appendStreamToFile(File file, ResponseBody body) throws IOException {
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, true)) {
            copy(in, out);
        }
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
