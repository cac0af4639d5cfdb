/*
 * Tests Play Games leaderboards through TRPlatform. When Play services are present at start,
 * scores are submitted and the board opens with request code 100. Without them, no board opens and
 * the score is held until services appear, after which the best score is on the board.
 */
package mellevik.louis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RankTest extends GameTest {
    private static Long bestScore(String leaderboardId) {
        Long[] best = {null};
        // The callback must run before setResultCallback returns, because the value is read right
        // after; null means no score is stored.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(null, leaderboardId, 2, 0).setResultCallback(result -> best[0] = result.getScore());
        return best[0];
    }

    @Test
    public void signedInAtStartSubmitsAndShowsTheLeaderboard() throws Exception {
        installPlayServices();
        TRActivity.m_RankId = "board";
        TRActivity activity = start();
        TRPlatform.SubmitScore(7);
        // 3 is lower than 7, so the board must keep 7.
        TRPlatform.SubmitScore(3);
        TRPlatform.ShowRank();
        idle();
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, shown.requestCode);
        assertEquals("board", shown.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
        assertEquals(Long.valueOf(7), bestScore("board"));
    }

    @Test
    public void withoutPlayServicesKeepsTheScoreUntilSignedIn() throws Exception {
        TRActivity.m_RankId = "offline";
        TRActivity activity = start();
        TRPlatform.ShowRank();
        TRPlatform.SubmitScore(5);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(bestScore("offline"));
        installPlayServices();
        // Once services are installed, this submit must also deliver the 5 held from before, so
        // the best becomes 5, not 4.
        TRPlatform.SubmitScore(4);
        assertEquals(Long.valueOf(5), bestScore("offline"));
    }
}
