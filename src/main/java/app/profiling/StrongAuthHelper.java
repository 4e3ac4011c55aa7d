/*
 * Manages per-profile key pairs in the Android KeyStore and turns a successful user or device
 * check into a signed, hex-encoded result blob. register, checkRegistration and deregister
 * lowercase and hash the profile ID, then prefix the hash with a decoded constant to form the
 * KeyStore alias. authenticate and register first call runStrongAuth, which hands off to
 * StrongAuthDelegate only when a callback is supplied and the SDK level is at least Lollipop.
 * After strong auth succeeds, buildStepUpResult digests the transaction data and collects signed
 * attributes. A Signer signs those attributes, and the result is nested in a signed-data
 * structure. Signer has two implementations: PrivateKeySigner, which wraps a KeyStore or
 * caller-supplied key, and an anonymous device-wide signer built in keyAuth.
 */
package app.profiling;

import android.content.Context;
import android.os.Build;
import android.security.KeyChain;
import android.security.KeyPairGeneratorSpec;

import com.lexisnexisrisk.threatmetrix.TMXStrongAuth.AuthMethod;
import com.lexisnexisrisk.threatmetrix.TMXStrongAuth.AuthParamResult;
import com.lexisnexisrisk.threatmetrix.TMXStrongAuth.AuthResult;
import com.lexisnexisrisk.threatmetrix.TMXStrongAuth.AuthenticationStatus;
import com.lexisnexisrisk.threatmetrix.TMXStrongAuth.StrongAuthCallback;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import static com.lexisnexisrisk.threatmetrix.TMXStrongAuth.generateAuthParamResult;

/**
 * Assists with strong authentication
 */
class StrongAuthHelper {
    private static final String TAG = Log2.tagFor(StrongAuthHelper.class);

    /**
     * Holds no state; every other member of the outer class is static, so instances carry nothing.
     */
    public StrongAuthHelper() {
    }

    /**
     * Gets a loaded KeyStore entry with the given alias
     *
     * @param alias alias of entry
     */
    private static KeyStore.Entry loadKeyStoreEntry(String alias) {
        // The caller's value is appended unchanged after the decoded prefix, so it must already be
        // in the form used when the entry was stored.
        final String strongAuthAlias = KeyGenBridge.decode("").concat(alias);
        try {
            // The store must be loaded before any query, or getEntry throws KeyStoreException;
            // load(null) opens it without a stream or password, as provider-backed stores expect.
            KeyStore mKeyStore = KeyStore.getInstance(KeyGenBridge.decode(""));
            mKeyStore.load(null);
            // A null protection parameter is passed, and getEntry returns null when the alias is
            // absent.
            return mKeyStore.getEntry(strongAuthAlias, null);
        } catch (IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableEntryException | KeyStoreException exc) {
            // No log here; a missing entry is reported as null
        }

        // A failed lookup and an absent alias both end here as null, so callers cannot tell them
        // apart and treat both as "not registered".
        return null;
    }

