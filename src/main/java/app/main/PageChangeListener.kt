package app.main

import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import common.util.AppUtils
import com.ttinyvideo.free.R
import com.prisator.tube.MainActivity

/**
 * ViewPager 스크롤 상태에 따라 배너 영역을 표시하거나 숨깁니다.
 * 
 * - 사용자가 드래그를 시작하면 배너를 숨깁니다
 * - 스크롤이 끝나 정지 상태가 되면 배너를 다시 표시합니다
 * 
 * Activity 인자:
 * - 배너 View를 찾기 위해 MainActivity 참조 필요
 */
class PageChangeListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {

    /**
     * 페이지가 스크롤될 때 호출됩니다.
     * 
     * @param position 현재 페이지 위치
     * @param positionOffset 페이지 간 오프셋 (0~1)
     * @param positionOffsetPixels 픽셀 단위 오프셋
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // 이 메서드는 사용하지 않음
    }

    /**
     * 페이지가 선택되었을 때 호출됩니다.
     * 
     * 참고: 배너 표시/숨김은 onPageScrollStateChanged에서 처리합니다.
     */
    override fun onPageSelected(position: Int) {
        // 이 메서드는 사용하지 않음
    }

    /**
     * 페이지 스크롤 상태가 변경될 때 호출됩니다.
     * 
     * ViewPager의 세 가지 상태:
     * 1. SCROLL_STATE_IDLE (state = 0): 정지 상태
     *    → 배너 표시
     * 2. SCROLL_STATE_DRAGGING (state = 1): 사용자가 손가락으로 드래그 중
     *    → 배너 숨김
     * 3. SCROLL_STATE_SETTLING (state = 2): 손을 떼고 페이지가 자동으로 이동 중
     *    → 처리하지 않음
     * 
     * @param state 현재 스크롤 상태
     */
    override fun onPageScrollStateChanged(state: Int) {
        // Only IDLE and DRAGGING reach AppUtils.setBannerShown. A SETTLING event leaves whatever
        // the last IDLE or DRAGGING branch passed, so a fling keeps that value until the pager
        // stops.
        when (state) {
            // IDLE 상태: 정지
            ViewPager.SCROLL_STATE_IDLE -> {
                // 배너 표시
                val banner = activity.findViewById<FrameLayout>(R.id.banner_container)
                AppUtils.setBannerShown(banner, true)
            }
            
            // DRAGGING 상태: 사용자가 드래그 중
            ViewPager.SCROLL_STATE_DRAGGING -> {
                // 배너 숨김
                val banner = activity.findViewById<FrameLayout>(R.id.banner_container)
                // The view is looked up again on every state change, and false is the only value
                // passed on DRAGGING.
                AppUtils.setBannerShown(banner, false)
            }
            
            // SETTLING 상태는 무시
            else -> {}
        }
    }
}
