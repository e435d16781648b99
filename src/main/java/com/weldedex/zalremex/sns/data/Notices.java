package com.weldedex.zalremex.sns.data;

import com.weldedex.zalremex.data.annotation.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of notices that the "Notice_list" call returns under the key "notice".
 */
public class Notices {

    @Key("notice")
    private List<Notice> notice;

    public Notices() {
    }

    public List<Notice> getNotice() {
        return notice == null ? new ArrayList<Notice>() : notice;
    }
}
