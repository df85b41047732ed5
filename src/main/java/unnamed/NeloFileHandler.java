/*
 * Persists log events in a file-backed queue and moves them between that file and the shared
 * in-memory log store. The constructor builds the queue only when the key's config enables file
 * logging and a log directory exists; otherwise, or when setup throws, the queue stays null and
 * each public method returns early with a warning or a sentinel. Events are written with Java
 * object serialization, and every reader takes entries with peek then remove, so entries that
 * cannot be deserialized are dropped.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nelo File Handler
 */
public class NeloFileHandler {

    /**
     * 실제 로그를 저장하고 있는 파일의 포인터
     */
    private FileQueue<NeloEvent> neloFileQueue = null;

    /**
     * Set once in the constructor and handed to the file queue.
     */
    private final boolean persistent;

    public NeloFileHandler(String logKey, boolean persistent) {

        this.persistent = persistent;

        // Declared outside the try so the catch block can delete the file at this path; it stays
        // null if setup fails before the path is built.
        String fullName = null;
        try {
            // A missing config entry or disabled file logging leaves the queue null, which every
            // public method checks before doing anything.
            NeloConfig2 config = (NeloConfig2) NeloLogger.getInstances().get(logKey);
            if (config == null || !config.isFileLoggingEnabled()) {
                return;
            }

            // The file name joins the log key with a value derived from the project name, and it
            // is transformed again before it becomes part of the path.
            String fileName = logKey + "_" + androidx.core.app.b.a(NeloLogger.getProjectName(logKey), "nelo2");
            String directory = NeloLogger.getLogDirectory(logKey);
            if (directory == null) {
                return;
            }

            fullName = directory + File.separator
                    + com.navercorp.nelo2.android.util.d.c(fileName)
                    + ".1_0.nelolog";
            File file = new File(fullName);

            // The serializer converts events to bytes and back with Java object streams, so a
            // NeloEvent and everything it references must be Serializable for writeObject to
            // succeed.
            neloFileQueue = new FileQueue<>(
               file,
               new FileQueue.Serializer() {
                  /**
                   * 전달된 이벤트를 바이트 스트림으로 만들어 스트림 배열에 담음
                   *
                   * @param data 저장할 Object
                   * @param stream Byte 스트림 배열
                   */
                  @Override
                  public void serialize(Object data, ByteArrayOutputStream stream) throws IOException {
                     // The cast sits outside the try, so a non-NeloEvent fails with
                     // ClassCastException and reaches the caller instead of being logged.
                     NeloEvent event = (NeloEvent) data;

                     ObjectOutputStream oos = new ObjectOutputStream(stream);
                     try {
                        oos.writeObject(event);
                     } catch (Exception e) {
                        // Write errors are logged and swallowed, so the caller cannot tell a
                        // failed write from a good one.
                        Log.w("[NELO2]", "[FileHandler] toStream Exception : " + e.getMessage());
                     }
                  }

                  /**
                   *	Byte 배열로부터 이벤트를 추출
                   *
                   *	@param byteArray 추출할 Byte 배열
                   *	@return 추출된 NeloEvent, 실패 시 null
                   */
                  @Override
                  public Object deserialize(byte[] byteArray) throws IOException {
                     ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
                     // A bad stream header makes this constructor throw IOException outside the
                     // try; only failures in readObject or the cast turn into a null result.
                     ObjectInputStream ois = new ObjectInputStream(bais);
                     NeloEvent event = null;
                     try {
                        event = (NeloEvent) ois.readObject();
                     } catch (Exception e) {
                        Log.w("[NELO2]", "[FileHandler] from Exception : " + e.getMessage());
                     }

                     return event;
                  }
               }
               , persistent
            );

            String queueHeader = "[FileHandler] queue Header : " + neloFileQueue.getHeader();

        } catch (Exception e) {
            // Any setup failure disables the handler: the queue is reset to null and, if the path
            // was already built, an existing file there is deleted, with a failed delete only
            // logged.
            Log.e("[NELO2]", "[FileHandler] init failed : " + e.toString() + " / message : " + e.getMessage());
            neloFileQueue = null;

            if (fullName != null) {
                try {
                    File deleteFile = new File(fullName);
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                } catch (Exception e2) {
                    CommonUtils.logErrorWithMessage(e2, new StringBuilder("[FileHandler] init failed and failed to delete file : "), "[NELO2]");
                }
            }
        }
    }