    /**
     * Returns null whenever the algorithm is rejected or any of the caught exceptions occurs,
     * which lets register try the next combination in turn. On the spec path, the generated pair
     * is stored in the KeyStore under alias as a side effect of generation.
     */
    private static KeyPair generateKeyPair(final String algorithm,
                                           final Context context,
                                           final String provider,
                                           final String alias,
                                           final String subject,
                                           final BigInteger serialNumber,
                                           final Calendar startDate,
                                           final Calendar endDate,
                                           final boolean keyEncrypted,
                                           final boolean keyBound,
                                           final byte[] keyStorePassword) {
        KeyPair keyPair = null;
        // This check runs before the delegation test, so an unsupported algorithm is refused on
        // both paths.
        if (!KeyChain.isKeyAlgorithmSupported(algorithm)) {
            // The key pair generator does not support the requested algorithm, give up immediately
            return null;
        }
        // When delegation is on, the bridge's result is returned as is, and the bound-key check
        // and exception handling below never run.
        if (AttestOptions.delegateKeyGeneration) {
            return KeyGenBridge.generateKeyPair(algorithm, provider, alias, subject,
                    serialNumber, startDate, endDate, keyEncrypted, keyBound, keyStorePassword);
        }
        // Try to generate the key pair
        try {
            // A bound key is one the platform keeps in hardware-backed storage; if the algorithm
            // cannot be bound, the request cannot be met.
            if (keyBound && !KeyChain.isBoundKeyAlgorithm(algorithm)) {
                // The key isn't compatible with KeyChain, so give up immediately
                return null;
            }

            // API levels 19-22 generate the key through KeyPairGeneratorSpec
            if (AttestOptions.sdkVersion >= 19 && AttestOptions.sdkVersion < 23 && AttestOptions.keyPairSpecAvailable) {
                // The builder needs the alias, subject, serial number and validity window; the
                // subject string is the decoded prefix followed by the given subject.
                KeyPairGeneratorSpec.Builder specBuilder = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(alias)
                        .setSubject(new X500Principal(KeyGenBridge.decode("") + subject))
                        .setSerialNumber(serialNumber)
                        .setStartDate(startDate.getTime())
                        .setEndDate(endDate.getTime());

                // setKeyType lets the spec carry a non-default algorithm; it only exists from API
                // 19, which the range check above guarantees.
                specBuilder.setKeyType(algorithm);

                // Asks the KeyStore to keep the key encrypted at rest. register passes true on
                // every attempt.
                if (keyEncrypted) {
                    specBuilder.setEncryptionRequired();
                }
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(algorithm, provider);
                // The generator must be initialized with the built spec before generateKeyPair, or
                // it has no alias to store the pair under.
                kpg.initialize(specBuilder.build());
                keyPair = kpg.generateKeyPair();
            }
        } catch (final InvalidAlgorithmParameterException | NoSuchProviderException exc) {
            Log2.i(TAG, KeyGenBridge.decode(""), exc.toString());
        } catch (final NoSuchAlgorithmException nsaExc) {
            Log2.Dev.errorFormatted(TAG, KeyGenBridge.decode(""), new String[]{nsaExc.toString()});
        } catch (IllegalStateException exc) {
            Log2.Dev.errorFormatted(TAG, KeyGenBridge.decode(""), new String[]{exc.toString()});
        }

        // Also stays null when the SDK level is outside 19–22 or the spec flag is off, because no
        // generation is attempted then.
        return keyPair;
    }

    /**
     * Loads the stored key before prompting, so an unregistered profile returns CONTEXT_NOT_FOUND
     * without ever running strong auth. The profile ID is used as passed when the alias is built.
     */
    private static AuthParamResult userPresenceAuth(final Context context,
                                                    final String profileID,
                                                    final String publicData,
                                                    final String transactionData,
                                                    final byte[] keyStorePassword,
                                                    final AuthMethod authMethod,
                                                    final StrongAuthCallback strongAuthCallback) {
        final PrivateKeySigner privateKeySigner = loadPrivateKeySigner(profileID);
        if (privateKeySigner == null) {
            Log2.i(TAG, KeyGenBridge.decode(""));
            return generateAuthParamResult(AuthResult.CONTEXT_NOT_FOUND, null);
        }
        final AuthenticationStatus strongAuthStatus = runStrongAuth(context, publicData, transactionData, strongAuthCallback);

        // Only TMX_STRONG_AUTH_OK leads to signing. Every other status, including any not named
        // here, maps to a failure result with no payload.
        switch (strongAuthStatus) {
            case TMX_STRONG_AUTH_OK:
                // The same transactionData shown during strong auth is what gets digested and
                // signed.
                return buildStepUpResult(transactionData, keyStorePassword, authMethod, privateKeySigner);
            case TMX_STRONG_AUTH_NOT_POSSIBLE:
                Log2.i(TAG, KeyGenBridge.decode(""));
                return generateAuthParamResult(AuthResult.NOT_SUPPORTED, null);
            case TMX_STRONG_AUTH_CANCELLED:
                Log2.i(TAG, KeyGenBridge.decode(""));
                return generateAuthParamResult(AuthResult.STEPUP_CANCELLED, null);
            default:
                Log2.i(TAG, KeyGenBridge.decode(""));
                return generateAuthParamResult(AuthResult.STEPUP_FAILED, null);
        }
    }

