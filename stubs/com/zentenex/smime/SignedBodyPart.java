// Stand-in for the outside S/MIME library com.zentenex.smime, which no registry serves; Bouncy Castle does the CMS work.
package com.zentenex.smime;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.mail.Header;
import javax.mail.internet.MimeBodyPart;

import org.bouncycastle.mail.smime.SMIMESignedGenerator;

/** The given part as opaque signed-data (application/pkcs7-mime), signed when it is written. */
public class SignedBodyPart extends MimeBodyPart {

	private final SMIMESignedGenerator generator = new SMIMESignedGenerator();

	public SignedBodyPart(MimeBodyPart content) throws Exception {
		MimeBodyPart signed = generator.generateEncapsulated(content);
		setDataHandler(signed.getDataHandler());
		for (Enumeration<Header> headers = signed.getAllHeaders(); headers.hasMoreElements();) {
			Header header = headers.nextElement();
			setHeader(header.getName(), header.getValue());
		}
	}

	public void addSigner(PrivateKey key, X509Certificate cert, String algorithm) throws Exception {
		SignedMultipart.addSigner(generator, key, cert, algorithm);
	}

	public void addCertificate(X509Certificate cert) throws Exception {
		SignedMultipart.addCertificate(generator, cert);
	}
}
