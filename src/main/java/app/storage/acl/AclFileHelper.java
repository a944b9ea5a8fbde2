package app.storage.acl;

import android.content.Context;

import java.io.File;
import java.util.Objects;

import app.vpn.core.VpnManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AclFileHelper {

    public AclFileHelper(DefaultConstructorMarker marker) {}

    /**
     * Returns the ACL file for the given id, creating it when missing.
     *
     * @param defaultsMask when bit 2 is set, the device storage context is used instead of {@code context}
     */
    public static File getAclFile(AclFileHelper helper, String id, Context context, int defaultsMask) {
        // Bit 2 swaps the context before the null check, so a null context argument then passes.
        if ((defaultsMask & 2) != 0) context = VpnManager.INSTANCE.getDeviceStorage();
        try {
            Objects.requireNonNull(helper);
            if (id == null) {
                throw null;
            }
            if (context == null) {
                throw null;
            }
            File file =
                new File(context.getNoBackupFilesDir(), id + ".acl");
            // An existing file is kept as is; only a missing one is created.
            if (!file.exists()) file.createNewFile();
            return file;
        } catch (Throwable e) {
            // IOException and other checked exceptions pass through unwrapped, without a throws
            // clause.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
