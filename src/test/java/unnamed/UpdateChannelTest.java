/*
 * Checks the updates channel. host describes the app, and cacheDirectory creates and returns the
 * update cache directory. install verifies a cached APK's location, size, hash, package, build and
 * signing certificate before it asks for install permission or opens the installer. Errors come
 * back as distinct codes.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.jinfengzhi.seeding.MainActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSigningInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateChannelTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Shadow used to set signing info, archive info and install permission for the app's package.
     */
    private final ShadowPackageManager packages = shadowOf(activity.getPackageManager());

    private Dart.Reply call(String method, Object args) {
        return Dart.call(activity.flutterEngine, "com.example.seeding/updates", method, args);
    }

    /**
     * Builds signing info holding one certificate, given as a hex string.
     */
    private static SigningInfo signedBy(String certificate) {
        SigningInfo info = new SigningInfo();
        ((ShadowSigningInfo) Shadow.extract(info)).setSignatures(new Signature[]{new Signature(certificate)});
        return info;
    }

    /** An APK in dir named after its SHA-256, with archive info for the package manager. */
    private Map<String, Object> apk(File dir, long build, String certificate) throws Exception {
        // The content varies with the build number, so each APK gets its own hash and file name.
        byte[] bytes = ("PK\3\4 seeding build " + build).getBytes("UTF-8");
        // Formats the digest as 64 lowercase hex characters, zero-padded, which also forms the
        // file name.
        String hash = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
        File file = new File(dir, hash + ".apk");
        Files.write(file.toPath(), bytes);
        var archive = new PackageInfo();
        archive.packageName = "com.example.seeding";
        archive.setLongVersionCode(build);
        archive.signingInfo = signedBy(certificate);
        packages.setPackageArchiveInfo(file.getPath(), archive);
        // Returns install arguments describing the file; callers change single entries to make
        // them mismatch.
        return CalendarSyncTest.map("sha256", hash, "path", file.getPath(), "size", bytes.length, "build", build, "packageName", "com.example.seeding");
    }

    private Dart.Reply install(Map<String, Object> args) throws Exception {
        var reply = call("install", args);
        // Runs an empty task on the installer's executor and waits for it, so the install work
        // queued earlier has finished. Idling the main looper then delivers the reply posted back.
        activity.updateInstaller.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void hostAndCacheDirectory() throws Exception {
        Map host = (Map) call("host", null).value;
        // With no installer package recorded, the channel is reported as website.
        assertEquals(Arrays.asList("ANDROID", "com.example.seeding", "1.0.0", 1L, 35, "website"), Arrays.asList(host.get("platform"),
                host.get("packageName"), host.get("version"), host.get("build"), host.get("systemVersion"), host.get("channel")));
        // Setting an installer package changes the reported channel to development.
        activity.getPackageManager().setInstallerPackageName("com.example.seeding", "com.android.vending");
        assertEquals("development", ((Map) call("host", null).value).get("channel"));

        File updates = new File(activity.getFilesDir(), "app_updates");
        assertEquals(updates.getCanonicalPath(), call("cacheDirectory", null).value);
        assertTrue(updates.isDirectory());
    }

    @Test
    public void installChecksTheApkThenOpensTheInstaller() throws Exception {
        packages.getInternalMutablePackageInfo("com.example.seeding").signingInfo = signedBy("0a0b");
        File updates = new File((String) call("cacheDirectory", null).value);
        Map<String, Object> good = apk(updates, 2, "0a0b");
        // This install call is not flushed, so the next one finds it still running and gets
        // UPDATE_BUSY.
        var reply = call("install", good);
        assertEquals("UPDATE_BUSY", install(good).code);
        assertEquals("permissionRequired", reply.value);
        // Without permission to install packages, install replies permissionRequired and opens the
        // unknown-sources settings screen.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).getNextStartedActivity().getAction());

        packages.setCanRequestPackageInstalls(true);
        assertEquals("installerOpened", install(good).value);
        var installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is offered through a content URI of the updates authority with the
        // package-archive MIME type.
        assertEquals("com.example.seeding.updates", installer.getData().getAuthority());

        Map<String, Object> bad = new HashMap<>(good);
        bad.put("size", 1);
        // The size must match the file, and a malformed sha256 is reported as an identity
        // mismatch.
        assertEquals("UPDATE_SIZE_MISMATCH", install(bad).code);
        bad.put("sha256", "ABC");
        assertEquals("UPDATE_IDENTITY_MISMATCH", install(bad).code);
        // An APK outside the app_updates directory is refused as an invalid cache entry.
        assertEquals("UPDATE_CACHE_INVALID", install(apk(activity.getFilesDir(), 2, "0a0b")).code);
        Map<String, Object> tampered = apk(updates, 3, "0a0b");
        // Rewriting the file after its name was derived breaks the hash check.
        Files.write(new File((String) tampered.get("path")).toPath(), "PK\3\4 seeding build 5".getBytes("UTF-8"));
        assertEquals("UPDATE_HASH_MISMATCH", install(tampered).code);
        // A build not above the installed build 1, or a different certificate, is each an identity
        // mismatch.
        assertEquals("UPDATE_IDENTITY_MISMATCH", install(apk(updates, 1, "0a0b")).code);
        assertEquals("UPDATE_IDENTITY_MISMATCH", install(apk(updates, 4, "0c0d")).code);
    }
}
