package com.weldedex.camera.common.imageutil;

import com.weldedex.camera.common.Logger2;
import com.weldedex.common.BuildConfig;

/**
 *
 * 디버그 모드 일때만 작동.
 *
 * 시작점 startTimer() 호출.
 *
 * 끝점 logElapsed() 호출.
 *
 * 시작점과 끝점까지 Tag 와 시간을 함께 Logging
 *
 */
public final class DebugTimer {

    /**
     * Shared by all callers, so overlapping timings overwrite each other's start time.
     */
    private static long startTime = 0;

    /**
     * @return 시작시간 시간을 반환
     */
    public static long startTimer() {
        if (BuildConfig.DEBUG) {
            startTime = System.currentTimeMillis();
        }

        // In release builds nothing is recorded and 0 is returned.
        return startTime;
    }

    /**
     * 집계를 시작했던 시점부터 입력한 tag 와 함께 경과시간 출력
     *
     * @param tag 로깅할 태그
     */
    public static void logElapsed(String tag) {
        if (BuildConfig.DEBUG) {
            Logger2.e(tag + " : " + (System.currentTimeMillis() -  startTime) / 1000.0f + "(s)");
        }
    }
}
