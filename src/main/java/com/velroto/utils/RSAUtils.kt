/*
 * Helpers that turn Base64 text keys into Java security keys and use them to sign and verify with
 * MD5withRSA, and for single-block RSA encryption and decryption with either key. Also generates
 * key pairs and MD5 hashes. Each key method decodes the Base64 key and wraps the bytes in a PKCS#8
 * spec (private) or X.509 spec (public). It then gets an RSA KeyFactory chosen by API level and
 * hands the key to a Signature or Cipher. The map from initKey is read back by getPublicKey and
 * getPrivateKey as Base64 strings in exactly those encodings. No state is kept between calls.
 */
package com.velroto.utils

import android.os.Build
import android.util.Base64

import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.HashMap

import javax.crypto.Cipher

/**
 * A tool for RSA encryption algorithm
 */
object RSAUtils {

    /**
     * 加密/解密算法 / 工作模式 / 填充方式
     */
    private const val CYPHER_PKCS1_PADDING = "RSA/ECB/PKCS1Padding"

    /**
     * 加密算法RSA
     */
    const val KEY_ALGORITHM: String = "RSA"

    /**
     * 签名算法
     */
    const val SIGNATURE_ALGORITHM: String = "MD5withRSA"

    /**
     * 获取公钥的key
     */
    private const val PUBLIC_KEY = "RSAPublicKey"

    /**
     * 获取私钥的key
     */
    private const val PRIVATE_KEY = "RSAPrivateKey"

    /**
     * BASE64解码
     *
     * @param key 需要解码的字符串
     * @return 字节数组
     */
    @Throws(Exception::class)
    fun decryptBASE64(key: String?): ByteArray {
        // DEFAULT accepts the line breaks encryptBASE64 inserts, so its output decodes back; text
        // that is not valid Base64 throws IllegalArgumentException.
        return Base64.decode(key, Base64.DEFAULT)
    }

    /**
     * BASE64编码
     *
     * @param key 需要编码的字节数组
     * @return 编码后的字符串
     */
    @Throws(Exception::class)
    fun encryptBASE64(key: ByteArray?): String {
        // DEFAULT wraps output every 76 characters and adds a trailing newline, so callers
        // comparing or embedding the string must allow for those breaks.
        return Base64.encodeToString(key, Base64.DEFAULT)
    }

