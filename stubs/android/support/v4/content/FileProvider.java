/*
 * Stand-in for the Android support library's FileProvider, which no registry reachable here
 * serves. It holds only what ShareImage calls: getUriForFile, and getType for the URIs it makes.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

public class FileProvider extends ContentProvider {

    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    /**
     * Returns content://AUTHORITY/NAME/RELATIVE-PATH for a file under a files-path root that the
     * provider declared for the authority names in its paths meta-data.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        ProviderInfo info = context.getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("No provider declared for " + authority);
        }
        try (XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS)) {
            if (parser == null) {
                throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
            }
            String path = file.getCanonicalPath();
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Only files-path entries are read, unlike the library's FileProvider, which also
                // resolves cache-path, external-path and other roots.
                if (type != XmlPullParser.START_TAG || !"files-path".equals(parser.getName())) {
                    continue;
                }
                String name = parser.getAttributeValue(null, "name");
                String rootPath = parser.getAttributeValue(null, "path");
                String root = new File(context.getFilesDir(), rootPath == null ? "" : rootPath).getCanonicalPath();
                if (path.startsWith(root + File.separator)) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(name) + '/' + Uri.encode(path.substring(root.length() + 1), "/"))
                            .build();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read the paths of " + authority, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The MIME type that the JDK gives the file's name, or application/octet-stream. */
    @Override
    public String getType(Uri uri) {
        String type = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // This stub throws, whereas the library's query returns a cursor with the file's display
        // name and size.
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This stub throws, whereas the library's delete removes the file and returns 1 or 0.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
