/*
 * Decrypts question text: Base64-decodes it, decrypts it with the fixed KEY and reads the bytes as
 * UTF-8; bad Base64 or padding throws rather than returning null.
 */
package com.kx.lcyxjishi.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The question bank stores each question as Base64 of AES/ECB/PKCS5Padding under KEY.
 */
object AESUtils {

    internal const val KEY = "lcyxjishi2026key"

    fun decode(content: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"))
        return String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