    /**
     * 用私钥对信息生成数字签名
     *
     * @param data 已加密数据
     * @param privateKey 私钥(BASE64编码)
     * @return 签名
     */
    @Throws(Exception::class)
    fun sign(data: ByteArray?, privateKey: String?): String {
        // Expects the Base64 text of a PKCS#8-encoded RSA private key, the form getPrivateKey
        // produces.
        val keyBytes = decryptBASE64(privateKey)

        val pkcs8KeySpec = PKCS8EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory
        // From API 28 (P) the default provider is used; older releases request the provider named
        // BC. Every key method below makes the same choice.
        keyFactory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyFactory.getInstance(KEY_ALGORITHM)
        } else {
            KeyFactory.getInstance(KEY_ALGORITHM, "BC")
        }
        // Throws InvalidKeySpecException when the decoded bytes are not a valid PKCS#8 RSA key.
        val privateK = keyFactory.generatePrivate(pkcs8KeySpec)
        val signature = Signature.getInstance(SIGNATURE_ALGORITHM)
        signature.initSign(privateK)
        signature.update(data)
        // The signature covers data exactly as passed and comes back as Base64 text with DEFAULT
        // line breaks.
        return encryptBASE64(signature.sign())
    }

    /**
     * 校验数字签名
     *
     * @param data 已加密数据
     * @param publicKey 公钥(BASE64编码)
     * @param sign 数字签名
     * @return 校验成功返回true 失败返回false
     */
    @Throws(Exception::class)
    fun verify(data: ByteArray?, publicKey: String?, sign: String?): Boolean {
        // Expects an X.509-encoded public key, as getPublicKey yields from initKey's map.
        val keyBytes = decryptBASE64(publicKey)
        val x509EncodedKeySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory
        keyFactory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyFactory.getInstance(KEY_ALGORITHM)
        } else {
            KeyFactory.getInstance(KEY_ALGORITHM, "BC")
        }
        val publicK = keyFactory.generatePublic(x509EncodedKeySpec)
        val signature = Signature.getInstance(SIGNATURE_ALGORITHM)
        signature.initVerify(publicK)
        signature.update(data)
        // sign arrives as Base64, the form sign returns; a mismatched signature gives false, while
        // malformed Base64 or key bytes throw instead.
        return signature.verify(decryptBASE64(sign))
    }

    /**
     * 私钥解密
     *
     * @param data 加密数据
     * @param key 私钥(BASE64编码)
     * @return 解密后的数据
     */
    @Throws(Exception::class)
    fun decryptByPrivateKey(data: ByteArray?, key: String?): ByteArray {
        // 得到私钥
        val keyBytes = decryptBASE64(key)
        val pkcs8KeySpec = PKCS8EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory
        keyFactory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyFactory.getInstance(KEY_ALGORITHM)
        } else {
            KeyFactory.getInstance(KEY_ALGORITHM, "BC")
        }
        val privateK: Key = keyFactory.generatePrivate(pkcs8KeySpec)
        val cipher = Cipher.getInstance(CYPHER_PKCS1_PADDING)
        cipher.init(Cipher.DECRYPT_MODE, privateK)
        // With PKCS1 padding, doFinal handles a single block. For a 2048-bit key, data must be
        // exactly 256 bytes; longer input is not split here.
        return cipher.doFinal(data)
    }

    /**
     * 公钥解密
     *
     * @param data 加密数据
     * @param key 公钥(BASE64编码)
     * @return 解密后的数据
     */
    @Throws(Exception::class)
    fun decryptByPublicKey(data: ByteArray?, key: String?): ByteArray {
        // 对公钥进行BASE64解码
        val keyBytes = decryptBASE64(key)
        val x509KeySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory
        keyFactory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyFactory.getInstance(KEY_ALGORITHM)
        } else {
            KeyFactory.getInstance(KEY_ALGORITHM, "BC")
        }
        val publicK: Key = keyFactory.generatePublic(x509KeySpec)
        val cipher = Cipher.getInstance(CYPHER_PKCS1_PADDING)
        // Reverses encryptByPrivateKey: data encrypted with a private key is read back with the
        // matching public key.
        cipher.init(Cipher.DECRYPT_MODE, publicK)
        return cipher.doFinal(data)
    }

    /**
     * 公钥加密
     *
     * @param data 源数据
     * @param key 密钥（公钥）
     * @return byte []
     * @throws NoSuchAlgorithmException 无此算法异常
     * @throws InvalidKeySpecException Key规则异常
     * @throws NoSuchPaddingException PaddingException
     * @throws InvalidKeyException Key异常
     * @throws IllegalBlockSizeException IllegalBlockSizeException
     * @throws BadPaddingException BadPaddingException
     */
    @Throws(Exception::class)
    fun encryptByPublicKey(data: ByteArray?, key: String?): ByteArray {
        // 对公钥进行BASE64解码
        val keyBytes = decryptBASE64(key)
        val x509KeySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory
        keyFactory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyFactory.getInstance(KEY_ALGORITHM)
        } else {
            KeyFactory.getInstance(KEY_ALGORITHM, "BC")
        }
        val publicK: Key = keyFactory.generatePublic(x509KeySpec)
        val cipher = Cipher.getInstance(CYPHER_PKCS1_PADDING)
        cipher.init(Cipher.ENCRYPT_MODE, publicK)
        // One block only: PKCS1 padding takes 11 bytes, so a 2048-bit key encrypts at most 256 −
        // 11 = 245 bytes per call and outputs 256 bytes.
        return cipher.doFinal(data)
    }

    /**
     * 私钥加密
     *
     * @param data 待加密数据
     * @param key 密钥(BASE64编码)
     * @return byte []
     */
    @Throws(Exception::class)
    fun encryptByPrivateKey(data: ByteArray?, key: String?): ByteArray {
        // 对密钥进行BASE64解码
        val keyBytes = decryptBASE64(key)
        // 取得私钥
        val pkcs8KeySpec = PKCS8EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory
        keyFactory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyFactory.getInstance(KEY_ALGORITHM)
        } else {
            KeyFactory.getInstance(KEY_ALGORITHM, "BC")
        }
        // 生成私钥
        val privateK: Key = keyFactory.generatePrivate(pkcs8KeySpec)
        // 数据加密
        val cipher = Cipher.getInstance(CYPHER_PKCS1_PADDING)
        cipher.init(Cipher.ENCRYPT_MODE, privateK)
        // The result is readable only through decryptByPublicKey with the matching public key; the
        // same 245-byte limit applies for a 2048-bit key.
        return cipher.doFinal(data)
    }

    /**
     * 取得私钥
     *
     * @param keyMap 生成的key
     * @return 私钥
     */
    @Throws(Exception::class)
    fun getPrivateKey(keyMap: Map<String, Any?>): String {
        // Reads the entry that initKey stored under the private map key; an absent entry makes key
        // null, and null is passed on to encryptBASE64.
        val key = keyMap[PRIVATE_KEY] as Key?
        return encryptBASE64(key?.encoded)
    }

    /**
     * 取得公钥
     *
     * @param keyMap 生成的key
     * @return 公钥
     */
    @Throws(Exception::class)
    fun getPublicKey(keyMap: Map<String, Any?>): String {
        // Mirror of getPrivateKey for the public entry; the encoded bytes are the X.509 form that
        // verify and the public-key ciphers accept.
        val key = keyMap[PUBLIC_KEY] as Key?
        return encryptBASE64(key?.encoded)
    }

    /**
     * 初始化密钥
     *
     * @return map
     */
    @Throws(Exception::class)
    fun initKey(): Map<String, Any> {
        // Uses the default provider, unlike the KeyFactory lookups, which switch by API level.
        val keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM)
        // 初始化密钥长度
        keyPairGen.initialize(2048)
        // A 2048-bit key means a 256-byte modulus, which fixes the block sizes the cipher methods
        // can handle.
        val keyPair = keyPairGen.generateKeyPair()
        val publicKey = keyPair.public as RSAPublicKey
        val privateKey = keyPair.private as RSAPrivateKey
        val keys = HashMap<String, Any>(2)
        keys[PUBLIC_KEY] = publicKey
        keys[PRIVATE_KEY] = privateKey
        return keys
    }

    fun encryptMD5ToString(data: String): String {
        // Empty text short-circuits to ""; otherwise Kotlin's toByteArray encodes it as UTF-8
        // before hashing.
        return if (data.isEmpty()) "" else encryptMD5ToString(data.toByteArray())
    }

    fun encryptMD5ToString(data: ByteArray): String {
        // Empty input yields "" without hashing; otherwise the digest and false are passed to
        // bytes2HexString.
        return if (data.isEmpty()) "" else bytes2HexString(encryptMD5(data), false)
    }

    fun encryptMD5(data: ByteArray): ByteArray? {
        // Null for empty input; otherwise the 16-byte MD5 digest from hashTemplate.
        return if (data.isEmpty()) null else hashTemplate(data, "MD5")
    }

    /**
     * Returns null when data is empty or MessageDigest does not know the algorithm name; in that
     * case the stack trace is printed and no exception reaches the caller.
     */
    fun hashTemplate(data: ByteArray, algorithm: String?): ByteArray? {
        var hash: ByteArray? = null
        if (data.size != 0) {
            try {
                val md = MessageDigest.getInstance(algorithm)
                md.update(data)
                // md is created per call, so each hash starts from a fresh state.
                hash = md.digest()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
        return hash
    }
}
