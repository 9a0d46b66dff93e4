// Stand-in for the outside S/MIME library com.zentenex.smime, which no registry serves.
package com.zentenex.smime;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSAlgorithm;

/** The content ciphers that a recipient accepts, strongest first. */
public class Capabilities {

	static final ASN1ObjectIdentifier[] CIPHERS = { CMSAlgorithm.AES256_CBC, CMSAlgorithm.AES192_CBC,
			CMSAlgorithm.AES128_CBC, CMSAlgorithm.DES_EDE3_CBC, CMSAlgorithm.RC2_CBC };
	static final int[] KEY_SIZES = { 256, 192, 128, 192, 128 };

	final boolean[] accepted;

	public Capabilities(boolean aes256, boolean aes192, boolean aes128, boolean tripleDes, boolean rc2) {
		accepted = new boolean[] { aes256, aes192, aes128, tripleDes, rc2 };
	}
}
