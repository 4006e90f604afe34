/*
 * Joins the recorder of VoiceManager02 to the record panel's views and runs a MediaPlayer behind
 * the play panel. sessionPlay loads a path and starts playing; the play button then pauses,
 * resumes or reloads the last path, the stop button releases the player, and a main-thread tick
 * moves the seek bar and time label each second. The player field is null whenever nothing is
 * loaded. The play panel views must be present, while the record finish button is optional.
 */
package com.selvobex.videoextraction.Utils.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Utils.VoiceManager02;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * VoiceManager02's recorder driven from the activity's record panel (unit_voice_record), plus a
 * player driven from its play panel (unit_voice_play). Screens without a record panel only play.
 */
public class VoiceManager extends VoiceManager02 {
    private final View mPlayRoot;
    private final ImageView mPlayOperate;
    private final SeekBar mPlayProgress;
    private final TextView mPlayCurrent, mPlayTotal;
    private final Handler mPlayHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private String mPlayPath;

    /**
     * Shows the playing position once a second while the player runs.
     */
    private final Runnable mPlayTick = new Runnable() {
        // Reposts itself only while playing, so a pause, completion or stop ends the loop.
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                showPosition(mMediaPlayer.getCurrentPosition());
                mPlayHandler.postDelayed(this, 1000);
            }
        }
    };

    public VoiceManager(Activity activity, String filePath) {
        super(filePath);
        init(activity.findViewById(R.id.unit_voice_record_operate), activity.findViewById(R.id.unit_voice_record_time));
        View finish = activity.findViewById(R.id.unit_voice_record_finish);
        // The finish button may be missing, so it is wired only when found.
        if (finish != null) finish.setOnClickListener(v -> clickRecordFinish());

        mPlayRoot = activity.findViewById(R.id.unit_voice_play_root);
        mPlayOperate = activity.findViewById(R.id.unit_voice_play_operate);
        mPlayProgress = activity.findViewById(R.id.unit_voice_play_progress);
        mPlayCurrent = activity.findViewById(R.id.unit_voice_play_current);
        mPlayTotal = activity.findViewById(R.id.unit_voice_play_total);
        mPlayOperate.setOnClickListener(v -> {
            if (mMediaPlayer == null) {
                // No player yet, or after a stop or a failed load: reload the last path from its
                // start.
                sessionPlay(true, mPlayPath);
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mPlayOperate.setImageResource(R.mipmap.voice_play);
            } else {
                // Paused or completed: start resumes, or after completion begins again from the
                // start.
                startPlayer();
            }
        });
        activity.findViewById(R.id.unit_voice_play_stop).setOnClickListener(v -> {
            play_finish();
            // The player is gone, so the bar and label are reset to 0.
            showPosition(0);
        });
        mPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // showPosition also moves the bar but with fromUser false, so only drags seek.
                // Progress is in milliseconds, since the max is the duration.
                if (fromUser && mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                    showPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Plays the file from its start; a new session drops the player of the previous one.
     */
    public void sessionPlay(boolean isNewSession, String path) {
        // A new session or a missing player gets a fresh player; otherwise reset returns the
        // existing one to idle so it can take a new source.
        if (isNewSession || mMediaPlayer == null) {
            play_finish();
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        mPlayPath = path;
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
        } catch (Exception e) {
            // Dropping the failed player makes the next play tap start a new session.
            mMediaPlayer.release();
            mMediaPlayer = null;
            ToastUtil.err("音频无法播放");
            return;
        }
        mMediaPlayer.setOnCompletionListener(mp -> {
            mPlayOperate.setImageResource(R.mipmap.voice_play);
            // The tick stops on its own once playback ends, so the final position is set here.
            showPosition(mp.getDuration());
        });
        int duration = mMediaPlayer.getDuration();
        mPlayRoot.setVisibility(View.VISIBLE);
        mPlayProgress.setMax(duration);
        mPlayTotal.setText(format(duration));
        showPosition(0);
        startPlayer();
    }

    /**
     * Stops and releases the player.
     */
    public void play_finish() {
        mPlayHandler.removeCallbacks(mPlayTick);
        mPlayOperate.setImageResource(R.mipmap.voice_play);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void startPlayer() {
        mMediaPlayer.start();
        mPlayOperate.setImageResource(R.mipmap.voice_pause);
        // Removing any pending tick first keeps a single tick loop even if one was already queued.
        mPlayHandler.removeCallbacks(mPlayTick);
        mPlayHandler.post(mPlayTick);
    }

    private void showPosition(int position) {
        mPlayProgress.setProgress(position);
        mPlayCurrent.setText(format(position));
    }

    private static String format(int millis) {
        // Minutes are not wrapped at 60: 125500 ms gives 2 minutes and 125 seconds, which mod 60
        // is 5, so 02:05; one hour gives 60:00.
        return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
