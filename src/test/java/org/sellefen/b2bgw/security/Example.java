/*
 * Command-line demo that builds an S/MIME message from the text argument and writes it to a file.
 * It loads a PKCS#12 keystore and takes the first entry as the signer, with the last certificate
 * in that entry's chain as the CA certificate. It reads any receiver certificates from files and
 * has MessageCiphering sign the message, encrypt it, or do both.
 */
package org.sellefen.b2bgw.security;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.sellefen.b2bgw.security.beans.CertificatePKCS12;
import org.sellefen.b2bgw.security.smime.MessageCiphering;

/** Example sign|crypt|both keystore.p12 password out.eml text [receiver certificate files...] */
public class Example {

	public static void main(String[] args) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(args[1]), args[2].toCharArray());
		// Only the first alias is used, so a keystore holding several entries signs with whichever
		// entry the enumeration yields first.
		String alias = keyStore.aliases().nextElement();
		X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
		CertificatePKCS12 signer = new CertificatePKCS12(cert,
				(PrivateKey) keyStore.getKey(alias, args[2].toCharArray()), cert.getPublicKey());
		Certificate[] chain = keyStore.getCertificateChain(alias);
		X509Certificate caCert = (X509Certificate) chain[chain.length - 1];

		// Receiver files start at the sixth argument: with five arguments the array is empty, and
		// with three or four its size is negative and construction throws
		// NegativeArraySizeException.
		X509Certificate[] receivers = new X509Certificate[args.length - 5];
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		for (int i = 0; i < receivers.length; i++) {
			receivers[i] = (X509Certificate) factory.generateCertificate(new FileInputStream(args[5 + i]));
		}

		MimeMessage message = new MimeMessage((Session) null);
		message.setSubject("Example");
		if (args[0].equals("sign")) {
			message = MessageCiphering.signMessage(message, args[4], signer.getCert(), caCert, signer.getPrivateKey());
		} else if (args[0].equals("crypt")) {
			message = MessageCiphering.cryptMessage(message, args[4], receivers);
		} else {
			message = MessageCiphering.signAndCryptMessage(message, args[4], signer.getCert(), caCert,
					signer.getPrivateKey(), receivers);
		}
		message.writeTo(new FileOutputStream(args[3]));
	}
}
