/*
 * Callback the host Activity implements to hear when a BaseFragment starts.
 */
package com.lormetor.video.base;

/**
 * Fragment的View内容被显示时通知Activity，Fragment被恢复或是被显示等情形使用
 * 
 */
public  interface IBackHandler {
	public void onFragmentStarted(BaseFragment fragment);
}
