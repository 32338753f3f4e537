package com.lormetor.video.feature.usercenter;

import com.lormetor.video.base.BaseActivity;

/**
 * 系统消息
 */
public class SystemMsgActivity extends BaseActivity{
}