    /**
     * Builds the result in two stages. First it encodes and signs a set of attributes: a digest of
     * the transaction, the password bytes, the content type and the method name. Then it wraps the
     * signature, signer identity and raw transaction bytes in a nested structure. That structure
     * mirrors the field order of a CMS SignedData, and its hex form becomes the STEPUP_COMPLETE
     * payload.
     */
    private static AuthParamResult buildStepUpResult(String savedTransactionData, byte[] keyStorePassword, AuthMethod authMethod, Signer privateKeyData) {
        try {
            // The digest algorithm comes from a decoded constant; if the provider lacks it, the
            // outer catch reports NOT_SUPPORTED.
            final MessageDigest digest = MessageDigest.getInstance(KeyGenBridge.decode(""));
            final byte[] transactionDataPrefix;
            byte[] transactionDataDigest;
            try {
                // The UTF-8 bytes are kept because the same bytes are embedded as content later,
                // so the digest attribute matches the embedded content exactly.
                transactionDataPrefix = savedTransactionData.getBytes(StandardCharsets.UTF_8);
                digest.update(transactionDataPrefix);
                transactionDataDigest = digest.digest();
                digest.reset();
            } catch (IllegalArgumentException exc) {
                return generateAuthParamResult(AuthResult.MISSING_PARAMETER, null);
            }

            // Attributes that get signed
            final Set<Object> signedPartOfBlob = new HashSet<>(3);
            // Each attribute entry pairs an attribute identifier with a one-element set holding
            // its value.
            signedPartOfBlob.add(Arrays.asList(
                    DerEncoder.messageDigestAttribute,
                    new HashSet<>(Collections.singletonList(DerEncoder.octetString(transactionDataDigest)))));

            // Because the password bytes sit among the signed attributes, the signature also
            // covers them.
            signedPartOfBlob.add(Arrays.asList(
                    DerEncoder.passwordAttribute,
                    new HashSet<>(Collections.singletonList(DerEncoder.octetString(keyStorePassword)))));

            signedPartOfBlob.add(Arrays.asList(
                    DerEncoder.contentTypeAttribute,
                    new HashSet<>(Collections.singletonList(DerEncoder.dataContentType))));

            signedPartOfBlob.add(Arrays.asList(
                    DerEncoder.authMethodAttribute,
                    new HashSet<>(Collections.singletonList(DerEncoder.octetString(authMethod.methodName.getBytes())))));

            // These encoded bytes are what gets signed. The same bytes are embedded again under a
            // tag in the signer entry, so a verifier can check the signature over exactly this
            // input.
            final byte[] signedBlob = DerEncoder.encode(signedPartOfBlob);
            Log2.Dev.d(TAG, KeyGenBridge.decode("") + HashUtil.toHex(signedBlob));

            // A null signature comes from signWithKey when signing is switched off or throws, and
            // ends the step-up as STEPUP_FAILED rather than emitting an unsigned blob.
            final byte[] signature = privateKeyData.signData(signedBlob);
            if (signature == null) {
                Log2.Dev.e(TAG, KeyGenBridge.decode(""));
                return generateAuthParamResult(AuthResult.STEPUP_FAILED, null);
            }
            // Assemble the signed data structure

            final List<Object> builtPartOfBlob = Arrays.asList(
                    1, // version
                    new HashSet<>(Collections.singletonList(Arrays.asList(
                            DerEncoder.digestAlgorithm,
                            null))),
                    Arrays.asList(
                            DerEncoder.dataContentType,
                            DerEncoder.tagged(Collections.singletonList(DerEncoder.octetString(transactionDataPrefix)),
                                    (byte) 0x02, (byte) 0x00)),
                    new HashSet<>(Collections.singletonList(Arrays.asList(
                            1, // version
                            Arrays.asList(privateKeyData.getSubject(), privateKeyData.getSerialNumber()),
                            Arrays.asList(DerEncoder.digestAlgorithm, null), // AlgorithmIdentifier
                            DerEncoder.tagged(signedBlob, (byte) 0x02, (byte) 0x00),
                            Arrays.asList(new byte[][]{privateKeyData.getOid()}), // signature AlgorithmIdentifier
                            DerEncoder.octetString(signature)))));

            // and create the final result blob
            final List<Object> resultPair = Arrays.asList(
                    DerEncoder.signedDataContentType,
                    DerEncoder.tagged(Collections.singletonList(builtPartOfBlob), (byte) 0x02, (byte) 0x00));
            final byte[] resultBlob = DerEncoder.encode(resultPair);
            // The payload is handed back as a hex string rather than raw bytes.
            return generateAuthParamResult(AuthResult.STEPUP_COMPLETE, HashUtil.toHex(resultBlob));

        } catch (NoSuchAlgorithmException exc) {
            // Only the MessageDigest lookup throws this here, because signing exceptions are
            // already caught inside signWithKey.
            return generateAuthParamResult(AuthResult.NOT_SUPPORTED, null);
        }
    }

