/*
 * One shared tracker, sized to HumanModel's maximum face count.
 */
package com.linecorp.kuru.impl;

import com.sensetime.stmobileapi.SenseTimeTracker;

public enum TrackerHolder {
    INSTANCE;

    public SenseTimeTracker tracker = new SenseTimeTracker(HumanModel.getMaxFace());
}
