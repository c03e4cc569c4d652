package app.main

import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import com.ttinyvideo.free.R
import com.prisator.tube.MainActivity
import app.search.ResultType

/**
 * 검색 쿼리 이벤트를 처리하는 Listener
 * 
 * 동작 순서:
 * 1. 사용자가 검색어를 입력하고 제출
 * 2. onQueryTextSubmit() 호출
 * 3. MainActivity의 검색 리스너에 영상 검색을 위임
 * 4. ViewPager를 position=0으로 이동
 * 
 * SearchView.OnQueryTextListener:
 * - onQueryTextSubmit: 검색어 제출 시
 * - onQueryTextChange: 텍스트 입력 중 (사용 안 함)
 */
internal class SearchQueryListener(
        private val activity: MainActivity
) : SearchView.OnQueryTextListener {

    /**
     * 검색어가 제출되었을 때 호출됩니다.
     * 
     * @param s 검색 쿼리 문자열, null이면 아무것도 하지 않음
     * @return 항상 false (SearchView의 기본 동작 유지)
     */
    override fun onQueryTextSubmit(s: String?): Boolean {
        // A null query skips both steps. A missing search listener skips only the search, and the
        // pager still moves to page 0.
        if (s != null) {
            // 검색 리스너에 검색 요청 위임
            activity.onActionSearch?.search(s, ResultType.VIDEO)

            // ViewPager를 첫 페이지(position=0)로 이동
            val pager = activity.findViewById<ViewPager>(R.id.view_pager)
            pager.setCurrentItem(0, true)
        }
        
        // Returning false lets SearchView run its own submit handling after this.
        return false
    }

    /**
     * 검색어가 변경될 때 호출됩니다.
     * 
     * 이 기능은 사용하지 않습니다.
     * 
     * @param s 현재 입력된 텍스트
     * @return false (이벤트 처리 안 함)
     */
    override fun onQueryTextChange(s: String?): Boolean {
        return false
    }
}
