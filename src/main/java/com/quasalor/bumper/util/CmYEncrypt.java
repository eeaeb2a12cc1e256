/*
 * Scrambles and unscrambles byte buffers in place with a keyed, reversible pipeline: table
 * substitution, a 3-bit left rotation of each byte, XOR of some even bytes with their right
 * neighbour, swaps inside leading 4-byte groups, then XOR with four bytes of a rolling key.
 * decryptBuffer runs the inverse steps in reverse order. Encryption and decryption keep separate
 * keys that advance after every call, so a buffer decrypts only when both sides have made the same
 * number of prior calls since construction or reset.
 */
package com.quasalor.bumper.util;

public class CmYEncrypt
{

	
    //字节替换表
    public static byte[] g_ByteMapData = new byte[]{
    	(byte)0xf8,(byte)0xee,(byte)0x85,(byte)0x15,(byte)0x05,(byte)0xd3, (byte)0xa4,(byte)0x7f,
    	(byte)0x87,(byte)0xfb,(byte)0x2e,(byte)0x47,(byte)0x3b,(byte)0xef,  (byte)0x3c,(byte)0x37,
    	(byte)0xca,(byte)0x98,(byte)0xfe,(byte)0xe2,(byte)0x58,(byte)0x18,  (byte)0x52,(byte)0x0f,
    	(byte)0x70,(byte)0x68,(byte)0xdf,(byte)0x54,(byte)0xec,(byte)0x60,  (byte)0xc1,(byte)0x43,
    	(byte)0x27,(byte)0x56,(byte)0x8a,(byte)0xb8,(byte)0xc5,(byte)0x0e, (byte)0xfa,(byte)0x41,
    	(byte)0x80,(byte)0x29,(byte)0xd5,(byte)0x57, (byte)0x6c,(byte)0x53,(byte)0x8c,(byte)0x67, 
    	(byte)0xaf,(byte)0xa0,(byte)0x21,(byte)0x69,(byte)0x0c,(byte)0x31, (byte)0xde,(byte)0xb7,
    	(byte)0x93,(byte)0xaa,(byte)0x75,(byte)0xba,(byte)0x7c,(byte)0x38, (byte)0x71,(byte)0x02,
    	(byte)0xdb,(byte)0xcb,(byte)0xe6,(byte)0x88,(byte)0xb2,(byte)0x4e,  (byte)0xb9,(byte)0xa6, 
    	(byte)0x03,(byte)0xf7,(byte)0xc2, (byte)0x7d,(byte)0xc9,(byte)0x62,  (byte)0x1e,(byte)0xc3, 
    	(byte)0xa7,(byte)0x5b,(byte)0x92,(byte)0x50,(byte)0xb5,(byte)0x94,  (byte)0xc0,(byte)0x19,
    	(byte)0xdc,(byte)0x11,(byte)0x4c,(byte)0x78,(byte)0xd9,(byte)0xb1, (byte)0x4b,(byte)0xed,
    	(byte)0x01,(byte)0x2a,(byte)0xbd,(byte)0xfd,(byte)0xe7,(byte)0xcc, (byte)0xcd,(byte)0x33,
    	(byte)0x81,(byte)0x7a,(byte)0x1b,(byte)0xad,(byte)0x66,(byte)0xbe, (byte)0x1d,(byte)0x55,
    	(byte)0xa1,(byte)0x6d,(byte)0x76,(byte)0x1c,(byte)0xb6,(byte)0x99, (byte)0xa3,(byte)0x25,
    	(byte)0xe9, (byte)0x7b,(byte)0x9e,(byte)0x9a,  (byte)0x30,(byte)0xd6,   (byte)0x32,(byte)0xa9,
    	(byte)0xae,(byte)0xf3,(byte)0xc8,(byte)0x96, (byte)0x35,(byte)0xbb, (byte)0xd2,(byte)0x2d,
    	(byte)0xc7,(byte)0x08,(byte)0xa2,(byte)0xd1,(byte)0x73,(byte)0xf4,  (byte)0xd0,(byte)0x48, 
    	(byte)0xdd,(byte)0x9c,(byte)0x09,  (byte)0xff,(byte)0xfc,(byte)0xcf,  (byte)0xb3,(byte)0xda,
    	(byte)0xc6,(byte)0xea, (byte)0x5d,(byte)0x34,(byte)0xf9,(byte)0x17,  (byte)0xe4,(byte)0x9f, 
    	(byte)0x00,(byte)0x3f,(byte)0x22,  (byte)0x1a,(byte)0xce,(byte)0x83,   (byte)0xb0,(byte)0x2b,
    	(byte)0xe8,(byte)0x4d,(byte)0x28,(byte)0x26, (byte)0x46,(byte)0x4f,   (byte)0x86,(byte)0x6f,
    	(byte)0x2f,(byte)0x2c,(byte)0x45,(byte)0x40, (byte)0x5f,(byte)0x8e,    (byte)0x6e,(byte)0x91,
    	(byte)0x90,(byte)0xab,(byte)0x7e,(byte)0x1f, (byte)0xb4,(byte)0xac, (byte)0x44,(byte)0x9d,
    	(byte)0x36,(byte)0x16,(byte)0x74,(byte)0x9b, (byte)0x0b,(byte)0xc4,  (byte)0x39,(byte)0x3e, 		  
    	(byte)0x0d,(byte)0x23,(byte)0xbf,(byte)0x14,  (byte)0x06,(byte)0xeb,  (byte)0xd4,(byte)0x04,
    	(byte)0x5c,(byte)0xd8,(byte)0xa5,(byte)0x8b,  (byte)0xbc,(byte)0x63,  (byte)0xf6,(byte)0x13,
    	(byte)0x12,(byte)0x65,(byte)0xe1,(byte)0xf5,  (byte)0x5a,(byte)0x07, (byte)0x61,(byte)0xf0,
    	(byte)0x20,(byte)0x6a,(byte)0x64,(byte)0x6b, (byte)0x4a,(byte)0x59, (byte)0x89,(byte)0xe0,
    	(byte)0xf2,(byte)0x42,(byte)0xd7,(byte)0x5e,(byte)0x3d,(byte)0x0a, (byte)0x24,(byte)0x77,
    	(byte)0x3a,(byte)0x79,(byte)0x84,(byte)0xf1,(byte)0x8d,(byte)0x95, (byte)0x49,(byte)0x82,  
    	(byte)0x72,(byte)0xe3,(byte)0xe5,(byte)0x8f, (byte)0x51,(byte)0x10, (byte)0x97,(byte)0xa8
    };
    
    

