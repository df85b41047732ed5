package com.linecorp.kuru.impl;

/**
 * Kinds of effect work on the SodaRenderQueue. Pre work runs before the rest.
 */
public enum RenderType {
    Pre, Filter, Makeup, Style
}
