/*
 * Sets up a VideoView, then loads the address from the "url" extra; the spinner hides and playback
 * starts once the player is prepared, while an error hides the spinner and shows a toast instead.
 * Playback pauses with the screen and is stopped when it is destroyed.
 */
package com.belvaro.utopgd.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.belvaro.utopgd.activity.R;

/**
 * Plays the video at the "url" extra full screen, with the platform's play controls.
 */
public class VideoPlayerActivity extends Activity {
	private VideoView videoView;
	private ProgressBar loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_vedio_full);
		videoView = (VideoView) findViewById(R.id.videoView);
		loading = (ProgressBar) findViewById(R.id.progressBar_loading);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loading.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				loading.setVisibility(View.GONE);
				Toast.makeText(VideoPlayerActivity.this, "视频无法播放", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so the VideoView shows no error
				// dialog of its own.
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without a url nothing is loaded and neither listener fires, so the spinner stays shown.
		if (url != null) {
			videoView.setVideoURI(Uri.parse(url));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
