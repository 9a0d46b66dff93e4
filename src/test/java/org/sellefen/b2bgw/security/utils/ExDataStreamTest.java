/*
 * Round-trip tests for the PDU framing of ExDataOutputStream and ExDataInputStream. Both ends are
 * set up through initPDU with the same Blowfish-CBC cipher settings, using one fixed key and an
 * all-zero 8-byte IV, and with HMAC-SHA256 under one fixed key. The tests check that PDUs come
 * back in order, that a flipped bit is refused and that bad length prefixes are rejected.
 */
package org.sellefen.b2bgw.security.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.sellefen.b2bgw.security.constants.SymCipheringAlgorithms;

class ExDataStreamTest {

	/**
	 * The empty middle PDU checks that a zero-length payload survives between non-empty ones.
	 */
	private static final byte[][] PDUS = { "HELLO from the gateway".getBytes(), new byte[0], "SECRET".getBytes() };

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(SymCipheringAlgorithms.BLOWFISH_CBC_PKCS5PADDING);
		cipher.init(mode, new SecretKeySpec("0123456789abcdef".getBytes(), SymCipheringAlgorithms.BLOWFISH),
				new IvParameterSpec(new byte[8]));
		return cipher;
	}

	private static Mac mac() throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec("mac key".getBytes(), "HmacSHA256"));
		return mac;
	}

	private static byte[] write(byte[]... pdus) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ExDataOutputStream out = new ExDataOutputStream(bytes);
		out.initPDU(cipher(Cipher.ENCRYPT_MODE), mac());
		for (byte[] pdu : pdus) {
			out.writePDU(pdu);
		}
		return bytes.toByteArray();
	}

	private static ExDataInputStream reader(byte[] bytes) throws Exception {
		ExDataInputStream in = new ExDataInputStream(new ByteArrayInputStream(bytes));
		in.initPDU(cipher(Cipher.DECRYPT_MODE), mac());
		return in;
	}

	@Test
	void pdusComeBackInOrder() throws Exception {
		ExDataInputStream in = reader(write(PDUS));
		for (byte[] pdu : PDUS) {
			assertArrayEquals(pdu, in.readPDU());
		}
	}

	@Test
	void pduChangedInTransitIsRefused() throws Exception {
		byte[] sent = write(PDUS[0]);
		for (int at : new int[] { 4, sent.length - 1 }) { // first byte of the ciphertext, last of the MAC
			byte[] changed = sent.clone();
			// Each case flips one bit in a fresh clone, so exactly one byte differs from what was
			// written.
			changed[at] ^= 1;
			assertThrows(IOException.class, () -> reader(changed).readPDU());
		}
	}

	@Test
	void readByteArrayRefusesBadLengths() {
		// Read big-endian, four 0xFF bytes give the length -1, which must fail. The next input
		// announces 9 bytes but holds only 1, so reading runs out with an EOFException.
		assertThrows(IOException.class, () -> new ExDataInputStream(new ByteArrayInputStream(new byte[] { -1, -1, -1, -1 })).readByteArray());
		assertThrows(EOFException.class, () -> new ExDataInputStream(new ByteArrayInputStream(new byte[] { 0, 0, 0, 9, 1 })).readByteArray());
	}
}
