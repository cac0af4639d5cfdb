package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

/** Stand-in for Play Games' entry point (not served). */
public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final Leaderboards Leaderboards = new Leaderboards();
}
