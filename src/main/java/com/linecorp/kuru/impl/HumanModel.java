/*
 * Preallocates MAX_FACE FaceData slots with ids 0 to 9, and publishes the latest tracked face
 * count through faceNum, which starts at 0.
 */
package com.linecorp.kuru.impl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;

public class HumanModel
{
    public static int MAX_FACE = 10;
    public List<FaceData> fds;
    public BehaviorSubject<Integer> faceNum = BehaviorSubject.createDefault(0);

    public HumanModel(final FaceDetection.ViewModel kvm) {
        fds = new ArrayList<>();
        for(int i = 0; i < getMaxFace(); i++) {
            FaceData fd = new FaceData(i);
            fds.add(fd);
        }
    }

    public static int getMaxFace() {
        return MAX_FACE;
    }

    void build(int n) {
        faceNum.onNext(n);
    }

    public boolean faceDetected() {
        return faceNum.getValue() > 0;
    }

    /**
     * Scans all slots, not only the first faceNum, so flags left in unused slots count too.
     */
    public boolean existMale() {
        for(FaceData fd : fds) {
            if (fd.isMale) {
                return true;
            }
        }
        return false;
    }
}