    /**
     * This method performs strong authentication used by register and SCA auth methods
     *
     * @param context     Android context
     * @param publicData  Transaction data passed to the strong authentication
     * @param privateData Transaction data passed to the strong authentication
     * @param callback    Callback to be invoked when authentication is complete. Nullable
     * @return status of strong authentication
     */
    public static AuthenticationStatus runStrongAuth(Context context,
                                                     String publicData,
                                                     String privateData,
                                                     StrongAuthCallback callback) {
        final AuthenticationStatus runnerStatus;
        // Without a callback, or below SDK 21, no prompt is shown and NOT_POSSIBLE is returned at
        // once. Callers map that status to NOT_SUPPORTED or an equivalent result.
        if (callback != null && AttestOptions.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            runnerStatus = StrongAuthDelegate.runStrongAuth(context, publicData, privateData, callback);
        } else {
            runnerStatus = AuthenticationStatus.TMX_STRONG_AUTH_NOT_POSSIBLE;
        }
        return runnerStatus;
    }

    /**
     * This method performs key auth used by register and SCA auth methods
     *
     * @param context         Context - An Android Context needed for the operation
     * @param savedProfileID  Profile ID associated with the current operation
     * @param savedTxnData    Transaction data that is signed
     * @param keyStorePwdHash Password bytes added to the signed attributes
     * @param authMethod      Authentication method that will be used
     * @param buildInMap      Whether to sign with the given private key instead of the device signer
     * @param privKeyObj      Native Keystore object for key auth
     * @param keyTag          Serial number used for the given private key
     * @return result of the step-up
     */
    private static AuthParamResult keyAuth(Context context, String savedProfileID, String savedTxnData, byte[] keyStorePwdHash,
                                           AuthMethod authMethod, boolean buildInMap, PrivateKey privKeyObj, long keyTag) {
        // The caller's key path uses keyTag as the serial number, so a keyTag of 42 yields serial
        // 42, and builds the subject from the raw profile ID. The device path uses serial zero and
        // the primary signature algorithm OID.
        final Signer privKeyData;
        if (buildInMap) {
            if (privKeyObj == null) {
                return generateAuthParamResult(AuthResult.CONTEXT_NOT_FOUND, null);
            }
            privKeyData = new PrivateKeySigner(privKeyObj, BigInteger.valueOf(keyTag), encodeSubject(savedProfileID));
        } else {
            // The device signer is used only once loaded; otherwise the result is NOT_SUPPORTED
            // rather than a later null signature.
            if (DeviceKeySigner.getInstance().isLoaded()) {
                privKeyData = new Signer() {

                    // The profile ID is captured here; the subject is re-encoded through subjectOf
                    // on each getSubject call.
                    final String subjectName = savedProfileID;

                    @Override
                    public byte[] getSubject() {
                        return StrongAuthHelper.subjectOf(subjectName);
                    }

                    @Override
                    public BigInteger getSerialNumber() {
                        // The device signer has no certificate, so zero fills the serial number
                        // slot in the signer identity.
                        return BigInteger.ZERO;
                    }

                    @Override
                    public byte[] getOid() {
                        return DerEncoder.primarySignatureAlgorithm;
                    }

                    @Override
                    public byte[] signData(byte[] signingThis) {
                        // The context is captured from keyAuth's parameters, and its
                        // ContentResolver is fetched only when signing actually happens.
                        return DeviceKeySigner.getInstance().signData(signingThis, context.getContentResolver());
                    }

                };
            } else {
                return generateAuthParamResult(AuthResult.NOT_SUPPORTED, null);
            }
        }

        return buildStepUpResult(savedTxnData, keyStorePwdHash, authMethod, privKeyData);
    }

    /**
     * Encodes a one-attribute name: a list holding a set that holds the subject-name attribute
     * paired with the profile ID. The ID is used as given and is not hashed.
     */
    private static byte[] encodeSubject(String pID) {
        return DerEncoder.encode(Arrays.asList(
                new HashSet<>(Arrays.asList(
                        Arrays.asList(DerEncoder.subjectNameAttribute, pID)))
        ));
    }

