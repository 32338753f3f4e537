package com.lormetor.video.feature.blocklist;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.lormetor.video.feature.account.User;

/**
 * 屏蔽联系人
 * */
@SuppressLint("ParcelCreator")
@Keep
public class BlockEntity extends User {

}
