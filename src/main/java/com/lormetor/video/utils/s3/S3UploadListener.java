package com.lormetor.video.utils.s3;

/**
 * AWS S3上传文件 监听接口
 */
public interface S3UploadListener {

    /**
     * 开始执行S3相关操作
     */
    public void onStart();

    /**
     * 更新进度
     */
    public void onProgress(float progress);

    /**
     * 上传完成 URL
     */
    public void onSuccess(String url);

    /**
     * 失败了
     */
    public void onFailure();
}
