/*
 * Hashes the app's own installed APK file and saves the hex digest through source.saveValue. The
 * APK path comes from PackageManager via source.computeSafely. The file is then streamed through a
 * MessageDigest, and each digest byte becomes two hex characters.
 */
package app.device.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ApkHashTask extends RunnableTask {
    // This task is for APK hash only
    public final ApkSource source;

    public ApkHashTask(ApkSource apkSource) {
        source = apkSource;
    }

    @Override
    public final void run() {
        File file = (File) source.computeSafely(() -> {
            try {
                PackageInfo pInfo = source.context.getPackageManager()
                        .getPackageInfo(
                                source.context.getPackageName(),
                                PackageManager.GET_META_DATA);
                return new File(pInfo.applicationInfo.sourceDir);
            } catch (PackageManager.NameNotFoundException ignored) {
                return null;
            }
        });

        // With no APK path nothing is saved at all, unlike a hashing failure below.
        if (file == null) {
            return;
        }

        String hashValue = null;
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] bytes = new byte[1024];
            // read returns -1 at end of file, which ends the loop. The buffer is never empty, so 0
            // cannot come back here.
            for (int read = 0; (read = fis.read(bytes)) > 0; ) {
                digest.update(bytes, 0, read);
            }

            byte[] hashedBytes = digest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte hashedByte : hashedBytes) {
                // Masking with 0xFF maps the signed byte into 0..255, and the padding gives two
                // digits. For example, -5 becomes 251, which is "fb", and 10 becomes "a", padded
                // to "0a".
                StringBuilder sb = new StringBuilder(Integer.toHexString(hashedByte & 0xFF));
                while (sb.length() < 2) {
                    sb.insert(0, "0");
                }
                stringBuilder.append(sb);
            }

            hashValue = stringBuilder.toString();
        } catch (IOException | NoSuchAlgorithmException ignored) {

        }

        // After an I/O or algorithm failure hashValue is still null, and null is what gets saved.
        source.saveValue(hashValue);
    }
}
