/*
 * Holds the JCE transformation name for RSA in ECB mode with PKCS#1 padding.
 */
package org.sellefen.b2bgw.security.constants;

public class AsymCipheringAlgorithms {
	
	public final static String RSA_ECB_PKCS1Padding = "RSA/ECB/PKCS1Padding";

}
