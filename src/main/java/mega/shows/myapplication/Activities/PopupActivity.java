/*
 * Shows two floating buttons for one episode. Preview opens ExoPlayerActivity with the url.
 * Download enqueues the url with the system DownloadManager as an .mkv in a subfolder of public
 * Downloads, named from the series, season and episode. onCreate reads url and the name parts from
 * intent extras and registers a receiver for download-complete broadcasts. The receiver reads
 * downloadManager and downloadId, which startDownload sets, to report that download's status in a
 * toast; onDestroy unregisters it.
 */
package mega.shows.myapplication.Activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mega.shows.myapplication.R;

public class PopupActivity extends AppCompatActivity {
    public String title;
    /**
     * Null until startDownload enqueues something; the receiver ignores broadcasts while it is
     * null.
     */
    public DownloadManager downloadManager;
    public String episodeName;
    /**
     * Id of the latest enqueued download. Each tap overwrites it, so only the most recent download
     * is reported.
     */
    public long downloadId;
    public BroadcastReceiver downloadReceiver;
    public String seasonNum;
    public String url;
    public FloatingActionButton previewButton, downloadButton;
    public String seriesName;

    /**
     * Replaces both path separators so the title cannot add directory levels, e.g. "A/B - S1 E2"
     * becomes "A_B - S1 E2". String.valueOf turns a null title into "null".
     */
    private static String downloadFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace('\\', '_');
    }

    /**
     * Below API 23 it always enqueues. From API 23 it enqueues only when write permission is held;
     * otherwise it asks for the permission again, queues nothing and tells the user to tap
     * download once more.
     */
    public void startDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // The notification shows while running and after completion. The file is listed in
                // the Downloads UI, metered and roaming networks are allowed, and it is saved as
                // the sanitized title plus ".mkv" inside the app folder under Downloads.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.url)).setTitle(this.title).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Mega Shows/" + downloadFileName(this.title) + ".mkv").setVisibleInDownloadsUi(true).setAllowedOverMetered(true).setAllowedOverRoaming(true);

                // enqueue returns the id that the receiver later filters on.
                this.downloadId = downloadManager.enqueue(request);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                Toast.makeText(this, "Please provide storage permission to download and then download again", Toast.LENGTH_LONG).show();
            }
        } else {
            // Same request as above, for versions without runtime permissions.
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.url)).setTitle(this.title).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Mega Shows/" + downloadFileName(this.title) + ".mkv").setVisibleInDownloadsUi(true).setAllowedOverMetered(true).setAllowedOverRoaming(true);

            this.downloadId = downloadManager.enqueue(request);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        // A transparent window background lets the previous screen show around the buttons.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The portrait lock applies only below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        previewButton = findViewById(R.id.FabPreviewSeries);
        downloadButton = findViewById(R.id.FabDownloadSeries);
        

        // The extras are read only when url is present; otherwise url and title stay null. For
        // example, "Show", "Season 1" and "Episode 10" give the title "Show - S1 E10".
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            episodeName = getIntent().getStringExtra("episodeName");
            seriesName = getIntent().getStringExtra("seriesName");
            seasonNum = getIntent().getStringExtra("seasonNum");
            // Keeps the digits of each string, e.g. "Season 12" gives "12" and "Episode 5" gives
            // "5". A null season or episode extra throws NullPointerException.
            title = seriesName + " - S" + seasonNum.replaceAll("\\D", "") + " E" + episodeName.replaceAll("\\D", "");
        }

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // The broadcast's own id is not used; any completed download triggers a lookup
                    // of this screen's downloadId.
                    // No download was started from this screen
                    if (PopupActivity.this.downloadManager == null) {
                        return;
                    }
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(PopupActivity.this.downloadId);

                    // A single-id filter yields at most one row. If that download no longer
                    // exists, the cursor is empty and no toast appears.
                    Cursor c = PopupActivity.this.downloadManager.query(query);
                    if (c.moveToFirst()) {
                        // Each status is tested on its own; running or pending statuses show no
                        // toast.
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                            Toast.makeText(PopupActivity.this.getApplicationContext(), "Download Successful", Toast.LENGTH_SHORT).show();
                        }
                        if (DownloadManager.STATUS_PAUSED == c.getInt(columnIndex)) {
                            Toast.makeText(PopupActivity.this.getApplicationContext(), "Download paused", Toast.LENGTH_SHORT).show();

                        }
                        if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                            Toast.makeText(PopupActivity.this.getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();

                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    c.close();
                }
            }
        };
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes url, which is null when the intent had no url extra.
                startActivity(ExoPlayerActivity.newIntent(PopupActivity.this, PopupActivity.this.url));

            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PopupActivity.this.getApplicationContext(), "Download Started. Check notification bar for progress", Toast.LENGTH_SHORT).show();

                // Each tap enqueues a new download and replaces downloadId.
                PopupActivity.this.startDownload();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate. A download that finishes after this still
        // completes but shows no toast.
        unregisterReceiver(downloadReceiver);
    }
}