	private byte [] ByteMap					= new byte[256];   //字节加密表
	/**
	 * Inverse of ByteMap, indexed by the unsigned encrypted byte; it restores every byte only if
	 * g_ByteMapData holds each of the 256 values exactly once.
	 */
	private byte [] OppositeByteMap			= new byte[256];   //字节解密表                
	
	private int uXorKey2;
	/**
	 * Encryption key, kept apart from uXorKey2 so one instance can encrypt outgoing and decrypt
	 * incoming data, each stream counting its own calls.
	 */
	private int uXorKey1;

	//构造函数
	public CmYEncrypt()
	{
		//初始化加密算法的字节表
		for(int uIndex = 0;uIndex<256;uIndex++)
		{	
			ByteMap[uIndex] =g_ByteMapData[uIndex];
			// A repeated table value would let a later index overwrite an earlier one here, and
			// that byte would not decrypt back.
			OppositeByteMap[revertHexDate(g_ByteMapData[uIndex])]=(byte)uIndex;
		}
		uXorKey2 = 2127052177;
		uXorKey1 = 2127052177;

	}



	/**
	 * Restores both keys to their constructor value; the peer must restart its sequence at the
	 * same point.
	 */
	public void reset()
	{
		uXorKey2 = 2127052177;
		uXorKey1 = 2127052177;
	}


	public int iteration(int uKey)
	{
		// Linear congruential step; Java int arithmetic wraps modulo 2^32, so the overflow is what
		// produces the next key.
		return (uKey * 1103515245) + 12345;
	}


