package app.security;

// Parts of the key algorithm, transformation, IV and key, joined in EncryptedResourceReader.initKeys
public class CipherPartsOne {
    public static String algorithmPart = "A";           // part of "AES"
    public static String transformationPart = "AE";     // part of "AES/CBC/PKCS5Padding"
    /**
     * Joined first. The IV parts from all three classes must total 16 bytes for AES (6+6+4).
     */
    public static String ivPart = "io5461";             // Initialization vector part 1
    public static String keyPart = "asdfgqwe";          // Key part 1
}
