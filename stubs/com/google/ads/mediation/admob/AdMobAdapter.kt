// Stand-in for the AdMob mediation adapter (com.google.ads.mediation.admob): the key under which an
// AdRequest carries its network extras (e.g. "npa" for non-personalized ads).
package com.google.ads.mediation.admob

class AdMobAdapter
