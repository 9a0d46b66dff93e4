/*
 * Writes length-prefixed byte arrays and encrypted, MAC-tagged units that ExDataInputStream reads
 * back. initPDU must be called before writePDU.
 */
package org.sellefen.b2bgw.security.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class ExDataOutputStream extends DataOutputStream {
  
  private Cipher cipher = null;
  private Mac mac = null;

  public ExDataOutputStream(OutputStream out) {
    super(out);
  }

  public void writeByteArray(byte[] b) throws IOException {
    writeInt(b.length);
    write(b);
  }

  public void initPDU(Cipher cipher, Mac mac) {
    this.cipher = cipher;
    this.mac = mac;
  }

  public void writePDU(byte[] b) throws IOException {

    // update the hash
    mac.update(b);
                
    // encrypt the block
    try {
      // The MAC has already taken in the plaintext; doFinal here encrypts and resets the cipher
      // for the next unit.
      b = cipher.doFinal(b);
    }
    catch(Exception bex) {      
      throw new IOException("PDU failed to encrypt " + bex.getMessage());
    }
    writeByteArray(b);

    b = mac.doFinal();
    writeByteArray(b);
    // The finished MAC is fed back, so the next unit's MAC also covers this one, matching readPDU.
    mac.update(b);
  }
}
