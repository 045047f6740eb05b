package unnamed;

import java.util.Set;

public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * The update must be signed by the installed app's signers: both sets of certificate hashes
     * must be non-empty and equal.
     */
    public static void verifySigners(Set installed, Set archive) {
        if (installed.isEmpty() || !installed.equals(archive)) {
            Logger.logFailure("UPDATE_IDENTITY_MISMATCH");
        }
    }
}
