package com.valdetra.launcher14.bt

/**
 * 蓝牙电话号码条
 */
class TelephoneNumberBar {}
