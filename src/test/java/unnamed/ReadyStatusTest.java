package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReadyStatusTest {

    @Test
    public void storedValueReadsBackAsTheSameState() {
        ReadyStatus[] states = {ReadyStatus.none(), ReadyStatus.notDownloaded(), ReadyStatus.needUpdate(),
                ReadyStatus.ready(), ReadyStatus.downloading(), ReadyStatus.failed()};
        for (ReadyStatus state : states) {
            assertSame(state, ReadyStatus.Companion.fromValue(state.getValue()));
        }
        MakeupReadyStatus[] marks = {MakeupReadyStatus.initial(), MakeupReadyStatus.Normal.getInstance(), MakeupReadyStatus.cleared()};
        for (MakeupReadyStatus mark : marks) {
            assertSame(mark, MakeupReadyStatus.Companion.fromValue(mark.getValue()));
        }
        // A value no state stores reads as the start state.
        assertSame(ReadyStatus.Initial.INSTANCE, ReadyStatus.Companion.fromValue(99));
        assertSame(MakeupReadyStatus.None.INSTANCE, MakeupReadyStatus.Companion.fromValue(99));
    }

    @Test
    public void downloadStatesAreNotStoredAndOnlyReadyIsUsable() {
        assertTrue(ReadyStatus.downloading() instanceof ReadyStatus.Transient);
        assertTrue(ReadyStatus.failed() instanceof ReadyStatus.Transient);
        assertTrue(ReadyStatus.downloaded() instanceof ReadyStatus.Usable);
        assertTrue(ReadyStatus.none().needsDownload() && ReadyStatus.notDownloaded().needsDownload()
                && ReadyStatus.needUpdate().needsDownload());
        assertTrue(!ReadyStatus.ready().needsDownload() && ReadyStatus.createDownloading().isDownloading());
    }
}