    /**
     * 현재 사용 중인 파일의 최대 용량 Byte 사이즈
     */
    public int getFileCount() {
        // Returns the queue's maximum file size, or -1 when file logging is off.
        return neloFileQueue != null ? neloFileQueue.getMaxFileSize() : -1;
    }

    /**
     * 파일 큐에 남아 있는 기존 로그를 큐에서 제거하고 리스트에 담아 반환한다.
     * */
    public List<NeloEvent> readExistingLogs() {

        // An empty list is returned both when file logging is off and when the queue is empty, so
        // callers cannot tell the two apart.
        if (neloFileQueue == null || neloFileQueue.size() < 1) {
            Log.w("[NELO2]", "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
            return Collections.emptyList();
        }

        // Size is read once, so the loop makes exactly that many peek-remove attempts. Example:
        // with 3 entries where the second cannot be deserialized, peek gives null for it, it is
        // removed anyway, and the list holds the first and third.
        int count = neloFileQueue.size();
        List<NeloEvent> events = new ArrayList<NeloEvent>();

        String log = "[FileHandler] checkExistingLog Queue Size : " + count;
        for (int i = 0; i < count; i++) {
            try {
                NeloEvent event = neloFileQueue.peek();
                if (event != null) {
                    events.add(event);
                    neloFileQueue.remove();
                } else {
                    neloFileQueue.remove();
                }
            } catch (QueueException e) {
                // A queue error on one attempt is logged and the loop goes on to the next attempt.
                log = "[FileHandler] checkExistingLog error occur : " + e.toString();
                Log.e("[NELO2]", log);
            }
        }

        return events;
    }

    @Override
    public String toString() {
        return "FileHandler{" +
                "neloFileQueue=" + neloFileQueue +
                '}';
    }

    /**
     * Does nothing when file logging is off; otherwise the limit goes straight to the queue.
     */
    public void setMaxFileSize(int maxFileSize) {
        if (!(neloFileQueue == null)) {
            String log = "[FileHandler] setMaxFileSize : " + maxFileSize;
            neloFileQueue.setMaxFileSize(maxFileSize);
        }
    }

    /**
     * Discards stored events without moving them anywhere, using one peek-remove attempt per entry
     * counted at the start.
     */
    public void clearLog() {
        if (neloFileQueue == null || neloFileQueue.size() < 1) {
            Log.w("[NELO2]", "[FileHandler] clearLog neloFileQueue is not initialized or empty");
            return;
        }

        int count = neloFileQueue.size();

        String log = "[FileHandler] clearLog Queue Size : Before " + count;
        for (int i = 0; i < count; i++) {
            try {
                neloFileQueue.peek();
                neloFileQueue.remove();
            } catch (QueueException e) {
                log = "[FileHandler] checkExistingLog error occur : " + e.toString();
                Log.e("[NELO2]", log);
            }
        }
        log = "[FileHandler] clearLog Queue Size : After " + neloFileQueue.size();
    }

    /**
     * 파일에 NELO 이벤트를 저장한다.
     * */
    public void saveEvent(NeloEvent newEvent) {
        try {
            if (neloFileQueue == null) {
                Log.w("[NELO2]", "[FileHandler] saveNeloEventToDevice neloFileQueue is not initialized");
                return;
            }

            // 새 이벤트를 파일 큐에 저장하고, 같은 앱의 로그를 로그 큐에서 꺼내 파일 큐로 옮김
            if (newEvent != null) {
                // A null event is allowed: nothing is written for it, and the drain below then
                // matches no app name, so every store event is put back.
                neloFileQueue.add(newEvent);
            }

            // The shared store is drained fully and each event sorted: those whose app name equals
            // the new event's, ignoring case, go to the file after it; the rest are set aside.
            EventQueue logQueue = NeloLogger.getLogStore();
            String debugLog = "[saveNeloEventToDevice] Log queue : " + logQueue.size();
            List<NeloEvent> rescueEvents = new ArrayList<NeloEvent>();
            // The loop ends only when the store is empty, which is why set-aside events are not
            // re-added inside it: doing so would keep the size above zero forever.
            while (logQueue.size() != 0) {
                NeloEvent event = logQueue.poll();
                // Example: new event from app "cam", store holding A from "CAM" and B from
                // "other": A goes to the file, B to rescueEvents and then back to the store.
                if (newEvent != null && newEvent.getAppName().equalsIgnoreCase(event.getAppName())) {
                    neloFileQueue.add(event);
                } else {
                    rescueEvents.add(event);
                }
            }

            // 제외된 나머지 이벤트를 큐에 다시 담음
            for(NeloEvent event: rescueEvents) {
                // Set-aside events return in the order they were polled, so their relative order
                // in the store is unchanged.
                logQueue.add(event);
            }
            debugLog = "[saveNeloEventToDevice] File queue : " + neloFileQueue.size() +
                    " / FileSize : " + (neloFileQueue != null ? neloFileQueue.getFileSize() : 0) +
                    " / MaxFileSize : " + getFileCount();
        } catch (QueueException e) {
            // Queue errors end the save and are logged, not rethrown to the caller.
            String errorLog = "[FileHandler] saveNeloEventToDevice error occur : " + e.toString();
            Log.e("[NELO2]", errorLog);
        }
    }

    /**
     * 파일 큐의 기존 로그를 백그라운드에서 로그 큐로 옮기고, 옮기기 전의 큐 크기를 반환한다.
     * */
    public int startExistingLogCheck() {

        // -1 means no queue or nothing to move; otherwise the result is the size before the task
        // runs, since the move itself happens later on a background thread.
        if (neloFileQueue == null || neloFileQueue.size() < 1) {
            Log.w("[NELO2]", "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
            return -1;
        }

        int count = neloFileQueue.size();

        // The queue is passed as the task's single parameter; doInBackground checks that exactly
        // one was given.
        new CheckExistLogTask().execute(neloFileQueue);

        return count;
    }

    /**
     * Non-static inner class, so each task holds a reference to its handler and reads the
     * handler's queue field directly.
     */
    public class CheckExistLogTask extends AsyncTask<FileQueue, Void, Integer> {

        @Override
        protected Integer doInBackground(FileQueue... params) {
            Integer result = 0;

            try {
                if (params.length != 1) {
                    // -1 marks a wrong parameter count or an unexpected exception; otherwise the
                    // result is the number of entries attempted, not how many reached the store.
                    result = -1;
                } else {
                    int count = params[0].size();

                    boolean persistent = NeloFileHandler.this.persistent;
                    String log = "[FileHandler] checkExistingLog Queue Size : " + count;

                    for (int i = 0; i < count; i++) {
                        try {
                            // Readable events are appended to the shared log store and then
                            // removed from the file; unreadable ones are only removed.
                            NeloEvent event = neloFileQueue.peek();
                            if (event != null) {
                                NeloLogger.getLogStore().add(event);
                                neloFileQueue.remove();
                            } else {
                                neloFileQueue.remove();
                            }
                        } catch (QueueException e) {
                            log = "[FileHandler] checkExistingLog error occur : " + e.toString();
                            Log.e("[NELO2]", log);
                        }
                    }

                    result = count;
                }
            } catch (Exception e) {
                Log.e("[NELO2]", "[NeloLog] FileCheckLogExistAsyncTask : check exist log > " + e.getMessage());
                result = -1;
            }

            return result;
        }
    }
}
