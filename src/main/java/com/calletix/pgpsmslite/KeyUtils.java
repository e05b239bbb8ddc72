/*
 * Static RSA helpers. They wrap public-key bytes in the --Pub--/--puB-- markers that SmsReceiver
 * recognises, check whether a stored millisecond timestamp is more than two minutes old, and
 * generate key pairs through the SpongyCastle provider that the static block registers.
 */
package com.calletix.pgpsmslite;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class KeyUtils {
	static {
		Security.addProvider(new BouncyCastleProvider());
	}
	public static boolean hasKeyPair = false;
	/**
	 * 1000 * 60 * 2 = 120000 ms, so isKeyExpired returns true once more than two minutes have
	 * passed since the stamp.
	 */
	static long expiryMillis = 1000 * 60 * 2;

	public static String wrapPublicKey(byte[] pubkey){
		String out = "--Pub--";
		out = out + Base64.encodeToString(
				pubkey,
	            Base64.DEFAULT
	            );
		out = out + "--puB--";
		return out;
	}
	
	public static boolean isKeyExpired(String nowStamp){
		// Newlines are stripped so Long.valueOf can parse the stamp; any other non-digit text
		// still throws NumberFormatException to the caller.
		nowStamp = nowStamp.replace("\n", "");
		Long oldStamp = Long.valueOf(nowStamp);
		return System.currentTimeMillis() - oldStamp > expiryMillis;
	} 
	
	public KeyPair generateKeyPair(int length){
		KeyPair keyPair = null;
		try {
			KeyPairGenerator kpg;
			kpg = KeyPairGenerator.getInstance("RSA","SC");
			
			kpg.initialize(length, SecureRandom.getInstance("SHA1PRNG"));
						
			keyPair = kpg.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}	
		
		return keyPair; 
	}
	
}
