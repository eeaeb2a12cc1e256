/*
 * Implements the RC4 stream cipher over strings: setKey builds a 256-entry permutation from the
 * key and resets both indices, arcfour_byte steps the indices and swaps entries to yield each
 * keystream byte, and encrypt XORs that keystream over a byte range. getEncString encrypts a
 * string and Base64-encodes it; getDesString Base64-decodes and applies the same XOR, which undoes
 * it when the key matches.
 */
package com.syvarel.mobile.util;

import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;

public class RC4
{
  byte[] state = new byte[256];
  int x1;
  int y1;
  InputStream in;

  // Produces the next keystream byte.
  private int arcfour_byte()
  {
    int x = this.x1 + 1 & 0xFF;
    int sx = this.state[x];
    // State bytes are signed, but masking the sum still gives the right index modulo 256: with sx
    // = -1 (entry 0xFF) and y1 = 3, (3 + -1) & 0xFF = 2, the same as (3 + 255) & 0xFF.
    int y = this.y1 + sx & 0xFF;
    int sy = this.state[y];
    this.x1 = x;
    this.y1 = y;
    this.state[y] = ((byte)(sx & 0xFF));
    this.state[x] = ((byte)(sy & 0xFF));
    return this.state[(sx + sy & 0xFF)];
  }

  // XORs in place: the returned array is src itself.
  private byte[] encrypt(byte[] src, int offset, int len)
  {
    int end = offset + len;
    byte[] dest = src;
    int destOffset = offset;
    for (int i = offset; i < end; i++) {
      dest[destOffset] = ((byte)((src[i] ^ arcfour_byte()) & 0xFF));
      destOffset++;
    }
    return dest;
  }

  private void setKey(byte[] key)
  {
    for (int counter = 0; counter < 256; counter++) {
      this.state[counter] = ((byte)counter);
    }
    this.x1 = 0;
    this.y1 = 0;
    int keyindex = 0;
    int stateindex = 0;
    for (int counter = 0; counter < 256; counter++) {
      int t = this.state[counter];
      // Each key byte is used in turn and wraps back to the first; an empty key makes key[0]
      // throw.
      stateindex = stateindex + key[keyindex] + t & 0xFF;
      int u = this.state[stateindex];

      this.state[stateindex] = ((byte)(t & 0xFF));
      this.state[counter] = ((byte)(u & 0xFF));
      keyindex++;
      if (keyindex >= key.length) {
        keyindex = 0;
      }
    }
  }

  public String getEncString(String strMing, String key)
  {
    setKey(key.getBytes());
    byte[] byteMi = null;
    byte[] byteMing = (byte[])null;
    String strMi = "";
    Base64 base64en = new Base64();
    try
    {
      byteMing = strMing.getBytes("UTF-8");
      byteMing = strMing.getBytes();
      byteMi = encrypt(byteMing, 0, byteMing.length);

      strMi = base64en.encodeToString(byteMi);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return strMi;
  }

  public String getDesString(String strMi, String key)
  {
    // Re-keying restarts the keystream, so decryption XORs with the same bytes encryption used.
    setKey(key.getBytes());
    byte[] byteMi = null;
    byte[] byteMing = null;
    String strMing = "";
    Base64 base64De = new Base64();
    try
    {
      byteMi = base64De.decode(strMi);
      byteMing = encrypt(byteMi, 0, byteMi.length);
      strMing = new String(byteMing, "UTF-8");
      strMing = new String(byteMing);
    } catch (Exception e) {
      e.printStackTrace();
      String str1 = strMing;

      return str1;
    }

    return strMing;
  }

  public static void main(String[] args)
  {
    String ip = "192.168.10.121";

    RC4 rc4 = new RC4();
    String aaa = rc4.getEncString("192.168.10.111|123123123", ip);
    rc4 = new RC4();
    String bbb = rc4.getDesString(aaa, ip);

    System.out.println(aaa);
    System.out.println(bbb);
  }
}
