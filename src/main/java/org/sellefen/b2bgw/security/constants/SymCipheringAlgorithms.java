/*
 * Collects cipher names as String constants for lookups such as Cipher.getInstance.
 */
package org.sellefen.b2bgw.security.constants;

/**
 * <p> Cipher algorithm and transformation names.
 */
public class SymCipheringAlgorithms {
	
	public static final String BLOWFISH = "Blowfish";
	public static final String RSA = "RSA";
	public static final String DES = "DES";
	public static final String TRIPLEDES = "TripleDES";
	public static final String TOWFISH = "Twofish";
	public static final String SERPENT = "Serpent";
	public static final String SKIPJACK = "Skipjack";
	
	/**
	 * These three are full transformations in algorithm/mode/padding form, while the names above
	 * give only the algorithm.
	 */
	public static final String BLOWFISH_CBC_PKCS5PADDING = "Blowfish/CBC/PKCS5Padding";
	public static final String AES_CBC_PKCS7PADDING = "AES/CBC/PKCS7Padding";
	public static final String RSA_NONE_OAEPPADDING = "RSA/None/OAEPPadding";
}