    /**
     * Unlike userPresenceAuth, runs strong auth first and chooses the key afterwards in keyAuth. A
     * missing key therefore surfaces only after the user has been prompted.
     */
    private static AuthParamResult runAuthFlow(Context context, String profileID, String publicData, String transactionData, byte[] keyStorePassword, AuthMethod authMethod, StrongAuthCallback strongAuthCallback, boolean hasPrivateKey, PrivateKey privateKeyObject, long keyTag) {

        final AuthenticationStatus strongAuthStatus = runStrongAuth(context, publicData, transactionData, strongAuthCallback);
        switch (strongAuthStatus) {
            case TMX_STRONG_AUTH_OK:
                // The caller's key flag, key object and tag pass straight through, so keyAuth
                // decides between the supplied key and the device signer.
                return keyAuth(context, profileID, transactionData, keyStorePassword, authMethod, hasPrivateKey, privateKeyObject, keyTag);
            case TMX_STRONG_AUTH_NOT_POSSIBLE:
                Log2.i(TAG, KeyGenBridge.decode(""));
                return generateAuthParamResult(AuthResult.NOT_SUPPORTED, null);
            case TMX_STRONG_AUTH_CANCELLED:
                Log2.i(TAG, KeyGenBridge.decode(""));
                return generateAuthParamResult(AuthResult.STEPUP_CANCELLED, null);
            default:
                // Unlike the other branches, the unexpected status value itself is appended to the
                // developer log.
                Log2.Dev.e(TAG, KeyGenBridge.decode("") + strongAuthStatus);
                return generateAuthParamResult(AuthResult.STEPUP_FAILED, null);
        }
    }

    private static byte[] algorithmOid(PrivateKey key) {
        final byte[] oid;
        // The key's algorithm name is compared case-insensitively with a decoded constant; a match
        // selects the primary OID, and any other name selects the secondary one.
        if (KeyGenBridge.decode("").equalsIgnoreCase(key.getAlgorithm())) {
            oid = DerEncoder.primarySignatureAlgorithm;
        } else {
            oid = DerEncoder.secondarySignatureAlgorithm;
        }
        return oid;
    }

    /**
     * The OID depends only on the key's algorithm name, so passing the private key gives the same
     * answer as its public half would.
     */
    public static byte[] publicKeyOid(PrivateKey key) {
        return algorithmOid(key);
    }

    /**
     * Any entry that is not a PrivateKeyEntry yields null, whether the alias is absent, holds
     * another entry type, or the lookup failed. With an X.509 certificate, the serial and encoded
     * subject come from it. Otherwise the serial is zero and the subject is built from the profile
     * ID, matching the device signer's identity shape.
     */
    private static PrivateKeySigner loadPrivateKeySigner(String profileID) {
        KeyStore.Entry keyEntry = null;
        keyEntry = loadKeyStoreEntry(profileID);

        if (!(keyEntry instanceof KeyStore.PrivateKeyEntry)) {
            return null;
        }
        final KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyEntry;
        final PrivateKey privateKey = entry.getPrivateKey();
        final Certificate cert = entry.getCertificate();
        final boolean hasCertificate = cert instanceof X509Certificate;
        final BigInteger serial;
        final byte[] subject;
        if (hasCertificate) {
            final X509Certificate x509Cert = (X509Certificate) cert;
            serial = x509Cert.getSerialNumber();
            subject = x509Cert.getSubjectX500Principal().getEncoded();
        } else {
            serial = BigInteger.ZERO;
            subject = encodeSubject(profileID);
        }
        return new PrivateKeySigner(privateKey, serial, subject);
    }

    public static byte[] signData2(PrivateKey privateKey, byte[] signThis) {
        return signWithKey(privateKey, signThis);
    }

    /**
     * The flag is checked before any JCA work, so disabled signing returns null without touching
     * the key. The signature algorithm name comes from the same kind of case-insensitive test on
     * the key's algorithm that algorithmOid uses.
     */
    private static byte[] signWithKey(PrivateKey privKeyObj, byte[] signingThis) {
        try {
            if (!AttestOptions.signingAvailable) {
                Log2.Dev.d(TAG, KeyGenBridge.decode(""));
                return null;
            }
            String algName = KeyGenBridge.decode(KeyGenBridge.decode("").equalsIgnoreCase(privKeyObj.getAlgorithm())
                    ? "" : "");
            Signature sigObj = Signature.getInstance(algName);

            // initSign must come before update; calling update on an uninitialized Signature
            // throws SignatureException, which lands in the catch below.
            sigObj.initSign(privKeyObj);
            sigObj.update(signingThis);

            // Any of the three caught exceptions is logged and turned into null, the failure
            // signal that buildStepUpResult and register check for.
            return sigObj.sign();
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException nsaExc) {
            Log2.i(TAG, KeyGenBridge.decode(""), nsaExc.toString());
        }
        return null;
    }

    public static byte[] subjectOf(String profileID) {
        return encodeSubject(profileID);
    }

    /**
     * Immutable holder that identifies a signer by serial number and encoded subject. OID lookup
     * and signing are delegated to the static helpers, so both follow the key's algorithm.
     */
    public static class PrivateKeySigner implements Signer {
        final PrivateKey privateKey;

        final BigInteger serialNumber;

        final byte[] subject;

