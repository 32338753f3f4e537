/*
 * Video card used as a page of UserInfoVideoLayout; create inflates it without a parent, so that
 * layout's root must be this class and the caller attaches it.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.lormetor.video.R;
import com.lormetor.video.widget.BaseVideoCard;

public class UserInfoVideoView extends BaseVideoCard {
	public UserInfoVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static UserInfoVideoView create(Context context){
		return (UserInfoVideoView) LayoutInflater.from(context).inflate(R.layout.layout_user_info_video_card, null);
	}
}
