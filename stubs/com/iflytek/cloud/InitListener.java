// Stand-in for the speech evaluation service's SDK, which can't be had here.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
