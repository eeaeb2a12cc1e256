/*
 * Implements the RC4 keystream and uses it to turn a string into Base64 ciphertext and back. Each
 * public method runs setKey on the shared state table, then XORs the data with bytes from
 * arcfour_byte. Because state, x1 and y1 are instance fields changed on every call, one instance
 * must not be used from two threads at once.
 */
package com.norririx.MoveStation_Android.Util;

import java.io.InputStream;

public class RC4{
    /**
     * Holds a permutation of 0..255 as signed bytes. Negative values are harmless because every
     * index is masked with & 0xff, which reduces it mod 256.
     */
    byte[] state = new byte[256];
	/**
	 * Persist between keystream bytes. setKey does not reset them, so they carry over from earlier
	 * calls on the same instance.
	 */
	int x1,y1;
    InputStream in;
    /**
     * Advances x by one, adds state[x] into y, swaps the two entries and returns the entry at (sx
     * + sy) & 0xff. Example: with x1 = 0, x becomes 1 and y grows by state[1].
     */
    private int arcfour_byte(){
        int x, y, sx, sy;
        x=this.x1;
        y=this.y1;
        x = (x + 1) & 0xff;                     
        sx = state[x];
        y = (y + sx) & 0xff;
        sy = state[y];
        this.x1 = x;
        this.y1 = y;
        state[y] = (byte)(sx & 0xff);                 
        state[x] = (byte)(sy & 0xff);                 
        return state[(sx + sy) & 0xff]; 
    }
    
    /**
     * XOR with the keystream is its own inverse, which is why both decrypt overloads simply
     * delegate to encrypt.
     */
    private void encrypt(byte[] src, int srcoffset, byte[] dst, int dstoffset, int len){
        int i, end;
        i = 0;
        end = srcoffset + len;
        while(srcoffset < end)
        {
            i=(src[srcoffset]^arcfour_byte()) & 0xff;
            dst[dstoffset] = (byte)i;
            srcoffset++;
            dstoffset++;
        }
    }
    
    
    
    /**
     * Works in place and returns the same array it was given, so the caller's input bytes are
     * overwritten.
     */
    private byte[] encrypt(byte[] dat, int datoffset, int len) {

        int i, end;
        i = 0;
        end = datoffset + len;
        while (datoffset < end) {

            i = (dat[datoffset] ^ arcfour_byte())& 0xff;
            dat[datoffset] = (byte) i;
            datoffset++;
        }
        return dat;
    }
    private void decrypt(byte[] src, int srcoffset, byte[] dst, int dstoffset, int len)
    {
        encrypt(src, srcoffset, dst, dstoffset, len);
    }
    
    
    private byte[] decrypt(byte[] src, int srcoffset, int len){
        byte[] dec = encrypt(src, srcoffset, len);
        return dec;
    }

    /**
     * Fills state with the identity, then for each position adds the current key byte and state
     * value into a running index and swaps. The key wraps around when shorter than 256 bytes.
     * Example: at counter 0 with key byte 65, stateindex becomes 65, so state[0] and state[65]
     * swap. An empty key throws ArrayIndexOutOfBoundsException.
     */
    private void setKey(byte[] key){
        int t, u, counter,stateindex,keyindex;
        
        for (counter = 0; counter < 256; counter++)
            state[counter] = (byte)counter;
        keyindex = 0;
        stateindex = 0;
        for (counter = 0; counter < 256; counter++){
            t = state[counter];
            stateindex = (stateindex + key[keyindex] + t) & 0xff;
            u = state[stateindex];
            state[stateindex] = (byte)(t & 0xff);
            state[counter] = (byte)(u & 0xff);
            keyindex++;
            if (keyindex >= key.length)
                keyindex = 0;
        }
    }

	public String getEncString(String strMing,String key) {
		// The key and the plaintext are converted with the platform default charset.
		setKey(key.getBytes());

		String strMi = "";
		BASE64Encoder base64en = new BASE64Encoder();

		try {
			try {
				byte[] charsetToUse = strMing.getBytes("UTF-8");
				byte[] byteMing = strMing.getBytes();
				// The ciphertext bytes are then Base64-encoded. If any exception occurs, the
				// method returns the empty string.
				byte[] byteMi = encrypt(byteMing, 0, byteMing.length);
				strMi = base64en.encode(byteMi);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			base64en = null;
		}
		return strMi;
	}

	public String getDesString(String strMi,String key) {
		setKey(key.getBytes());
		BASE64Decoder base64De = new BASE64Decoder();
		String strMing = "";
		byte[] byteMing;
		try {
			try {
				// A decode or decryption exception returns the empty string straight away.
				byte[] byteMi = base64De.decodeBuffer(strMi);
				byteMing = encrypt(byteMi, 0, byteMi.length);
				strMing = new String(byteMing, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
				return strMing;
			}
		} finally {
			base64De = null;
		}
		try {
			// The result is rebuilt from the same bytes with the platform default charset,
			// replacing the UTF-8 string made above.
			strMing = new String(byteMing);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMing;
	}

}
