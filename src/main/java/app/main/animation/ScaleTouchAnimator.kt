package app.main.animation

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import java.lang.ref.WeakReference

/**
 * 버튼 터치 피드백 애니메이션을 처리하는 클래스
 * 
 * 사용자가 버튼을 누르면 버튼이 축소되고,
 * 손을 떼면 원래 크기로 복구되는 애니메이션을 제공합니다.
 * 
 * 애니메이션 특징:
 * - 누름: 0.95배 축소 (5% 축소)
 * - 뗌: 원래 크기 복구
 * - TextView인 경우 텍스트 색상의 투명도 변화도 함께 적용
 */
class ScaleTouchAnimator(view: View) : TouchAnimator {

    companion object {
        // 기본 보간기 (가속 후 감속)
        val DEFAULT_INTERPOLATOR = AccelerateDecelerateInterpolator()
        
        // 축소 비율 (0.95 = 5% 축소)
        private var pressScaleX = 0.95f
        private var pressScaleY = 0.95f
        
        // 원래 크기 비율
        private var normalScaleX = 1.0f
        private var normalScaleY = 1.0f
        
        // 텍스트 색상 알파값
        const val DIM_ALPHA = 178      // 흐림 효과
        const val FULL_ALPHA = 255     // 완전 불투명
        
        // 기본 애니메이션 시간 (밀리초)
        private const val DEFAULT_PRESS_DURATION = 100      // 누를 때 100ms
        private const val DEFAULT_RELEASE_DURATION = 100    // 뗄 때 100ms
        
        /**
         * ScaleTouchAnimator를 생성하고 View에 터치 리스너를 붙입니다.
         */
        fun attach(view: View): TouchAnimator {
            // attach returns the animator so durations or interpolators can be changed. In
            // attachAll the touch listener holds the only reference.
            val animator = ScaleTouchAnimator(view)
            animator.attachTouchListener()
            return animator
        }

        /**
         * 여러 View에 동시에 터치 애니메이션을 적용합니다.
         */
        fun attachAll(vararg views: View) {
            for (view in views) {
                val animator = ScaleTouchAnimator(view)
                animator.attachTouchListener()
            }
        }
    }

    /**
     * This is copied from the companion in init, and each instance keeps its own value afterwards.
     */
    internal val pressedScaleX: Float    // 누를 때 X축 축소 비율
    internal val pressedScaleY: Float    // 누를 때 Y축 축소 비율
    /**
     * Set true on ACTION_DOWN and false once a move leaves the view. It decides whether UP, MOVE
     * and CANCEL run the restore animation.
     */
    internal var enabled = true          // 애니메이션 활성화 여부

    internal var releaseDuration = DEFAULT_RELEASE_DURATION      // 떼는 애니메이션 시간
    internal var releaseInterpolator = DEFAULT_INTERPOLATOR      // 떼는 애니메이션 속도 곡선
    
    internal var pressDuration = DEFAULT_PRESS_DURATION          // 누르는 애니메이션 시간
    internal var pressInterpolator: AccelerateDecelerateInterpolator = DEFAULT_INTERPOLATOR  // 누르는 애니메이션 속도 곡선

    /**
     * The animator holds the view only weakly, while the listener set on the view holds the
     * animator.
     */
    private val viewRef: WeakReference<View> = WeakReference(view)  // View의 약한 참조

    init {
        // 기본값 설정
        pressedScaleX = pressScaleX
        pressedScaleY = pressScaleY
    }

    /**
     * View에 터치 리스너를 부착합니다.
     * View가 이미 해제되었으면 NullPointerException이 발생합니다.
     */
    private fun attachTouchListener() {
        viewRef.get()!!.setOnTouchListener(ScaleTouchListener(this))
    }

    /**
     * 텍스트 색상 변화 애니메이션을 생성합니다.
     * TextView가 아니면 null을 반환합니다.
     */
    fun createTextColorAnimator(targetView: View, beginValue: Int, endValue: Int): ObjectAnimator? {
        // isAssignableFrom also accepts TextView subclasses such as Button, so they get the color
        // fade too.
        if (!TextView::class.java.isAssignableFrom(targetView.javaClass)) {
            return null
        }

        val textView = targetView as TextView
        val colorList = textView.textColors
        
        // Both ends reuse defaultColor and change only its alpha. For a black default, a press
        // fades 0xFF000000 to 0xB2000000 (178 = 0xB2).
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(colorList.defaultColor, beginValue),
            ColorUtils.setAlphaComponent(colorList.defaultColor, endValue)
        )
        
        // ArgbEvaluator interpolates each channel separately. Plain int interpolation would blend
        // the packed value across channels.
        val animator = ObjectAnimator.ofInt(targetView, "textColor", *colors)
        animator.setEvaluator(ArgbEvaluator())  // 색상 계산 방식
        // The color fade lasts pressDuration for both press and release.
        animator.duration = pressDuration.toLong()
        return animator
    }

    /**
     * View에 스케일 애니메이션을 적용합니다.
     * X축, Y축 모두 동시에 스케일되고, 텍스트 색상도 변화합니다.
     */
    fun animateScale(
        targetView: View,
        newSX: Float,
        newSY: Float,
        duration: Int,
        interpolator: AccelerateDecelerateInterpolator,
        offset: Int,
        isPressed: Boolean
    ) {
        // With a single value, each animator starts from the view's current scale, so a release
        // begins from wherever the shrink has reached.
        val animatorX = ObjectAnimator.ofFloat(targetView, "scaleX", newSX)
        val animatorY = ObjectAnimator.ofFloat(targetView, "scaleY", newSY)

        val animatorSet = AnimatorSet()
        animatorX.duration = duration.toLong()
        animatorX.interpolator = interpolator
        animatorY.duration = duration.toLong()
        animatorY.interpolator = interpolator

        // 누름 상태면 어둡게, 뗌 상태면 밝게
        val colorAnimator = if (isPressed) {
            // A press goes 255→178 and a release 178→255. A release always starts from DIM_ALPHA,
            // whatever the current color is.
            createTextColorAnimator(targetView, FULL_ALPHA, DIM_ALPHA)
        } else {
            createTextColorAnimator(targetView, DIM_ALPHA, FULL_ALPHA)
        }

        if (colorAnimator != null) {
            animatorSet.playTogether(animatorX, animatorY, colorAnimator)
        } else {
            animatorSet.playTogether(animatorX, animatorY)
        }
        
        // The delay applies to the whole set, so scale and color start together after offset ms.
        animatorSet.startDelay = offset.toLong()
        animatorSet.start()
    }
}
