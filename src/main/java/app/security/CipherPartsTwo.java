package app.security;

// Parts of the key algorithm, transformation, IV and key, joined in EncryptedResourceReader.initKeys
public class CipherPartsTwo {
    public static String algorithmPart = "E";           // part of "AES"
    public static String transformationPart = "S/CBC/PK";// part of "AES/CBC/PKCS5Padding"
    public static String ivPart = "2adf0-";             // Initialization vector part 2
    /**
     * Joined second. The key parts total 16 bytes (8+5+3), which makes an AES-128 key, so changing
     * any part's length breaks decryption.
     */
    public static String keyPart = "rtjkl";             // Key part 2
}
