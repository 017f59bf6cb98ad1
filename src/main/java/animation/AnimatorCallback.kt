/*
 * Forwards an animator's start, end and cancel events to one target object, with the integer mode
 * chosen at construction deciding both the reaction and the type the target is cast to. A mode
 * paired with a target of another type throws ClassCastException only when the event fires. Modes
 * 2, 3, 5 and 6 clear the target's record of its running animator, while mode 7 passes every event
 * to an ActionCallback. Mode 8 removes the animator from an AnimationHost. Modes 1, 4 and 9 and
 * the end fallback apply tints, chain a panel animation or move a Sheet between states. Events a
 * mode does not handle go to the adapter's default.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior
import drawables.TintTarget
import hosts.AnimationHost
import listeners.ActionCallback
import panels.AnimatedPanel
import sheets.Sheet
import tints.Entry

/**
 * Animator listener whose reaction to cancel, end and start is chosen by [mode] and applied to [target].
 */
class AnimatorCallback(
  val target: Any,
  val mode: Int
) : AnimatorListenerAdapter() {

  /**
   * Fixes mode 7, so the callback gets onStart, onEnd and onCancel; the view argument is not kept.
   */
  constructor(callback: ActionCallback, view: View) : this(callback, 7)

  /**
   * Called on both end and cancel in mode 8, so the host's collection shrinks either way.
   */
  fun removeAnimator(animator: Animator) {
    animator.removeListener(this)

    val h = target as AnimationHost
    val animators = h.animators as MutableCollection<Animator>
    animators.remove(animator)
    if (animators.isEmpty()) {
      // Runs only when the last animator leaves: with two tracked, the first removal leaves one
      // and the second empties the collection and resets the controller to state 0.
      h.controller.setState(0)
    }
  }

  override fun onAnimationCancel(animation: Animator) {
    when (mode) {
      5 -> {
        // Cancel does the same reset as end, so the layout never keeps a stale animator or fling
        // flag after an interrupted animation.
        val h = target as ActionBarOverlayLayout
        h.mCurrentActionBarTopAnimator = null
        h.mAnimatingForFling = false
      }

      7 -> {
        (target as ActionCallback).onCancel()
      }

      8 -> {
        removeAnimator(animation)
      }

      else -> super.onAnimationCancel(animation)
    }
  }

  override fun onAnimationEnd(animation: Animator) {
    when (mode) {
      0 -> {
        (target as Finishable).onAnimationFinished()
        // Detaching here means a reused animator no longer calls back into this finished target.
        animation.removeListener(this)
      }

      1 -> {
        val h = target as TintTarget

        // Iterating over a copy keeps the loop independent of changes made to h.entries while
        // tints are applied.
        val entries = ArrayList(h.entries)
        val size = entries.size

        for (i in 0 until size) {
          val entry = entries[i] as Entry
          val list = entry.state.tintList
          // Entries without a tint list are skipped; each non-null list is passed in turn, so the
          // last entry that has one is set last.
          if (list != null) {
            h.setTintList(list)
          }
        }
      }

      2 -> {
        (target as HideBottomViewOnScrollBehavior).currentAnimator = null
      }

      3 -> {
        (target as HideViewOnScrollBehavior).currentAnimator = null
      }

      4 -> {
        val h = target as AnimatedPanel

        // Ending this animation prepares the panel and starts its own animator, chaining the next
        // animation.
        h.prepare()
        h.animator.start()
      }

      5 -> {
        val h = target as ActionBarOverlayLayout
        h.mCurrentActionBarTopAnimator = null
        h.mAnimatingForFling = false
      }

      6 -> {
        (target as ExpandableTransformationBehavior).currentAnimation = null
      }

      7 -> {
        (target as ActionCallback).onEnd()
      }

      8 -> {
        removeAnimator(animation)
      }

      else -> {
        // Any mode from 9 upward lands here, undoing what mode 9 set on start: state back to 0 and
        // the animator reference dropped.
        val h = target as Sheet
        h.state = 0
        h.animator = null
      }
    }
  }

  override fun onAnimationStart(animation: Animator) {
    when (mode) {
      1 -> {
        val h = target as TintTarget

        val entries = ArrayList(h.entries)
        val size = entries.size

        for (i in 0 until size) {
          val state = (entries[i] as Entry).state

          state.tintList?.apply {
            // Uses the list's colour for the entry's checkedState, or the list's defaultColor when
            // no state matches.
            h.setTint(getColorForState(state.checkedState, defaultColor))
          }
        }
      }

      7 -> {
        (target as ActionCallback).onStart()
      }

      9 -> {
        val h = target as Sheet
        h.peekHelper.setSheetState(0, false)
        h.state = 2
        // Keeps the running animation so the sheet can reach it until end clears it.
        h.animator = animation
      }

      else -> super.onAnimationStart(animation)
    }
  }

}
