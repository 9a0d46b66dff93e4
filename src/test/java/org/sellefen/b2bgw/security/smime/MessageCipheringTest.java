/*
 * Round-trip tests for MessageCiphering. Once per class, three RSA key pairs and self-signed
 * certificates are made. Each test builds a message, serialises it and parses it back as a
 * receiver would, then opens it with Bouncy Castle: it decrypts with a receiver's private key and
 * checks the signed text, the signature against the signer's certificate and the digest used. One
 * test pins that a missing signer key gives null.
 */
package org.sellefen.b2bgw.security.smime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.mail.smime.SMIMEEnveloped;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.mail.smime.SMIMEUtil;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MessageCipheringTest {

	private static final String TEXT = "Order 42 is ready.";
	private static final KeyPair[] KEYS = new KeyPair[3];
	private static final X509Certificate[] CERTS = new X509Certificate[3]; // the signer, then two receivers

	@BeforeAll
	static void makeCertificates() throws Exception {
		for (int i = 0; i < 3; i++) {
			KEYS[i] = KeyPairGenerator.getInstance("RSA").generateKeyPair();
			X500Name name = new X500Name("CN=party" + i);
			// Each certificate is self-signed (issuer equals subject, signed by its own key) and
			// is valid for 86400000 ms, one day. All three share serial number 1, so only the
			// CN=partyN names tell them apart.
			CERTS[i] = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
					BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name,
					KEYS[i].getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(KEYS[i].getPrivate())));
		}
	}

	/** The message as a receiver reads it. */
	private static MimeMessage transmit(MimeMessage message) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.writeTo(out);
		// Parsing the written bytes back means the assertions see only what travels on the wire,
		// not the in-memory objects that MessageCiphering built.
		return new MimeMessage(null, new ByteArrayInputStream(out.toByteArray()));
	}

	private static MimeBodyPart decrypt(MimeMessage message, int receiver) throws Exception {
		// The recipient info is looked up by the receiver certificate's issuer and serial. For a
		// receiver the message was not encrypted to, get returns null and the chain fails with a
		// NullPointerException.
		return SMIMEUtil.toMimeBodyPart(new SMIMEEnveloped(message).getRecipientInfos()
				.get(new JceKeyTransRecipientId(CERTS[receiver]))
				.getContent(new JceKeyTransEnvelopedRecipient(KEYS[receiver].getPrivate())));
	}

	private static void assertSignedText(SMIMESigned signed) throws Exception {
		assertEquals(TEXT, signed.getContent().getContent());
		// Only the first signer is checked, so a message carrying extra signatures would still
		// pass.
		SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(CERTS[0])));
		assertEquals("2.16.840.1.101.3.4.2.1", signer.getDigestAlgOID()); // SHA-256
	}

	@Test
	void signMessage() throws Exception {
		MimeMessage signed = MessageCiphering.signMessage(new MimeMessage((Session) null), TEXT, CERTS[0], CERTS[0],
				KEYS[0].getPrivate());
		// The cast needs signMessage to produce a detached multipart/signed body, not opaque
		// signed data.
		assertSignedText(new SMIMESigned((MimeMultipart) transmit(signed).getContent()));
	}

	@Test
	void cryptMessageOpensForEachReceiver() throws Exception {
		MimeMessage crypted = transmit(MessageCiphering.cryptMessage(new MimeMessage((Session) null), TEXT,
				new X509Certificate[] { CERTS[1], CERTS[2] }));
		assertEquals(TEXT, decrypt(crypted, 1).getContent());
		assertEquals(TEXT, decrypt(crypted, 2).getContent());
	}

	@Test
	void signAndCryptMessage() throws Exception {
		MimeMessage crypted = transmit(MessageCiphering.signAndCryptMessage(new MimeMessage((Session) null), TEXT,
				CERTS[0], CERTS[0], KEYS[0].getPrivate(), new X509Certificate[] { CERTS[1] }));
		// Inside the envelope the signature is read from a single body part as encapsulated signed
		// data, not from a multipart as in the signMessage test.
		assertSignedText(new SMIMESigned(decrypt(crypted, 1)));
	}

	@Test
	void signMessageWithoutSignerKeyGivesNull() {
		assertNull(MessageCiphering.signMessage(new MimeMessage((Session) null), TEXT, CERTS[0], CERTS[0], null));
	}
}
