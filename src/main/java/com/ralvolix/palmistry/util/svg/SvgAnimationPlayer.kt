/*
 * Loads raw SVG resources into SVGView instances and starts their animations. The hand outline is
 * chosen from the saved user data and the line drawing from a ChiromancyLineType. The single-view
 * methods set the resource, then optionally the colour and stroke width, and start the animation
 * with the caller's callback. animateHandAndLine drives three views. The outline animates on its
 * own with an empty callback, while the inside lines and then the chosen line run one after the
 * other, so onAnimationEnd fires only when the line view finishes. Both resource lookups go
 * through the private when expressions at the end.
 */
package com.ralvolix.palmistry.util.svg

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.Hand

class SvgAnimationPlayer {

    fun animateSingleHand(view: SVGView, onAnimationEnd: () -> Unit) {
        view.apply {
            // With no saved user data, the right hand is used.
            setSvgResource(getHandRes(PreferencesHelper.userData?.hand ?: Hand.RIGHT))
            startAnimation(onAnimationEnd)
        }
    }

    fun animateSingleLine(
        view: SVGView, color: Int, line: ChiromancyLineType, onAnimationEnd: () -> Unit
    ) {
        view.apply {
            setSvgResource(getRightLineRes(line))
            updateColor(color)
            // Colour and stroke width are set before startAnimation so the animation draws with
            // them.
            updateStrokeWidth(8f)
            startAnimation(onAnimationEnd)
        }
    }

    fun animateHandAndLine(
        handView: SVGView,
        insideLinesView: SVGView,
        lineView: SVGView,
        line: ChiromancyLineType,
        color: Int,
        insideLinesColor: Int,
        onAnimationEnd: () -> Unit
    ) {
        with(handView) {
            val hand = PreferencesHelper.userData?.hand
            setSvgResource(getHandRes(hand ?: Hand.RIGHT))
            insideLinesView.setSvgResource(R.raw.right_hand_inside_lines)
            insideLinesView.updateColor(insideLinesColor)

            // hand may be null here, and every case, null included, resolves through
            // getRightLineRes.
            val lineRes = when (hand) {
                Hand.LEFT -> getRightLineRes(line)
                else -> getRightLineRes(line)
            }

            lineView.setSvgResource(lineRes)
            lineView.updateColor(color)
            lineView.updateStrokeWidth(8f)
            // The outline animation runs alongside the inside lines, and nothing waits for it to
            // end.
            startAnimation {}
            // lineView starts only from the inside lines' end callback, so the chosen line is
            // drawn after them and the caller's callback comes last.
            insideLinesView.startAnimation { lineView.startAnimation(onAnimationEnd) }
        }
    }

    /**
     * As a when expression with no else, it must cover every Hand value, so a new value needs a
     * branch here.
     */
    private fun getHandRes(hand: Hand) = when (hand) {
        Hand.RIGHT -> R.raw.right_hand_outlines
        Hand.LEFT -> R.raw.right_hand_outlines
    }

    /**
     * Each line type maps to one raw resource; GENERAL and LIFE share the life line drawing.
     */
    private fun getRightLineRes(line: ChiromancyLineType) = when (line) {
        ChiromancyLineType.GENERAL -> R.raw.right_hand_life_line
        ChiromancyLineType.LIFE -> R.raw.right_hand_life_line
        ChiromancyLineType.HEAD -> R.raw.right_hand_head_line
        ChiromancyLineType.HEART -> R.raw.right_hand_heart_line
        ChiromancyLineType.FATE -> R.raw.right_hand_fate_line
        ChiromancyLineType.SUN -> R.raw.right_hand_secondary_lines_sun_line
        ChiromancyLineType.HEALTH -> R.raw.right_hand_health_line
        ChiromancyLineType.LOVE -> R.raw.right_hand_secondary_lines_lines_of_union
        ChiromancyLineType.ROSETTE -> R.raw.right_hand_secondary_lines_bracelet_lines
        ChiromancyLineType.MARRIAGE -> R.raw.right_hand_secondary_lines_marriage_line
        ChiromancyLineType.MARS -> R.raw.right_hand_secondary_lines_mars_line
        ChiromancyLineType.URANUS -> R.raw.right_hand_secondary_lines_mercury_line
        ChiromancyLineType.NEPTUNE -> R.raw.right_hand_secondary_lines_neptune_line
    }
}
