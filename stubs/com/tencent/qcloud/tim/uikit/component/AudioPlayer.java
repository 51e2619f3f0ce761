// Stand-in for TUIKit 4.x component.AudioPlayer (voice-message playback): the in-process IM carries no voice
// messages, so nothing ever plays and stopPlay has nothing to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {

    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
