package com.pg.encryption.service.impl;

import com.parablu.helper.utils.MD5Generator;
import com.pg.encryption.service.FileEncryptionService;
import com.pg.encryption.util.FileEncryption;

import java.io.BufferedInputStream;
import java.io.File;

import javax.crypto.BadPaddingException;

import org.apache.commons.io.input.CloseShieldInputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * 
 * This implementation provides encryption and decryption methods using
 * FileEncryption
 */
@Service
public class FileEncryptionServiceImpl implements FileEncryptionService {

	private Logger logger = LogManager.getLogger(FileEncryptionServiceImpl.class);

	private static final String EXCEPTION = "Exception :";

	
	/**
	 * Method to decrypt a stream into a file
	 * 
	 * @param saltKey
	 *            :key used to build the decryption key
	 * @param userUniqueId
	 *            :id whose MD5 is combined with the salt key
	 * @param inputStream
	 *            :encrypted input
	 * @param decryptedFile
	 *            :target file
	 * @return the decrypted file, or null if decryption failed
	 */
	@Override
	public File decrypt(String saltKey, String userUniqueId,
			BufferedInputStream inputStream, File decryptedFile) {
		// Any failure is logged and turned into a null return rather than thrown, so callers must
		// check for null.
		try {

			String md5ForUserUniqueId = MD5Generator
					.generateMD5OfString(userUniqueId);
			FileEncryption encryption = new FileEncryption();
			// The key is built from saltKey together with the MD5 of userUniqueId, so decryption
			// only succeeds with the same pair used for encryption.
			encryption.makeKey(saltKey, md5ForUserUniqueId);
			encryption.decrypt(inputStream, decryptedFile);
			return decryptedFile;

		} catch (BadPaddingException e1) {
			// This handler must come before the general Exception handler because
			// BadPaddingException is a subclass of it.
			logger.trace("Padding Exception :" + e1);
			logger.error("Bad Padding exception while decrypting");
			return null;

		} catch (Exception e) {
			logger.trace(EXCEPTION + e);
			logger.error(" Unable to decrypt file " + decryptedFile.getName(),
					e.getMessage());
			return null;
		}
	}

	
	/**
	 * This method is used for encrypting file
	 * @param saltKey : Key to encrypt file
	 * @param userUniqueId : id whose MD5 is combined with the salt key
	 * @param sourceFile : Source file 
	 * @param encryptedFile : Encrypted file
	 * @return File, or null if encryption failed
	 */
	@Override
	public File encrypt(String saltKey, String userUniqueId,
			File sourceFile, File encryptedFile) {
		try {

			String md5ForUserUniqueId = MD5Generator
					.generateMD5OfString(userUniqueId);
			FileEncryption encryption = new FileEncryption();
			encryption.makeKey(saltKey, md5ForUserUniqueId);
			encryption.encrypt(sourceFile, encryptedFile);

		} catch (Exception e) {
			logger.trace(EXCEPTION + e);
			logger.error(" Unable to encrypt file " + sourceFile.getName(),
					e.getMessage());
			return null;
		}
		return encryptedFile;
	}



	/**
	 * Works like decrypt but takes a CloseShieldInputStream, so closing it during decryption
	 * leaves the caller's underlying stream open. Returns null on any failure.
	 */
	@Override
	public File decryptFile(String saltKey, String userUniqueId,
			CloseShieldInputStream inputStream, File decryptedFile) {
		try {

			String md5ForUserUniqueId = MD5Generator
					.generateMD5OfString(userUniqueId);
			FileEncryption encryption = new FileEncryption();
			encryption.makeKey(saltKey, md5ForUserUniqueId);
			encryption.decrypt(inputStream, decryptedFile);
			return decryptedFile;

		} catch (BadPaddingException e1) {
			logger.trace("Padding Exception :" + e1);
			logger.error("Bad Padding exception while decrypting");
			return null;

		} catch (Exception e) {
			logger.trace(EXCEPTION + e);
			logger.error(" Unable to decrypt file " + decryptedFile.getName(),
					e.getMessage());
			return null;
		}
	}
}
