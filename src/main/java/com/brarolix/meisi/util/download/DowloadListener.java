package com.brarolix.meisi.util.download;

public interface DowloadListener {

    void progress(int progress);

    void complete(String apkPath);

    void onfail();
}
