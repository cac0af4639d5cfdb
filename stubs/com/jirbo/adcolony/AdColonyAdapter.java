package com.jirbo.adcolony;

/** Stand-in for the AdColony mediation adapter (not served): it only names the network in an AdRequest. */
public final class AdColonyAdapter {
}
