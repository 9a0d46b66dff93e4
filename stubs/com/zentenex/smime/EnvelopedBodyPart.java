// Stand-in for the outside S/MIME library com.zentenex.smime, which no registry serves; Bouncy Castle does the CMS work.
package com.zentenex.smime;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedGenerator;
import org.bouncycastle.mail.smime.SMIMEException;

public class EnvelopedBodyPart {

	private final MimeBodyPart content;
	private final SMIMEEnvelopedGenerator generator = new SMIMEEnvelopedGenerator();
	private final List<Capabilities> recipients = new ArrayList<Capabilities>();

	public EnvelopedBodyPart(MimeBodyPart content) {
		this.content = content;
	}

	public void addRecipient(X509Certificate cert, Capabilities capabilities) throws CertificateEncodingException {
		generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert));
		recipients.add(capabilities);
	}

	/** The content enveloped for every recipient with the strongest cipher that all of them accept. */
	public DataHandler getDataHandler() throws MessagingException, CMSException, SMIMEException {
		for (int cipher = 0; cipher < Capabilities.CIPHERS.length; cipher++) {
			boolean shared = true;
			for (Capabilities recipient : recipients) {
				shared &= recipient.accepted[cipher];
			}
			if (shared) {
				return generator.generate(content, new JceCMSContentEncryptorBuilder(Capabilities.CIPHERS[cipher],
						Capabilities.KEY_SIZES[cipher]).build()).getDataHandler();
			}
		}
		throw new MessagingException("The recipients share no content cipher");
	}
}
