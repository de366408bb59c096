/*
 * Turns a user password into the form sent for registration, login or third-party sign-in, each
 * mixed with a caller-supplied randomCode. Registration hashes with ShaUtil, appends randomCode,
 * reverses, encrypts with DESCoding under a key from MD5 of a fixed factor plus randomCode, and
 * Base64-encodes. The third-party path pads the raw password and uses the same key derivation.
 * decode undoes registration's encryption and reversal, yielding the hash, so both sides must
 * share randomCode.
 */
package com.zalrerix.hiparty.util.cratepassword;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * <p><b>类说明：</b>密码</p>
 */
public class GetPassword {
	
	/** DESede(TripleDES) 转换 ：ECB模式，PKCS5填充 */
	public static final String PKCS5Padding = "DESede/ECB/PKCS5Padding";
	
	/**
	 * 注册密码加密
	 * @param userpwd inputPassword
	 * @param randomCode randomCode
	 * @return string
	 */
	public static String registerPassword(String userpwd,String randomCode){
		String passWord = userpwd;
		// On any exception the value reached so far is returned, or the raw input if hashing
		// failed; the error is only printed.
		try{
			//sha1
			passWord = ShaUtil.code(userpwd);
			//add randomCode
			passWord = passWord + randomCode;
			//倒叙
			char[] hashArray = passWord.toCharArray();
			StringBuffer sb = new StringBuffer();
			// Reversing after the append puts randomCode, reversed, at the front of the text.
			for(int i=hashArray.length-1;i>=0;i--){
				sb.append(hashArray[i]);
			}
			passWord = sb.toString();
			//des
			String factor = "KEY_FACTOR_PLACEHOLDER";
			// The first 24 characters of the digest string become the key bytes; the same
			// randomCode always gives the same key.
			String key = MD5.md5(factor+ randomCode).substring(0, 24);//MD5加密randomCode
			DESCoding des = new DESCoding(key.getBytes());
			passWord = org.apache.commons.codec.binary.Base64.encodeBase64String(des.encode(passWord.getBytes()));
		}catch(Exception e){
			e.printStackTrace();
		}
		return passWord;
	}
	
	public static String loginPassword(String userpwd,String randomCode){
		String password = userpwd;
		
		try{
			password = ShaUtil.code(userpwd);
			password = password + randomCode;
			// The sent value is the hash of hash plus randomCode, so the plain hash changes with
			// each randomCode.
			password = ShaUtil.code(password);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return password;
	}
	
	
	/**
	 * @param userPwd		原始页面密码
	 * @param randomCode	前端生成的随机码
	 */
	public static String thirdPassword(String userPwd, String randomCode) {
		String password = userPwd;
		try{
			String factor = "KEY_FACTOR_PLACEHOLDER";
			String key = MD5.md5(factor + randomCode).substring(0, 24);//MD5加密
			// 3DES
			DESCoding des = new DESCoding(key.getBytes());
			// Padding is added by hand before encoding; see addZeroAndOriLen.
			password = addZeroAndOriLen(password);	// 手动填充
			password = org.apache.commons.codec.binary.Base64.encodeBase64String(des.encode(password.getBytes()));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return password;
	}
	
	/**
	 * 补零到8的倍数，并追加8位原始长度
	 */
	public static String addZeroAndOriLen(String str) {
		int oriLength = str.length();
		// 8的倍数
		int len = str.length();
		// Rounds up to a multiple of 8: 10 becomes 16, while 8 and 0 stay as they are.
		int nLen = len % 8 == 0 ? len : len + 8 - len % 8;
		StringBuffer sb = new StringBuffer(str);
		// Each pass rebuilds sb; when no padding is needed, sb still holds the StringBuffer made
		// from str above.
		while (len < nLen) {
			sb = new StringBuffer();
			sb.append(str).append("0");
			str	= sb.toString();
			len = str.length();
		}
		// For "abc": "abc00000" plus "00000003", 16 characters.
		sb.append(String.format("%08d", oriLength));	// 8位，不足补零
		return sb.toString();
	}
	
	/**
	 * MD5加密
	 * @param inStr
	 * @return 十六进制MD5字符串
	 */
	public static String string2MD5(String inStr) {
		MessageDigest md5 = null;
		String outStr = "";

		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}

		// UTF-8 bytes are digested; each byte becomes two hex digits, with a leading zero below
		// 16, giving 32 characters.
		byte[] outMdByte = md5.digest(inStr.getBytes(Charset.forName("UTF-8")));

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < outMdByte.length; i++) {
			int val = ((int) outMdByte[i]) & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}

		outStr = hexValue.toString();

		return outStr;
	}

	/**
	 * 每个字符与't'异或
	 * @param inStr
	 */
	public static String convertMD5(String inStr) {
		char[] a = inStr.toCharArray();
		for (int i = 0; i < a.length; i++) {
			// XOR with the same char is self-inverse, so calling this twice restores the input.
			a[i] = (char) (a[i] ^ 't');
		}
		String s = new String(a);
		return s;
	}
	
	/**
	 * 3DES 解密
	 * @param encryptKey
	 * @param content
	 * @param randomCode
	 * @throws Exception
	 */
	public static String decode(String encryptKey, String content, String randomCode) throws Exception {
		DESCoding des = new DESCoding(MD5.md5(encryptKey + randomCode).substring(0, 24).getBytes());
		
		// After decryption, reversing gives hash plus randomCode, and cutting randomCode.length()
		// characters from the end leaves the hash.
		String repwd = new String(des.decode(Base64.decode(content)));

		StringBuffer password = new StringBuffer();
        password.append(repwd);
        password.reverse();
        
        String newPwd = password.toString().substring(0, password.length() - randomCode.length());
        
		return newPwd;
	}
}
