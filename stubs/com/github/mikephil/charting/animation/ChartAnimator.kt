// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's animator. No animation is run,
// so the chart is always drawn in full.
package com.github.mikephil.charting.animation

class ChartAnimator
