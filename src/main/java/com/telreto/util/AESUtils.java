/*
 * Symmetric encryption helpers. encrypt and decrypt convert between text and bytes, using UTF-8
 * and Base64 without line breaks. Both go through run, which builds the key and cipher and turns
 * security errors into IOException.
 */
package com.telreto.util;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with Base64 text. The key's UTF-8 bytes are zero-padded (or cut) to 16.
 */
public class AESUtils {

	public static String encrypt(String key, String plain) throws IOException {
		byte[] out = run(Cipher.ENCRYPT_MODE, key, plain.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String cipherText) throws IOException {
		// trim drops surrounding whitespace, so text with a trailing newline still decodes.
		byte[] out = run(Cipher.DECRYPT_MODE, key, Base64.decode(cipherText.trim(), Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}

	private static byte[] run(int mode, String key, byte[] in) throws IOException {
		try {
			byte[] paddedKey = new byte[16];
			byte[] keyBytes = key.getBytes("UTF-8");
			// A longer key is cut: 20 bytes keep only the first 16. A shorter key leaves trailing
			// zeros in the 16-byte array.
			System.arraycopy(keyBytes, 0, paddedKey, 0, Math.min(keyBytes.length, paddedKey.length));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(paddedKey, "AES"));
			return cipher.doFinal(in);
		} catch (GeneralSecurityException e) {
			// Callers see one checked exception type, and only the text of the cause is kept.
			throw new IOException(e.toString());
		}
	}
}
