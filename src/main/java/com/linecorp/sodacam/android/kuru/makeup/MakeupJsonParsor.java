package com.linecorp.sodacam.android.kuru.makeup;

import com.google.gson.Gson;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakeupModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

import unnamed.Logger;
import unnamed.LoggerHolder;

/**
 * Reads a makeup.json into a MakeupModel.
 */
public final class MakeupJsonParsor {
    private static final Logger LOG = LoggerHolder.DEFAULT;

    /**
     * The model in the file at path, or null when the file is missing or not a makeup JSON.
     */
    @Nullable
    public final MakeupModel loadMakeupJson(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return loadMakeupJson(in);
        } catch (IOException e) {
            LOG.debug("no makeup json at " + path);
            return null;
        }
    }

    /**
     * The model in the stream, or null when it is not a makeup JSON. The caller closes the stream.
     */
    @Nullable
    public final MakeupModel loadMakeupJson(InputStream in) {
        try {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Gson().fromJson(reader, MakeupModel.class);
        } catch (RuntimeException e) {
            LOG.warn("makeup json not read", e);
            return null;
        }
    }
}
