package codec;

import crypto.CoderException;

/** Encrypts and decrypts strings. */
public interface StringCoder {
    String encrypt(String data);

    String decrypt(String data) throws CoderException;
}
