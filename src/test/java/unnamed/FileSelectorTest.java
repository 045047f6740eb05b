/*
 * Exercises FileSelectorHandler as a file-picker helper under Robolectric. It covers how accept
 * types become an intent's type and MIME extras, how a picked content URI is read and copied into
 * the cache directory, how a chooser result reaches its callback through the activity binding, and
 * two smaller roles: saving a report time in shared preferences and sending a database error to
 * Dart. The picked content comes from the Picked provider, with its bytes supplied by
 * Robolectric's content resolver shadow.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * The binding routes the activity's results to the handler's registered callbacks.
     */
    private final ActivityBindingImpl binding = new ActivityBindingImpl(activity);
    private final FileSelectorHandler selector = new FileSelectorHandler(0, binding);

    @Test
    public void acceptTypesCombineMimeTypesAndExtensions() {
        Intent intent = new Intent();
        // The MIME type and the "png" extension give one type, so it is set directly; "nosuchext"
        // has no MIME mapping and adds nothing.
        FileSelectorHandler.applyAcceptTypes(intent, new FileTypeFilter(List.of("image/png"), List.of("png", "nosuchext")));
        assertEquals("image/png", intent.getType());
        FileSelectorHandler.applyAcceptTypes(intent, new FileTypeFilter(List.of("text/plain"), List.of("png")));
        assertEquals("*/*", intent.getType());
        assertEquals(new HashSet<>(List.of("text/plain", "image/png")), new HashSet<>(Arrays.asList(intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))));
        FileSelectorHandler.applyAcceptTypes(intent, new FileTypeFilter(Collections.EMPTY_LIST, Collections.EMPTY_LIST));
        assertEquals("*/*", intent.getType());

        FileSelectorHandler.setInitialUri("content://docs/tree/a", intent);
        // The string is stored as a Uri under the documents provider's initial-URI extra key.
        assertEquals(Uri.parse("content://docs/tree/a"), intent.getParcelableExtra("android.provider.extra.INITIAL_URI"));
    }

    @Test
    public void fileDetailsCopyThePickedContentToTheCache() throws Exception {
        // The provider reports the name and size; the bytes come from the stream registered in
        // picked().
        Robolectric.setupContentProvider(Picked.class, "picked");
        SelectedFile file = selector.readFileDetails(picked("notes.txt"));
        assertEquals("notes.txt", file.name);
        assertEquals("text/plain", file.mimeType);
        assertEquals(5, file.size);
        assertEquals("hello", new String(file.bytes));
        // The picked bytes are also written to a file under the cache directory, and the test
        // reads them back from there.
        assertTrue(file.path.startsWith(activity.getCacheDir().getPath()));
        assertEquals("hello", new String(Files.readAllBytes(new File(file.path).toPath())));
        assertNull(file.error);

        // "../x" would put the copy outside the cache directory, so the result is an error in
        // place of a file.
        SelectedFile outside = selector.readFileDetails(picked("../x"));
        assertEquals("FILE_SELECTOR_EXCEPTION", outside.path);
        assertEquals(FileSelectorErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, outside.error.code);
        // With no activity binding there is nothing to read through, and the result is null.
        assertNull(new FileSelectorHandler(0, (Object) null).readFileDetails(Uri.parse("content://picked/1")));
    }

    private Uri picked(String name) {
        Uri uri = Uri.parse("content://picked/f?name=" + name);
        // Each open of this URI gets a new stream holding "hello" (5 bytes).
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream("hello".getBytes()));
        return uri;
    }

    @Test
    public void chooserResultGoesToItsCallbackOnce() throws Exception {
        List<Integer> results = new ArrayList<>();
        selector.openFileChooser(new Intent(Intent.ACTION_OPEN_DOCUMENT), 211, (code, data) -> results.add(code));
        // The chooser is started for a result with the request code it was given.
        assertEquals(211, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A result with a request code that nothing registered is not handled.
        assertFalse(binding.onActivityResult(7, Activity.RESULT_OK, null));
        assertTrue(binding.onActivityResult(211, Activity.RESULT_OK, null));
        // The callback is removed after its first result, so a repeat with code 211 is not
        // handled.
        assertFalse(binding.onActivityResult(211, Activity.RESULT_OK, null));
        assertEquals(List.of(Activity.RESULT_OK), results);
        try {
            // With no activity the chooser can't be started, and the call throws.
            new FileSelectorHandler(0, (Object) null).openFileChooser(new Intent(), 1, (code, data) -> { });
            fail();
        } catch (Exception e) {
            assertEquals("No activity is available.", e.getMessage());
        }
    }

    @Test
    public void reportTimeIsKeptAndDatabaseResultsReachDart() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the singleton so getInstance builds a new handler on this test's context.
        FileSelectorHandler.instance = null;
        FileSelectorHandler.getInstance(context).saveReportTime("perf", 42L);
        // The time lands in the "sp_client_report_status" preferences under the given key.
        assertEquals(42L, context.getSharedPreferences("sp_client_report_status", 0).getLong("perf", 0));

        FlutterEngine engine = new FlutterEngine();
        // The handler built around the channel result turns the error into a "sqlite_error" reply
        // that carries the given message.
        new MethodChannel(engine, "sqflite").setMethodCallHandler((call, result) -> new FileSelectorHandler(0, result).onError("database is locked", null));
        Dart.Reply failed = Dart.call(engine, "sqflite", "insert", null);
        assertEquals("sqlite_error", failed.code);
        assertEquals("database is locked", failed.message);
    }

    /**
     * Serves one row for any URI: the display name from the "name" query parameter and a size of
     * 5, matching the "hello" stream.
     */
    public static final class Picked extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size"});
            cursor.addRow(new Object[]{uri.getQueryParameter("name"), 5});
            return cursor;
        }

        public String getType(Uri uri) {
            return "text/plain";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
