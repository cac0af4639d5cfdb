/*
 * Submits scores to one Google Play Games leaderboard and displays it, through a single static
 * GoogleApiClient. init must run first, since it stores the Activity and leaderboard ID and builds
 * the client that every other method dereferences. When the client is not connected, submit keeps
 * the highest pending score and starts a connection, and the connect callback then posts that
 * score. Showing the leaderboard likewise starts sign-in instead when disconnected, and a failed
 * connection that has a resolution launches it from the stored Activity.
 */
package mellevik.google;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class RankHelper
{
    private static final int REQUEST_LEADERBOARD = 100;
    private static final String TAG = "===Rank=== ";

    private static String LEADERBOARD_ID = "";
    private static Activity activity;
    private static GoogleApiClient mGoogleApiClient;
    /**
     * Null means no score is waiting; otherwise it holds the best score seen while disconnected.
     */
    private static Integer mPendingScore;

    public static void init(Activity a, String leaderboardID)
    {
        activity = a;
        LEADERBOARD_ID = leaderboardID;

        mGoogleApiClient = GetGoogleApiClient();
    }

    public static void SubmitScore(int score)
    {
        submit(score, LEADERBOARD_ID);
    }

    public static void ShowRank()
    {
        showLeaderboards(LEADERBOARD_ID);
    }

    private static void submit(int score, String leaderboardId)
    {
        if (!mGoogleApiClient.isConnected())
        {
            // Keeps the maximum of the scores submitted before connecting: 50, then 80, then 30
            // leaves 80, and only that one is posted once connected.
            mPendingScore = mPendingScore == null ? score : Math.max(mPendingScore, score);
            mGoogleApiClient.connect();
            return;
        }

        Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score); //提交当前的分数到排行榜
    }

    private static void showLeaderboards(String leaderboardId)
    {
        // When disconnected, no leaderboard opens on this call; ShowRank has to be called again
        // after sign-in completes.
        if (mGoogleApiClient.isConnected())
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardId),
                    REQUEST_LEADERBOARD);
        else
            LoginGameCenter();
    }

    private static GoogleApiClient.ConnectionCallbacks connectionListener = new GoogleApiClient.ConnectionCallbacks()
    {
        @Override
        public void onConnected(Bundle bundle)
        {
            OnConnected();
        }

        @Override
        public void onConnectionSuspended(int i)
        {
        }
    };

    private static GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener()
    {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult)
        {
            // Failures without a resolution are ignored, leaving the client disconnected until the
            // next submit or login call.
            if (connectionResult.hasResolution())
            {
                try
                {
                    connectionResult.startResolutionForResult(activity, 100);
                }
                catch (IntentSender.SendIntentException e)
                {
                    // If the resolution intent cannot be sent, the client simply tries to connect
                    // again.
                    mGoogleApiClient.connect();
                }
            }
        }
    };

    private static GoogleApiClient GetGoogleApiClient()
    {
        // Assigns the field as well as returning it, so the assignment in init stores the same
        // client.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(connectionListener)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        return mGoogleApiClient;
    }

    public static void LoginGameCenter()
    {
        // When already connected, the pending-score flush runs at once instead of waiting for a
        // connect callback.
        if (mGoogleApiClient.isConnected())
            OnConnected();
        else
            mGoogleApiClient.connect();
    }

    private static void OnConnected()
    {
        if (mPendingScore != null)
            Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, mPendingScore);
        // Cleared after submission so the same score is not posted again on a later connect.
        mPendingScore = null;
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, LEADERBOARD_ID, 2, 0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
        {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult result)
            {
                result.getScore();
            }
        });
    }
}
