/*
 * Builds S/MIME content on a caller's MimeMessage in three ways: signed then encrypted, signed
 * only, or encrypted only. Each method wraps the given text as a text/plain body part. Where it
 * signs, it adds the signer with SHA256withRSA and the CA certificate; where it encrypts, it adds
 * one recipient per receiver certificate. The message is changed in place and returned. On any
 * exception the trace is printed and null comes back instead, so callers must test for null.
 */
package org.sellefen.b2bgw.security.smime;

import com.zentenex.smime.Capabilities;
import com.zentenex.smime.EnvelopedBodyPart;
import com.zentenex.smime.SignedBodyPart;
import com.zentenex.smime.SignedMultipart;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

public class MessageCiphering {

	public static MimeMessage signAndCryptMessage (MimeMessage message, String content, X509Certificate senderCert, X509Certificate caCert, PrivateKey senderPrivateKey, X509Certificate[] receiverCerts) {

		try {

			// *** Below, we create the body part and set the message content
			System.out.print("Creating the SignedBodyPart and setting the message's content... ");
			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(content, "text/plain");
			SignedBodyPart signedBodyPart = new SignedBodyPart(bodyPart);
			// The private key signs under the sender certificate, and the CA certificate is added
			// to the signed data.
			signedBodyPart.addSigner(senderPrivateKey, senderCert, "SHA256withRSA");
			signedBodyPart.addCertificate(caCert);
			System.out.println("done.");

			// *** Below, we create the enveloping body part
			System.out.print("Creating the EnvelopedBodyPart around the SignedBodyPart... ");
			// Enveloping the already signed part puts the signature inside the encryption, so it
			// is only visible after decryption.
			EnvelopedBodyPart envelopedPart = new EnvelopedBodyPart(signedBodyPart);
			// Adds one recipient per certificate. An empty array adds none, and a null array
			// throws into the catch below, which yields null.
			for(int i = 0; i < receiverCerts.length; i++){
				envelopedPart.addRecipient(receiverCerts[i], 
						new Capabilities(true, 
								true, 
								true, 
								true, 
								true));
			}
			// The encrypted data replaces the message body through its data handler rather than
			// through setContent.
			message.setDataHandler(envelopedPart.getDataHandler());
			message.setDisposition("attachment; filename=smime.p7m");
			message.setDescription("S/MIME Encrypted Message");
			System.out.println("done.");
			return message;
		}
		catch (Exception e) {

			e.printStackTrace();
			return null;
		}

		
	}

	public static MimeMessage signMessage (MimeMessage message, String content, X509Certificate senderCert, X509Certificate caCert, PrivateKey senderPrivateKey) {

		try {
				
			// *** Below, we create the body part and set the message content
			System.out.print("Creating the SignedBodyPart and setting the message's content... ");
			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(content, "text/plain");

			SignedMultipart signedMultipart = new SignedMultipart(bodyPart);	
			signedMultipart.addSigner(senderPrivateKey, senderCert, "SHA256withRSA");
			signedMultipart.addCertificate(caCert);
	
			// The signed multipart is set as the content directly; unlike the encrypting methods,
			// no disposition or description is set.
			message.setContent(signedMultipart);
			return message;
		}
		catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}
	


	public static MimeMessage cryptMessage (MimeMessage message, String content, X509Certificate[] receiverCerts) {

		try {

			// *** Below, we create the body part and set the message content
			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(content, "text/plain");

			// The plain body part is enveloped without signing.
			EnvelopedBodyPart envelopedPart = new EnvelopedBodyPart(bodyPart);
			for(int i = 0; i < receiverCerts.length; i++){
				envelopedPart.addRecipient(receiverCerts[i], 
						new Capabilities(true, 
								true, 
								true, 
								true, 
								true));
			}
			message.setDataHandler(envelopedPart.getDataHandler());
			message.setDisposition("attachment; filename=smime.p7m");
			message.setDescription("S/MIME Encrypted Message");
			return message;
		}
		catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}

}
