/*
 * Response model carrying the names of the authentication methods. A data class would compare its
 * array by identity, so equals, hashCode and toString use the array contents instead; two
 * responses holding equal strings in the same order are equal and hash alike.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class AuthTypesResponse(val AuthenticationMethods: Array<String>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val entity = other as AuthTypesResponse
        if (!AuthenticationMethods.contentEquals(entity.AuthenticationMethods)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return AuthenticationMethods.contentHashCode()
    }

    override fun toString(): String {
        return "AuthTypesResponse(AuthenticationMethods=" + AuthenticationMethods.contentToString() + ")"
    }
}
