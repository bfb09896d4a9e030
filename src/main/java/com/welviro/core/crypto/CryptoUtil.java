/*
 * Static helpers for the connection crypto: AES/CFB8 ciphers, a 128-bit shared secret, RSA public
 * key parsing and encryption, a SHA-1 server hash rendered as signed hex, and decryptStream, which
 * passes over a packet while keeping the decrypt cipher in step.
 */
package com.welviro.core.crypto;

import com.welviro.core.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {

    public static Cipher createDecryptCipher(Key key) {
        return createCipher(Cipher.DECRYPT_MODE, key);
    }

    public static Cipher createEncryptCipher(Key key) {
        return createCipher(Cipher.ENCRYPT_MODE, key);
    }

    public static Cipher createCipher(int mode, Key key) {
        Cipher cipher;
        try {
            cipher   = Cipher.getInstance("AES/CFB8/NoPadding");
            // The key's encoded bytes double as the IV; a 128-bit key gives 16 bytes, which
            // matches the AES block size an IV must have.
            cipher.init(mode, key, new IvParameterSpec(key.getEncoded()));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public static String computeServerHash(byte[] serverId, byte[] sharedSecret, byte[] encodedPublicKey) throws NoSuchAlgorithmException {
        // BigInteger reads the SHA-1 digest as a signed two's-complement number, so a digest whose
        // first byte is 0x80 or more gives a hex string starting with "-".
        return new BigInteger(hashParts(serverId, sharedSecret, encodedPublicKey)).toString(16);
    }


    public static SecretKey generateSharedSecret() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // 128 bits yields a 16-byte key, the same length createCipher needs for its IV.
            generator.init(128);
            return generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new Error("AES algorithm not found", e);
        }
    }

    /**
     * Expects an X.509 SubjectPublicKeyInfo encoding of an RSA key; anything else throws an Error,
     * not a checked exception.
     */
    public static PublicKey parsePublicKey(byte[] encodedKey) {
        try {
            X509EncodedKeySpec keySpec  =   new X509EncodedKeySpec(encodedKey);
            KeyFactory         factory  =   KeyFactory.getInstance("RSA");

            return factory.generatePublic(keySpec);
        } catch (GeneralSecurityException e) {
            throw new Error("Couldn't read the shared server key", e);
        }
    }

    public static byte[] rsaEncrypt(byte[] data, Key key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new Error("Failed to run encryption.", e);
        }
    }


    private static byte[] hashParts(byte[] serverId, byte[] sharedSecret, byte[] encodedPublicKey) throws NoSuchAlgorithmException {
        return sha1(serverId, sharedSecret, encodedPublicKey);
    }

    /**
     * Hashes the parts in argument order as one continuous input, so swapping two arguments
     * changes the digest.
     */
    private static byte[] sha1(byte[]... parts) throws NoSuchAlgorithmException {
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA1");

        } catch (NoSuchAlgorithmException e) {
            throw(e);
        }

        for (byte[] p : parts)
            sha1.update(p);

        return sha1.digest();
    }

    /**
     * In CFB8 the cipher state is the last block of ciphertext, so decrypting one full block of
     * real ciphertext brings it back in step after bytes were skipped. Example with block size 16,
     * counter 5 and len 100: 11 bytes are decrypted to reach the boundary, needLen becomes 89,
     * endPartLength is 16 + 89 % 16 = 25, and 64 bytes are skipped. Counter ends at 41, which like
     * the true 105 bytes is 9 modulo 16.
     */
    public static void decryptStream(InputStream in, int len, CipherStream cipherStream){
        try{
            long needLen = len;
            // Short packets are decrypted whole; with the numbers above, len 30 is not above 11 +
            // 16 + 9 = 36.
            if (!needsExtraBlock(needLen, cipherStream)) {
                byte[] result = new byte[len];
                StreamUtil.readFully(in, result);
                cipherStream.decryptInPlace(result);

            }else {

                long counter, blocksize, position;

                long endPartLength;

                long startLength = getPadLength(cipherStream);

                byte[] buffer = new byte[(int) startLength];
                StreamUtil.readFully(in, buffer);
                cipherStream.decryptInPlace(buffer);

                needLen -= startLength;

                // After the start part, counter sits on a block boundary, so position is normally
                // 0 here.
                counter = cipherStream.getCounter();

                blocksize = cipherStream.getBlockSize();

                position = counter % blocksize;

                //The end part is one full block plus the bytes past the last block boundary
                endPartLength = blocksize + ((needLen + position) % blocksize);
                //Skip the bytes before the end part without decrypting them
                StreamUtil.skipFully(in, needLen - endPartLength);
                //Read and decrypt the end part
                byte[] endBuffer = new byte[(int) endPartLength];
                StreamUtil.readFully(in, endBuffer);
                cipherStream.decryptInPlace(endBuffer);
            }
        }catch (IOException e){

        }

    }

    /**
     * Always between 1 and blocksize, giving a full block when counter is already aligned.
     */
    private static long getPadLength(CipherStream cipherStream) {
        long counter = cipherStream.getCounter(), blocksize = cipherStream.getBlockSize();
        //Bytes left until the counter reaches the next block boundary
        return blocksize - (counter % blocksize);
    }

    private static boolean needsExtraBlock(long needLen, CipherStream cipherStream) {
        long counter = cipherStream.getCounter(), blocksize = cipherStream.getBlockSize();
        long startLength = getPadLength(cipherStream);

        // Skipping helps only when the packet is longer than the start part, one full resync block
        // and the tail past the last boundary.
        return needLen > startLength + blocksize + ((counter + needLen) % blocksize);
    }

}
