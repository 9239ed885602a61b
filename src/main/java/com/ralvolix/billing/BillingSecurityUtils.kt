package com.ralvolix.billing

import android.util.Base64

import com.ralvolix.logger.remote.RemoteLogger

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import kotlin.text.Charsets

object BillingSecurityUtils {

    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Verifies that the data was signed with the given signature
     * using the given Base64-encoded public key.
     *
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     * @return true if the signature is valid, false if data is missing or verification fails
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublishKey: String,signedData: String, signature: String): Boolean {
        // An empty key, data or signature fails verification before anything is decoded.
        if (signature.isEmpty() || base64PublishKey.isEmpty() || signedData.isEmpty()) {
            RemoteLogger.sendMessage("Purchase verification failed: missing data.")
            return false
        }

        // An invalid key leaves this method as IOException, not as a false result.
        val key = generatePublicKey(base64PublishKey)
        return verify(key, signedData, signature)
    }

    /**
     * Generates a PublicKey instance from a string containing the public key
     * in Base64 encoding (X.509)
     */
    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            // A malformed Base64 key throws IllegalArgumentException, which is not caught here and
            // reaches the caller.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // RSA and X.509 are standard, so this is not expected to happen
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            RemoteLogger.sendMessage("Invalid key specification: $e")
            throw IOException(e)
        }

    }


    /**
     * Verify signature
     * @param publicKey public key
     * @param signedData signed json
     * @param signature signature from json
     * @return [Boolean]
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        try {
            // Malformed Base64 in the signature counts as a failed verification, not an error.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            RemoteLogger.sendMessage("Base64 decoding failed.")
            return false
        }

        try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // The data is hashed as UTF-8 bytes, so the signed JSON must arrive exactly as it was
            // signed.
            signatureAlgorithm.update(signedData.toByteArray(Charsets.UTF_8))
            if (!signatureAlgorithm.verify(signatureBytes)) {
                RemoteLogger.sendMessage("Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            // SHA1withRSA is expected to be available.
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            RemoteLogger.sendMessage("Invalid key specification.")
        } catch (e: SignatureException) {
            RemoteLogger.sendMessage("Signature exception.")
        }
        return false
    }
}
