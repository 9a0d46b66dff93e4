// Stand-in for the outside S/MIME library com.zentenex.smime, which no registry serves; Bouncy Castle does the CMS work.
package com.zentenex.smime;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;

/** multipart/signed: the given part and its application/pkcs7-signature, signed when it is written. */
public class SignedMultipart extends MimeMultipart {

	private final SMIMESignedGenerator generator = new SMIMESignedGenerator();
	private final MimeBodyPart content;

	public SignedMultipart(MimeBodyPart content) throws Exception {
		this.content = content;
		make();
	}

	public void addSigner(PrivateKey key, X509Certificate cert, String algorithm) throws Exception {
		addSigner(generator, key, cert, algorithm);
		make(); // the micalg parameter names the signers' digests
	}

	public void addCertificate(X509Certificate cert) throws Exception {
		addCertificate(generator, cert);
	}

	static void addSigner(SMIMESignedGenerator generator, PrivateKey key, X509Certificate cert, String algorithm)
			throws Exception {
		generator.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build(algorithm, key, cert));
		addCertificate(generator, cert);
	}

	static void addCertificate(SMIMESignedGenerator generator, X509Certificate cert) throws Exception {
		generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
	}

	private void make() throws Exception {
		MimeMultipart signed = generator.generate(content);
		contentType = signed.getContentType();
		parts.clear();
		for (int i = 0; i < signed.getCount(); i++) {
			addBodyPart(signed.getBodyPart(i));
		}
	}
}
