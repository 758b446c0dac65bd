package com.prirara.networklibrary.ssl

/**
 * Checks the phone number and password the user types before they are sent to the server.
 */
object InputValidator {

    /** Password accepted. */
    const val PASSWORD_OK = 0
    /** Password empty. */
    const val PASSWORD_EMPTY = 1
    /** Password shorter than 6 or longer than 16 characters. */
    const val PASSWORD_LENGTH = 2
    /** Password contains white space. */
    const val PASSWORD_WHITESPACE = 3
    /** Password contains characters outside ASCII (e.g. Chinese characters). */
    const val PASSWORD_NOT_ASCII = 4
    /** Password contains control characters. */
    const val PASSWORD_CONTROL_CHAR = 5

    private const val CHINA_CODE = "86"

    /**
     * A mainland China number (country code 86) has 11 digits starting with 1; other numbers 5 to 15 digits.
     */
    @JvmStatic
    fun checkPhone(countryCode: String?, phoneNumber: String?): Boolean {
        if (phoneNumber.isNullOrEmpty() || !phoneNumber.all { it in '0'..'9' }) {
            return false
        }
        val code = countryCode?.trim()?.removePrefix("+")
        if (code.isNullOrEmpty() || code == CHINA_CODE) {
            return phoneNumber.length == 11 && phoneNumber[0] == '1'
        }
        return phoneNumber.length in 5..15
    }

    /**
     * @return [PASSWORD_OK] or the reason the password is refused
     * ([PASSWORD_EMPTY], [PASSWORD_LENGTH], [PASSWORD_WHITESPACE], [PASSWORD_NOT_ASCII], [PASSWORD_CONTROL_CHAR])
     */
    @JvmStatic
    fun checkPassword(password: String?): Int {
        if (password.isNullOrEmpty()) {
            return PASSWORD_EMPTY
        }
        if (password.length < 6 || password.length > 16) {
            return PASSWORD_LENGTH
        }
        for (c in password) {
            when {
                c.isWhitespace() -> return PASSWORD_WHITESPACE
                c.toInt() > 0x7e -> return PASSWORD_NOT_ASCII
                c.toInt() < 0x20 -> return PASSWORD_CONTROL_CHAR
            }
        }
        return PASSWORD_OK
    }
}
