/*
 * Holds an X.509 certificate together with a private and a public key as one mutable value. It is
 * filled either through the three-argument constructor or the setters, and no field is checked, so
 * any of them may stay null.
 */
package org.sellefen.b2bgw.security.beans;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class CertificatePKCS12 {

    private X509Certificate cert = null;
    private PrivateKey privateKey = null;
    private PublicKey publicKey = null;

	public X509Certificate getCert() {
		return cert;
	}

	public void setCert(X509Certificate cert) {
		this.cert = cert;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(PrivateKey privatekey) {
		privateKey = privatekey;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(PublicKey publickey) {
		publicKey = publickey;
	}

	public CertificatePKCS12(X509Certificate cert, PrivateKey privatekey,
			PublicKey publickey) {
		super();
		this.cert = cert;
		privateKey = privatekey;
		publicKey = publickey;
	}
	
	public CertificatePKCS12() {
	}
	
	@Override
	public String toString () {
		String output = null;
		try {
			// Turns the certificate's DER bytes into a String using the platform default charset;
			// if encoding fails, the trace is printed and null is returned.
			output = new String (cert.getEncoded());
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return output;
	}
	
}
