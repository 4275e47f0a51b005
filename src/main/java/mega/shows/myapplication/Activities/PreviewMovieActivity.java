/*
 * Shows one movie's poster, name and description from the launching intent, and offers playback
 * and download. On open, touches are blocked under a spinner while an interstitial loads. After
 * MyApplication.adShowDelay the screen unlocks, and the ad is shown only if it has loaded. A
 * download tap plays an animation for six seconds, then runs an ad flow through the object of type
 * i; its callbacks, or the fallback in loadInterstitial, call startDownload. startDownload keeps
 * the manager and the queued id in fields, which the receiver registered in onCreate reads to
 * toast the outcome.
 */
package mega.shows.myapplication.Activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import d.f.b.b.a.b_2;
import d.f.b.b.a.d_2;
import d.f.b.b.a.i;

import mega.shows.myapplication.MyApplication;
import mega.shows.myapplication.R;

public class PreviewMovieActivity extends AppCompatActivity {
    private ImageView posterImage;
    private TextView nameText,descriptionText;
    private ImageView backImage;
    private FloatingActionButton downloadFab,previewFab;
    /**
     * Filled once in onCreate from the intent extras url, image, name and desc; a missing extra
     * leaves the matching field null.
     */
    private String videoUrl,imageUrl,movieName,description;
    private DownloadManager downloadManager;
    private LottieAnimationView progressAnimation;
    private BroadcastReceiver downloadReceiver;
    /**
     * Id returned by the latest enqueue; the receiver ignores completion broadcasts for any other
     * id, so a second download from this screen replaces the first as the one reported.
     */
    private long downloadId;
    private i adMobInterstitial;
    /**
     * Set in onCreate for the preview ad, then reassigned by loadInterstitial, which replaces that
     * instance with the download fallback ad.
     */
    InterstitialAd facebookInterstitial;


