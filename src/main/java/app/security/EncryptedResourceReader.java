/*
 * Holds the first-stage decryption settings and decrypts raw resources with them. initKeys builds
 * the algorithm, transformation, IV and key by joining the matching fields of CipherPartsOne,
 * CipherPartsTwo and CipherPartsThree. decrypt and readEncryptedResource read these static fields,
 * so initKeys must run first, or the empty strings make every decryption fail and return "".
 * ConfigLoader reuses readStream and keyAlgorithm.
 */
package app.security;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedResourceReader {

    public static String iv = "";
    public static String secretKey = "";

    public static String keyAlgorithm = "";
    public static String transformation = "";

    public static void initKeys() {
        // Each value is the One, Two, Three concatenation in that order; changing the order or any
        // part changes the key material.
        keyAlgorithm = CipherPartsOne.algorithmPart + CipherPartsTwo.algorithmPart + CipherPartsThree.algorithmPart;
        transformation = CipherPartsOne.transformationPart + CipherPartsTwo.transformationPart + CipherPartsThree.transformationPart;

        iv = CipherPartsOne.ivPart + CipherPartsTwo.ivPart + CipherPartsThree.ivPart;
        secretKey = CipherPartsOne.keyPart + CipherPartsTwo.keyPart + CipherPartsThree.keyPart;
    }

    /**
     * Failures are printed and "" is returned, the same result as an empty plaintext.
     */
    public static String decrypt(byte[] encrypted) {
        String decryptedString = "";
        try {
            byte[] ivAsByte = iv.getBytes("UTF-8");
            byte[] keyAsByte = secretKey.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivAsByte);

            SecretKeySpec skeySpec = new SecretKeySpec(keyAsByte, keyAlgorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] decrypted = cipher.doFinal(encrypted);
            decryptedString = new String(decrypted, "UTF-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return decryptedString;
    }

    public static String readEncryptedResource(Context context, String resName) {
        try {
            Resources resources = context.getResources();
            String packName = context.getPackageName();
            // A missing resource gives id 0, and the NotFoundException from openRawResource is not
            // caught by the IOException handler.
            int resId = resources.getIdentifier("raw/"+resName, "raw", packName);

            InputStream rawIn = resources.openRawResource(resId);

            byte[] inputData = readStream(rawIn);

            return decrypt(inputData);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Reads in 16 KiB chunks until read returns -1. Exceptions inside the loop are swallowed, so a
     * partial array can be returned. The stream is closed in finally, and an IOException from
     * close propagates to the caller.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] moBuff = new byte[1024 * 16];
        try {
            int len;
            while ((len = inStream.read(moBuff, 0, moBuff.length)) != -1) {
                outStream.write(moBuff, 0, len);
            }
            outStream.flush();
        }
        catch (Exception ex) {
        }
        finally {
            inStream.close();
        }
        return outStream.toByteArray();
    }
}
