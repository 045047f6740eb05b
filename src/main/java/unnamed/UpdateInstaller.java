/*
 * Serves an update method channel for the main activity and installs downloaded APKs. installApk
 * either sends the user to the unknown-sources settings screen or opens the system package
 * installer through a FileProvider URI, and reports the outcome on the callback. installApk reads
 * the cancelled flag and clears pending. getUpdateDirectory supplies a verified subdirectory of
 * internal storage. The static helpers read an installed package's signing certificate hashes and
 * version code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.jinfengzhi.seeding.MainActivity;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateInstaller {
    public final Activity activity;
    public final MethodChannel channel;
    public final ExecutorService executor;
    /**
     * Once this is set, installApk returns without starting anything or answering its callback.
     */
    public boolean cancelled;
    /**
     * installApk clears this at its start, whether or not it goes on.
     */
    public boolean pending;

    public UpdateInstaller(final MainActivity mainActivity, final BinaryMessenger messenger) {
        this.activity = mainActivity;
        this.channel = new MethodChannel(messenger, "com.example.seeding/updates");
        // One worker thread runs submitted tasks one at a time, in submission order.
        this.executor = Executors.newSingleThreadExecutor();
        this.channel.setMethodCallHandler(new ChannelHandler(6, this));
    }

    public static void installApk(UpdateInstaller installer, MethodResult callback, File apk) {
        installer.pending = false;
        Activity activity = installer.activity;
        if (!installer.cancelled) {
            try {
                // From API 26, installing packages needs the user's per-app permission. Without
                // it, the settings screen for this package opens and the caller gets
                // "permissionRequired", with no install attempted in this call.
                if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri));
                    callback.success("permissionRequired");
                    return;
                }
                // The authority must match a FileProvider declared for this package whose paths
                // cover the file. Otherwise getUriForFile throws IllegalArgumentException, which
                // the catch below reports as UPDATE_INSTALL_FAILED.
                Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updates", apk);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // The installer may read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
                callback.success("installerOpened");
                return;
            } catch (Exception e) {
                // Every failure, including having no activity to handle the intent, is reported
                // with the same code and no details.
                callback.error(null, "UPDATE_INSTALL_FAILED", null);
                return;
            }
        }
    }

    public final boolean isSideloaded() {
        Context context = this.activity;
        // True only for the named package when the recorded installer is anything other than the
        // package compared below. That includes an unknown installer, for which
        // getInstallerPackageName returns null.
        return Intrinsics.areEqual(context.getPackageName(), "com.example.seeding")
                && !Intrinsics.areEqual(context.getPackageManager().getInstallerPackageName(context.getPackageName()), "com.android.vending");
    }

    public final File getUpdateDirectory() throws IOException {
        // The canonical form resolves symbolic links, so the comparisons below detect an
        // app_updates entry that points elsewhere.
        File root = this.activity.getFilesDir().getCanonicalFile();
        if (!root.isDirectory()) {
            Logger.logFailure("UPDATE_CACHE_INVALID");
            return null;
        }
        File updates = new File(root, "app_updates");
        if (!updates.equals(updates.getCanonicalFile())) {
            Logger.logFailure("UPDATE_CACHE_INVALID");
            return null;
        } else if (!updates.isDirectory() && !updates.mkdir() && !updates.isDirectory()) {
            Logger.logFailure("UPDATE_STORAGE_FAILED");
            return null;
        } else if (updates.isDirectory() && updates.equals(updates.getCanonicalFile())) {
            return updates;
        } else {
            Logger.logFailure("UPDATE_CACHE_INVALID");
            return null;
        }
    }

    public static String sha256Fingerprint(byte[] certificate) throws IOException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate);
        // Each digest byte is formatted by ByteFormatter, and the results are joined with no
        // separator.
        return Strings.joinToString(digest, "", new ByteFormatter(3), 30);
    }

    public static Set getSigningCertificateHashes(PackageInfo packageInfo) throws IOException, NoSuchAlgorithmException {
        String[] history = null;
        // Before API 28 only the signatures array exists. Each entry is hashed, and duplicate
        // hashes collapse in the set.
        if (Build.VERSION.SDK_INT < 28) {
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null) {
                return Collections.EMPTY_SET;
            }
            ArrayList<String> hashes = new ArrayList<>(signatures.length);
            for (Signature signature : signatures) {
                byte[] bytes = signature.toByteArray();
                hashes.add(sha256Fingerprint(bytes));
            }
            return CollectionsKt.toSet(hashes);
        }
        SigningInfo signingInfo = packageInfo.signingInfo;
        if (signingInfo == null) {
            return Collections.EMPTY_SET;
        }
        // With multiple signers the rotation history is not available, so only the current content
        // signers count.
        boolean hasMultipleSigners = signingInfo.hasMultipleSigners();
        String[] contentHashes = null;
        Signature[] contentSigners = signingInfo.getApkContentsSigners();
        if (contentSigners != null) {
            ArrayList<String> hashes = new ArrayList<>(contentSigners.length);
            for (Signature signature : contentSigners) {
                byte[] bytes = signature.toByteArray();
                hashes.add(sha256Fingerprint(bytes));
            }
            contentHashes = hashes.toArray(new String[0]);
        }
        if (!signingInfo.hasMultipleSigners()) {
            Signature[] historySigners = signingInfo.getSigningCertificateHistory();
            if (historySigners != null) {
                ArrayList<String> hashes = new ArrayList<>(historySigners.length);
                for (Signature signature : historySigners) {
                    byte[] bytes = signature.toByteArray();
                    hashes.add(sha256Fingerprint(bytes));
                }
                history = hashes.toArray(new String[0]);
            }
        }
        // A single signer is identified by the newest certificate of its rotation history.
        if (hasMultipleSigners || history == null || history.length <= 0) {
            if (contentHashes == null) {
                return Collections.EMPTY_SET;
            }
            // Falls back to all content signer hashes when there are several signers or no
            // history.
            return new HashSet<>(Arrays.asList(contentHashes));
        }
        return Collections.singleton(history[history.length - 1]);
    }

    public static long getVersionCode(PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= 28) {
            // getLongVersionCode puts versionCodeMajor in the high 32 bits above versionCode.
            // Older releases only have the int versionCode, which is widened here.
            return packageInfo.getLongVersionCode();
        }
        return packageInfo.versionCode;
    }
}
