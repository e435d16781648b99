/*
 * Response holding one ExportData payload in public field data, annotated only by the class-level
 * @KeyPolicy(allFields = true).
 */
package com.weldedex.zalremex.sns.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.KeyPolicy;
import com.weldedex.zalremex.sns.data.ExportData;

@KeyPolicy(allFields = true)
public class ExportDataResponse extends BaseResponse {

	public ExportData data;
}
