/*
 * Shows a full-screen recorder that captures an MP3 clip through RecordManager and RecordService,
 * plays it back with a MediaPlayer and can hand a path back to the caller. Settings come from the
 * launching Intent, or after recreation from the saved Bundle under the same keys. Recording and
 * playback share one Timer whose ticks advance recordSeconds or playSeconds on the UI thread and
 * end recording at maxTime. Stopping a recording only pauses the service, so a later start resumes
 * it and the seconds count keeps growing; saveRecording stops the service and zeroes the count.
 * Button handlers first stop the other mode, then act after a 100 ms delay.
 */
package com.yz.szxt.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zlw.main.recorderlib.RecordManager;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.RecordDataCallback;
import com.yz.szxt.listener.RecordErrorListener;
import com.yz.szxt.listener.RecordStateCallback;
import com.yz.szxt.listener.RecordVolumeListener;
import com.yz.szxt.model.AudioChannel;
import com.yz.szxt.model.AudioSampleRate;
import com.yz.szxt.model.AudioSource;
import com.yz.szxt.ui.AudioView;
import com.yz.szxt.util.StringUtil;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordService;
import com.zlw.main.recorderlib.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class AudioRecorderActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

    /**
     * Result extra key under which finishWithPath returns the path with RESULT_OK.
     */
    public static final String PATH = "path";

    /**
     * The EXTRA_ keys serve both as Intent extra names and as saved-state keys, so initView reads
     * both sources the same way.
     */
    public static final String EXTRA_FILE_PATH = "filePath";

    public static final String EXTRA_SAMPLE_RATE = "sampleRate";

    public static final String EXTRA_SOURCE = "source";

    public static final String EXTRA_CHANNEL = "channel";

    public static final String EXTRA_COLOR = "color";

    public static final String EXTRA_AUTO_START = "autoStart";

    public static final String EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn";

    public static final String EXTRA_MIN_TIME = "minTime";

    public static final String EXTRA_MAX_TIME = "maxTime";

    /**
     * Used both as the recording directory given to RecordManager and as the MediaPlayer data
     * source.
     */
    public String filePath;

    public AudioSampleRate sampleRate;

    public AudioSource audioSource;

    public AudioChannel audioChannel;

    public int color;

    public boolean autoStart;

    public boolean keepDisplayOn;

    /**
     * Lower bound in milliseconds for saving; initView raises any value below 1000 to 1000.
     */
    public long minTime = 1000;

    /**
     * Overwritten in initView, where a missing Intent extra gives 60000 ms.
     */
    public long maxTime = Integer.MAX_VALUE;

    //UI控件
    public AudioView audioView;
    public TextView timeText;
    public TextView statusText;
    public ImageButton playButton;
    public ImageButton recordButton;

    //播放器
    public MediaPlayer player;
    /**
     * Process-wide recorder instance; the actual start, pause, resume and stop go through
     * RecordService static calls.
     */
    public final RecordManager recorder = RecordManager.getInstance();

    /**
     * Counts timer ticks while recording, one per second, and is only zeroed by restartRecording
     * and saveRecording, so pausing and resuming adds to it.
     */
    public int recordSeconds;
    public int playSeconds;
    /**
     * Set before the service is started and cleared on pause or stop; isPlaying and
     * updateTimeDisplay branch on it.
     */
    public boolean recording;

    /**
     * At most one live timer, because startTimer always cancels the previous one first.
     */
    public Timer timer;

    public AudioRecorderActivity() {

    }

    @Override
    public void initBeforeView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_recorder;
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initData() {
        // Passes filePath as it stands when this runs, so the recording directory depends on
        // filePath already being set.
        recorder.init(MyApplication.instance, false);
        recorder.changeFormat(RecordConfig.RecordFormat.MP3);
        recorder.changeRecordDir(filePath);
        // 状态监听
        recorder.setRecordStateListener(new RecordStateCallback(this));
        // 音量大小监听
        recorder.setRecordSoundSizeListener(new RecordVolumeListener(this));
        // 录音数据监听
        recorder.setRecordDataListener(new RecordDataCallback(this));
        // 错误监听
        recorder.setRecordResultListener(new RecordErrorListener(this));
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // After recreation the values saved by onSaveInstanceState win over the Intent extras.
        if (savedInstanceState != null) {
            this.filePath = savedInstanceState.getString(EXTRA_FILE_PATH);
            this.audioSource = (AudioSource) savedInstanceState.getSerializable(EXTRA_SOURCE);
            this.audioChannel = (AudioChannel) savedInstanceState.getSerializable(EXTRA_CHANNEL);
            this.sampleRate = (AudioSampleRate) savedInstanceState.getSerializable(EXTRA_SAMPLE_RATE);
            this.color = savedInstanceState.getInt(EXTRA_COLOR);
            this.autoStart = savedInstanceState.getBoolean(EXTRA_AUTO_START);
            this.keepDisplayOn = savedInstanceState.getBoolean(EXTRA_KEEP_DISPLAY_ON);
            this.minTime = savedInstanceState.getLong(EXTRA_MIN_TIME);
            this.maxTime = savedInstanceState.getLong(EXTRA_MAX_TIME);
        } else {
            this.filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
            this.audioSource = (AudioSource) getIntent().getSerializableExtra(EXTRA_SOURCE);
            this.audioChannel = (AudioChannel) getIntent().getSerializableExtra(EXTRA_CHANNEL);
            this.sampleRate = (AudioSampleRate) getIntent().getSerializableExtra(EXTRA_SAMPLE_RATE);
            // Without extras the defaults are black, no auto start, no keep-screen-on, 1000 ms
            // minimum and 60000 ms maximum.
            this.color = getIntent().getIntExtra(EXTRA_COLOR, Color.BLACK);
            this.autoStart = getIntent().getBooleanExtra(EXTRA_AUTO_START, false);
            this.keepDisplayOn = getIntent().getBooleanExtra(EXTRA_KEEP_DISPLAY_ON, false);
            this.minTime = getIntent().getLongExtra(EXTRA_MIN_TIME, 1000);
            this.maxTime = getIntent().getLongExtra(EXTRA_MAX_TIME, 60000);
        }

        // Clamp so a clip shorter than one second can never be saved, e.g. a minTime of 500
        // becomes 1000.
        if (minTime < 1000) {
            minTime = 1000;
        }
        // Keeps the screen awake while this window is shown, only when the caller asked for it.
        if (this.keepDisplayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View decor = window.getDecorView();

        decor.setPadding(0, 0, 0, 0);
        statusText = findViewById(R.id.btn_directions);
        timeText = findViewById(R.id.txt_time);
        recordButton = findViewById(R.id.iv_record);
        playButton = findViewById(R.id.btn_play);

        audioView = findViewById(R.id.audioView);
        audioView.setStyle(AudioView.ShowStyle.STYLE_HOLLOW_LUMP,
                AudioView.ShowStyle.STYLE_HOLLOW_LUMP);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after initView, so the views the toggle touches already exist; recording is false
        // on a fresh instance.
        if (autoStart && !recording) {
            toggleRecording(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores every setting read in initView so a recreated screen restores the same limits and
        // path.
        outState.putString(EXTRA_FILE_PATH, this.filePath);
        outState.putInt(EXTRA_COLOR, this.color);
        outState.putLong(EXTRA_MIN_TIME, this.minTime);
        outState.putLong(EXTRA_MAX_TIME, this.maxTime);
        outState.putBoolean(EXTRA_KEEP_DISPLAY_ON, this.keepDisplayOn);
        outState.putBoolean(EXTRA_AUTO_START, this.autoStart);
        outState.putSerializable(EXTRA_SAMPLE_RATE, this.sampleRate);
        outState.putSerializable(EXTRA_CHANNEL, this.audioChannel);
        outState.putSerializable(EXTRA_SOURCE, this.audioSource);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Leaving the screen ends any recording through saveRecording, or stops playback, and
        // resets the counters before the player is released.
        restartRecording(null);
        if (player != null) {
            player.release();
        }
        // A RESULT_OK set earlier by finishWithPath is replaced here by RESULT_CANCELED.
        this.setResult(RESULT_CANCELED);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing the screen stops rather than pauses an ongoing recording, so returning later
        // starts from zero.
        restartRecording(null);
        super.onPause();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Called by the player when the clip ends, clearing the status text and the timer.
        stopPlayback();
    }

    /**
     * 清除按钮事件
     *
     * @param view
     */
    public void toggleClear(View view) {
        // Pauses the recording first so the timer is gone, then closes the screen after 100 ms
        // without setting a result.
        stopRecording();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //直接finish，则不会有结果返回
                finish();
            }
        }, 100);
    }


    /**
     * 录音按钮事件
     *
     * @param view
     */
    public void toggleRecording(View view) {
        // Playback is stopped before the 100 ms delayed toggle, so the two modes never run at
        // once.
        stopPlayback();
        handler.postDelayed(() -> {
            if (recording) {
                stopRecording();
            } else {
                //检查是否小于最大录音时长
                if (maxTime <= recordSeconds * 1000) {
                    // Refuses to start or resume once the counted time has reached the limit, e.g.
                    // maxTime 60000 with recordSeconds 60 gives 60000 <= 60000 and only shows the
                    // toast.
                    Toast.makeText(AudioRecorderActivity.this, "已超过录音最大" + StringUtil.toSeconds(maxTime) + "秒的时长", Toast.LENGTH_SHORT).show();
                    return;
                }
                //切换到录制状态
                recording = true;
                // The play button stays hidden while recording; stopRecording shows it again.
                playButton.setVisibility(View.GONE);
                statusText.setText(R.string.label_recording_stop);
                statusText.setVisibility(View.VISIBLE);
                recordButton.setImageResource(R.drawable.fz_play_btn);
                timeText.setText("00:00:00");
                Application application = MyApplication.instance;
                if (application != null) {
                    // Both resume and start are sent, so a paused session continues and a fresh
                    // one begins; without an application neither call is made but the UI and timer
                    // still switch to recording.
                    RecordService.resumeRecording(application);
                }
                if (MyApplication.instance == null) {//如果为空，则没进行初始化
                    Logger.e("RecordManager", "未进行初始化");
                } else {
                    Logger.i("RecordManager", "start...");
                    RecordService.startRecording(application);
                }
                // The first tick fires at once, so recordSeconds becomes 1 immediately after
                // start.
                startTimer();
            }
        }, 100);
    }

    /**
     * 重新录制按钮事件
     *
     * @param view
     */
    public void restartRecording(View view) {
        // An active recording is stopped for good here, not paused, which zeroes recordSeconds.
        if (recording) {
            saveRecording();
        } else if (isPlaying()) {
            stopPlayback();
        }
        playButton.setVisibility(View.GONE);
        statusText.setVisibility(View.INVISIBLE);
        recordButton.setImageResource(R.drawable.fz_voice_btn);
        timeText.setText("00:00:00");
        // Zeroing both counters lets the next recording use the full maxTime again.
        recordSeconds = 0;
        playSeconds = 0;
    }

    public final void stopRecording() {
        //切换状态
        recording = false;
        // While the screen is finishing, as after toggleClear, the play button stays hidden.
        if (!isFinishing()) {
            playButton.setVisibility(View.VISIBLE);
        }
        statusText.setText(R.string.label_directions);
        statusText.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.drawable.fz_voice_btn);
        if (recorder != null) {
            Application application = MyApplication.instance;
            if (application != null) {
                // Pause rather than stop, so the next toggleRecording resumes the same recording.
                RecordService.pauseRecording(application);
            }
        }
        // Cancelling also stops the maxTime check in updateTimeDisplay.
        cancelTimer();
    }


    /**
     * 播放文件
     *
     * @param view
     */
    public void togglePlaying(View view) {
        stopRecording();
        handler.postDelayed(() -> {
            // A second press while a clip is playing acts as stop.
            if (isPlaying()) {
                stopPlayback();
            } else {
                try {
                    if (null != recorder) {
                        // The recorder is paused again directly, on top of the service pause done
                        // by stopRecording.
                        recorder.pause();
                    }
                    cancelTimer();

                    // A new player is created on every play, the last one released. prepare() is
                    // synchronous. A failure is printed and told to the user.
                    if (player != null) {
                        player.release();
                    }
                    player = new MediaPlayer();
                    player.setOnCompletionListener(AudioRecorderActivity.this);
                    player.setDataSource(filePath);
                    player.prepare();
                    player.start();

                    timeText.setText("00:00:00");
                    statusText.setText(R.string.label_playing);
                    statusText.setVisibility(View.VISIBLE);
                    playSeconds = 0;
                    startTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AudioRecorderActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, 100);
    }

    public final void stopPlayback() {
        // The player is kept after stop and reset; it is only released on the next play or in
        // onDestroy.
        statusText.setText("");
        statusText.setVisibility(View.INVISIBLE);
        cancelTimer();
        if (player != null) {
            try {
                // stop can throw when the player is not in a started or prepared state, so
                // failures are only printed.
                player.stop();
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 确定结果 并保存到文件
     *
     * @param view
     */
    public void toggleSave(View view) {
        try {
            //检查是否为小于最小录音时长
            //结束录音(保存录音文件)
            if (minTime > recordSeconds * 1000) {
                // Rejects clips below the minimum, e.g. minTime 3000 with recordSeconds 2 gives
                // 3000 > 2000 and nothing is saved.
                Toast.makeText(AudioRecorderActivity.this, "录音太短了，录音时长请大于" + StringUtil.toSeconds(minTime) + "秒", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stopping the service also zeroes recordSeconds, so a second save press right after
            // falls under the minimum check.
            saveRecording();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the recording, then returns the given path under PATH with RESULT_OK and closes the
     * screen.
     */
    public static void finishWithPath(AudioRecorderActivity activity, String path) {
        activity.saveRecording();
        Intent intent = new Intent();
        intent.putExtra(PATH, path);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    public final void saveRecording() {
        // Zeroing recordSeconds here means the next start counts against maxTime from 0.
        recording = false;
        recordSeconds = 0;
        if (recorder != null) {
            Application application = MyApplication.instance;
            if (application != null) {
                RecordService.stopRecording(application);
            }
        }
        cancelTimer();
    }

    public final boolean isPlaying() {
        try {
            // Reports false while recording even if the player is running, and false when
            // isPlaying throws on a player in a bad state.
            return player != null && player.isPlaying() && !recording;
        } catch (Exception ex) {
            return false;
        }
    }

    public final void startTimer() {
        // Prevents two timers from both incrementing the same counter.
        cancelTimer();

        timer = new Timer();
        // Ticks every 1000 ms from the moment of scheduling, on the Timer's own thread, not the UI
        // thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimeDisplay();
            }
        }, 0, 1000);
    }

    public final void cancelTimer() {
        // Safe to call repeatedly; a null timer means nothing is scheduled.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public final void updateTimeDisplay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tick is moved to the UI thread so counters and views only change there;
                // recording has priority over playback.
                if (recording) {
                    recordSeconds++;
                    timeText.setText(StringUtil.formatSeconds(recordSeconds));
                    //检查是否达到最大录音时长
                    if (maxTime <= recordSeconds * 1000) {
                        //结束录音
                        stopRecording();
                    }
                } else if (isPlaying()) {
                    // Playback time is counted by ticks, not read from the player, and stops
                    // advancing when isPlaying turns false.
                    playSeconds++;
                    timeText.setText(StringUtil.formatSeconds(playSeconds));
                }
            }
        });
    }

}
