/*
 * Read-only holder of one photo's url; no setter or constructor assigns it.
 */
package com.lormetor.video.feature.usercenter.userinfo.photolist;

public class PhotoEntity {
	private String url;

	public String getUrl() {
		return url;
	}
}
