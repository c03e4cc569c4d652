package app.security;

// Parts of the key algorithm, transformation, IV and key, joined in EncryptedResourceReader.initKeys
public class CipherPartsThree {
    public static String algorithmPart = "S";           // part of "AES"
    /**
     * Joined last, so the transformation ends here. Every resource that EncryptedResourceReader
     * decrypts depends on these values.
     */
    public static String transformationPart = "CS5Padding";     // part of "AES/CBC/PKCS5Padding"
    public static String ivPart = "fgkl";             // Initialization vector part 3
    public static String keyPart = "oiu";             // Key part 3
}
