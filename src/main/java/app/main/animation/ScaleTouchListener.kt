package app.main.animation

import android.view.MotionEvent
import android.view.View

/**
 * 사용자의 터치 이벤트를 감지하는 OnTouchListener
 * MotionEvent 타입에 따라 ScaleTouchAnimator를 제어합니다.
 *
 * 사용자 상호작용:
 * - 손가락을 누르면(ACTION_DOWN): 즉시 축소 애니메이션 시작
 * - 손가락을 떼면(ACTION_UP): 클릭 이벤트 발생 + 원래 크기 복구
 * - 손가락을 드래그하면(ACTION_MOVE): 범위 밖으로 나가면 원래 크기로 복구
 * - 터치가 취소되면(ACTION_CANCEL): 원래 크기로 복구
 */
internal class ScaleTouchListener(
    private val owner: ScaleTouchAnimator
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // event.action keeps the pointer index bits, so a second finger's events match none of
        // these cases and return false.
        when (event.action) {
            // ========== 손가락을 처음 눌렀을 때 ==========
            MotionEvent.ACTION_DOWN -> {
                v.isPressed = true  // View를 누름 상태로 설정
                owner.enabled = true  // 애니메이션 활성화

                // 축소 애니메이션 시작
                owner.animateScale(
                    v,
                    owner.pressedScaleX,    // 축소 비율 X
                    owner.pressedScaleY,    // 축소 비율 Y
                    owner.pressDuration,    // 애니메이션 시간
                    owner.pressInterpolator,
                    0,                      // 딜레이 없음
                    true                    // 누름 상태
                )
                // Returning true on DOWN keeps MOVE, UP and CANCEL coming to this listener.
                // Returning false would end the gesture here.
                return true // 터치 이벤트 처리 완료
            }

            // ========== 손가락을 뗐을 때 ==========
            MotionEvent.ACTION_UP -> {
                // A press abandoned by a move out of the view (enabled false) gives no click.
                if (owner.enabled) v.performClick()    // 클릭 이벤트 발생
                v.isPressed = false // 누름 상태 해제

                // 애니메이션 활성화 상태면 원래 크기 복구 애니메이션 시작
                if (owner.enabled) {
                    v.animate().cancel()
                    // The restore starts releaseDuration + 1 ms after UP, which is 101 ms with
                    // defaults, so the 100 ms press shrink can finish first.
                    owner.animateScale(
                        v,
                        1.0f,                       // 원래 크기 X
                        1.0f,                       // 원래 크기 Y
                        owner.releaseDuration,      // 애니메이션 시간
                        owner.releaseInterpolator,  // 애니메이션 곡선
                        owner.releaseDuration + 1,  // 딜레이
                        false                       // 누름 아닌 상태
                    )
                }
            }

            // ========== 손가락을 드래그 중일 때 ==========
            MotionEvent.ACTION_MOVE -> {
                v.isPressed = false // 누름 상태 해제
                
                // 애니메이션 활성화 상태면 범위 체크
                if (owner.enabled) {
                    // View 기준 좌표를 부모 기준 좌표로 변환
                    val x = event.x + v.left
                    // event.x and event.y are relative to the view. Adding left and top moves them
                    // into the parent's coordinates, the same space as left through bottom.
                    val y = event.y + v.top
                    val left = v.left.toFloat()
                    val top = v.top.toFloat()
                    val right = v.right.toFloat()
                    val bottom = v.bottom.toFloat()
                    
                    // 손가락이 View 영역 밖으로 나갔는지 확인
                    if (x > left && x < right && y > top && y < bottom) {
                        // 아직 View 안에 있음 - 아무것도 하지 않음
                        return false
                    }

                    // View 밖으로 나갔으므로 애니메이션 비활성화 및 원래 상태 복구
                    owner.enabled = false
                    // Once enabled is false, later MOVE, UP and CANCEL events skip their restore
                    // until the next DOWN.
                    v.animate().cancel()  // 현재 애니메이션 취소
                    owner.animateScale(
                        v,
                        1.0f,                       // 원래 크기
                        1.0f,
                        owner.releaseDuration,
                        ScaleTouchAnimator.DEFAULT_INTERPOLATOR,
                        0,
                        false
                    )
                    return false
                }
            }

            // ========== 터치가 취소되었을 때 ==========
            MotionEvent.ACTION_CANCEL -> {
                v.isPressed = false // 누름 상태 해제
                
                // 애니메이션 활성화 상태면 원래 상태로 복구
                if (owner.enabled) {
                    v.animate().cancel()
                    owner.animateScale(
                        v,
                        1.0f,                       // 원래 크기
                        1.0f,
                        owner.releaseDuration,
                        ScaleTouchAnimator.DEFAULT_INTERPOLATOR,
                        0,
                        false
                    )
                }
                // CANCEL returns true, while UP and an out-of-view MOVE end up returning false.
                return true
            }
        }
        
        // 기타 이벤트는 처리하지 않음
        return false
    }
}