        public PrivateKeySigner(PrivateKey privateKey, BigInteger serialNumber, byte[] subject) {
            this.privateKey = privateKey;
            this.serialNumber = serialNumber;
            this.subject = subject;
        }

        @Override
        public byte[] getSubject() {
            // Returns the stored array itself, so callers must not modify it.
            return this.subject;
        }

        @Override
        public BigInteger getSerialNumber() {
            return this.serialNumber;
        }

        @Override
        public byte[] getOid() {
            return publicKeyOid(privateKey);
        }

        @Override
        public byte[] signData(byte[] signThis) {
            return signData2(privateKey, signThis);
        }
    }

    /**
     * This method performs user or device presence authentication
     *
     * @param context Context - An Android Context needed for the operation
     * @return result of the authentication
     */
    public static AuthParamResult authenticate(final Context context,
                                               final AuthMethod authMethod,
                                               final String publicData,
                                               final String transactionData,
                                               final String savedProfileId,
                                               final byte[] keyStorePassword,
                                               final StrongAuthCallback strongAuthCallback,
                                               final boolean hasPrivateKey,
                                               final PrivateKey privateKeyObject,
                                               final long keyTag) {
        // Dispatches on the method. User presence signs with the key stored for the profile and
        // ignores hasPrivateKey, privateKeyObject and keyTag. Device presence uses those arguments
        // or the device signer. Any other method returns MISSING_FUNCTION.
        if (authMethod == AuthMethod.TMX_USER_PRESENCE) {
            return userPresenceAuth(context, savedProfileId, publicData, transactionData, keyStorePassword, authMethod, strongAuthCallback);
        } else if (authMethod == AuthMethod.TMX_DEVICE_PRESENCE) {
            return runAuthFlow(context, savedProfileId, publicData, transactionData, keyStorePassword, authMethod, strongAuthCallback, hasPrivateKey, privateKeyObject, keyTag);
        } else {
            return generateAuthParamResult(AuthResult.MISSING_FUNCTION, null);
        }
    }

    /**
     * Check to see if a profileID is registered or not
     *
     * @param profileID profile ID to check
     * @return AuthResult as result of check. Contains CONTEXT_NOT_FOUND or ALREADY_REGISTERED. Contains MISSING_PARAMETER if profile ID is empty or the check fails
     */
    public static AuthParamResult checkRegistration(String profileID) {
        // The ID is lowercased before hashing, so "Alice" and "alice" map to the same alias;
        // register and deregister do the same.
        if (!HashUtil.isNullOrEmpty(profileID)) {
            // Hash profile ID
            String hashedProfileId = HashUtil.hashToHex(profileID.toLowerCase().getBytes());
            if (!HashUtil.isNullOrEmpty(hashedProfileId)) {
                // And search KeyStore for alias
                String alias = KeyGenBridge.decode("").concat(hashedProfileId);
                try {
                    KeyStore mKeyStore = KeyStore.getInstance(KeyGenBridge.decode(""));
                    mKeyStore.load(null);
                    // Only the alias is checked, not the entry type, whereas register counts a
                    // profile as registered only when a PrivateKeyEntry is found.
                    return mKeyStore.containsAlias(alias) ? generateAuthParamResult(AuthResult.ALREADY_REGISTERED, null) : generateAuthParamResult(AuthResult.CONTEXT_NOT_FOUND, null);
                } catch (RuntimeException | KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException exc) {
                    Log2.Dev.d(TAG, KeyGenBridge.decode("") + alias);
                    return generateAuthParamResult(AuthResult.MISSING_PARAMETER, null);
                }
            }
            // Reached when hashing produced null or an empty string.
            return generateAuthParamResult(AuthResult.MISSING_PARAMETER, null);
        }
        return generateAuthParamResult(AuthResult.MISSING_PARAMETER, null);
    }

