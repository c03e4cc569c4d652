/*
 * Checks at runtime that the installed app still has the expected package name and signing
 * certificate, and caches two configuration strings. All expected values come from raw resources
 * decrypted by ConfigLoader.readEncryptedResource. isSignatureValid first compares the package
 * name with the decrypted "p1" value. It then hashes the signing certificates and accepts if any
 * hash contains one of the non-empty decrypted values "h1" to "h4". getApiKey and getAdsId decrypt
 * on demand into static fields, so ConfigLoader.loadConfig must have run before any of these
 * methods.
 */
package app.security;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppIdentity {

    // Signature
    public static boolean isSignatureValid(Context context) {
        // Verify if package name is corrected
        String decr_pkName = "";
        // If decryption fails ConfigLoader returns "", so this comparison fails and the method
        // returns false.
        decr_pkName = ConfigLoader.readEncryptedResource(context, "p1");

        String packageName = context.getPackageName();

        if(!decr_pkName.equals(packageName)) {
            return false;
        }

        // Verify signature via compare hashes of the signing certificates with hashes taken from encrypted raw resources called h1, h2, h3, h4 below
        List<String> hashes = new ArrayList<String>();

        // Any exception here, such as NameNotFoundException, is printed and swallowed, leaving
        // hashes empty or partial; an empty list makes the method return false.
        try{
            // Get hash
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signInfo = packageInfo.signingInfo;
                // With several signers the current signer set is hashed; with one signer the
                // certificate history is used, so a certificate replaced by key rotation can still
                // match.
                if (signInfo.hasMultipleSigners()) {
                    // Multiple signers
                    for (Signature apkContentSigner : signInfo.getApkContentsSigners()){
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(apkContentSigner.toByteArray());
                        // Base64.DEFAULT ends its output with a line break; trim removes it so the
                        // contains comparison sees only the encoded digest.
                        String hash  = Base64.encodeToString(md.digest(),Base64.DEFAULT).trim();

                        hashes.add(hash);
                    }
                }
                else{
                    // Single signer - signing certificate history
                    for (Signature signingCertificateSigner : signInfo.getSigningCertificateHistory()){
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(signingCertificateSigner.toByteArray());
                        String hash  = Base64.encodeToString(md.digest(),Base64.DEFAULT).trim();

                        hashes.add(hash);
                    }
                }
            }
            else {
                // Below API 28 the older signatures array is the only certificate source.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                for (Signature sig : packageInfo.signatures){
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(sig.toByteArray());
                    String hash  = Base64.encodeToString(md.digest(),Base64.DEFAULT).trim();
                    hashes.add(hash);
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        String decr_h1 = "";
        String decr_h2 = "";
        String decr_h3 = "";
        String decr_h4 = "";

        decr_h1 = ConfigLoader.readEncryptedResource(context, "h1");
        decr_h2 = ConfigLoader.readEncryptedResource(context, "h2");
        decr_h3 = ConfigLoader.readEncryptedResource(context, "h3");
        decr_h4 = ConfigLoader.readEncryptedResource(context, "h4");

        // One certificate matching any one of the four expected values is enough to return true.
        for (String hash : hashes){
            // Compare hashes
            if(hashMatches(hash, decr_h1) || hashMatches(hash, decr_h2) || hashMatches(hash, decr_h3) || hashMatches(hash, decr_h4)) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty expected value is rejected because every string contains "", which would otherwise
     * accept any certificate; the check is a substring match, not equality.
     */
    private static boolean hashMatches(String hash, String expected) {
        return !TextUtils.isEmpty(expected) && hash.contains(expected);
    }

    public static AppIdentity instance;

    /**
     * Created on the first call and the same object returned afterwards.
     */
    public static AppIdentity getInstance() {
        if (instance == null) {
            instance = new AppIdentity();
        }
        return instance;
    }

    public Activity activity;

    public static String apiKey = "";
    public static String adsId = "";

    /**
     * Decrypts only while the cached value is empty, so a failed decryption returning "" is
     * retried on the next call with a context; a null context returns whatever is cached, possibly
     * "".
     */
    public static String getApiKey(Context context) {

        if(TextUtils.isEmpty(apiKey) && context != null) {
            String decrypted_api_key = null;
            decrypted_api_key = ConfigLoader.readEncryptedResource(context, "bhg");
            apiKey = decrypted_api_key;
        }

        return apiKey;
    }

    /**
     * Same caching rule as getApiKey, reading resource "b1" instead.
     */
    public static String getAdsId(Context context) {

        if(TextUtils.isEmpty(adsId) && context != null) {
            String decrypted_id = null;
            decrypted_id = ConfigLoader.readEncryptedResource(context, "b1");
            adsId = decrypted_id;
        }

        return adsId;
    }
}