	public static int revertHexDate(byte data)
	{
		// Turns a signed byte into an index 0..255, e.g. (byte)0x80, which is -128, becomes 128.
		return data<0? data+256 : data;
	}
	//
	//
	//加密函数
	//
	public byte [] encryptBuffer(byte [] szDataBuffer,int usDataSize)
	{
		//字节替换
		for(int uIndex=0;uIndex<usDataSize;uIndex++)
			szDataBuffer[uIndex]=ByteMap[revertHexDate(szDataBuffer[uIndex])];

		//循环左移3位
		for(int uIndex=0; uIndex < usDataSize; uIndex++)
		{
			int uc = revertHexDate(szDataBuffer[uIndex]);
			// Rotate left by 3: the byte cast drops bits pushed past bit 7 and uc>>5 brings the
			// top three bits down, so 0xE1 becomes 0x0F.
			szDataBuffer[uIndex]=(byte)((uc<<3)+(uc>>5)) ;
		}


		//相邻字节异或
		for(int uIndex=0; uIndex < (usDataSize/2); uIndex+=2)
			szDataBuffer[uIndex] = (byte) (revertHexDate(szDataBuffer[uIndex])^
					revertHexDate(szDataBuffer[uIndex+1]));

		//字节对换
		for(int uIndex=0; uIndex < usDataSize/4; uIndex+=4)
		{
			// Only groups starting below usDataSize/4 swap 0 with 2 and 1 with 3; a 20-byte buffer
			// swaps the groups at 0 and 4. The XOR above likewise touches only even bytes below
			// usDataSize/2.
			byte ucTemp;
			ucTemp = szDataBuffer[uIndex];
			szDataBuffer[uIndex] =szDataBuffer[uIndex+2];
			szDataBuffer[uIndex+2] = ucTemp;

			ucTemp = szDataBuffer[uIndex+1];
			szDataBuffer[uIndex+1] = szDataBuffer[uIndex+3];
			szDataBuffer[uIndex+3] = ucTemp;
		}

		// Only full 4-byte groups are keyed: for 10 bytes, bytes 0-7 are XORed and bytes 8 and 9
		// are not.
		byte xorByte[] = UnitUtil.int2Dword(uXorKey1);
		for(int uIndex=0; uIndex < usDataSize-3; uIndex+=4)
		{
			szDataBuffer[uIndex]=(byte) (szDataBuffer[uIndex]^xorByte[0]);
			szDataBuffer[uIndex+1]=(byte) (szDataBuffer[uIndex+1]^xorByte[1]);
			szDataBuffer[uIndex+2]=(byte) (szDataBuffer[uIndex+2]^xorByte[2]);
			szDataBuffer[uIndex+3]=(byte) (szDataBuffer[uIndex+3]^xorByte[3]);

		}
		//更新异或密钥
		uXorKey1 = iteration(uXorKey1);

		return szDataBuffer;
	}


	//
	//
	//解密函数
	//
	public byte [] decryptBuffer(byte [] szDataBuffer,int usDataSize)
	{
		// Must equal the uXorKey1 the sender used for this buffer, which holds when both sides
		// start from the same state and handle buffers in the same order.
		byte xorByte[] = UnitUtil.int2Dword(uXorKey2);
		//第一次位解密
		for(int uIndex=0; uIndex < usDataSize - 3 ; uIndex+=4)
		{
			szDataBuffer[uIndex]=(byte) (szDataBuffer[uIndex]^xorByte[0]);
			szDataBuffer[uIndex+1]=(byte) (szDataBuffer[uIndex+1]^xorByte[1]);
			szDataBuffer[uIndex+2]=(byte) (szDataBuffer[uIndex+2]^xorByte[2]);
			szDataBuffer[uIndex+3]=(byte) (szDataBuffer[uIndex+3]^xorByte[3]);
		}

		//字节对换
		for(int uIndex=0; uIndex < usDataSize/4; uIndex+=4)
		{
			// Swapping again undoes the swap, and the adjacent XOR below restores each even byte
			// because its odd neighbour was never changed.
			byte ucTemp;
			ucTemp = szDataBuffer[uIndex];
			szDataBuffer[uIndex] =szDataBuffer[uIndex+2];
			szDataBuffer[uIndex+2]= ucTemp;

			ucTemp = szDataBuffer[uIndex+1];
			szDataBuffer[uIndex+1] = szDataBuffer[uIndex+3];
			szDataBuffer[uIndex+3] = ucTemp;
		}


		//相邻字节异或解密
		for(int uIndex=0; uIndex < usDataSize/2; uIndex+=2)
			szDataBuffer[uIndex] = (byte) (revertHexDate(szDataBuffer[uIndex])^
					revertHexDate(szDataBuffer[uIndex+1]));



		//循环右移3位
		for(int uIndex=0; uIndex < usDataSize; uIndex++)
		{
			int uc = revertHexDate(szDataBuffer[uIndex]);
			// Right rotation by 3 undoes the left one, e.g. 0x0F gives 0xE1 again.
			szDataBuffer[uIndex]= (byte) ((uc<<5)+(uc>>3) );
		}

		//字节逆替换
		for(int uIndex=0; uIndex < usDataSize; uIndex++)
			szDataBuffer[uIndex] = OppositeByteMap[revertHexDate(szDataBuffer[uIndex])];

		//更新异或密钥
		uXorKey2 = iteration(uXorKey2);


		return szDataBuffer;

	}

}
