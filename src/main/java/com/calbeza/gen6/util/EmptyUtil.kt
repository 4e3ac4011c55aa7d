package com.calbeza.gen6.util

/**
 * Has no members.
 */
class EmptyUtil
