/*
 * One Runnable that does one of five jobs, chosen by kind: send a method-channel call, report an
 * error, verify a downloaded update, start its install, or report an update failure. Kind 2 runs
 * every check and then posts its outcome through runOnUiThread, either as a kind-3 install task or
 * as a kind-4 failure task. The fields target, first and second hold different types for each
 * kind, and run casts them to match.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {
    /**
     * 0 is a channel call, 1 an error on a MethodResult, 2 update verification and 3 install; any
     * other value, such as 4, takes the failure branch.
     */
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public TaskRunnable(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the kind-4 failure task, putting the code in first and the callback in second to
     * match the casts in the default branch.
     */
    public TaskRunnable(UpdateInstaller updateInstaller, MethodResult result, String code) {
        this.kind = 4;
        this.target = updateInstaller;
        this.second = result;
        this.first = code;
    }

    @Override
    public final void run() {
        String message;
        switch (this.kind) {
            case 0:
                Session session = (Session) this.target;
                MethodChannel channel = session.channel;
                // With no channel, the call is dropped without any error.
                if (channel != null) {
                    channel.invokeMethod((String) this.first, (Serializable) this.second, null);
                    return;
                }
                return;
            case 1:
                MethodResult result = (MethodResult) this.target;
                // A null result means the error is dropped.
                if (result != null) {
                    result.error(null, (String) this.first, (String) this.second);
                    return;
                }
                return;
            case 2:
                UpdateInstaller updateInstaller = (UpdateInstaller) this.target;
                Activity activity = updateInstaller.activity;
                Map payload = (Map) this.first;
                MethodResult callback = (MethodResult) this.second;
                try {
                    if (!updateInstaller.isSideloaded()) {
                        throw new IllegalStateException("UPDATE_BUILD_UNSUPPORTED");
                    }
                    // Missing or wrongly typed entries become "" or 0, so an empty hash or a zero
                    // size then fails the identity check below.
                    Object hashValue = payload.get("sha256");
                    String hashString = hashValue instanceof String ? (String) hashValue : null;
                    String hash = hashString != null ? hashString : "";
                    Object pathValue = payload.get("path");
                    String pathString = pathValue instanceof String ? (String) pathValue : null;
                    String path = pathString != null ? pathString : "";
                    Object sizeValue = payload.get("size");
                    Number sizeNumber = sizeValue instanceof Number ? (Number) sizeValue : null;
                    long size = sizeNumber != null ? sizeNumber.longValue() : 0L;
                    Object buildValue = payload.get("build");
                    Number buildNumber = buildValue instanceof Number ? (Number) buildValue : null;
                    long build = buildNumber != null ? buildNumber.longValue() : 0L;
                    Pattern compile = Pattern.compile("[a-f0-9]{64}");
                    // The hash must be exactly 64 characters from a-f and 0-9, and the size must
                    // lie in 1..786432000. For example, a size of 0 or a hash with uppercase
                    // letters both give UPDATE_IDENTITY_MISMATCH.
                    if (!compile.matcher(hash).matches() || 1 > size || size >= 786432001) {
                        throw new IllegalStateException("UPDATE_IDENTITY_MISMATCH");
                    }
                    // When the absolute form equals the canonical form, neither the file path nor
                    // the directory path passes through a symlink or contains . or .. segments.
                    File apkFile = new File(path);
                    // The APK must be a plain, canonical file named after its hash inside the update directory.
                    if (Intrinsics.areEqual(apkFile.getAbsoluteFile(), apkFile.getCanonicalFile()) && Intrinsics.areEqual(updateInstaller.getUpdateDirectory().getAbsoluteFile(), updateInstaller.getUpdateDirectory().getCanonicalFile()) && Intrinsics.areEqual(apkFile.getCanonicalFile().getParentFile(), updateInstaller.getUpdateDirectory().getCanonicalFile()) && Intrinsics.areEqual(apkFile.getName(), hash.concat(".apk"))) {
                        // The file length must match the declared size before any hashing starts.
                        if (!apkFile.isFile() || apkFile.length() != size) {
                            throw new IllegalStateException("UPDATE_SIZE_MISMATCH");
                        }
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        FileInputStream fileInputStream = new FileInputStream(apkFile);
                        try {
                            // Reads in 64 KiB chunks until read returns -1 at end of stream.
                            byte[] buffer = new byte[65536];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                messageDigest.update(buffer, 0, read);
                            }
                        } catch (Throwable th) {
                            // On failure the stream is closed while the original throwable is
                            // kept, then that throwable is rethrown; the normal path closes the
                            // stream after the loop.
                            CloseableKt.closeFinally(fileInputStream, th);
                            throw th;
                        }
                        fileInputStream.close();
                        byte[] digest = messageDigest.digest();
                        // The digest bytes are joined with no separator using a ByteFormatter, and
                        // the result must equal the payload's hash exactly.
                        if (!Strings.joinToString(digest, "", new ByteFormatter(2), 30).equals(hash)) {
                            throw new IllegalStateException("UPDATE_HASH_MISMATCH");
                        }
                        // The installed app and the archive are read with the same flag (signing
                        // certificates from API 28 on, signatures before), so their signer hashes
                        // can be compared.
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), Build.VERSION.SDK_INT >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
                        PackageInfo packageArchiveInfo = activity.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), Build.VERSION.SDK_INT >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
                        // The archive and the payload must both name this package, and the
                        // archive's version code must equal build.
                        if (packageArchiveInfo != null && Intrinsics.areEqual(packageArchiveInfo.packageName, activity.getPackageName()) && Intrinsics.areEqual(payload.get("packageName"), activity.getPackageName()) && UpdateInstaller.getVersionCode(packageArchiveInfo) == build) {
                            // Only a strictly newer build continues; an equal or lower version
                            // code falls through to UPDATE_IDENTITY_MISMATCH.
                            if (build > UpdateInstaller.getVersionCode(packageInfo)) {
                                // Anything thrown by the signer check ends up in the catch below,
                                // like every other failed check.
                                PackageUtils.verifySigners(UpdateInstaller.getSigningCertificateHashes(packageInfo), UpdateInstaller.getSigningCertificateHashes(packageArchiveInfo));
                                // first holds the callback and second holds the file, which
                                // matches the casts in case 3.
                                activity.runOnUiThread(new TaskRunnable(updateInstaller, callback, apkFile, 3));
                                return;
                            }
                        }
                        throw new IllegalStateException("UPDATE_IDENTITY_MISMATCH");
                    } else {
                        throw new IllegalStateException("UPDATE_CACHE_INVALID");
                    }
                } catch (Exception e) {
                    // Only UPDATE_* codes are passed on; anything else becomes a generic failure.
                    message = e.getMessage();
                    // For example, "UPDATE_HASH_MISMATCH" passes through unchanged, while a null
                    // message or one such as a missing-file message becomes UPDATE_INSTALL_FAILED.
                    if (message != null) {
                        if (!Pattern.matches("UPDATE_[A-Z_]+", message)) {
                            message = null;
                        }
                        if (message == null) {
                            message = "UPDATE_INSTALL_FAILED";
                        }
                    } else {
                        message = "UPDATE_INSTALL_FAILED";
                    }
                    // The failure goes through the kind-4 constructor and runs on the UI thread.
                    activity.runOnUiThread(new TaskRunnable(updateInstaller, callback, message));
                    return;
                }
            case 3:
                // Passes the installer, the callback and the verified file to installApk.
                UpdateInstaller.installApk((UpdateInstaller) this.target, (MethodResult) this.first, (File) this.second);
                return;
            default:
                UpdateInstaller installer = (UpdateInstaller) this.target;
                MethodResult resultCallback = (MethodResult) this.second;
                String errorMessage = (String) this.first;
                // Clears pending in every case, but reports the error only if the install was not
                // cancelled.
                installer.pending = false;
                if (!installer.cancelled) {
                    resultCallback.error(null, errorMessage, null);
                    return;
                }
                return;
        }
    }
}
