package com.calbeza.gen6.net

/**
 * Holds no members; it only names a type.
 */
class NetConstants
