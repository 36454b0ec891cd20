/*
 * Decrypts AES/CTR data as it is written, so a download of ciphertext lands on disk as plaintext.
 * The download library writes each chunk through write, which feeds a cipher stream layered over
 * the raw file stream. setWriteOffset moves the raw stream and re-initialises, through initAt, the
 * same cipher object the cipher stream holds, so the keystream matches the file position. The key
 * and IV are the bytes of the given strings in the default charset.
 */
package com.ralvetix;

import com.tonyodev.fetch2core.OutputResourceWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;

class CipherOutputResourceWrapper extends OutputResourceWrapper {

    private static final String TAG = "CipherOutputResourceWra";
    private CipherOutputStream cipherOutputStream;
    private final FileOutputStream fileOutputStream;
    /**
     * Kept with keySpec and ivBytes so setWriteOffset can re-initialise the cipher for any offset.
     */
    private Cipher aes256CtrCipher;
    private SecretKeySpec keySpec;
    private byte[] ivBytes;

    CipherOutputResourceWrapper(String filePath, String encKey, String ivParameter) throws IOException {
        final File file = new File(filePath);
        // Opened without truncating, so that a resumed download keeps the part already written.
        fileOutputStream = new FileOutputStream(new RandomAccessFile(file, "rw").getFD());
        try {
            // CTR without padding gives exactly one output byte per input byte, so positions in
            // the file equal positions in the encrypted stream.
            aes256CtrCipher = Cipher.getInstance("AES/CTR/NoPadding");
            ivBytes = ivParameter.getBytes();
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            // AES accepts 16, 24 or 32 byte keys, and any other length makes init throw.
            keySpec = new SecretKeySpec(encKey.getBytes(), "AES");
            aes256CtrCipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            cipherOutputStream = new CipherOutputStream(
                    fileOutputStream,
                    aes256CtrCipher);
        } catch (Exception ex) {
            ex.printStackTrace();
            // CipherStorageResolver then falls back to the plain file writer.
            fileOutputStream.close();
            throw new IOException(ex);
        }
    }

    @Override
    public void flush() throws IOException {
        cipherOutputStream.flush();
    }

    @Override
    public void setWriteOffset(long offset) throws IOException {
        // Positions the raw file stream, which the cipher stream writes through, and lines the CTR
        // keystream up with it.
        fileOutputStream.getChannel().position(offset);
        try {
            initAt(aes256CtrCipher, keySpec, ivBytes, offset);
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    // Starts CTR decryption at a byte offset of the stream: counter = IV + offset / 16, then
    // offset % 16 keystream bytes skipped.
    static void initAt(Cipher cipher, SecretKeySpec keySpec, byte[] ivBytes, long offset) throws Exception {
        byte[] counter = ivBytes.clone();
        // Example: offset 40 gives carry 2, so the counter is IV + 2, and 40 % 16 = 8 keystream
        // bytes are then skipped.
        long carry = offset / 16;
        for (int i = counter.length - 1; i >= 0 && carry != 0; i--) {
            // Big-endian addition from the last byte, for example a last byte 0xFF plus carry 1
            // gives sum 0x100, which stores 0x00 and carries 1 into the next byte.
            long sum = (counter[i] & 0xff) + (carry & 0xff);
            counter[i] = (byte) sum;
            carry = (carry >>> 8) + (sum >>> 8);
        }
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(counter));
        // The output of this update is discarded; it only consumes keystream so the next real byte
        // uses the right position within the block.
        cipher.update(new byte[(int) (offset % 16)]);
    }

    @Override
    public void write(@NotNull byte[] buffer, int offset, int length)
            throws IOException {
        // The cipher stream decrypts and then forwards to fileOutputStream at its current channel
        // position.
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
