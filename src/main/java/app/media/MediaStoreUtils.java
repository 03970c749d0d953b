/*
 * Media storage helpers: a lazily resolved save directory, deletion by file path or content URI,
 * and publishing a local file into MediaStore. saveToMediaStore guesses the MIME type from the
 * file name and picks the images, video or audio collection from it. On Android Q and later it
 * inserts a row with a relative path and copies the bytes through the content resolver. Older
 * versions register the existing file path instead and start a media scan.
 */
package app.media;


import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import config.RemoteConfigKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;

public final class MediaStoreUtils {
    /**
     * Holds the directory string from DirectoryProvider, resolved on first access and kept
     * afterwards.
     */
    public static final Lazy lazyDirectory;

    public final static class DirectoryProvider extends Lambda implements Function0 {
        public static final DirectoryProvider instance = new DirectoryProvider();

        @Override
        public final Object invoke() {
            String directory;
            // On Q and later the folder sits under the public Movies directory. Older versions use
            // RemoteConfigKeys.downloadDir.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                directory = externalStoragePublicDirectory.getAbsolutePath() + File.separator + "IxvaTor_Picture";
            } else {
                directory = RemoteConfigKeys.downloadDir;
            }
            return directory;
        }

        public DirectoryProvider() {
            super(0);
        }
    }

    // Deletes a plain file path from disk, or a content URI through the content resolver
    public static void deleteFile(String filePath) {
        // Null or empty input does nothing. The single path is put in a list, so the loop runs
        // exactly once.
        if (filePath != null && filePath.length() != 0) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(filePath);
            if (!paths.isEmpty()) {
                // Any failure from file access or the resolver is dropped, and the method returns
                // normally.
                try {
                    for (String path : paths) {
                        Intrinsics.checkNotNull(path);
                        if (path.indexOf("://") < 0) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            continue;
                        }
                        AppContextHolder.getContext().getContentResolver().delete(Uri.parse(path), null, null);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static Uri saveToMediaStore(Context context, String displayName, String filePath) {
        File file = new File(filePath);
        // The MIME type comes only from the file name's extension, never from the contents. The
        // check throws when the extension is not recognized, as with a name that has no extension.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        Intrinsics.checkNotNullExpressionValue(contentType, "fileNameMap.getContentTypeFor(file.name)");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            // Images is the default collection. A type containing video wins over audio, so
            // video/mp4 goes to Movies, audio/mpeg to Music, and anything else to Pictures.
            Uri contentUri = MediaStore.Images.Media.getContentUri("external_primary");
            String directory = Environment.DIRECTORY_PICTURES;
            if (contentType.indexOf("video") < 0 && contentType.indexOf("Video") < 0) {
                if (contentType.indexOf("audio") >= 0 || contentType.indexOf("Audio") >= 0) {
                    contentUri = MediaStore.Audio.Media.getContentUri("external_primary");
                    directory = Environment.DIRECTORY_MUSIC;
                }
            } else {
                contentUri = MediaStore.Video.Media.getContentUri("external_primary");
                directory = Environment.DIRECTORY_MOVIES;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", displayName);
            // date_added is stored in seconds, hence the division of milliseconds by 1000.
            contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
            contentValues.put("mime_type", contentType);
            // A video, for example, ends up in Movies/IxvaTor_Picture.
            contentValues.put("relative_path", directory + File.separator + "IxvaTor_Picture");
            Intrinsics.checkNotNull(contentUri);
            uri = contentResolver.insert(contentUri, contentValues);
            // A null uri means the insert failed. It is returned as null without any copy.
            if (uri != null) {
                // Both streams are closed when the copy ends, even after an IOException.
                try (OutputStream outputStream = contentResolver.openOutputStream(uri);
                     FileInputStream fileInputStream = new FileInputStream(filePath)) {
                    Intrinsics.checkNotNull(outputStream);
                    // Copies in DEFAULT_BUFFER_SIZE chunks. An IOException is printed, and the
                    // inserted uri is still returned, possibly with partial content.
                    ByteStreamsKt.copyTo(fileInputStream, outputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            // Before Q only video and images are told apart, so audio files fall into the images
            // collection here.
            Uri contentUri = MediaStore.Images.Media.getContentUri("external");
            if (contentType.indexOf("video") >= 0 || contentType.indexOf("Video") >= 0) {
                contentUri = MediaStore.Video.Media.getContentUri("external");
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", displayName);
            contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
            contentValues.put("mime_type", contentType);
            // The _data column points at the existing file instead of copying its bytes.
            contentValues.put("_data", filePath);
            try {
                Intrinsics.checkNotNull(contentUri);
                // A failed insert returns null and skips the media scan.
                uri = contentResolver.insert(contentUri, contentValues);
            } catch (Exception ignored) {
                return null;
            }
            // Scans the original file so the media index picks it up. The listener ignores the
            // result.
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{filePath}, new String[]{contentType}, new ScanCompletedListener());
        }
        return uri;
    }

    static {
        DirectoryProvider directoryProvider = DirectoryProvider.instance;
        lazyDirectory = LazyKt.lazy(directoryProvider);
    }
}
