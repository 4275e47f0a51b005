/*
 * Builds its view in code as a bare SurfaceView, hands it to a new SimpleExoPlayer and plays the
 * single MediaItem made from the url extra. newIntent is how callers attach that extra, and
 * onDestroy frees the player.
 */
package mega.shows.myapplication.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays the "url" extra full screen, starting as soon as the player is ready.
 */
public class ExoPlayerActivity extends AppCompatActivity {
    public SimpleExoPlayer player;

    public static Intent newIntent(Context context, String url) {
        return new Intent(context, ExoPlayerActivity.class).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);

        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
        // Play-when-ready is set before prepare, so playback begins by itself once the media is
        // ready, with no separate play call.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is set in onCreate, which runs before onDestroy; release lets go of the player's
        // resources.
        player.release();
    }
}
