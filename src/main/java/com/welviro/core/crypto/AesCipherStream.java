/*
 * Wraps the two directions of an AES connection cipher: a shared secret generated at construction,
 * with its own encrypt and decrypt ciphers. The server's RSA public key, set later through
 * setPublicKey, encrypts the secret and other data and feeds the server hash. counter records how
 * many bytes the decrypt side has processed, which CryptoUtil.decryptStream uses to find its
 * position within a cipher block.
 */
package com.welviro.core.crypto;

import java.io.InputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

public class AesCipherStream implements CipherStream {

    /**
     * One-byte scratch array reused by processByte; the method is synchronized because every call
     * writes into this same array.
     */
    private byte[] buffer = new byte[1];

    private SecretKey sharedSecret;
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private Key publicKey;
    /**
     * Counts decrypted bytes only; encryptInPlace leaves it unchanged.
     */
    protected long counter = 0;

    public AesCipherStream() {
        this.sharedSecret = CryptoUtil.generateSharedSecret();
        this.encryptCipher = CryptoUtil.createEncryptCipher(sharedSecret);
        this.decryptCipher = CryptoUtil.createDecryptCipher(sharedSecret);
    }

    @Override
    public synchronized byte processByte(byte b) {
        try {
            buffer[0] = b;
            decryptCipher.update(buffer, 0, 1, buffer);
            counter++;
        } catch (ShortBufferException e) {
            return -2;
        }
        return buffer[0];
    }

    @Override
    public byte[] encryptSecret() {
        // Requires setPublicKey first; otherwise publicKey is still null.
        return CryptoUtil.rsaEncrypt(sharedSecret.getEncoded(), publicKey);
    }

    @Override
    public void decryptInPlace(byte[] data) {
        try {
            // Adds the count update reports, which keeps counter in step with the cipher's
            // position even when update is called with partial data.
            counter += decryptCipher.update(data, 0, data.length, data);
        } catch (ShortBufferException ignore) {
        }
    }

    @Override
    public byte[] encryptWithKey(byte[] data) {
        return CryptoUtil.rsaEncrypt(data, this.publicKey);
    }

    @Override
    public void encryptInPlace(byte[] data) {
        try {
            encryptCipher.update(data, 0, data.length, data);
        } catch (ShortBufferException ignore) {
        }
    }

    @Override
    public long getBlockSize() {
        // Taken from the decrypt cipher because counter and the block arithmetic in CryptoUtil
        // both describe the decrypt stream.
        return decryptCipher.getBlockSize();
    }

    @Override
    public String computeHash(byte[] packetData){
        try {
            return CryptoUtil.computeServerHash(packetData, this.sharedSecret.getEncoded(), this.publicKey.getEncoded());
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void readEncrypted(InputStream dataIn, int packetLength){
        // Consumes packetLength bytes from dataIn through the decrypt cipher; the decrypted bytes
        // are not returned.
        CryptoUtil.decryptStream(dataIn, packetLength, this);
    }

    @Override
    public long getCounter() {
        return counter;
    }

    @Override
    public void setPublicKey(byte[] publicKey) {
        this.publicKey = CryptoUtil.parsePublicKey(publicKey);
    }
}
