// Stand-in for the support library's FileProvider (served only inside AARs that Maven puts on no class path):
// maps files under the roots named in the provider's FILE_PROVIDER_PATHS meta-data to content URIs and serves them.
package android.support.v4.content;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            for (String[] root : roots(context, authority)) {
                String dir = new File(root[1]).getCanonicalPath();
                if (path.startsWith(dir + "/")) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(root[0]) + "/" + Uri.encode(path.substring(dir.length() + 1), "/"))
                            .build();
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    /** Each root as {name, directory}, read from the provider's paths file. */
    private static java.util.List<String[]> roots(Context context, String authority) throws IOException {
        java.util.List<String[]> roots = new java.util.ArrayList<String[]>();
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        try (XmlResourceParser xml = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS")) {
            for (int type; (type = xml.next()) != XmlPullParser.END_DOCUMENT; ) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                File base = null;
                // Only these three tags are read; the support library also maps root-path,
                // external-path and external-cache-path, which this stub skips.
                if ("external-files-path".equals(xml.getName())) {
                    base = context.getExternalFilesDir(null);
                } else if ("files-path".equals(xml.getName())) {
                    base = context.getFilesDir();
                } else if ("cache-path".equals(xml.getName())) {
                    base = context.getCacheDir();
                }
                if (base != null) {
                    String path = xml.getAttributeValue(null, "path");
                    roots.add(new String[] {xml.getAttributeValue(null, "name"), new File(base, path == null ? "" : path).getPath()});
                }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e);
        }
        return roots;
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        try {
            String name = uri.getPathSegments().get(0);
            for (String[] root : roots(getContext(), uri.getAuthority())) {
                if (root[0].equals(name)) {
                    return new File(root[1], android.text.TextUtils.join("/", uri.getPathSegments().subList(1, uri.getPathSegments().size())));
                }
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file always opens read-only, whereas the library opens it in
        // the mode asked for.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = fileFor(uri);
            // Both columns are returned whatever the projection, while the library returns only
            // the columns asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Only .pdf gets its own type here; the library takes the type from the file extension for
        // any known extension.
        return uri.getPath().endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