    /**
     * Builds the file name under Download/Mega Shows by turning both slash kinds into underscores
     * and appending .mkv, so the name adds no folder levels; for example "Tom/Jerry" becomes
     * "Tom_Jerry.mkv", and a null name becomes "null.mkv" through String.valueOf.
     */
    private static String downloadFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace('\\', '_') + ".mkv";
    }

    /**
     * Queues the video URL with the system DownloadManager, with the movie name as title, a
     * notification on completion and the public Downloads folder as destination. On API 23 and up
     * WRITE_EXTERNAL_STORAGE must be granted at run time; when it is missing this asks for it and
     * returns without queuing, so the user has to tap download again after granting.
     */
    private void startDownload(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                downloadManager= (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl)).setTitle(movieName)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Mega Shows/" + downloadFileName(movieName))
                        .setVisibleInDownloadsUi(true)
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true);
                downloadId=downloadManager.enqueue(request);




            } else {

                // Request code 1; this only prompts, and the toast tells the user to start the
                // download again afterwards.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                Toast.makeText(PreviewMovieActivity.this,"Please provide storage permission to download and then download again",Toast.LENGTH_LONG).show();
            }
        } else {
            // Below API 23 the storage permission is granted at install, so the same request is
            // queued with no run-time check.
            downloadManager= (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl)).setTitle(movieName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Mega Shows/" + downloadFileName(movieName))
                    .setVisibleInDownloadsUi(true)
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);
            downloadId=downloadManager.enqueue(request);
        }

    }

    /**
     * Fallback ad path used from the a(int) callback: it loads a second interstitial into
     * facebookInterstitial and shows it as soon as it loads. The download starts either when that
     * ad is displayed or when it reports an error. Dismissing the ad starts nothing, because the
     * download already began when it was displayed.
     */
    private void loadInterstitial(){
        facebookInterstitial = new InterstitialAd(PreviewMovieActivity.this, "YOUR_FB_DOWNLOAD_PLACEMENT_ID");
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG-Aud", "Interstitial ad displayed.");
                Toast.makeText(getApplicationContext(), "Download Started. Check notification bar for progress", Toast.LENGTH_SHORT).show();

                startDownload();


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG-Aud", "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(getApplicationContext(), "Download Started. Check notification bar for progress", Toast.LENGTH_SHORT).show();

                // An error still starts the download, so a failing fallback ad does not block it.
                startDownload();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG-Aud", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                facebookInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG-Aud", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG-Aud", "Interstitial ad impression logged!");
            }
        });

        // Everything after this point happens in the listener callbacks above.
        facebookInterstitial.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_movie);




        videoUrl=getIntent().getStringExtra("url");
        imageUrl=getIntent().getStringExtra("image");
        movieName=getIntent().getStringExtra("name");
        description=getIntent().getStringExtra("desc");
        previewFab=findViewById(R.id.FabPreviewMovies);
        downloadFab=findViewById(R.id.FabDownload);
        nameText=findViewById(R.id.TextNamePreviewMovie);
        backImage=findViewById(R.id.backMovie);
        descriptionText=findViewById(R.id.text_Desc_Movie);
        nameText.setText(movieName);





        posterImage=findViewById(R.id.ImageViewPreviewMovie);
        descriptionText.setText(description);
        Glide.with(this).load(imageUrl).into(posterImage);





        // Playback takes only the video URL; ExoPlayerActivity.newIntent builds the intent.
        previewFab.setOnClickListener(v -> {
            Intent intent=ExoPlayerActivity.newIntent(this,videoUrl);
            startActivity(intent);

        });


        //For progress bar
        RelativeLayout layout = findViewById(R.id.movie);

        // The spinner is built in code and added to the layout with id movie at 150 by 150 pixels,
        // centred and placed above the view CardName.
        final ProgressBar progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(150,150);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.CardName);
        layout.addView(progressBar,params);

        progressBar.setVisibility(View.VISIBLE);
        // Blocks every touch on the window until the delayed runnable below clears the flag, so
        // play and download cannot be tapped while the preview ad loads.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // After matching the id against downloadId, it queries the manager for that row and toasts
        // success, paused or failed. Any other status, or an empty cursor, shows nothing, and the
        // cursor is closed either way.
        downloadReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action=intent.getAction();
                if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
                    long downId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
                    // Only react to the download started from this screen
                    if(downId!=downloadId) return;

                    DownloadManager.Query query=new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    // Uses the manager stored by startDownload.
                    Cursor c=downloadManager.query(query);
                    if(c.moveToFirst()){
                        int columnIndex=c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if(DownloadManager.STATUS_SUCCESSFUL==c.getInt(columnIndex)){
                            Toast.makeText(getApplicationContext(), "Download Successful", Toast.LENGTH_SHORT).show();
                        }
                        if(DownloadManager.STATUS_PAUSED==c.getInt(columnIndex)){
                            Toast.makeText(getApplicationContext(), "Download paused", Toast.LENGTH_SHORT).show();
                        }
                        if(DownloadManager.STATUS_FAILED==c.getInt(columnIndex)){
                            Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                    c.close();


                }
            }
        };

        // Registered once per creation and removed in onDestroy; a download that completes after
        // the screen is gone produces no toast.
        registerReceiver(downloadReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        Toast.makeText(PreviewMovieActivity.this,"Fetching the available links... won't take more than 10 secs",Toast.LENGTH_LONG).show();

        // The preview ad is only loaded here; the delayed runnable shows it if it is ready, and
        // its callbacks do no more than log.
        facebookInterstitial = new InterstitialAd(this, "YOUR_FB_PREVIEW_PLACEMENT_ID");

        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG-Aud", "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG-Aud", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG-Aud", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG-Aud", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG-Aud", "Interstitial ad impression logged!");
            }
        });

        facebookInterstitial.loadAd();


        // A Handler built with no looper uses the current thread's looper, so the runnable runs on
        // the UI thread after MyApplication.adShowDelay milliseconds.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Leaving the screen during the delay cancels the ad.
                if (isFinishing()) return;
                progressBar.setVisibility(View.GONE);
                // Touches come back before the ad decision, so the screen is usable whether or not
                // an ad shows.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // An ad still loading at this moment is skipped for this visit, since onAdLoaded
                // only logs and nothing shows it later.
                if(facebookInterstitial.isAdLoaded()){
                    facebookInterstitial.show();
                    progressBar.setVisibility(View.GONE);
                }
                else{
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, MyApplication.adShowDelay);


        //For Download
        downloadFab.setOnClickListener(v -> {

            // Each tap restarts the Lottie animation and posts its own six-second runnable, so
            // repeated taps each run a separate ad flow.
            progressAnimation=findViewById(R.id.progressBar);
            progressAnimation.setVisibility(View.VISIBLE);
            progressAnimation.playAnimation();
            Handler handler1=new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Leaving the screen during the animation cancels this download.
                    if (isFinishing()) return;
                    // Each run builds a new object of type i with the application context and
                    // stores it in adMobInterstitial, replacing any earlier one.
                    adMobInterstitial=new i(getApplicationContext());
                    adMobInterstitial.a("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
                    d_2 adRequest=new d_2.a_2().a();
                    adMobInterstitial.a.a(adRequest.a);
                    // startDownload is reached from a() or m(), whichever comes first, as a
                    // click is followed by a close. a(int) hands over to loadInterstitial, which
                    // starts the download by itself. Each call to startDownload queues a separate
                    // download.
                    adMobInterstitial.a(new b_2() {
                        // The flag belongs to this listener, so a() and m() start at most one
                        // download per run, while a later tap gets a new listener with the flag
                        // cleared.
                        private boolean downloadStarted;

                        @Override
                        public void a() {
                            if (downloadStarted) return;
                            downloadStarted = true;

                            Toast.makeText(getApplicationContext(), "Download Started. Check notification bar for progress", Toast.LENGTH_SHORT).show();

                            startDownload();



                        }

                        @Override
                        public void d() {
                            // Calls c() on field a of whatever adMobInterstitial holds at that
                            // moment, which is the object from this run unless a later tap has
                            // replaced it.
                            adMobInterstitial.a.c();
                        }

                        @Override
                        public void m() {
                            // The superclass m() runs on every call, before the guard.
                            super.m();
                            if (downloadStarted) return;
                            downloadStarted = true;
                            Toast.makeText(getApplicationContext(), "Download Started. Check notification bar for progress", Toast.LENGTH_SHORT).show();

                            startDownload();
                        }

                        @Override
                        public void a(int errorCode) {
                            //fb ad load

                            loadInterstitial();

                        }
                    });
                    // The animation stops right after the listener is attached, without waiting
                    // for any callback.
                    progressAnimation.setVisibility(View.GONE);
                    progressAnimation.cancelAnimation();
                }
            },6000L);





        });

        backImage.setOnClickListener(v -> onBackPressed());







    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered once in onCreate, so completion broadcasts no longer
        // reach this screen after it is destroyed.
        unregisterReceiver(downloadReceiver);
    }
}
