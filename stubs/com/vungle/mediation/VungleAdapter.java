package com.vungle.mediation;

/** Stand-in for the Vungle mediation adapter (not served): it only names the network in an AdRequest. */
public final class VungleAdapter {
}