    /**
     * Order matters. An existing key returns ALREADY_REGISTERED before any prompt is shown. Strong
     * auth must succeed before a key is generated. The certificate chain is read back by alias
     * only after generation has stored the pair.
     */
    public static AuthParamResult register(Context context, String publicData, String transactionData, String profileId, byte[] keyStorePassword, StrongAuthCallback strongAuthCallback) {
        AuthResult authResult;
        if (!HashUtil.isNullOrEmpty(profileId)) {
            // Hash the profile ID to build the key alias
            String hashedProfileId = HashUtil.hashToHex(profileId.toLowerCase().getBytes());
            // Only a null hash is rejected here; the hash is then used both as the lookup alias
            // suffix and as the certificate subject.
            if (hashedProfileId == null) {
                authResult = AuthResult.REGISTRATION_FAILED;
                return generateAuthParamResult(authResult, null);
            }

            // loadKeyStoreEntry adds the same prefix used for alias1 below, so this finds a key
            // left by an earlier registration.
            final KeyStore.Entry keyEntry = loadKeyStoreEntry(hashedProfileId);
            if (keyEntry instanceof KeyStore.PrivateKeyEntry) {
                Log2.i(TAG, KeyGenBridge.decode(""));
                return generateAuthParamResult(AuthResult.ALREADY_REGISTERED, null);
            }

            final AuthenticationStatus strongAuthStatus = runStrongAuth(context, publicData, transactionData, strongAuthCallback);

            // Each non-OK status has its own result: NOT_POSSIBLE becomes NOT_SUPPORTED, CANCELLED
            // becomes REGISTRATION_CANCELLED, and anything else becomes REGISTRATION_FAILED.
            if (strongAuthStatus == AuthenticationStatus.TMX_STRONG_AUTH_NOT_POSSIBLE) {
                Log2.i(TAG, KeyGenBridge.decode(""));
                authResult = AuthResult.NOT_SUPPORTED;
                return generateAuthParamResult(authResult, null);
            }
            if (strongAuthStatus == AuthenticationStatus.TMX_STRONG_AUTH_CANCELLED) {
                Log2.i(TAG, KeyGenBridge.decode(""));
                authResult = AuthResult.REGISTRATION_CANCELLED;
                return generateAuthParamResult(authResult, null);
            }
            if (strongAuthStatus != AuthenticationStatus.TMX_STRONG_AUTH_OK) {
                Log2.i(TAG, KeyGenBridge.decode(""));
                authResult = AuthResult.REGISTRATION_FAILED;
                return generateAuthParamResult(authResult, null);
            }

            // A separately loaded store is needed to read the certificate chain that generation
            // stores under alias1.
            KeyStore mKeyStore = null;
            try {
                mKeyStore = KeyStore.getInstance(KeyGenBridge.decode(""));
                mKeyStore.load(null);
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException exc) {
                Log2.Dev.d(TAG, KeyGenBridge.decode(""));
                authResult = AuthResult.REGISTRATION_FAILED;
                return generateAuthParamResult(authResult, null);
            }

            // A 32-bit random BigInteger is non-negative and lies between 0 and 2^32 − 1, which is
            // valid as a certificate serial.
            BigInteger serialNumber = new BigInteger(32, new SecureRandom());
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // The validity window runs from now to the same instant five calendar years later.
            endDate.add(Calendar.YEAR, 5);
            String alias1 = KeyGenBridge.decode("").concat(hashedProfileId);
            // Up to three attempts run, each only if the previous one returned null. The first two
            // use different decoded algorithm and provider constants and require an encrypted,
            // bound key. The last keeps encryption but drops the bound requirement.
            KeyPair keyPair = generateKeyPair(KeyGenBridge.decode(""), context, KeyGenBridge.decode(""), alias1, hashedProfileId,
                    serialNumber, startDate, endDate, true, true, keyStorePassword);
            if (keyPair == null) {
                keyPair = generateKeyPair(KeyGenBridge.decode(""), context, KeyGenBridge.decode(""),
                        alias1, hashedProfileId, serialNumber, startDate, endDate, true, true, keyStorePassword);
            }
            if (keyPair == null) {
                keyPair = generateKeyPair(KeyGenBridge.decode(""), context, KeyGenBridge.decode(""),
                        alias1, hashedProfileId, serialNumber, startDate, endDate, true, false, keyStorePassword);
            }
            // All three parts must be present; otherwise control drops to the REGISTRATION_FAILED
            // return at the end.
            if (keyPair != null && keyPair.getPrivate() != null && keyPair.getPublic() != null) {
                try {
                    final Certificate[] certChain = mKeyStore.getCertificateChain(alias1);
                    // An empty chain means nothing usable was stored.
                    if (certChain.length == 0) {
                        return generateAuthParamResult(AuthResult.REGISTRATION_FAILED, null);
                    }
                    if (certChain.length == 1) {
                        final Certificate theCert = certChain[0];
                        if (theCert instanceof X509Certificate) {
                            final X509Certificate x509Cert = (X509Certificate) theCert;
                            final byte[] signature = x509Cert.getSignature();
                            // A single certificate whose signature is missing or at most two bytes
                            // long is re-signed over its TBS bytes with the new private key. It is
                            // returned as a sequence of TBS bytes, algorithm identifier and
                            // signature bit string.
                            if (signature == null || signature.length <= 2) {
                                final byte[] tbsCertificate = x509Cert.getTBSCertificate();
                                final byte[] signToCreateTheCert = signWithKey(keyPair.getPrivate(), tbsCertificate);
                                // If signing fails, no certificate can be built, so registration
                                // fails rather than returning the unsigned one.
                                if (signToCreateTheCert == null) {
                                    Log2.Dev.e(TAG, KeyGenBridge.decode(""));
                                    authResult = AuthResult.REGISTRATION_FAILED;
                                    return generateAuthParamResult(authResult, null);
                                }
                                final byte[] certToReturn = DerEncoder.encode(Arrays.asList(tbsCertificate,
                                        Collections.singletonList(algorithmOid(keyPair.getPrivate())),
                                        DerEncoder.bitString(signToCreateTheCert)));
                                authResult = AuthResult.REGISTERED;
                                return generateAuthParamResult(authResult, HashUtil.toHex(certToReturn));
                            }
                        }
                    }
                    final byte[] firstCertEncoded = certChain[0].getEncoded();
                    // Capacity is estimated from the first certificate only. A 500-byte first cert
                    // in a three-cert chain reserves (500·2+1)·3 = 3003 chars, and the builder
                    // grows if later certificates are longer.
                    final StringBuilder totalCertBuilder = new StringBuilder((firstCertEncoded.length * 2 + 1) * certChain.length);
                    totalCertBuilder.append(HashUtil.toHex(firstCertEncoded));
                    // Certificates after the first are appended in chain order, each preceded by
                    // the separator literal.
                    for (int indexInChain = 1; indexInChain < certChain.length; indexInChain++) {
                        totalCertBuilder.append("");
                        totalCertBuilder.append(HashUtil.toHex(certChain[indexInChain].getEncoded()));
                    }
                    authResult = AuthResult.REGISTERED;
                    return generateAuthParamResult(authResult, totalCertBuilder.toString());
                } catch (final CertificateException | KeyStoreException exc) {
                }
            }

        } else {
            authResult = AuthResult.MISSING_PARAMETER;
            return generateAuthParamResult(authResult, null);
        }

        // Reached when every generation attempt returned null, the pair was incomplete, or reading
        // the chain threw and the empty catch swallowed the exception.
        authResult = AuthResult.REGISTRATION_FAILED;
        return generateAuthParamResult(authResult, null);
    }

