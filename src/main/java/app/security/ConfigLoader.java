/*
 * Builds a second key from values that are themselves stored encrypted under
 * EncryptedResourceReader's key, then uses it to decrypt further raw resources for the rest of the
 * app. loadConfig reads four resources each for the IV, the secret key and the transformation and
 * joins them in fixed order into static fields. decrypt and readEncryptedResource use those fields
 * plus EncryptedResourceReader.keyAlgorithm. So EncryptedResourceReader.initKeys must run first,
 * then loadConfig, before any readEncryptedResource call here.
 */
package app.security;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigLoader {
    public static String iv = "";
    public static String secretKey = "";
    public static String transformation = "";

    public static void loadConfig(Context cntx) {
        String nbfg = ""; String mnrty = ""; String tr234 = ""; String gf123fg = "";
        String qwas = ""; String nmdfwer = ""; String ersbvwfr = ""; String opowerwe = "";
        String trbvnb = ""; String mqopa = ""; String vbwewer = ""; String sdfgopert = "";

        // Order of the reads defines each joined value; a failed read adds "", giving a
        // wrong-length IV or key so every later decrypt here returns "".
        nbfg = EncryptedResourceReader.readEncryptedResource(cntx, "nbfg");
        iv = nbfg;
        mnrty = EncryptedResourceReader.readEncryptedResource(cntx, "mnrty");
        iv += mnrty;
        tr234 = EncryptedResourceReader.readEncryptedResource(cntx, "tr234");
        iv += tr234;
        gf123fg = EncryptedResourceReader.readEncryptedResource(cntx, "gf123fg");
        iv += gf123fg;

        qwas = EncryptedResourceReader.readEncryptedResource(cntx, "qwas");
        secretKey = qwas;
        nmdfwer = EncryptedResourceReader.readEncryptedResource(cntx, "nmdfwer");
        secretKey += nmdfwer;
        ersbvwfr = EncryptedResourceReader.readEncryptedResource(cntx, "ersbvwfr");
        secretKey += ersbvwfr;
        opowerwe = EncryptedResourceReader.readEncryptedResource(cntx, "opowerwe");
        secretKey += opowerwe;

        trbvnb = EncryptedResourceReader.readEncryptedResource(cntx, "trbvnb");
        transformation = trbvnb;
        mqopa = EncryptedResourceReader.readEncryptedResource(cntx, "mqopa");
        transformation += mqopa;
        vbwewer = EncryptedResourceReader.readEncryptedResource(cntx, "vbwewer");
        transformation += vbwewer;
        sdfgopert = EncryptedResourceReader.readEncryptedResource(cntx, "sdfgopert");
        transformation += sdfgopert;
    }

    /**
     * IV and key are the UTF-8 bytes of the joined strings, so their byte lengths must be ones the
     * configured cipher accepts. Any failure, such as a bad length or bad padding, is printed and
     * "" returned, so callers cannot tell failure from empty plaintext.
     */
    public static String decrypt(byte[] encrypted) {
        String decryptedString = "";
        try {
            byte[] ivAsByte = iv.getBytes("UTF-8");
            byte[] keyAsByte = secretKey.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivAsByte);

            // The algorithm name comes from EncryptedResourceReader and is "" until its initKeys
            // has run.
            SecretKeySpec skeySpec = new SecretKeySpec(keyAsByte, EncryptedResourceReader.keyAlgorithm);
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
            // getIdentifier returns 0 when no resource matches. openRawResource then throws
            // Resources.NotFoundException, which this IOException handler does not catch, so it
            // reaches the caller.
            int resId = resources.getIdentifier("raw/"+resName, "raw", packName);

            InputStream rawIn = resources.openRawResource(resId);

            // readStream closes rawIn itself, so no close is needed here.
            byte[] inputData = EncryptedResourceReader.readStream(rawIn);

            return decrypt(inputData);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        return "";
    }
}
