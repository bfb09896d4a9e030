/*
 * Operations of a two-way connection cipher: byte and in-place decryption and encryption, RSA
 * encryption of the secret and data, and a byte counter used for block alignment.
 */
package com.welviro.core.crypto;

import java.io.InputStream;

public interface CipherStream {

    byte processByte(byte b);

    long getCounter();

    void readEncrypted(InputStream dataIn, int packetLength);

    void setPublicKey(byte[] publicKey);

    String computeHash(byte[] data);

    byte[] encryptSecret();

    void decryptInPlace(byte[] data);

    byte[] encryptWithKey(byte[] data);

    void encryptInPlace(byte[] data);

    long getBlockSize();
}
