/*
 * Holds one AES key built from a salt and a user hash, and uses it to encrypt a whole file in
 * memory or decrypt a whole stream into a file; makeKey must run first, since both methods read
 * the key field.
 */
package com.pg.encryption.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM with the random IV ahead of the cipher text: a wrong key fails
 * with a BadPaddingException
 */
public class FileEncryption {

	private static final String AES_GCM = "AES/GCM/NoPadding";

	private static final int IV_LENGTH = 12;

	private SecretKeySpec key;

	/**
	 * SHA-256 yields 32 bytes, so this is an AES-256 key, and the same salt and hash always give
	 * the same key.
	 */
	public void makeKey(String saltKey, String md5ForUserUniqueId)
			throws GeneralSecurityException {
		key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(
				(saltKey + md5ForUserUniqueId).getBytes(StandardCharsets.UTF_8)),
				"AES");
	}

	public void encrypt(File sourceFile, File encryptedFile)
			throws GeneralSecurityException, IOException {
		byte[] plain = Files.readAllBytes(sourceFile.toPath());
		Cipher cipher = Cipher.getInstance(AES_GCM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		try (OutputStream out = Files.newOutputStream(encryptedFile.toPath())) {
			// The output is the IV followed by the cipher text, which carries the GCM tag at its
			// end.
			out.write(cipher.getIV());
			out.write(cipher.doFinal(plain));
		}
	}

	public void decrypt(InputStream inputStream, File decryptedFile)
			throws GeneralSecurityException, IOException {
		byte[] data;
		// This closes the caller's stream too; wrap it in a close shield to keep it open.
		try (InputStream in = inputStream) {
			data = in.readAllBytes();
		}
		Cipher cipher = Cipher.getInstance(AES_GCM);
		// The first 12 bytes are the IV and the tag is 128 bits; input shorter than 12 bytes fails
		// here.
		cipher.init(Cipher.DECRYPT_MODE, key,
				new GCMParameterSpec(128, data, 0, IV_LENGTH));
		Files.write(decryptedFile.toPath(),
				cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH));
	}
}
