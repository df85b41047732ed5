package com.linecorp.kuru.utils;

import com.linecorp.kale.android.config.KaleLogging;

import unnamed.Logger;

/**
 * The engine logger ("kale"), as used by KuruEngineWrapper.
 */
public class KuruLog {
    public static final Logger LOG = KaleLogging.K_LOG;
}
