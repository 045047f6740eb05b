/*
 * Checks the savePng and saveJpeg calls on the practice channel. From Android 10 the image is
 * inserted into MediaStore under Pictures/Seeding with its pending flag cleared, and a failed
 * write removes the new entry. Before Android 10 the user picks a document, and its stream
 * receives the bytes.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.jinfengzhi.seeding.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SavePictureTest {
    /**
     * A short byte array used as the image contents; every check compares what was written against
     * it byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Sends one save call with the bytes under the bytes key.
     */
    private Dart.Reply save(String method, byte[] bytes) {
        return Dart.call(activity.flutterEngine, "com.example.seeding/practice", method, Collections.singletonMap("bytes", bytes));
    }

    @Test
    public void savesIntoTheMediaStoreAndDropsAFailedEntry() {
        // Registers a table provider for the media authority, so inserts into the external images
        // URI land in an inspectable map keyed by row id.
        var media = Robolectric.setupContentProvider(CalendarSyncTest.TableProvider.class, "media").table(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        var written = new ByteArrayOutputStream();
        // Row 1 is the first insert, so its output stream is captured here.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), written);
        assertEquals(true, save("savePng", PNG).value);
        var entry = media.get(1L);
        assertTrue(entry.getAsString("_display_name").matches("Seeding-\\d+\\.png"));
        // is_pending reads 0 after success, so the entry is finalised once the bytes are written.
        assertEquals(Arrays.asList("image/png", "Pictures/Seeding", 0), Arrays.asList(entry.get("mime_type"), entry.get("relative_path"), entry.get("is_pending")));
        assertArrayEquals(PNG, written.toByteArray());

        // Row 2's stream fails on its first write.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/2"), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        var failed = save("saveJpeg", PNG);
        assertEquals("practice_native_error", failed.code);
        assertEquals("disk full", failed.message);
        // The failed insert's row is gone, and the IOException message is passed on as the error
        // message.
        assertFalse(media.containsKey(2L));

        // Seven bytes are rejected with this message, and null bytes give the generic error code.
        assertEquals("\u56fe\u7247\u5927\u5c0f\u4e0d\u5408\u6cd5", save("saveJpeg", new byte[7]).message);
        assertEquals("practice_native_error", save("saveJpeg", null).code);
    }

    @Test
    public void beforeAndroid10TheUserPicksTheDocument() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT 28 selects the pre-Android-10 path; the finally block restores the real level so
        // other tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            var saved = save("saveJpeg", PNG);
            // The call stays pending until the picker returns, and a second save in the meantime
            // fails with save_busy.
            assertFalse(saved.done);
            assertEquals("save_busy", save("savePng", PNG).code);
            var picker = shadowOf(activity).getNextStartedActivityForResult();
            // The picker request uses code 7403, ACTION_CREATE_DOCUMENT and the MIME type of the
            // format asked for.
            assertEquals(Arrays.asList(7403, Intent.ACTION_CREATE_DOCUMENT, "image/jpeg"), Arrays.asList(picker.requestCode, picker.intent.getAction(), picker.intent.getType()));
            Uri document = Uri.parse("content://documents/picture.jpg");
            var written = new ByteArrayOutputStream();
            shadowOf(activity.getContentResolver()).registerOutputStream(document, written);
            // RESULT_OK with a document URI writes the bytes there and completes the call with
            // true.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
            assertEquals(true, saved.value);
            assertArrayEquals(PNG, written.toByteArray());

            var cancelled = save("savePng", PNG);
            // A cancelled picker completes with false and writes nothing more, so the stream still
            // holds a single copy.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertEquals(false, cancelled.value);
            assertEquals(PNG.length, written.size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
