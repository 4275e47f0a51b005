/*
 * Runs the launch screen: on first start it shows a terms dialog whose Accept stores a flag in the
 * prefs file and proceeds, while later starts proceed at once. Proceeding waits
 * MyApplication.splashDelay and then checks connectivity. When online it shows the preloaded
 * interstitial if ready and otherwise opens MainActivity; when offline it shows a dialog with Exit
 * and Retry. Dismissing the ad is the other path to MainActivity. The delayed check reads
 * progressBar and interstitial, which onCreate assigns after the check is scheduled.
 */
package mega.shows.myapplication.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import mega.shows.myapplication.MyApplication;
import mega.shows.myapplication.R;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Holds the result of the most recent isConnectionReady call; true before the first check.
     */
    boolean connected=true;
    /**
     * Created and loaded in onCreate; checkAdAndProceed shows it only if loading finished before
     * the splash delay ran out.
     */
    private InterstitialAd interstitial;
    /**
     * Dialog body, shown only while the firstStart preference is still true.
     */
    private String termsText="Terms & Conditions\n" +
            "\n" +
            "We Do Not host any TV Channels or Movies. All links are taken from non-affiliated sites available in Internet. Send them DMCA first instead of us.\n" +
            "\n" +
            "COPYRIGHT NOTICE AND DISCLAIMER\n" +
            "By using the Service User are consenting and agreeing to abide by these terms streamly nor its authors will not be held liable for any breach of terms and conditions arising from user’s misunderstanding of the following materials. Streamly reserves the right to change, cancel or introduce new terms and conditions in the Agreement in its discretion at any time, and without prior notice. Users will be notified of changes immediately upon issuance of the new agreement as shown on the site. Continued usage of the Service by the User shall be deemed as an agreement to the new Terms and Conditions.\n" +
            "\n" +
            "TERMS AND CONDITIONS\n" +
            "Streamly hold all rights to any and all contents in the service which includes information, images and other materials contained in the service and thus User may not abuse the allowed usage of these contents acknowledging also that these contents are protected by copyrights, trademarks and other propriety laws implemented by Streamly. Users may acquire any Content in the Service ONLY for Users personal usage, at Users own discretion as long as User maintain all copyright and other notices contained in such Content. Unless otherwise indicated, any unauthorized copying, redistribution, modification, storage or publication of any Content is strictly prohibited without the express consent. Note : User discretion will include the following considerations. Users may not change, publish, transmit, transfer or sell, reproduce, create derivative works from, distribute, perform, display or in ANY way exploit the PERSONAL usage agreement mentioned above.\n" +
            "\n" +
            "Disclaimer of Warranties /Limitation of Liabilities\n" +
            "The service is provided on an “as is as available” basis. Streamly expressly disclaims all warranties of any kind, whether express of implied, including but not limited to the implied warranties of merchant-ability, fitness for a particular purpose and non-infringement. The user agrees that use of the service is solely at the users risk. Nothing (either advice or information) obtained from streamly will act as a warranty not expressly stated herein. User agrees that neither streamly or any third party shall be liable for any direct, indirect, incidental, special, consequential or exemplary damages, resulting from the use or the inability to use the service or for cost of procurement of substitute goods and services or resulting from any goods, data, information or services purchased or obtained or messages received or transactions entered into through or from the service or resulting from unauthorized access to or alteration of user’s transmission data or arising from any other matter relating to the service, including but not limited to, damages for loss of profits, use, data or other intangible. General This agreement is complete and is the exclusive agreement between the parties with respect to the subject matter hereof, superseding any prior agreements and or communications regarding such subject matter. This agreement may be modified in any way only by a written document executed by all parties.The laws of the Republic of India shall govern this document containing the User Terms and Conditions Agreement. Streamly wish that all Users have read and understood all the Terms and Conditions before agreeing. By agreeing streamly means any and all usage of the Service, after/before the reading of this Agreement. At the instance that a User refuses to agree to this, the User shall immediately cease to use the Service.In case of any assistance regarding the terms and conditions kindly contact us at support@streamly.example\n" +
            "\n" +
            "DMCA Policy\n" +
            "We Do Not host any TV Channels or Movies. All links are taken from non-affiliated sites available in Internet. Send them DMCA first instead of us.\n" +
            "\n" +
            "Streamly is in compliance with 17 U.S.C. § 512 and the Digital Millennium Copyright Act (“DMCA”). It is our policy to respond to any infringement notices and take appropriate actions under the Digital Millennium Copyright Act (“DMCA”) and other applicable intellectual property laws. If your copyrighted material has been posted on Streamly or if links to your copyrighted material are returned through any search engine and you want this material removed, you must provide a written communication that details the information listed in the following section. Please be aware that you will be liable for damages (including costs and attorneys’ fees) if you misrepresent information listed on our site that is infringing on your copyrights. We suggest that you first contact an attorney for legal assistance on this matter.\n" +
            "\n" +
            "The following elements must be included in your copyright infringement claim:\n" +
            "– Provide evidence of the authorized person to act on behalf of the owner of an exclusive right that is allegedly infringed.\n" +
            "– Provide sufficient contact information so that we may contact you. You must also include a valid email address.\n" +
            "– You must identify in sufficient detail the copyrighted work claimed to have been infringed and including at least one search term under which the material appears in mediaportal.example search results.\n" +
            "– A statement that the complaining party has a good faith belief that use of the material in the manner complained of is not authorized by the copyright owner, its agent, or the law.\n" +
            "– A statement that the information in the notification is accurate, and under penalty of perjury, that the complaining party is authorized to act on behalf of the owner of an exclusive right that is allegedly infringed.\n" +
            "\n" +
            "Must be signed by the authorized person to act on behalf of the owner of an exclusive right that is allegedly being infringed. Send the infringement notice via email to support@streamly.example. Please allow us a week for an email response. Note that emailing your complaint to other parties such as our Internet Service Provider will not expedite your request and may result in a delayed response due the complaint not properly being filed.";


    /**
     * Offline dialog: Exit finishes the splash, and Retry runs checkAdAndProceed again, which
     * waits the full splash delay before checking the network and the ad once more.
     */
    public void showNetworkError(){
        AlertDialog.Builder builder=new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle("NETWORK ERROR");
        builder.setMessage("No Internet Connectivity");
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkAdAndProceed();
            }
        });
        builder.create().show();
    }

    /**
     * Schedules the splash's decision on the main thread after MyApplication.splashDelay
     * milliseconds. Retry can run it more than once, and each run checks again both the network
     * and whether the ad has loaded in the meantime.
     */
    public void checkAdAndProceed(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Back during the delay finishes the splash, and then nothing more is shown.
                if (isFinishing()) return;

                if (isConnectionReady()) {

                    // A shown ad opens MainActivity only through onInterstitialDismissed, so the
                    // splash stays until the ad is closed.
                    if (interstitial.isAdLoaded()) {
                        interstitial.show();
                    } else {
                        Log.e("TAG","Inter Not Loaded.");
                        // Covers an ad that failed or is still loading; onError only logs, so this
                        // branch is the way out in that case.
                        openMainActivity();
                    }

                } else {

                    // Set visible then gone in one step, so the spinner ends up hidden behind the
                    // error dialog.
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    showNetworkError();
                }
            }
        }, MyApplication.splashDelay);
    }

    /**
     * Stores the check in connected and returns it; with no active network, for example, it
     * returns false and the delayed runnable shows the error dialog.
     */
    public boolean isConnectionReady(){
        if(isNetworkConnected()){
            connected=true;
        }
        else{
            connected=false;
        }
        return connected;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network; a network still
        // connecting counts as connected here.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Reached from the delayed runnable when no ad is ready, or from onInterstitialDismissed.
     * finish removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    public void openMainActivity(){
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i);
        // finish SplashActivity
        finish();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

     // A missing firstStart key reads as true, so a fresh install sees the terms; the value
     // persists in the private prefs file.
     SharedPreferences preferences=   getSharedPreferences("prefs",MODE_PRIVATE);
      boolean first=  preferences.getBoolean("firstStart",true);
      if(first){
          //show terms
          AlertDialog.Builder builder=new AlertDialog.Builder(SplashActivity.this);
          builder.setTitle("TERMS & CONDITIONS");
          builder.setMessage(termsText);
          // Accept stores false through apply and then proceeds. The dialog has no other button,
          // so checkAdAndProceed is reached on first start only through Accept.
          builder.setPositiveButton("Accept", (dialog, which) -> {
              preferences.edit().putBoolean("firstStart", false).apply();
              checkAdAndProceed();
          });
          builder.create().show();
      }
      else{
          //proceed
          checkAdAndProceed();
      }



        // Assigned after checkAdAndProceed was called above. That call only posts a delayed
        // runnable, which cannot run until onCreate returns, so progressBar and interstitial are
        // set by the time it reads them.
        progressBar=findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);



        interstitial = new InterstitialAd(SplashActivity.this, "YOUR_FB_SPLASH_PLACEMENT_ID");

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
                // Closing the ad is the route to MainActivity whenever one was shown.
                openMainActivity();
            }

            // A load failure only logs; the delayed check then finds no loaded ad and opens
            // MainActivity.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };
        interstitial.setAdListener(interstitialAdListener);

        // Loading starts once, here. It has the whole splash delay to finish before the check,
        // plus the time the terms dialog stays open on first start.
        interstitial.loadAd();
    }

}
