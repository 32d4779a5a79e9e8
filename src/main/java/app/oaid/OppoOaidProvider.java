/*
 * Reads the OUID from the HeyTap open-id service. ServiceBinder binds the IdentifyService class.
 * Once it connects, readId passes this app's package name, the SHA-1 of its signing certificate
 * and the id kind "OUID" to getSerID.
 */
package app.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsException;
import repeackage.com.heytap.openid.IOpenID;

import java.security.MessageDigest;

/**
 * Gets the OAID ("OUID") from the OPPO (HeyTap) open-id service, which wants the app's package name
 * and the SHA-1 of its signing certificate.
 */
public class OppoOaidProvider extends BoundOaidProvider {
    public OppoOaidProvider(Context context) {
        super(context, "com.heytap.openid");
    }

    @Override
    Intent serviceIntent() {
        return new Intent("action.com.heytap.openid.OPEN_ID_SERVICE").setClassName(this.packageName, this.packageName + ".IdentifyService");
    }

    @Override
    String readId(IBinder iBinder) throws RemoteException {
        IOpenID service = IOpenID.Stub.asInterface(iBinder);
        if (service == null) {
            throw new CorsException("IOpenID is null");
        }
        // signature() is computed again on each read. If the certificate or the digest cannot be
        // obtained, it throws CorsException, and ServiceBinder then answers with an empty id.
        return service.getSerID(this.context.getPackageName(), signature(), "OUID");
    }

    /** Lower-case hex SHA-1 of the app's first signing certificate. */
    @SuppressLint("PackageManagerGetSignatures")
    private String signature() {
        try {
            // Only the first entry of the package's signatures is hashed.
            byte[] certificate = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(certificate)) {
                // Each byte is masked to 0..255 and printed as two lower-case hex digits, so -1
                // gives "ff". A 20-byte SHA-1 digest therefore yields 40 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new CorsException(e);
        }
    }
}
