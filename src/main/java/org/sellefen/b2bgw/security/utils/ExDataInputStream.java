/*
 * Reads length-prefixed byte arrays and encrypted, MAC-checked protocol units from a stream.
 * initPDU must be called before readPDU. Each unit is a ciphertext array followed by a MAC array,
 * and the MAC state carries over from one unit to the next.
 */
package org.sellefen.b2bgw.security.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class ExDataInputStream extends DataInputStream {
  
  private Cipher cipher = null;
  private Mac mac = null;

  public static boolean isEqual(byte[] a, byte[] b) {
  
     // Null for either array yields false, even when both are null.
     if (a == null || b == null) return false;

     return MessageDigest.isEqual(a, b); // takes the same time wherever the arrays differ
  }

  public ExDataInputStream(InputStream in) {
    super(in);
  }


  public byte[] readByteArray() throws IOException {
    int length = readInt();
    if (length < 0) {
      throw new IOException("Invalid byte array length " + length);
    }
    // read in chunks so that memory only grows as data actually arrives
    int chunkSize = Math.min(length, 8192);
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
    byte[] chunk = new byte[chunkSize];
    int remaining = length;
    while (remaining > 0) {
      int n = read(chunk, 0, Math.min(remaining, chunk.length));
      if (n < 0) {
        throw new EOFException();
      }
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  public void initPDU(Cipher cipher, Mac mac) {
  
    this.cipher = cipher;
    this.mac = mac;
  }

  public byte[] readPDU() throws IOException {
  
    // read byte array
    byte[] b = readByteArray();

    // decrypt
    try {
      // doFinal also resets the cipher, so the same instance decrypts the next unit.
      b = cipher.doFinal(b);
    }
    catch(Exception ex) {
      throw new IOException("PDU failed to decrypt " + ex.getMessage());
    }

    // update Mac
    mac.update(b);

    // compute Mac
    byte[] m = mac.doFinal();
    // The MAC is computed over the decrypted bytes and compared with the array that follows the
    // ciphertext.
    if( isEqual(m, readByteArray()) == false ) {
      throw new IOException("PDU Mac code failed ");
    }
    // Feeding the MAC back in chains the units, so they must be read in the order
    // ExDataOutputStream.writePDU wrote them.
    mac.update(m);
    return b;
  }
}