    /**
     * Hashes the ID the same way register does, then reports CONTEXT_NOT_FOUND when the alias is
     * absent and DEREGISTERED after deletion. Any exception or empty hash becomes
     * DEREGISTRATION_FAILED, and an empty profile ID becomes MISSING_PARAMETER.
     */
    public static AuthParamResult deregister(String profileId) {
        AuthResult authResult;
        if (!HashUtil.isNullOrEmpty(profileId)) {
            // Hash the profile ID to build the key alias
            String hashedProfileId = HashUtil.hashToHex(profileId.toLowerCase().getBytes());
            if (!HashUtil.isNullOrEmpty(hashedProfileId)) {
                String alias = KeyGenBridge.decode("").concat(hashedProfileId);
                try {
                    KeyStore mKeyStore = KeyStore.getInstance(KeyGenBridge.decode(""));
                    mKeyStore.load(null);
                    if (!mKeyStore.containsAlias(alias)) {
                        Log2.i(TAG, KeyGenBridge.decode(""));
                        return generateAuthParamResult(AuthResult.CONTEXT_NOT_FOUND, null);
                    }
                    // deleteEntry removes the whole entry, so a later checkRegistration returns
                    // CONTEXT_NOT_FOUND and register can create a fresh key.
                    mKeyStore.deleteEntry(alias);
                    return generateAuthParamResult(AuthResult.DEREGISTERED, null);
                } catch (RuntimeException | KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException exc) {
                    Log2.Dev.d(TAG, KeyGenBridge.decode("") + alias);
                }
            }
            authResult = AuthResult.DEREGISTRATION_FAILED;
        } else {
            authResult = AuthResult.MISSING_PARAMETER;
        }
        return generateAuthParamResult(authResult, null);
    }

    /**
     * Supplies what buildStepUpResult needs from a signer: the signature algorithm OID, a serial
     * number and encoded subject naming the signer, and signData. In both implementations shown,
     * signData returns null on failure.
     */
    public interface Signer {
        byte[] getOid();

        BigInteger getSerialNumber();

        byte[] getSubject();

        byte[] signData(byte[] dataToSign);
    }
}
