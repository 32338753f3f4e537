/*
 * Read-only list of a user's photos with a total count; the title shows the count, which is kept
 * apart from the list's size.
 */
package com.lormetor.video.feature.usercenter.userinfo.photolist;

import java.util.List;

public class PhotoListEntity {
	private List<PhotoEntity> photos;
	private int total;

	public List<PhotoEntity> getPhotos() {
		return photos;
	}

	public int getTotal() {
		return total;
	}
}
