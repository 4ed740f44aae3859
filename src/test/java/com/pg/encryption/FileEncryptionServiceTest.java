/*
 * Tests the service through a Spring context: a round trip restores the text, wrong key parts,
 * non-encrypted input or a missing source give null, and decryptFile leaves the caller's stream
 * open.
 */
package com.pg.encryption;

import static org.junit.Assert.*;

import com.pg.encryption.service.FileEncryptionService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.input.CloseShieldInputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class FileEncryptionServiceTest {

	private static final byte[] TEXT = "plain text".getBytes(StandardCharsets.UTF_8);

	private final FileEncryptionService service = new AnnotationConfigApplicationContext(
			"com.pg.encryption").getBean(FileEncryptionService.class);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes TEXT to a temp file and encrypts it into a second temp file with the pair salt and
	 * user.
	 */
	private File encrypted() throws IOException {
		File source = folder.newFile();
		Files.write(source.toPath(), TEXT);
		return service.encrypt("salt", "user", source, folder.newFile());
	}

	private File decrypt(String saltKey, String userUniqueId, File file)
			throws IOException {
		return service.decrypt(saltKey, userUniqueId,
				new BufferedInputStream(new FileInputStream(file)), folder.newFile());
	}

	@Test
	public void decryptGivesBackWhatEncryptHid() throws IOException {
		File encrypted = encrypted();
		// ISO-8859-1 maps each byte to one char, so this searches the raw cipher bytes for the
		// plain word.
		assertFalse(new String(Files.readAllBytes(encrypted.toPath()),
				StandardCharsets.ISO_8859_1).contains("plain"));
		assertArrayEquals(TEXT, Files.readAllBytes(
				decrypt("salt", "user", encrypted).toPath()));
	}

	@Test
	public void returnsNullForAnotherPairPlainDataOrNoSource() throws IOException {
		assertNull(service.encrypt("salt", "user", new File(folder.getRoot(), "none"),
				folder.newFile()));
		// Changing either the salt or the user id must make decryption fail.
		assertNull(decrypt("other", "user", encrypted()));
		assertNull(decrypt("salt", "other", encrypted()));
		// An empty file has no IV to read.
		assertNull(decrypt("salt", "user", folder.newFile()));
	}

	@Test
	public void decryptFileLeavesTheCallersStreamOpen() throws IOException {
		try (FileInputStream in = new FileInputStream(encrypted())) {
			File decrypted = service.decryptFile("salt", "user",
					CloseShieldInputStream.wrap(in), folder.newFile());
			assertArrayEquals(TEXT, Files.readAllBytes(decrypted.toPath()));
			// A closed FileInputStream would throw on read, so -1 shows the stream is still open
			// and was fully consumed.
			assertEquals(-1, in.read());
		}
	}
}
