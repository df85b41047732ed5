/*
 * Reads /proc/cpuinfo once when the class loads and keeps it as one lowercased string, then
 * answers whether NEON can be assumed from that text and the device ABI. Lines are joined with no
 * separator. If reading fails, whatever was read so far, possibly nothing, is kept and the warning
 * is logged. supportsNeon reads only this cached text and Build.CPU_ABI, so it never touches the
 * file again.
 */
package com.linecorp.android.common.jpegturbo;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import com.linecorp.sodacam.android.infra.config.FeatureFlag;

import unnamed.PerfTracer;
import unnamed.Logger;

public class CpuFeatures {
    private static String X86_ABI = "x86";
    private static String MIPS_ABI = "mips";
    private static String NEON_FLAG = "neon";
    private static String ARMV7_FLAG = "armv7";
    /**
     * Set exactly once by the static block and never null after it. It is empty if the file could
     * not be opened.
     */
    private static String cpuInfo = null;
    protected static final Logger LOG = new Logger("njapp_native");
    static {
        PerfTracer tracer = new PerfTracer(LOG);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader br = null;

        try {
            File CPU_INFO_FILE = new File("/proc/cpuinfo");
            br = new BufferedReader(new FileReader(CPU_INFO_FILE));

            String line;
            // Lines are appended back to back, so the text of one line runs straight into the
            // next.
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            LOG.warn(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LOG.error(e);
                }
            }
        }

        // Lowercasing lets the lowercase flag constants match the text whatever case the kernel
        // used.
        cpuInfo = stringBuilder.toString().toLowerCase();
        if (FeatureFlag.getEnabled()) {
            tracer.logElapsed("ReadCPUinfo");
        }
    }

    // x86 and mips are rejected; an ARMv7 CPU must also report NEON, any other CPU is accepted.
    public static boolean supportsNeon() {
        // The ABI test is an exact string match, so only "x86" or "mips" is rejected here; a value
        // such as "x86_64" passes on to the cpuinfo checks.
        if (Build.CPU_ABI.toLowerCase().equals(X86_ABI) || Build.CPU_ABI.toLowerCase().equals(MIPS_ABI)) {
            return false;
        }

        boolean isArmV7Supported = false;
        boolean isNeonSupported = false;

        // This is a plain substring test over the whole text, so a match inside a longer word also
        // counts. With empty cpuInfo both tests fail and the method returns true.
        if (cpuInfo.contains(ARMV7_FLAG)) {
            isArmV7Supported = true;
            LOG.info("isArmV7Supported is true");
        } else {
            LOG.info("isArmV7Supported is false");
        }

        if (isArmV7Supported) {
            if (cpuInfo.contains(NEON_FLAG)) {
                isNeonSupported = true;
                LOG.info("isNeonSupported is true");
            } else {
                LOG.info("isNeonSupported is false");
            }

            if (!isNeonSupported) {
                return false;
            }
        }

        return true;
    }
}
