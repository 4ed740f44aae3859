/*
 * Runs the service once from the command line: a Spring context scanned over the package supplies
 * it, the file is encrypted, and that output is decrypted and the result printed.
 */
package com.pg.encryption;

import com.pg.encryption.service.FileEncryptionService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

// Example FILE saltKey userUniqueId: writes FILE.enc and FILE.dec
public class Example {

	public static void main(String[] args) throws IOException {
		FileEncryptionService service = new AnnotationConfigApplicationContext(
				"com.pg.encryption").getBean(FileEncryptionService.class);
		File encrypted = service.encrypt(args[1], args[2], new File(args[0]),
				new File(args[0] + ".enc"));
		try (BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(encrypted))) {
			// Prints null if decryption failed.
			System.out.println(service.decrypt(args[1], args[2], in,
					new File(args[0] + ".dec")));
		}
	}
}
