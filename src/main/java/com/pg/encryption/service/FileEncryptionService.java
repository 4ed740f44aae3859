/*
 * Declares file encryption and stream decryption keyed by a salt key plus user id; the tests
 * expect each call to return the output file, or null on failure.
 */
package com.pg.encryption.service;

import java.io.BufferedInputStream;
import java.io.File;

import org.apache.commons.io.input.CloseShieldInputStream;

public interface FileEncryptionService {

	File decrypt(String saltKey, String userUniqueId,
			BufferedInputStream inputStream, File decryptedFile);

	File encrypt(String saltKey, String userUniqueId,
			File sourceFile, File encryptedFile);

	File decryptFile(String saltKey, String userUniqueId,
			CloseShieldInputStream inputStream, File decryptedFile);
}
