package com.ralvetix;

import com.tonyodev.fetch2core.OutputResourceWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;

/**
 * Output wrapper that passes every written byte through an AES/CTR cipher before it reaches the
 * file.
 */
class CipherOutputResourceWrapper extends OutputResourceWrapper {

    private static final String TAG = "CipherOutputResourceWra";
    private CipherOutputStream cipherOutputStream;
    private final FileOutputStream fileOutputStream;

    CipherOutputResourceWrapper(String filePath, String encKey, String ivParameter) throws FileNotFoundException {
        final File file = new File(filePath);
        fileOutputStream = new FileOutputStream(file);
        try {
            // CTR is a stream mode, so output length always equals input length and no padding is
            // added.
            final Cipher aes256CtrCipher = Cipher.getInstance("AES/CTR/NoPadding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            // The key bytes must be 16, 24 or 32 long and the IV bytes 16 long, or init fails.
            SecretKeySpec keySpec = new SecretKeySpec(encKey.getBytes(), "AES");
            aes256CtrCipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            cipherOutputStream = new CipherOutputStream(
                    fileOutputStream,
                    aes256CtrCipher);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void flush() throws IOException {
        cipherOutputStream.flush();
    }

    @Override
    public void setWriteOffset(long offset) throws IOException {
        // Positions the raw file stream, which the cipher stream writes through.
        fileOutputStream.getChannel().position(offset);
    }

    @Override
    public void write(@NotNull byte[] buffer, int offset, int length)
            throws IOException {
        this.cipherOutputStream.write(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (fileOutputStream != null) {
            fileOutputStream.close();
        }
        if (cipherOutputStream != null) {
            cipherOutputStream.close();
        }
    }
}
