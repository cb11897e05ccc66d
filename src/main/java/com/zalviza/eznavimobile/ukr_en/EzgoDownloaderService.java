package com.zalviza.eznavimobile.ukr_en;

public class EzgoDownloaderService {

	// You must use the public key belonging to your publisher account
	private static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkcpwUgnaQn3iRBIf6cn0OgTJqJ14RCqbY4LrmcNE5hPmPE+cz+sEk4Nz8Un+PVEUzRjay9ec0+doYDR+BZZxvrfle+PELyG0imwte7aaCyNmbHKev2HD+urVjE9tkGJnRyMdbrXt+aVqtA/0iG480LiKpgeYqw+bl3namagtcVsuufyGr9mDMDCiL6o8TxNUwAiBEIyTwCxlHo1+3tDogfWswMQalhEvD7cpWJA2VqRjU5IMqMqlee8OulgBCSvs4OPHwzOX7zH9K7RksO+R/JQomHlOoSahJKWTOFLnxbXKUIMjuHYrpZ/kZF0Qgoa1+Mnx1tOoCN16X6b2gerwowIDAQAB";
	
	public static String BASE64_PUBLIC_KEY() {	//publickey로 licensecheck 하므로 publickey를 app에서 알수 있어야 한다.
		return BASE64_PUBLIC_KEY;
	}
	
	// You should also modify this salt
	private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0
	};
	/**
	 * Returns the array itself, so any write by a caller changes it for every later caller.
	 */
	public static byte[] SALT() {
		return SALT;
	}

	/**
	 * The instance getters return the same static key and salt as the static methods.
	 */
	public String getPublicKey() 
	{
		return BASE64_PUBLIC_KEY;
	}

	public byte[] getSALT() 
	{
		return SALT;
	}
}
