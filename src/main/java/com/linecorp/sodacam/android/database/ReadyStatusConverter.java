/*
 * Converts ReadyStatus and MakeupReadyStatus to and from the ints stored in the database. The
 * to-int methods read getValue() and the from-int methods go through each type's
 * Companion.fromValue, so both directions share one numbering.
 */
package com.linecorp.sodacam.android.database;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;

public final class ReadyStatusConverter {
    public final int styleStatusToInt(@NotNull ReadyStatus readyStatus) {
        Intrinsics.checkParameterIsNotNull(readyStatus, "readyStatus");
        return readyStatus.getValue();
    }

    @NotNull
    public final ReadyStatus styleStatusFromInt(int i) {
        // What an unknown int maps to is decided by fromValue, not here.
        return ReadyStatus.Companion.fromValue(i);
    }

    public final int makeupStatusToInt(@NotNull MakeupReadyStatus readyStatus) {
        Intrinsics.checkParameterIsNotNull(readyStatus, "readyStatus");
        return readyStatus.getValue();
    }

    @NotNull
    public final MakeupReadyStatus makeupStatusFromInt(int i) {
        return MakeupReadyStatus.Companion.fromValue(i);
    }
}
