package com.weldedex.camera.common;

import static org.junit.Assert.assertEquals;

import com.weldedex.camera.AppTestRunner;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FormatUtilTest {

    /** A notice's time between noon and one o'clock is an afternoon time. */
    @Test
    public void theNoonHourIsLabeledPm() {
        assertEquals("2026-12-18 PM 12:30",
                FormatUtil.formatNotiDate(new Date(0), "202612181230", RuntimeEnvironment.getApplication()));
    }
}
