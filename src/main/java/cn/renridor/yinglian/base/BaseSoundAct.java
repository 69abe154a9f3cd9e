/*
 * Base activity that plays the bundled refresh sound through a SoundPool, which playSound rebuilds
 * on each call and onDestroy releases.
 */
package cn.renridor.yinglian.base;

import android.media.AudioManager;
import android.media.SoundPool;

import cn.renridor.yinglian.R;

import java.util.HashMap;

public class BaseSoundAct extends BaseActivity {

    private SoundPool sp;//声明一个SoundPool
    private HashMap spMap;//声明一个HashMap来保存声音的ID
    private SoundPool refreshPool;


    private void initSoundPool() {
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    public void playSound() {
        AudioManager am = (AudioManager) getSystemService(this.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (refreshPool != null) {
            // Releasing the previous pool first stops repeated calls from keeping several pools
            // alive.
            refreshPool.release();
        }
        SoundPool soundPool = refreshPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.refresh, 1);
        // 加载完成后再播放
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays once at 30% volume on both channels, priority 0, no loop and normal rate.
                soundPool.play(1, 0.3f, 0.3f, 0, 0, 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The pool is released and nulled before super.onDestroy, so its resources do not outlive
        // the activity.
        if (refreshPool != null) {
            refreshPool.release();
            refreshPool = null;
        }
        super.onDestroy();
    }
}
