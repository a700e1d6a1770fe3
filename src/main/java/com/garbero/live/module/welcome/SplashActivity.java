/*
 * Plays the raw splash_l video in a VideoView and moves on to WelcomeActivity once playback
 * completes.
 */
package com.garbero.live.module.welcome;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbero.live.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        VideoView videoView = findViewById(R.id.splash_video);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                startActivity(intent);
                // finish removes the splash from the back stack, so Back from the welcome screen
                // does not replay the video.
                finish();
            }
        });

        // An android.resource URI takes the package name followed by the raw resource id, which
        // VideoView resolves to the bundled file.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.splash_l;
        videoView.setVideoURI(Uri.parse(uri));
        videoView.start();
        videoView.requestFocus();
    }

}
