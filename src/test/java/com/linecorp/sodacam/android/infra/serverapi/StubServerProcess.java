package com.linecorp.sodacam.android.infra.serverapi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the replacement server, stubs/server/StubServer.java, in its own process on a free loopback
 * port over a copy of stubs/server/data, and points ApiServiceProvider at it through the
 * soda.api.baseUrl property. One server serves all tests, since the clients read the base URL
 * once.
 */
public final class StubServerProcess {
    private static final File SOURCE_DATA = new File("stubs/server/data");
    private static StubServerProcess instance;

    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int port;
    private Process process;

    private StubServerProcess() throws IOException {
        dataDir = Files.createTempDirectory("stub-server-data").toFile();
        try (Stream<Path> files = Files.walk(SOURCE_DATA.toPath())) {
            for (Path source : (Iterable<Path>) files::iterator) {
                Path target = dataDir.toPath().resolve(SOURCE_DATA.toPath().relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        launch(0);
        System.setProperty("soda.api.baseUrl", getBaseUrl());
    }

    public static synchronized StubServerProcess get() throws IOException {
        if (instance == null) {
            instance = new StubServerProcess();
            Runtime.getRuntime().addShutdownHook(new Thread(instance::stop));
        }
        return instance;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * The request lines the server has logged ("GET /v1/filter/overview ..."), oldest first.
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Starts the server again, on the same port, after stop().
     */
    public void start() throws IOException {
        launch(port);
    }

    public void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }

    /**
     * Replaces the data file at path (relative to the data folder) until restore(path).
     */
    public void write(String path, String text) throws IOException {
        Files.write(new File(dataDir, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public void restore(String path) throws IOException {
        Files.copy(new File(SOURCE_DATA, path).toPath(), new File(dataDir, path).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Runs the main looper's tasks until done holds; the network answers arrive from other
     * threads in the meantime.
     */
    public static void idleMainUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000L;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void launch(int wantedPort) throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(wantedPort), dataDir.getPath())
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.startsWith("StubServer listening on ")) {
            throw new IOException("stub server did not start: " + line);
        }
        port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1));
        // Its request log is read on, so a full pipe never blocks it.
        Thread drain = new Thread(() -> {
            try {
                for (String request; (request = reader.readLine()) != null; ) {
                    requests.add(request);
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }
}
