package com.linecorp.kuru.utils;

import com.linecorp.kale.android.config.KaleLogging;

/**
 * The engine loggers, K_LOG and CUR_LOG, under the name the kuru code uses.
 */
public class KuruLogging extends KaleLogging {
}
