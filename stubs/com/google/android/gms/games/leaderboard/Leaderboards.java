package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Play Games' leaderboards (not served): the best submitted score per leaderboard id, kept in memory. */
public final class Leaderboards {
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    public interface LoadPlayerScoreResult {
        Long getScore();
    }

    private final Map<String, Long> mBestScores = new ConcurrentHashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        mBestScores.merge(leaderboardId, score, Math::max);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /**
     * Span and collection are ignored here, so one all-time best answers every query, while Play
     * Games keeps scores per time span.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        final Long score = mBestScores.get(leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(() -> score);
    }
}
