/*
 * Plain holder with public title, content and export URL fields.
 */
package com.weldedex.zalremex.sns.data;

import com.weldedex.zalremex.data.annotation.KeyPolicy;

@KeyPolicy(allFields = true)
public class ExportData {

    public String title;
    public String content;
    public String exportUrl;

    public ExportData() {
    }

}
