package app.io;

import androidx.core.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * The format of the files the app downloads for double wallpapers (each half), 3D clock packages
 * and all-day hour images: AES in CBC mode with PKCS#5 padding, a 16-character key and a
 * 16-character IV, both taken as UTF-8 bytes. The key and IV come from the app's package name and
 * the base name of the file, the same way AllDayBroadcastReceiver derives them inline.
 */
public final class DownloadCipher {

    private DownloadCipher() {
    }

    /**
     * The key (first) and IV (second) of a downloaded file. Only the file's name is read, so the
     * file itself need not exist yet.
     */
    public static Pair<String, String> keyPair(File file, String packageName) {
        String baseName = baseName(file.getName());
        StringBuilder keyBuilder = new StringBuilder(packageName);
        // The base name is inserted at the position equal to its own length.
        if (baseName.length() < packageName.length()) {
            keyBuilder.insert(baseName.length(), baseName);
        }
        String key = keyBuilder.toString().trim();
        String vector = Base64.encodeToString(new StringBuilder(key).reverse().toString()
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).trim();
        String fixKey, fixVec;
        if (vector.length() == 16) {
            fixVec = vector;
            fixKey = new StringBuilder(vector).reverse().toString() + vector;
        } else if (vector.length() > 16) {
            fixVec = vector.substring(vector.length() - 16);
            fixKey = vector.substring(0, 16) + new StringBuilder(vector).reverse().toString().substring(0, 16);
        } else {
            vector = new StringBuilder(vector).reverse().toString() + vector + vector + vector;
            fixVec = vector.substring(vector.length() - 16);
            fixKey = new StringBuilder(vector.substring(vector.length() - 16)).reverse().toString() + vector.substring(vector.length() - 16);
        }
        // Shortened to 16 characters, one character removed alternately near the left and the
        // right end, both positions moving by the base name length.
        int subLeftIndex = 1;
        int subRightIndex = fixKey.length() - 1;
        boolean removeLeft = true;
        while (fixKey.length() > 16) {
            if (removeLeft) {
                fixKey = fixKey.substring(0, subLeftIndex) + fixKey.substring(subLeftIndex + 1);
                removeLeft = false;
            } else {
                fixKey = fixKey.substring(0, subRightIndex - 1) + fixKey.substring(subRightIndex);
                removeLeft = true;
            }
            subLeftIndex += baseName.length();
            subRightIndex -= baseName.length();
            if (subLeftIndex >= fixKey.length()) {
                subLeftIndex = 1;
            }
            if (subRightIndex <= 0 || subRightIndex > fixKey.length()) {
                subRightIndex = fixKey.length() - 1;
            }
        }
        return new Pair<>(fixKey, fixVec);
    }

    /**
     * Decrypts the whole of {@code in} into {@code out} and closes both streams.
     */
    public static void decrypt(String key, String iv, InputStream in, OutputStream out) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            try (InputStream decrypted = new CipherInputStream(in, cipher); OutputStream target = out) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = decrypted.read(buffer)) != -1) {
                    target.write(buffer, 0, read);
                }
            }
        } catch (GeneralSecurityException e) {
            in.close();
            out.close();
            throw new IOException(e);
        }
    }

    /** The name without its folder and without the part from the last dot on. */
    public static String baseName(String name) {
        String fileName = new File(name).getName();
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
